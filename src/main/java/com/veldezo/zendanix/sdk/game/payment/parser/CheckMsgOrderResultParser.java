/*
 * Reads a signed-order response into a CheckMsgOrderInfo. Code and message are always copied, and
 * check_msg and order_id come from data only when code is "0" and data is an object. Invalid JSON
 * fails in the constructor, is logged, and leaves an empty CheckMsgOrderInfo rather than null.
 */
package com.veldezo.zendanix.sdk.game.payment.parser;

import com.veldezo.zendanix.sdk.game.DebugLog;
import com.veldezo.zendanix.sdk.game.payment.model.CheckMsgOrderInfo;
import com.veldezo.zendanix.sdk.net.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取签名后的订单参数
 */
public class CheckMsgOrderResultParser implements ResponseParser {

    @Override
    public Object parse(String responseText) {
        return parseCheckMsgOrder(responseText);
    }

    public CheckMsgOrderInfo parseCheckMsgOrder(String responseText) {
        // 创建对象
        CheckMsgOrderInfo orderInfo = new CheckMsgOrderInfo();
        try {
            // 创建JSONObject对象
            JSONObject json = new JSONObject(responseText);
            // 流程处理结果码
            orderInfo.setCode(json.optString("code"));
            // 返回信息
            orderInfo.setMessage(json.optString("message"));
            // For a non-zero or absent code, check_msg and order_id stay unset, so callers must
            // test code before reading them.
            if ("0".equals(json.optString("code"))) {
                // 创建信息体对象
                JSONObject json_data = json.optJSONObject("data");
                if (json_data != null) {
                    orderInfo.setCheckMsg(json_data.optString("check_msg"));
                    orderInfo.setOrderId(json_data.optString("order_id"));
                }
            }
        } catch (JSONException e) {
            DebugLog.logExceptionIfDebug(e);
        }
        return orderInfo;
    }
}
