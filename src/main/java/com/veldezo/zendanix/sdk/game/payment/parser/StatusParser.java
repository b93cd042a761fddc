/*
 * Turns a JSON response with an integer code and a string message into a PayStatus, reached
 * through the generic parse entry point or called directly.
 */
package com.veldezo.zendanix.sdk.game.payment.parser;

import com.veldezo.zendanix.sdk.game.payment.model.PayStatus;
import com.veldezo.zendanix.sdk.net.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

public class StatusParser implements ResponseParser {

	@Override
	public Object parse(String response) {
		return parseStatus(response);
	}

	public PayStatus parseStatus(String response) {
		PayStatus order = null;
		try {
			JSONObject jsonobject = new JSONObject(response);
			order = new PayStatus(jsonobject.getInt("code"),
					jsonobject.getString("message"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Stays null when the text is not JSON, a key is missing or code cannot be read as an int;
		// the exception is only printed.
		return order;
	}
}
