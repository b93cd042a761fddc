/*
 * Parses a coin-payment response into a PayByWybInfo. INIT_COIN is read as text and RESULT_COIN as
 * an int, and both come from data only when code is "0". org.json key lookup is case-sensitive, so
 * the upper-case keys must match exactly.
 */
package com.veldezo.zendanix.sdk.game.payment.parser;

import com.veldezo.zendanix.sdk.game.DebugLog;
import com.veldezo.zendanix.sdk.game.payment.model.PayByWybInfo;
import com.veldezo.zendanix.sdk.net.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

public class PayByWybResultParser implements ResponseParser {
    @Override
    public Object parse(String responseText) {
        return parsePayByWyb(responseText);
    }

    public PayByWybInfo parsePayByWyb(String responseText) {
        PayByWybInfo payByWYBResult = new PayByWybInfo();
        try {
            // 创建JSONObject对象
            JSONObject json = new JSONObject(responseText);
            // 流程处理结果码
            payByWYBResult.setCode(json.optString("code"));
            // 返回信息
            payByWYBResult.setMessage(json.optString("message"));
            if ("0".equals(json.optString("code"))) {
                // 创建信息体对象
                JSONObject json_data = json.optJSONObject("data");
                if (json_data != null) {
                    payByWYBResult.setInitCoin((json_data.optString("INIT_COIN")));
                    // optInt gives 0 when RESULT_COIN is absent or not numeric. A numeric string
                    // converts, so "120" becomes 120.
                    payByWYBResult.setResultCoin(json_data.optInt("RESULT_COIN"));
                }
            }
        } catch (JSONException e) {
            DebugLog.logExceptionIfDebug(e);
        }
        return payByWYBResult;
    }
}
