/*
 * Turns a JSON body into an UploadTimeResult, with code and message from the top level and
 * play-time and payment-limit figures from the nested data object. The data fields are read with
 * optString, optLong and optInt, so missing keys take empty or zero values instead of failing.
 */
package com.veldezo.zendanix.sdk.game.parser;

import com.veldezo.zendanix.sdk.game.model.UploadTimeResult;
import com.veldezo.zendanix.sdk.net.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 上传时长结果解析
 *
 *
 */
public class UpLoadTimeParser implements ResponseParser {

	@Override
	public Object parse(String jsonStr) {
		return parseUpLoadTime(jsonStr);
	}

	/**
	 * 根据json字符串获得UploadTimeResult
	 *	
	 * @param jsonStr
	 * @return UploadTimeResult
	 */
	public UploadTimeResult parseUpLoadTime(String jsonStr) {
		UploadTimeResult upLoadTimeResult = new UploadTimeResult();
		JSONObject responseJson;
		try {
			responseJson = new JSONObject(jsonStr);
			upLoadTimeResult.setCode(responseJson.optString("code")); // 接口消息code
			upLoadTimeResult.setMessage(responseJson.optString("message")); // 接口消息描述
			// 数据
			JSONObject dataJson = responseJson.optJSONObject("data");
			if (dataJson != null) {
				// The value under service_time is the one stored through setServerTime.
				upLoadTimeResult.setServerTime(dataJson.optString("service_time")); // 服务器时间
				upLoadTimeResult.setDurationCue(dataJson.optString("duration_cue")); // 游戏时长提示语
				// A missing or non-numeric surplus_duration reads as 0L, the same value as a real
				// zero remaining.
				upLoadTimeResult.setSurplusDuration(dataJson.optLong("surplus_duration")); // 剩余游戏时长
				upLoadTimeResult.setEndTime(dataJson.optLong("end_time")); // 结束时间
				// Amounts and status flags are ints that default to 0 when absent; for example, a
				// data object without is_adult sets isAdult to 0.
				upLoadTimeResult.setSingleOrder(dataJson.optInt("single_order")); // 单笔充值额度
				upLoadTimeResult.setSurplusOrder(dataJson.optInt("surplus_order")); // 剩余充值额度
				upLoadTimeResult.setTotalOrder(dataJson.optInt("total_order")); // 累计充值额度
				upLoadTimeResult.setIsOpen(dataJson.optInt("is_open")); // 是否启用
				upLoadTimeResult.setOrderStatus(dataJson.optInt("order_status")); // 充值状态
				upLoadTimeResult.setIsRealName(dataJson.optInt("is_real_name")); // 是否实名
				upLoadTimeResult.setIsAdult(dataJson.optInt("is_adult")); // 是否成年
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return upLoadTimeResult;
	}

}
