/*
 * Reads an order response into a UnionPayResult: code and message from the top level, and
 * merchant_id and tn from the nested data object when it is present.
 */
package com.veldezo.zendanix.sdk.game.payment.parser;

import com.veldezo.zendanix.sdk.game.payment.model.UnionPayResult;
import com.veldezo.zendanix.sdk.net.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * response
 * { "code": ..., "message": ...,
 *   "data": { "merchant_id": ..., "tn": ... } }
 */
public class UnionPayRequest implements ResponseParser {

	@Override
	public Object parse(String response) {
		return parsePayOrder(response);
	}

	public UnionPayResult parsePayOrder(String response) {
		UnionPayResult unionPayResult = null;
		try {
			JSONObject jsonObject = new JSONObject(response);
			unionPayResult = new UnionPayResult();
			// optString gives an empty string for a missing key, and optJSONObject gives null for
			// a missing data object, so only text that is not a JSON object reaches the null
			// return below.
			unionPayResult.setCode(jsonObject.optString("code"));
			unionPayResult.setMessage(jsonObject.optString("message"));
			JSONObject dataObject = jsonObject.optJSONObject("data");
			if (dataObject != null) {
				unionPayResult.setMerchantId(dataObject.optString("merchant_id"));
				unionPayResult.setTn(dataObject.optString("tn"));
			}
		} catch (JSONException e) {
			return null;
		}
		return unionPayResult;
	}
}
