/*
 * Reads whether the user has unread messages, returning an UnreadMsgResult with code, message and
 * a boolean.
 */
package com.veldezo.zendanix.sdk.game.parser;

import com.veldezo.zendanix.sdk.game.model.UnreadMsgResult;
import com.veldezo.zendanix.sdk.net.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务器返回的未读信息结果
 */
public class UnreadMsgParser implements ResponseParser {

    /**
     * 解析方法
     */
    @Override
    public Object parse(String decodeData) {
        return parseUnreadMsg(decodeData);
    }

    /**
     * 解析信息
     */
    public UnreadMsgResult parseUnreadMsg(String decodeData) {
        try {
            JSONObject root = new JSONObject(decodeData);
            UnreadMsgResult result = new UnreadMsgResult();

            result.setCode(root.optString("code"));
            result.setMessage(root.optString("message"));

            // hasUnreadMsg falls back to false when data is absent or lacks the key. optBoolean
            // also accepts the string "true" in any letter case. Only a JSONException, from
            // malformed input, makes the method return null.
            JSONObject data = root.optJSONObject("data");
            if (data != null) {
                result.setHasUnreadMsg(data.optBoolean("hasUnreadMsg"));
            } else {
                result.setHasUnreadMsg(false);
            }
            return result;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

    }
}
