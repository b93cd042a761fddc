/*
 * Builds the WxPayParams for an app payment request from a response whose result field is 1, and
 * returns null for any other outcome.
 */
package com.veldezo.zendanix.sdk.game.payment.parser;

import com.veldezo.zendanix.sdk.game.payment.model.WxPayParams;
import com.veldezo.zendanix.sdk.net.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * {
    "result": 1,
    "data": {
        "appid": ...,
        "noncestr": ...,
        "package": ...,
        "partnerid": ...,
        "prepayid": ...,
        "timestamp": ...,
        "sign": ...
    }
}
 */
public class WxPayInfoParser implements ResponseParser {

	@Override
	public Object parse(String response) {
		return parseWxPayInfo(response);
	}

	public WxPayParams parseWxPayInfo(String jsonStr) {
		try {
			WxPayParams order = new WxPayParams();
			JSONObject jsonObject = new JSONObject(jsonStr);
			// A missing or non-numeric result throws here and ends in the null return through the
			// catch.
			int result = jsonObject.getInt("result");
			if (result == 1) {
				// getJSONObject and getString throw for any absent key, so one missing field
				// discards the whole order rather than returning a partly filled one.
				JSONObject dataObject = jsonObject.getJSONObject("data");
				order.setAppId(dataObject.getString("appid"));
				order.setNoncestr(dataObject.getString("noncestr"));
				order.setPackageValue(dataObject.getString("package"));
				order.setPartnerId(dataObject.getString("partnerid"));
				order.setPrepayId(dataObject.getString("prepayid"));
				order.setTimestamp(dataObject.getString("timestamp"));
				order.setSign(dataObject.getString("sign"));
				return order;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;

	}
}
