/*
 * Reads the integer result field of a response and returns it boxed.
 */
package com.veldezo.zendanix.sdk.game.parser;

import com.veldezo.zendanix.sdk.net.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析json返回信息的结果
 */
public class ResultCodeParser implements ResponseParser {

	@Override
	public Object parse(String decodeData) {
		return parseResultCode(decodeData);
	}
	public Integer parseResultCode(String decodeData) {
		try {
			JSONObject root = new JSONObject(decodeData);
			// A missing or non-numeric result gives -1, while malformed JSON gives null.
			int code = root.optInt("result", -1);
			return code;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
}
