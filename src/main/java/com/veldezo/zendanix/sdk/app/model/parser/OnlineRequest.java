/*
 * Applies the same check as InstallRequest to the online-time reply: it returns a parsed object
 * only for code "0", copies code and message, and reads no data field.
 */
package com.veldezo.zendanix.sdk.app.model.parser;

import com.veldezo.zendanix.sdk.app.model.OnlineResult;
import com.veldezo.zendanix.sdk.net.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析在线时长接口的返回。只有 code 为 "0" 时返回结果，其余情况和格式错误都返回 null，
 * 请求因而走 onError，已上报的时长不会被扣除。
 */
public class OnlineRequest implements ResponseParser<OnlineResult> {

    @Override
    public OnlineResult parse(String response) {
        try {
            JSONObject root = new JSONObject(response);
            if (!"0".equals(root.optString("code"))) {
                return null;
            }
            OnlineResult result = new OnlineResult();
            result.setCode(root.optString("code"));
            result.setMessage(root.optString("message"));
            return result;
        } catch (JSONException e) {
            // A body that is not a JSON object ends up here; the trace is printed to standard
            // error before null is returned.
            e.printStackTrace();
            return null;
        }
    }
}
