/*
 * Turns a JSON body into a CheckVipGiftResult with code, message and a count taken from the nested
 * data object; parse just delegates to parseCheckVipGift.
 */
package com.veldezo.zendanix.sdk.game.parser;

import com.veldezo.zendanix.sdk.game.model.CheckVipGiftResult;
import com.veldezo.zendanix.sdk.net.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description VIP礼包检查结果解析
 *
 *
 */
public class CheckVipGiftParser implements ResponseParser {

	@Override
	public Object parse(String jsonStr) {
		return parseCheckVipGift(jsonStr);
	}

	/**
	 * 根据json字符串获得CheckVipGiftResult
	 *	
	 * @param jsonStr
	 * @return CheckVipGiftResult
	 */
	public CheckVipGiftResult parseCheckVipGift(String jsonStr) {
		CheckVipGiftResult checkVipGiftResult = new CheckVipGiftResult();
		JSONObject responseJson;
		try {
			responseJson = new JSONObject(jsonStr);
			checkVipGiftResult.setCode(responseJson.optString("code"));
			checkVipGiftResult.setMessage(responseJson.optString("message"));
			// 数据
			JSONObject dataJson = responseJson.optJSONObject("data");
			// With no data object the count setter is never called, so a body like {"code":"0"}
			// leaves count at the result's own default.
			if (dataJson != null) {
				checkVipGiftResult.setCount(dataJson.optInt("count", 0)); // 数量，缺省为0
			}
		} catch (JSONException e) {
			// Malformed text is only logged; the result is still returned with nothing set.
			e.printStackTrace();
		}
		return checkVipGiftResult;
	}

}
