/*
 * Reads device_id from a JSON reply and wraps it in an ActivateResult.
 */
package mobi.zendanix.integrate.model.parser;

import mobi.zendanix.integrate.model.ActivateResult;
import com.veldezo.zendanix.sdk.net.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceIdParser implements ResponseParser {


    @Override
    public Object parse(String response) {
        return this.parseDeviceId(response);
    }

    /**
     * getString throws JSONException when device_id is missing, and text that is not a JSON object
     * also throws; both cases give null.
     */
    public ActivateResult parseDeviceId(String response) {
        ActivateResult result = null;
        try {
            JSONObject object = new JSONObject(response);
            String id = object.getString("device_id");
            result = new ActivateResult(id);
        } catch (JSONException e) {
            result = null;
        }
        return result;
    }

}
