/*
 * Turns a JSON reply into an ApiResponse with code, message and data, which default to -1, empty
 * and empty when their keys are absent.
 */
package mobi.zendanix.integrate.model.parser;

import mobi.zendanix.integrate.model.ApiResponse;
import com.veldezo.zendanix.sdk.net.ResponseParser;

import org.json.JSONObject;

public class ApiResponseParser implements ResponseParser {

    @Override
    public Object parse(String response) {
        return this.parseApiResponse(response);
    }

    /**
     * Returns null for a null input or for any exception, such as malformed JSON, after printing
     * the stack trace. A nested data object comes back as its JSON text through optString.
     */
    public ApiResponse parseApiResponse(String response) {

        if (response == null) {
            return null;
        }

        ApiResponse apiResponse = null;
        try {
            apiResponse = new ApiResponse();
            JSONObject object = new JSONObject(response);
            int result = object.optInt("code", -1);
            apiResponse.setCode(result);
            apiResponse.setMessage(object.optString("message", ""));
            apiResponse.setData(object.optString("data", ""));
        } catch (Exception e) {
            e.printStackTrace();
            apiResponse = null;
        }
        return apiResponse;
    }
}
