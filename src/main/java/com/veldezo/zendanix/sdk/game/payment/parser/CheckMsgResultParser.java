/*
 * Fills a CheckMsgInfo with code and message. check_msg and order_id are added from data only on a
 * "0" code, the same extraction as the signed-order parser above but into a different model.
 * Unparseable text is logged and an empty object is returned instead of null.
 */
package com.veldezo.zendanix.sdk.game.payment.parser;

import com.veldezo.zendanix.sdk.game.DebugLog;
import com.veldezo.zendanix.sdk.game.payment.model.CheckMsgInfo;
import com.veldezo.zendanix.sdk.net.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取签名后订单
 */
public class CheckMsgResultParser implements ResponseParser {
    @Override
    public Object parse(String responseText) {
        return parseCheckMsg(responseText);
    }

    public CheckMsgInfo parseCheckMsg(String responseText) {
        // 创建对象
        CheckMsgInfo orderInfo = new CheckMsgInfo();
        try {
            // 创建JSONObject对象
            JSONObject json = new JSONObject(responseText);
            // 流程处理结果码
            orderInfo.setCode(json.optString("code"));
            // 返回信息
            orderInfo.setMessage(json.optString("message"));
            // A failure response that still carries data is not read, so check_msg and order_id
            // stay unset for it.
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
