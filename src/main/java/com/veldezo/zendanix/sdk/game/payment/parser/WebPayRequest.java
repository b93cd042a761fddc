/*
 * Parses a web payment order response into a WebPayOrder, copying code and message, and copying
 * the order id and uri only when code is "0".
 */
package com.veldezo.zendanix.sdk.game.payment.parser;

import com.veldezo.zendanix.sdk.game.DebugLog;
import com.veldezo.zendanix.sdk.game.payment.model.WebPayOrder;
import com.veldezo.zendanix.sdk.net.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * response: { "code": "0", "message": ...,
 * "data": { "orderid": ...,
 *          "uri": ...
 *      }
 * }
 */
public class WebPayRequest implements ResponseParser {

    @Override
    public Object parse(String response) {
        return parseOrderInfo(response);
    }

    public WebPayOrder parseOrderInfo(String response) {
        // Created before parsing, so the caller gets a non-null order on every path; when the text
        // is not JSON the fields keep whatever WebPayOrder starts with, and the exception goes to
        // DebugLog.
        WebPayOrder orderInfo = new WebPayOrder();
        try {
            JSONObject jObject = new JSONObject(response);
            orderInfo.setCode(jObject.optString("code"));
            orderInfo.setMessage(jObject.optString("message"));
            // A numeric 0 also matches, because optString renders it as "0".
            if ("0".equals(jObject.optString("code"))) {
                JSONObject dataObject = jObject.optJSONObject("data");
               if (dataObject != null) {
                    orderInfo.setOrderid(dataObject.optString("orderid"));
                    orderInfo.setUri(dataObject.optString("uri"));
                } 
            }
        } catch (JSONException e) {
            DebugLog.logExceptionIfDebug(e);
        }
        return orderInfo;
    }
}
