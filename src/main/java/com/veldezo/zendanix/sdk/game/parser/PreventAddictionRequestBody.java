/*
 * Reads the anti-addiction state from a response into a PreventAddictionResult.
 */
package com.veldezo.zendanix.sdk.game.parser;

import com.veldezo.zendanix.sdk.game.model.PreventAddictionResult;
import com.veldezo.zendanix.sdk.net.ResponseParser;

import org.json.JSONObject;

/**
 * 解析json返回防沉迷状态的结果
 */
public class PreventAddictionRequestBody implements ResponseParser {

	@Override
	public Object parse(String decodeData) {
		return parseAddictionState(decodeData);
	}

	public PreventAddictionResult parseAddictionState(String decodeData) {
		PreventAddictionResult result = new PreventAddictionResult();
		try {
			JSONObject root = new JSONObject(decodeData);
			result.setCode(root.optString("code"));
			result.setMessage(root.optString("message"));
			// getJSONObject and getBoolean both throw when their key is missing or has the wrong
			// type. The catch then returns the result with only code and message set, and the
			// state stays at the model's default.
			JSONObject data = root.getJSONObject("data");
			if (data != null) {
				result.setPreventAddictionState(data.getBoolean("prevent_addiction_state"));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;

	}
}
