/*
 * Copies code, message and eight data fields (sign, appid, cusid, url, reqsn, trxid, trxstatus,
 * retcode) into a SignedPayInfo. The data fields are read whenever data is an object, without
 * checking code, so a failure response that carries data still fills them. Absent keys become
 * empty strings, and invalid JSON is logged and leaves a blank result.
 */
package com.veldezo.zendanix.sdk.game.payment.parser;

import com.veldezo.zendanix.sdk.game.DebugLog;
import com.veldezo.zendanix.sdk.game.payment.model.SignedPayInfo;
import com.veldezo.zendanix.sdk.net.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取签名后的支付参数
 */
public class SignedPayResultParser implements ResponseParser {

    @Override
    public Object parse(String responseText) {
        return parseSignedPay(responseText);
    }

    public SignedPayInfo parseSignedPay(String responseText) {
        // 创建对象
        SignedPayInfo orderInfo = new SignedPayInfo();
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
                orderInfo.setSign(json_data.optString("sign"));
                orderInfo.setAppid(json_data.optString("appid"));
                orderInfo.setCusid(json_data.optString("cusid"));
                orderInfo.setUrl(json_data.optString("url"));
                orderInfo.setReqsn(json_data.optString("reqsn"));
                orderInfo.setTrxid(json_data.optString("trxid"));
                orderInfo.setTrxstatus(json_data.optString("trxstatus"));
                // trxstatus and retcode inside data are stored separately from the top-level code,
                // so each status has to be read on its own.
                orderInfo.setRetcode(json_data.optString("retcode"));
            }
        } catch (JSONException e) {
            DebugLog.logExceptionIfDebug(e);
        }
        return orderInfo;
    }
}
