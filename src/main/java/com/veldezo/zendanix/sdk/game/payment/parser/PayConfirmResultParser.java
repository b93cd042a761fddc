/*
 * Maps a payment-confirmation response into a PayConfirmInfo. It holds code, message and eight
 * data fields: order id, user id, order time, receive URL, merchant id, product name, signature
 * source and signature. Data is read whenever it is present, regardless of code, and each absent
 * field becomes an empty string. Invalid JSON is logged and leaves an empty result.
 */
package com.veldezo.zendanix.sdk.game.payment.parser;

import com.veldezo.zendanix.sdk.game.DebugLog;
import com.veldezo.zendanix.sdk.game.payment.model.PayConfirmInfo;
import com.veldezo.zendanix.sdk.net.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取支付的签名数据
 */
public class PayConfirmResultParser implements ResponseParser {

    @Override
    public Object parse(String responseText) {
        return parsePayConfirm(responseText);
    }

    public PayConfirmInfo parsePayConfirm(String responseText) {
        // 创建对象
        PayConfirmInfo result = new PayConfirmInfo();
        try {
            // 创建JSONObject对象
            JSONObject json = new JSONObject(responseText);
            // 流程处理结果码
            result.setCode(json.optString("code"));
            // 返回信息
            result.setMessage(json.optString("message"));
            // 创建信息体对象
            JSONObject jsonData = json.optJSONObject("data");
            if (jsonData != null) {
                result.setOrderId(jsonData.optString("order_id"));

                result.setUserId(jsonData.optString("user_id"));

                result.setOrderDateTime(jsonData.optString("order_date_time"));

                result.setReceiveUrl(jsonData.optString("receive_url"));

                result.setMerchantId(jsonData.optString("merchant_id"));

                result.setProductName(jsonData.optString("product_name"));

                // sign_src and sign are copied as text exactly as received; nothing here checks
                // them.
                result.setSignSrc(jsonData.optString("sign_src"));

                result.setSign(jsonData.optString("sign"));
            }
        } catch (JSONException e) {
            DebugLog.logExceptionIfDebug(e);
        }
        return result;
    }
}
