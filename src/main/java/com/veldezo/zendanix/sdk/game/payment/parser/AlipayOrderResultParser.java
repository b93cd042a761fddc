/*
 * Turns an Alipay H5 order response into an AlipayH5Result. Code and message are always copied,
 * while uri and order_id are read from the data object only when code is the string "0". The
 * JSONObject constructor is the only call that can throw, so malformed text is logged through
 * DebugLog and yields a blank result, never null.
 */
package com.veldezo.zendanix.sdk.game.payment.parser;

import com.veldezo.zendanix.sdk.game.DebugLog;
import com.veldezo.zendanix.sdk.game.payment.model.AlipayH5Result;
import com.veldezo.zendanix.sdk.net.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取订单uri地址
 */
public class AlipayOrderResultParser implements ResponseParser {

    @Override
    public Object parse(String responseText) {
        return parseAlipayOrder(responseText);
    }

    public AlipayH5Result parseAlipayOrder(String responseText) {
        AlipayH5Result order = new AlipayH5Result();
        try {
            // 创建JSONObject对象
            JSONObject json = new JSONObject(responseText);
            // 流程处理结果码
            order.setCode((json.optString("code")));
            // 返回信息
            order.setMessage((json.optString("message")));
            // The code is compared as text, so a numeric 0 in the JSON also matches. A missing
            // code reads as an empty string and skips data.
            if ("0".equals(json.optString("code"))) {
                // 创建信息体对象
                JSONObject json_data = json.optJSONObject("data");
                if (json_data != null) {
                    order.setUri((json_data.optString("uri")));
                    order.setOrderId((json_data.optString("order_id")));
                }
            }
        } catch (JSONException e) {
            DebugLog.logExceptionIfDebug(e);
        }
        return order;
    }
}
