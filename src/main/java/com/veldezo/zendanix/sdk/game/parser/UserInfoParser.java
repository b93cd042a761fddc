/*
 * Turns a JSON body into a UserInfo2 whose contents depend on the code. Code "0" fills the
 * profile, account and wallet fields from data, and code "U_014" with a data object fills only
 * service and verify_expire. Any other code leaves just code and message set, and malformed text
 * gives null.
 */
package com.veldezo.zendanix.sdk.game.parser;

import com.veldezo.zendanix.sdk.game.model.UserInfo2;
import com.veldezo.zendanix.sdk.net.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户信息解析
 */
public class UserInfoParser implements ResponseParser {

	@Override
	public Object parse(String jsonStr) {
		return parseUserInfo(jsonStr);
	}

	/**
	 * 根据json字符串获得UserInfo2
	 * 	
	 * @param jsonStr
	 * @return UserInfo2
	 */
	public UserInfo2 parseUserInfo(String jsonStr) {
		// Stays null unless the text parses as JSON, so null signals malformed input.
		UserInfo2 userInfo = null;
		
		try {
			JSONObject responseJson = new JSONObject(jsonStr);
			userInfo = new UserInfo2();
			userInfo.setCode(responseJson.optString("code"));
			userInfo.setMessage(responseJson.optString("message"));
			
			// optString returns "" for a missing code, which matches neither branch and leaves
			// only code and message set.
			if("0".equals(userInfo.getCode())){
				JSONObject dataJson = responseJson.optJSONObject("data");
				// 基本信息
				userInfo.setPhone(dataJson.optString("phone"));
				userInfo.setQq(dataJson.optString("qq"));
				userInfo.setEmail(dataJson.optString("email"));
				userInfo.setBbsId(dataJson.optString("bbs_id"));
				userInfo.setNickName(dataJson.optString("nick_name"));
				userInfo.setState(dataJson.optInt("state"));
				userInfo.setExp(dataJson.optString("exp"));
				userInfo.setSex(dataJson.optInt("sex"));
				userInfo.setLevel(dataJson.optInt("level"));
				userInfo.setCoreUser(dataJson.optString("core_user"));
				
				// 账户的唯一标志
				userInfo.setSessionId(dataJson.optString("session_id"));
				userInfo.setDeviceCode(dataJson.optString("device_code"));

				// 用户id
				userInfo.setOpenId(dataJson.optString("open_id"));
				// The coin value is stored through setWybDollars, with optInt giving 0 when it is
				// absent.
				userInfo.setWybDollars(dataJson.optInt("coin"));
				userInfo.setLoginAuth(dataJson.optString("login_auth"));
				// need_contact defaults to false when absent or not a boolean.
				userInfo.setNeedContact(dataJson.optBoolean("need_contact"));
				userInfo.setCoinPassword(dataJson.optString("coin_pwd"));
				userInfo.setRealName(dataJson.optString("user_real_name"));
				userInfo.setIdentificationCard(dataJson.optString("id_num"));
				userInfo.setScore(dataJson.optInt("score"));

				// 绑定的手机号码
				userInfo.setMobile(dataJson.optString("mobile"));
				// 用于显示的登录账号
				userInfo.setLoginAccount(dataJson.optString("login_account"));
				userInfo.setHeadIcon(dataJson.optString("icon"));
				userInfo.setShowUser(dataJson.optString("show_user"));
				userInfo.setIsRegister(dataJson.optString("is_register"));
				userInfo.setDoubtableId(dataJson.optString("doubtable_id"));
				userInfo.setDoubtable(dataJson.optString("doubtable"));
			}else if("U_014".equals(userInfo.getCode()) && responseJson.optJSONObject("data") != null){
				JSONObject dataJson = responseJson.optJSONObject("data");
				userInfo.setService(dataJson.optInt("service"));
				userInfo.setVerifyExpire(dataJson.optInt("verify_expire"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			userInfo = null;
		}
		return userInfo;
	}

}
