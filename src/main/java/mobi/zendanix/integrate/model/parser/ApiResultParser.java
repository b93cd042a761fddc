/*
 * Follows the same steps as ApiResponseParser but builds an ApiResult, reading code, message and
 * data with defaults -1, empty and empty.
 */
package mobi.zendanix.integrate.model.parser;

import mobi.zendanix.integrate.model.ApiResult;
import com.veldezo.zendanix.sdk.net.ResponseParser;

import org.json.JSONObject;

public class ApiResultParser implements ResponseParser {

    @Override
    public Object parse(String response) {
        return parseApiResult(response);
    }

    /**
     * Null input or a parse failure yields null. Any JSON object, even one without these keys,
     * yields a non-null result with code -1.
     */
    public ApiResult parseApiResult(String response) {

        if (response == null) {
            return null;
        }

        ApiResult apiResponse = null;
        try {
            apiResponse = new ApiResult();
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
