/*
 * Extracts the version record nested under the data key of a reply into a GameVersion.
 */
package mobi.zendanix.integrate.model.parser;

import mobi.zendanix.integrate.model.GameVersion;
import com.veldezo.zendanix.sdk.net.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

public class StrongUpdateParser implements ResponseParser {

    @Override
    public Object parse(String response) {
        return this.parseStrongUpdate(response);
    }

    /**
     * Only the data object and VERSION_CODE are required: getJSONObject and getInt throw without
     * them, which gives null. The other keys use optInt or optString, so a missing GAME_ID becomes
     * 0 and missing text fields become empty strings.
     */
    public GameVersion parseStrongUpdate(String response) {
        GameVersion version = new GameVersion();
        try {
            JSONObject object = new JSONObject(response).getJSONObject("data");
            version.setGameId(object.optInt("GAME_ID"));
            version.setGameName(object.optString("GAME_NAME"));
            version.setVersionCode(object.getInt("VERSION_CODE"));
            version.setVersionName(object.optString("VERSION_NAME"));
            version.setAddTime(object.optString("ADD_TIME"));
            version.setUpdateUrl(object.optString("UPDATE_URL"));
            version.setContent(object.optString("CONTENT"));
        } catch (JSONException e) {
            version = null;
        }
        return version;
    }
}
