/*
 * Turns the text of a crash-report reply into a CrashResult that holds only code and message. Any
 * data field in the reply is not read.
 */
package mobi.zendanix.integrate.net.result.parser;

import com.veldezo.zendanix.sdk.net.ResponseParser;

import mobi.zendanix.integrate.net.result.CrashResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析崩溃上报接口的回复。只有 code 为 "0" 时返回结果，其余情况和格式错误都返回 null，
 * 请求因而走 onFailure。
 */
public class CrashParser implements ResponseParser<CrashResult> {

    @Override
    public CrashResult parse(String response) {
        try {
            JSONObject root = new JSONObject(response);
            // optString gives empty text when code is missing, so such a reply fails this check
            // just like a nonzero code. A numeric 0 passes, because optString turns it into "0".
            if (!"0".equals(root.optString("code"))) {
                return null;
            }
            CrashResult result = new CrashResult();
            result.setCode(root.optString("code"));
            result.setMessage(root.optString("message"));
            return result;
        } catch (JSONException e) {
            // Malformed text lands here, including an empty string or a JSON array. The stack
            // trace is printed and the caller gets null.
            e.printStackTrace();
            return null;
        }
    }
}
