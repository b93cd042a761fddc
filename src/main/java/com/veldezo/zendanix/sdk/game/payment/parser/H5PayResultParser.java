/*
 * Reduces an H5 payment response to a CheckOrderResult holding only code and message; any data
 * object is ignored. Text that is not a JSON object is logged and gives an empty result, never
 * null.
 */
package com.veldezo.zendanix.sdk.game.payment.parser;

import com.veldezo.zendanix.sdk.game.DebugLog;
import com.veldezo.zendanix.sdk.game.payment.model.CheckOrderResult;
import com.veldezo.zendanix.sdk.net.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取成功信息
 */
public class H5PayResultParser implements ResponseParser {

    @Override
    public Object parse(String responseText) {
        return parseH5Pay(responseText);
    }

    public CheckOrderResult parseH5Pay(String responseText) {
        CheckOrderResult checkOrder = new CheckOrderResult();
        try {
            // 创建JSONObject对象
            JSONObject json = new JSONObject(responseText);
            // 流程处理结果码
            checkOrder.setCode(json.optString("code"));
            // 返回信息
            checkOrder.setMessage(json.optString("message"));
        } catch (JSONException e) {
            DebugLog.logExceptionIfDebug(e);
        }
        return checkOrder;
    }
}
