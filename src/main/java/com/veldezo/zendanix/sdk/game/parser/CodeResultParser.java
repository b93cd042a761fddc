/*
 * Reads only the top-level code and message of a JSON body into a CodeResult; optString yields an
 * empty string for a missing key, so a body of {} gives code "" and message "".
 */
package com.veldezo.zendanix.sdk.game.parser;

import com.veldezo.zendanix.sdk.game.model.CodeResult;
import com.veldezo.zendanix.sdk.net.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 结果码解析器
 *
 */
public class CodeResultParser implements ResponseParser {

	@Override
	public Object parse(String jsonStr) {
		return parseCode(jsonStr);
	}
	
	/**
	 * 根据json字符串获得CodeResult
	 * 	
	 * @param jsonStr
	 * @return CodeResult
	 */
	public CodeResult parseCode(String jsonStr) {
		CodeResult codeResult = new CodeResult();
		JSONObject responseJson;
		try {
			responseJson = new JSONObject(jsonStr);
			codeResult.setCode(responseJson.optString("code"));
			codeResult.setMessage(responseJson.optString("message"));
		} catch (JSONException e) {
			// On malformed text the error is only logged and the empty result is returned.
			e.printStackTrace();
		}
		return codeResult;
	}

}
