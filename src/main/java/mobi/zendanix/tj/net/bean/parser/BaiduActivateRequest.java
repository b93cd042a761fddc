/*
 * Parses the Baidu activation reply into a BaiduActivateResult that carries only code, as text;
 * malformed JSON gives null.
 */
package mobi.zendanix.tj.net.bean.parser;

import mobi.zendanix.tj.http.ResponseParser;
import mobi.zendanix.tj.net.bean.BaiduActivateResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析百度推广激活回调的返回：{"code":"0",...}
 */
public class BaiduActivateRequest implements ResponseParser<BaiduActivateResult> {

    @Override
    public BaiduActivateResult parse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            BaiduActivateResult result = new BaiduActivateResult();
            // optString turns a numeric code into text, so 0 and "0" both read as "0", and a
            // missing code reads as an empty string.
            result.setCode(json.optString("code"));
            return result;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
