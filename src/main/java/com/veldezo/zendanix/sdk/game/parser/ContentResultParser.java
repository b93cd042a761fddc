/*
 * Builds an AgeTipResult from a JSON body, taking code and message from the top level and content
 * from the nested data object when one is present; parse delegates to parseContent.
 */
package com.veldezo.zendanix.sdk.game.parser;

import com.veldezo.zendanix.sdk.game.model.AgeTipResult;
import com.veldezo.zendanix.sdk.net.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 年龄提示内容结果解析器
 *
 */
public class ContentResultParser implements ResponseParser {

	@Override
	public Object parse(String jsonStr) {
		return parseContent(jsonStr);
	}
	
	/**
	 * 根据json字符串获得AgeTipResult
	 * 	
	 * @param jsonStr
	 * @return AgeTipResult
	 */
	public AgeTipResult parseContent(String jsonStr) {
		AgeTipResult ageTip = new AgeTipResult();
		JSONObject responseJson;
		try {
			responseJson = new JSONObject(jsonStr);
			ageTip.setCode(responseJson.optString("code"));
			ageTip.setMessage(responseJson.optString("message"));
			// 数据
			JSONObject dataJson = responseJson.optJSONObject("data");
			// optJSONObject returns null when data is absent or not an object, as with "data":"x",
			// and then content is left unset.
			if (dataJson != null) {
				ageTip.setContent(dataJson.optString("content")); // 内容
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ageTip;
	}

}
