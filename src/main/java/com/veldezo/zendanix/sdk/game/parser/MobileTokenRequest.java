/*
 * Parses a verification-service response into a VerifyServiceResult with service name, expiry and
 * times.
 */
package com.veldezo.zendanix.sdk.game.parser;

import com.veldezo.zendanix.sdk.game.model.VerifyServiceResult;
import com.veldezo.zendanix.sdk.net.ResponseParser;

import org.json.JSONObject;

/**
 * 解析json判断账号的结果
 */
public class MobileTokenRequest implements ResponseParser {

	@Override
	public Object parse(String decodeData) {
		return parseVerifyService(decodeData);
	}

	/**
	 * 解析验证服务信息
	 */
	public VerifyServiceResult parseVerifyService(String decodeData) {
		try {
			JSONObject root = new JSONObject(decodeData);
			VerifyServiceResult result = new VerifyServiceResult();
			result.setCode(root.optString("code"));
			result.setMessage(root.optString("message"));
			JSONObject data = root.optJSONObject("data");
			// Both integers default to 0 when absent.
			if (data != null) {
				result.setService(data.optString("service"));
				result.setVerifyExpire(data.optInt("verify_expire"));
				result.setTimes(data.optInt("times"));
			} else {
				// "-1" marks a response with no data object, which callers can test in place of a
				// real service value. Malformed JSON returns null instead.
				result.setService("-1");
			}
			return result;
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

}
