/*
 * Parses a reply carrying a voucher count, writes that count into the user info held by
 * GameSdkCore and saves it. The returned BindMobileResult carries only code and message, not the
 * count.
 */
package com.veldezo.zendanix.sdk.game.parser;

import android.content.Context;

import com.veldezo.zendanix.sdk.game.GameSdkCore;
import com.veldezo.zendanix.sdk.game.model.BindMobileResult;
import com.veldezo.zendanix.sdk.game.model.UserInfo2;
import com.veldezo.zendanix.sdk.net.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 同步用户代金券数量
 *
 */
public class UserInfoCountParser implements ResponseParser {
	
	/**
	 * Used only to reach the GameSdkCore instance for reading and saving user info.
	 */
	private Context mContext;
	
	public UserInfoCountParser(Context mContext) {
		this.mContext = mContext;
	}

	@Override
	public Object parse(String jsonStr) {
		return parseUserInfoCount(jsonStr);
	}

	/**
	 * 解析结果并把代金券数量保存到当前用户信息
	 *	
	 * @param jsonStr
	 * @return BindMobileResult
	 */
	public BindMobileResult parseUserInfoCount(String jsonStr) {
		BindMobileResult userInfoCountResult = null;
		JSONObject responseJson;
		try {
			responseJson = new JSONObject(jsonStr);
			// Created only after the text parses, so malformed input returns null.
			userInfoCountResult = new BindMobileResult();
			userInfoCountResult.setCode(responseJson.optString("code"));
			userInfoCountResult.setMessage(responseJson.optString("message"));
			JSONObject dataJson = responseJson.optJSONObject("data");
			if(dataJson != null){
				// Reading, changing and then saving keeps the stored user's other fields; only the
				// voucher count, taken as a string from COUNT, is replaced.
				UserInfo2 userInfo = GameSdkCore.getInstance(mContext).getUserInfo();
				userInfo.setVouchers(dataJson.optString("COUNT"));
				GameSdkCore.getInstance(mContext).saveUserInfo(userInfo);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			userInfoCountResult = null;
		}
		return userInfoCountResult;
	}

}
