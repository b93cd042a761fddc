/*
 * Reads a flat response whose top level holds result and order_id into a ResultCodeInfo; there is
 * no code, message or data wrapper. A missing result becomes 0, and malformed text is logged and
 * gives an empty object.
 */
package com.veldezo.zendanix.sdk.game.payment.parser;

import com.veldezo.zendanix.sdk.game.DebugLog;
import com.veldezo.zendanix.sdk.game.payment.model.ResultCodeInfo;
import com.veldezo.zendanix.sdk.net.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultCodeParser implements ResponseParser {
    @Override
    public Object parse(String result) {
        return parseResultCode(result);
    }

    public ResultCodeInfo parseResultCode(String result) {
        // 创建对象
        ResultCodeInfo orderInfo = new ResultCodeInfo();
        try {
            // 创建JSONObject对象
            JSONObject json = new JSONObject(result);
            orderInfo.setResult(json.optInt("result"));
            orderInfo.setOrderId(json.optString("order_id"));
        } catch (JSONException e1) {
            DebugLog.logExceptionIfDebug(e1);
        }
        return orderInfo;
    }
}
