/*
 * Copies code and message, plus the order_info string from data, into an OrderInfo, and reads data
 * without checking code. Invalid JSON is logged and leaves an empty OrderInfo.
 */
package com.veldezo.zendanix.sdk.game.payment.parser;

import com.veldezo.zendanix.sdk.game.DebugLog;
import com.veldezo.zendanix.sdk.game.payment.model.OrderInfo;
import com.veldezo.zendanix.sdk.net.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取订单结果
 */
public class OrderResultParser implements ResponseParser {

    @Override
    public Object parse(String responseText) {
        return parseOrder(responseText);
    }

    public OrderInfo parseOrder(String responseText) {
        // 创建对象
        OrderInfo orderInfo = new OrderInfo();
        try {
            // 创建JSONObject对象
            JSONObject json = new JSONObject(responseText);
            // 流程处理结果码
            orderInfo.setCode(json.optString("code"));
            // 返回信息
            orderInfo.setMessage(json.optString("message"));
            // 创建信息体对象
            JSONObject json_data = json.optJSONObject("data");
            if (json_data != null) {
                // order_info is kept as a raw string. If the server sends a nested object here,
                // optString returns its JSON text, which the caller would have to parse again.
                orderInfo.setOrderInfo(json_data.optString("order_info"));
            }
        } catch (JSONException e) {
            DebugLog.logExceptionIfDebug(e);
        }
        return orderInfo;
    }
}
