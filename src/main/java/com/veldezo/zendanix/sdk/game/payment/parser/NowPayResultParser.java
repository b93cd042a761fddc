/*
 * Parses a NOW payment response into NowPayInfo and first logs the raw JSON verbosely. On a "0"
 * code it uses strict getters for data, order_id and check_msg, so a success response missing any
 * of them makes the whole method return null. Malformed text also returns null.
 */
package com.veldezo.zendanix.sdk.game.payment.parser;

import com.veldezo.zendanix.sdk.game.DebugLog;
import com.veldezo.zendanix.sdk.game.payment.model.NowPayInfo;
import com.veldezo.zendanix.sdk.net.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * NOW支付
 */
public class NowPayResultParser implements ResponseParser {
    @Override
    public Object parse(String responseText) {
        return parseNowPay(responseText);
    }

    public NowPayInfo parseNowPay(String responseText) {
        NowPayInfo nowPay = null;
        try {
            nowPay = new NowPayInfo();
            // 创建JSONObject对象
            JSONObject json = new JSONObject(responseText);
            DebugLog.logVerbose("now支付返回参数=" + json.toString());
            // 流程处理结果码
            String code = (json.optString("code"));
            nowPay.setCode(code);
            // 返回信息
            nowPay.setMessage((json.optString("message")));
            // Non-zero codes never touch data, so a failure response without data still yields an
            // object carrying code and message.
            if ("0".equals(code)) {
                // 创建信息体对象
                JSONObject json_data = json.getJSONObject("data");
                nowPay.setOrderId(json_data.getString("order_id"));
                nowPay.setCheckMsg(json_data.getString("check_msg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Nulling here discards the code and message already set, so callers must null-check
            // before reading anything.
            nowPay = null;
        }
        return nowPay;
    }
}
