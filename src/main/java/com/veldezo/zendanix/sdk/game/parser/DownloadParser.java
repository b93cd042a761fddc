/*
 * Maps the data object of a JSON body into a VersionInfo, reading upper-case keys with optString
 * so any missing key becomes an empty string. Unlike most of the parsers here, it reads no
 * top-level code or message.
 */
package com.veldezo.zendanix.sdk.game.parser;

import com.veldezo.zendanix.sdk.game.model.VersionInfo;
import com.veldezo.zendanix.sdk.net.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 版本查询
 * 
 *
 */
public class DownloadParser implements ResponseParser {

	@Override
	public Object parse(String jsonStr) {
		return parseDownload(jsonStr);
	}

	/**
	 * 根据json字符串获得VersionInfo
	 *	
	 * @param jsonStr
	 * @return VersionInfo
	 */
	public VersionInfo parseDownload(String jsonStr) {
		VersionInfo downloadResult = new VersionInfo();
		JSONObject responseJson;
		try {
			responseJson = new JSONObject(jsonStr);
			// 数据
			JSONObject dataJson = responseJson.optJSONObject("data");
			downloadResult.setId(dataJson.optString("ID")); //编号
			downloadResult.setVersionCode(dataJson.optString("VERSION_CODE")); //编号对应版本号
			downloadResult.setVersionName(dataJson.optString("VERSION_NAME")); //版本号名称
			downloadResult.setVersionTime(dataJson.optString("VERSION_TIME")); //修改时间
			downloadResult.setDownLoadUrl(dataJson.optString("DOWNLOAD_URL")); //下载地址
			downloadResult.setWorkVersionCode(dataJson.optString("WORK_VERSION_CODE")); //内部开发版本号
		} catch (JSONException e) {
			// Malformed JSON yields null instead of a half-filled object, so callers must check
			// for null.
			downloadResult = null;
		}
		return downloadResult;
	}

}
