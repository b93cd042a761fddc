/*
 * Fills a BindResponse from a JSON body, taking code and message from the top level and then phone
 * and key from the nested data object when it is an object.
 */
package com.veldezo.zendanix.sdk.game.parser;

import com.veldezo.zendanix.sdk.game.model.BindResponse;
import com.veldezo.zendanix.sdk.net.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定和更换获得密钥结果解析器
 *
 */
public class KeyPhoneResultParser implements ResponseParser {

	@Override
	public Object parse(String jsonStr) {
		return parseKeyPhone(jsonStr);
	}
	
	/**
	 * 根据json字符串获得BindResponse
	 * 	
	 * @param jsonStr
	 * @return BindResponse
	 */
	public BindResponse parseKeyPhone(String jsonStr) {
		BindResponse keyPhoneResult = new BindResponse();
		JSONObject responseJson;
		try {
			responseJson = new JSONObject(jsonStr);
			keyPhoneResult.setCode(responseJson.optString("code"));
			keyPhoneResult.setMessage(responseJson.optString("message"));
			// 数据
			JSONObject dataJson = responseJson.optJSONObject("data");
			// Without a data object, phone and key stay unset while code and message are still
			// filled.
			if (dataJson != null) {
				keyPhoneResult.setPhone(dataJson.optString("phone")); // 手机号
				keyPhoneResult.setKey(dataJson.optString("key")); // 密钥
			}
		} catch (JSONException e) {
			// Parse errors are logged and the result is returned as filled so far.
			e.printStackTrace();
		}
		return keyPhoneResult;
	}

}
