/*
 * Turns the install reply body into an InstallResult, copying code, message and data with
 * optString, so a missing data key becomes an empty string, not null.
 */
package com.veldezo.zendanix.sdk.app.model.parser;

import com.veldezo.zendanix.sdk.app.model.InstallResult;
import com.veldezo.zendanix.sdk.net.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析万精游引导安装接口的返回。只有 code 为 "0" 时返回结果，其余情况和格式错误都返回 null，
 * 请求因而走 onError。
 */
public class InstallRequest implements ResponseParser<InstallResult> {

    @Override
    public InstallResult parse(String response) {
        try {
            JSONObject root = new JSONObject(response);
            // An absent code reads as "" and is rejected, while a numeric 0 reads as "0", so
            // {"code":0} also passes.
            if (!"0".equals(root.optString("code"))) {
                return null;
            }
            InstallResult result = new InstallResult();
            result.setCode(root.optString("code"));
            result.setMessage(root.optString("message"));
            result.setData(root.optString("data"));
            return result;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
