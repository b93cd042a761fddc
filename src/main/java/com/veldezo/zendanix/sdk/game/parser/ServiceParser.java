/*
 * Reads code and message, plus a service value from the nested data object, into a
 * BindMobileResult.
 */
package com.veldezo.zendanix.sdk.game.parser;

import com.veldezo.zendanix.sdk.game.model.BindMobileResult;
import com.veldezo.zendanix.sdk.net.ResponseParser;

import org.json.JSONObject;

/**
 * 服务状态结果解析
 */
public class ServiceParser implements ResponseParser{

	@Override
	public Object parse(String jsonStr) {
		return parseService(jsonStr);
	}

	/**
	 * 根据json字符串获得BindMobileResult
	 *
	 * @param jsonStr
	 * @return BindMobileResult
	 */
	public BindMobileResult parseService(String jsonStr) {
		BindMobileResult serviceResult = new BindMobileResult();
		JSONObject responseJson;
		try {
			responseJson = new JSONObject(jsonStr);
			serviceResult.setCode(responseJson.optString("code"));
			serviceResult.setMessage(responseJson.optString("message"));
			JSONObject dataJson = responseJson.optJSONObject("data");
			if (dataJson != null) {
				serviceResult.setService(dataJson.optString("service"));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return serviceResult;
	}
}
