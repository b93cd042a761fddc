/*
 * Returns the data object of a cache-settings response as a JSON string, but only when that
 * object's is_open flag is true.
 */
package com.veldezo.zendanix.sdk.game.parser;

import com.veldezo.zendanix.sdk.game.DebugLog;
import com.veldezo.zendanix.sdk.net.ResponseParser;

import org.json.JSONObject;

/**
 * 解析json返回缓存信息的结果
 */
public class GetUserMemRequestBody implements ResponseParser {

	@Override
	public Object parse(String decodeData) {
		return parseCacheInfo(decodeData);
	}

	/**
	 * 是否打开请求使用内存信息
	 */
	public String parseCacheInfo(String decodeData) {
		// The default is "{}", which is returned for malformed input, a missing data object or
		// is_open false or absent, so callers always get parseable JSON.
		String result = new JSONObject().toString();
		try {
			DebugLog.logDebug("请求缓存信息成功decodeData="+decodeData);
			JSONObject root = new JSONObject(decodeData);
			JSONObject data = root.optJSONObject("data");
			if (data != null) {
				boolean is_open =  data.optBoolean("is_open", false);
				if (is_open) {
					result = data.toString();
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}
}
