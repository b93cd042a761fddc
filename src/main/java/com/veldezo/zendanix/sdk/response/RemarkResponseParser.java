/*
 * Turns the entry-info JSON reply into a RemarkResult: the top-level code and message, plus four
 * strings from the optional data object. Malformed JSON is printed and gives a result with none of
 * these set.
 */
package com.veldezo.zendanix.sdk.response;

import com.veldezo.zendanix.sdk.game.parser.RemarkResult;

import org.json.JSONException;
import org.json.JSONObject;

public class RemarkResponseParser implements com.veldezo.zendanix.sdk.net.ResponseParser {

	@Override
	public Object parse(String source) {
		return parseResponse(source);
	}

	public RemarkResult parseResponse(String source) {
		RemarkResult result = new RemarkResult();
		try {
			JSONObject object = new JSONObject(source);
			result.setCode(object.optString("code"));
			result.setMessage(object.optString("message"));
			JSONObject data = object.optJSONObject("data");
			// A missing data object leaves the four values unset; a missing key inside it becomes
			// "".
			if (data != null) {
				result.setUrl(data.optString("link_url", ""));
				result.setUrlText(data.optString("content", ""));
				result.setRightTop(data.optString("line_1", ""));
				result.setRightBottom(data.optString("line_2", ""));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
}
