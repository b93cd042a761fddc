/*
 * Extracts the login account name from a response into a ResetPasswordResult, along with code and
 * message.
 */
package com.veldezo.zendanix.sdk.game.parser;

import com.veldezo.zendanix.sdk.game.model.ResetPasswordResult;
import com.veldezo.zendanix.sdk.net.ResponseParser;

import org.json.JSONObject;

/**
 * 解析json返回重置密码按钮的结果
 */
public class LoginAccountParser implements ResponseParser {

	@Override
	public Object parse(String decodeData) {
		return parseLoginAccount(decodeData);
	}

	/**
	 * 解析登录名
	 */
	public ResetPasswordResult parseLoginAccount(String decodeData) {
		// The result is created before the try block, so malformed input still returns an object,
		// with only the fields set before the failure.
		ResetPasswordResult result = new ResetPasswordResult();
		try {
			JSONObject root = new JSONObject(decodeData);
			result.setCode(root.optString("code"));
			result.setMessage(root.optString("message"));
			JSONObject data = root.optJSONObject("data");
			if (data != null) {
				// Absent login_account gives "".
				result.setLoginAccount(data.optString("login_account"));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}

}
