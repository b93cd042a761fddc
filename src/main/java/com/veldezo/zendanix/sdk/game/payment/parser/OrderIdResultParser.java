/*
 * Extracts code, message and data.order_id into an OrderIdInfo. order_id is read whenever data is
 * an object, whatever the code says. Malformed text is logged and gives a blank OrderIdInfo rather
 * than null.
 */
package com.veldezo.zendanix.sdk.game.payment.parser;

import com.veldezo.zendanix.sdk.game.DebugLog;
import com.veldezo.zendanix.sdk.game.payment.model.OrderIdInfo;
import com.veldezo.zendanix.sdk.net.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderIdResultParser implements ResponseParser {
    @Override
    public Object parse(String result) {
        return parseOrderId(result);
    }

    public OrderIdInfo parseOrderId(String result) {
        // 创建对象
        OrderIdInfo orderInfo = new OrderIdInfo();
        try {
            // 创建JSONObject对象
            JSONObject json = new JSONObject(result);
            // 流程处理结果码
            orderInfo.setCode(json.optString("code"));
            // 返回信息
            orderInfo.setMessage(json.optString("message"));
            // 创建信息体对象
            JSONObject json_data = json.optJSONObject("data");
            // There is no success check, so an error response that carries data still fills
            // orderId.
            if (json_data != null) {
                orderInfo.setOrderId(json_data.optString("order_id"));
            }
        } catch (JSONException e) {
            DebugLog.logExceptionIfDebug(e);
        }
        return orderInfo;
    }
}
