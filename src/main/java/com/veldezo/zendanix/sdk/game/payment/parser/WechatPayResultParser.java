/*
 * Parses a WeChat payment response into a WechatPayInfo. When code is "0" and data exists, it
 * reads orderid and then parses the check_msg string as a second JSON object. That object's appId,
 * partnerId, prepayId, package, timeStamp, nonceStr and paySign fill the payment fields. A
 * JSONException from either parse is logged and the object built so far is returned.
 */
package com.veldezo.zendanix.sdk.game.payment.parser;

import android.text.TextUtils;

import com.veldezo.zendanix.sdk.game.DebugLog;
import com.veldezo.zendanix.sdk.game.payment.model.WechatPayInfo;
import com.veldezo.zendanix.sdk.net.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取支付所需参数
 */
public class WechatPayResultParser implements ResponseParser {

    @Override
    public Object parse(String responseText) {
        return parseWechatPay(responseText);
    }

    public WechatPayInfo parseWechatPay(String responseText) {
        // 创建对象
        WechatPayInfo orderInfo = new WechatPayInfo();
        try {
            // 创建JSONObject对象
            JSONObject json = new JSONObject(responseText);
            // 流程处理结果码
            orderInfo.setCode(json.optString("code"));
            // 返回信息
            orderInfo.setMessage(json.optString("message"));
            if ("0".equals(json.optString("code"))) {
                // 创建信息体对象
                JSONObject json_data = json.optJSONObject("data");
                if (json_data != null) {
                    // This key is "orderid" with no underscore, unlike the order_id key read by
                    // the other parsers.
                    orderInfo.setOrderId(json_data.optString("orderid"));
                    String checkMsg = json_data.optString("check_msg");
                    // An empty or missing check_msg skips the inner parse, so orderId is set while
                    // every signing field stays unset.
                    if (!TextUtils.isEmpty(checkMsg)) {
                        // check_msg holds JSON as a string. If that text is invalid this throws
                        // into the catch below, leaving code, message and orderId set but no
                        // signing field.
                        JSONObject jsonCheckMsg = new JSONObject(checkMsg);
                        orderInfo.setAppId(jsonCheckMsg.optString("appId"));
                        orderInfo.setPartnerId(jsonCheckMsg.optString("partnerId"));
                        orderInfo.setPrepayId(jsonCheckMsg.optString("prepayId"));
                        // The inner key is "package", but it is stored through setPackageName.
                        orderInfo.setPackageName(jsonCheckMsg
                                .optString("package"));
                        orderInfo
                                .setTimeStamp(jsonCheckMsg.optString("timeStamp"));
                        orderInfo.setNonceStr(jsonCheckMsg.optString("nonceStr"));
                        orderInfo.setPaySign(jsonCheckMsg.optString("paySign"));
                    }
                }
            }
        } catch (JSONException e) {
            DebugLog.logExceptionIfDebug(e);
        }
        return orderInfo;
    }
}
