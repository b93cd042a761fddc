/*
 * Reads the same shape as KeyPhoneResultParser (code and message, plus phone and key from data)
 * but fills a MobileAuthResult; parse delegates to parsePhoneKey.
 */
package com.veldezo.zendanix.sdk.game.parser;

import com.veldezo.zendanix.sdk.game.model.MobileAuthResult;
import com.veldezo.zendanix.sdk.net.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机密钥结果解析器
 *
 */
public class PhoneKeyResultParser implements ResponseParser {

	@Override
	public Object parse(String jsonStr) {
		return parsePhoneKey(jsonStr);
	}
	
	/**
	 * 根据json字符串获得MobileAuthResult
	 * 	
	 * @param jsonStr
	 * @return MobileAuthResult
	 */
	public MobileAuthResult parsePhoneKey(String jsonStr) {
		MobileAuthResult phoneKeyResult = new MobileAuthResult();
		JSONObject responseJson;
		try {
			responseJson = new JSONObject(jsonStr);
			phoneKeyResult.setCode(responseJson.optString("code"));
			phoneKeyResult.setMessage(responseJson.optString("message"));
			// 数据
			JSONObject dataJson = responseJson.optJSONObject("data");
			// A missing or non-object data leaves phone and key unset; when data is present,
			// absent keys become empty strings.
			if (dataJson != null) {
				phoneKeyResult.setPhone(dataJson.optString("phone")); // 手机号
				phoneKeyResult.setKey(dataJson.optString("key")); // 密钥
			}
		} catch (JSONException e) {
			// Malformed input is logged and the result is still returned, never null.
			e.printStackTrace();
		}
		return phoneKeyResult;
	}

}
