/*
 * Parses a login reply into a LoginResult and returns it only when result equals 1, with null
 * otherwise. As a side effect it updates the shared Constants.DEVICE_ID. The instance's device id
 * is read back from that global after any update.
 */
package mobi.zendanix.integrate.model.parser;

import mobi.zendanix.integrate.game.Constants;
import mobi.zendanix.integrate.model.LoginResult;
import com.veldezo.zendanix.sdk.net.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginResultParser implements ResponseParser {

    @Override
    public Object parse(String response) {
        return this.parseLoginResult(response);
    }

    public LoginResult parseLoginResult(String response) {

        // Created up front so every branch can fill it; both the non-success branch and the
        // JSONException branch discard it by returning null.
        LoginResult loginResult = new LoginResult();
        try {
            JSONObject object = new JSONObject(response);
            int result = object.optInt("result", -1);
            String message = object.optString("message");
            // Global device id is replaced before the result is checked, so even a failed login
            // carrying a device id replaces it; a failed login without one keeps the old id.
            if (result == 1 || object.has("device_id")) {
                // optString returns an empty string when device_id is absent, so a success reply
                // without that key clears the stored id to empty.
                Constants.DEVICE_ID = object.optString("device_id");
            }
            loginResult.setResult(result);
            loginResult.setMessage(message);
            loginResult.setDeviceId(Constants.DEVICE_ID);
            if (result == 1) {
                loginResult.setLoginAccount(object.optString("login_account", ""));
                loginResult.setSessionId(object.optString("session_id", ""));
                loginResult.setChannelOpenId(object.optString("open_id", ""));
                // Defaults to 0 when is_new is absent, which replaces the -1 that LoginResult
                // starts with.
                loginResult.setIsNew(object.optInt("is_new", 0));
                loginResult.setAdditional(object.optString("additional", ""));

            } else {
                loginResult = null;
            }
        } catch (JSONException e) {

            loginResult = null;
        }
        return loginResult;
    }
}
