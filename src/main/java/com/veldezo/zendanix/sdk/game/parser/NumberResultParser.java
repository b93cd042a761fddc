/*
 * Converts a count response into a CustomMsgResult that holds code, message and the NUM value from
 * data.
 */
package com.veldezo.zendanix.sdk.game.parser;

import com.veldezo.zendanix.sdk.game.model.CustomMsgResult;
import com.veldezo.zendanix.sdk.net.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务器返回的数量信息
 */
public class NumberResultParser implements ResponseParser {

    /**
     * 解析方法
     */
    @Override
    public Object parse(String decodeData) {
        return parseNumberResult(decodeData);
    }

    /**
     * 解析信息
     */
    public CustomMsgResult parseNumberResult(String decodeData) {
        // Invalid JSON is logged and gives null, so callers must null-check. A missing data object
        // still returns a result with num left unset.
        try {
            JSONObject root = new JSONObject(decodeData);
            CustomMsgResult result = new CustomMsgResult();

            result.setCode(root.optString("code"));
            result.setMessage(root.optString("message"));

            JSONObject data = root.optJSONObject("data");
            if (data != null) {
                // The key is upper-case NUM and the count is kept as a string, so {"NUM":5} yields
                // "5".
                result.setNum(data.optString("NUM"));
            }
            return result;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

    }
}
