/*
 * Converts an H5 order response into an H5PayOrder. Code and message are always copied, and uri
 * and order_id come from data only when code is "0". A JSON error is logged and a blank object is
 * returned, never null.
 */
package com.veldezo.zendanix.sdk.game.payment.parser;

import com.veldezo.zendanix.sdk.game.DebugLog;
import com.veldezo.zendanix.sdk.game.payment.model.H5PayOrder;
import com.veldezo.zendanix.sdk.net.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取订单uri地址
 */
public class UriOrderResultParser implements ResponseParser {

    @Override
    public Object parse(String responseText) {
        return parseUriOrder(responseText);
    }

    public H5PayOrder parseUriOrder(String responseText) {
        H5PayOrder orderInfo = new H5PayOrder();
        try {
            // 创建JSONObject对象
            JSONObject json = new JSONObject(responseText);
            // 流程处理结果码
            orderInfo.setCode(json.optString("code"));
            // 返回信息
            orderInfo.setMessage(json.optString("message"));
            // A missing code reads as an empty string, so the response is treated as not
            // successful and uri stays unset.
            if ("0".equals(json.optString("code"))) {
                // 创建信息体对象
                JSONObject json_data = json.optJSONObject("data");
                if (json_data != null) {
                    orderInfo.setUri(json_data.optString("uri"));
                    orderInfo.setOrderId(json_data.optString("order_id"));
                }
            }
        } catch (JSONException e) {
            DebugLog.logExceptionIfDebug(e);
        }
        return orderInfo;
    }
}
