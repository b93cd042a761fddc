/*
 * Turns a login response into a LoginResult. Result, message and sms_addr are always read, and
 * account details are read only when result is 1. Upper-case keys hold the account fields, and
 * lower-case keys hold the others.
 */
package com.veldezo.zendanix.sdk.game.parser;

import com.veldezo.zendanix.sdk.game.DebugLog;
import com.veldezo.zendanix.sdk.game.model.LoginResult;
import com.veldezo.zendanix.sdk.net.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析json返回登录的结果
 */
public class LoginResultParser implements ResponseParser {

	@Override
	public Object parse(String decodeData) {
		return parseLoginResult(decodeData);
	}

	public LoginResult parseLoginResult(String decodeData) {
		try {
			JSONObject root = new JSONObject(decodeData);
			LoginResult result = new LoginResult();
			// Absent result becomes 0, so a response without it never takes the success path
			// below.
			result.setResult(root.has("result") ? root.getInt("result") : 0);
			result.setMessage(root.has("message") ? root.getString("message")
					: "");
			result.setSmsAddr(root.has("sms_addr") ? root.getString("sms_addr")
					: "");
			// For any other result the account fields keep the model's defaults.
			if (result.getResult() == 1) {
				result.setId(root.has("ID") ? root.getInt("ID") : 0);
				result.setLoginAccount(root.has("LOGIN_ACCOUNT") ? root
						.getString("LOGIN_ACCOUNT") : "");
				result.setSessionId(root.has("SESSION_ID") ? root
						.getString("SESSION_ID") : "");
				result.setTimeStamp(root.has("TIME_STAMP") ? root
						.getLong("TIME_STAMP") : 0);
				result.setVerify(root.has("VERIFY") ? root.getString("VERIFY")
						: "");
				// PHONE and save_password default to null, not "", so callers can tell an absent
				// value from an empty one.
				result.setPhone(root.has("PHONE") ? root.getString("PHONE")
						: null);
				result.setSavePassword(root.has("save_password") ? root
						.getString("save_password") : null);
				// query_time defaults to 15 when absent. Any present key with a mismatched type
				// throws, and the method then returns null.
				result.setQueryTime(root.has("query_time") ? root.getInt("query_time"):15);
			}
			DebugLog.logVerbose("getResult == "+result.getResult() + "LOGIN_ACCOUNT == "+result.getLoginAccount());
			return result;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
}
