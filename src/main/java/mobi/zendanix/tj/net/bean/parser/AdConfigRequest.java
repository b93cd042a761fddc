/*
 * Parses the ad-config reply into an AdConfigResult with code, message and data; a reply that is
 * not a JSON object gives null rather than an exception.
 */
package mobi.zendanix.tj.net.bean.parser;

import mobi.zendanix.tj.http.ResponseParser;
import mobi.zendanix.tj.net.bean.AdConfigResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析 web/ad 接口：{"code":1,"message":"","data":{"huichuan":{"callback":"","akey":"","status":""},...}}
 * data 原样保留为文本。
 */
public class AdConfigRequest implements ResponseParser<AdConfigResult> {

    @Override
    public AdConfigResult parse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            AdConfigResult result = new AdConfigResult();
            // optInt and optString give 0 and an empty string for missing keys, so a reply of {}
            // still parses.
            result.setCode(json.optInt("code"));
            result.setMessage(json.optString("message"));
            // When data is a nested object, optString returns its JSON text.
            result.setData(json.optString("data"));
            return result;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
