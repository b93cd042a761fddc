/*
 * Reads a result number and message, plus an optional email and phone, from a flat JSON body into
 * a VerifyAndModifyResult; parse delegates to parseVerifyAndModify.
 */
package com.veldezo.zendanix.sdk.game.parser;

import com.veldezo.zendanix.sdk.game.model.VerifyAndModifyResult;
import com.veldezo.zendanix.sdk.net.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 验证并修改结果解析
 */
public class VerifyAndModifyParser implements ResponseParser {

	@Override
	public Object parse(String json) {
		return parseVerifyAndModify(json);
	}
	
	public VerifyAndModifyResult parseVerifyAndModify(String json){
		VerifyAndModifyResult resultInfo = null;
		try {
			JSONObject jsonObject = new JSONObject(json);
			resultInfo = new VerifyAndModifyResult();
			// result and message are required: getInt and getString throw when either is missing,
			// and the method then returns null.
			resultInfo.setResult(jsonObject.getInt("result"));
			resultInfo.setMessage(jsonObject.getString("message"));
			
			// email and phone default to an empty string when the key is absent.
			String email = jsonObject.has("email")?jsonObject.getString("email"):"";
			resultInfo.setEmail(email);
			
			String mobile = jsonObject.has("phone")?jsonObject.getString("phone"):"";
			resultInfo.setMobile(mobile);
		} catch (JSONException e) {
			e.printStackTrace();
			resultInfo = null;
		}
		return resultInfo;
	}

}
