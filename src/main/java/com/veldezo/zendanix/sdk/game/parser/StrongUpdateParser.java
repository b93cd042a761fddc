/*
 * Builds a GameInfo from the data object of a JSON body, returning null when anything required is
 * missing or malformed.
 */
package com.veldezo.zendanix.sdk.game.parser;

import com.veldezo.zendanix.sdk.game.model.GameInfo;
import com.veldezo.zendanix.sdk.net.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 强制更新信息
 *
 *
 */
public class StrongUpdateParser implements ResponseParser {

	@Override
	public Object parse(String jsonStr) {
		return parseStrongUpdate(jsonStr);
	}

	/**
	 * 根据json字符串获得GameInfo
	 *	
	 * @param jsonStr
	 * @return GameInfo
	 */
	public GameInfo parseStrongUpdate(String jsonStr) {
		GameInfo strongUpdateResult = new GameInfo();
		JSONObject responseJson;
		try {
			responseJson = new JSONObject(jsonStr);
			// getJSONObject throws when data is absent or not an object, so such a body gives null
			// rather than an empty GameInfo.
			JSONObject dataJson = responseJson.getJSONObject("data");
			strongUpdateResult.setGameId(dataJson.optInt("GAME_ID")); // 游戏ID
			strongUpdateResult.setGameName(dataJson.optString("GAME_NAME")); // 游戏名称
			// VERSION_CODE and UPDATE_URL are read with getInt and getString and so are required;
			// a body lacking UPDATE_URL ends in null even though the earlier setters already ran.
			strongUpdateResult.setVersionCode(dataJson.getInt("VERSION_CODE")); // 版本号
			strongUpdateResult.setVersionName(dataJson.optString("VERSION_NAME")); // 版本名称
			strongUpdateResult.setAddTime(dataJson.optString("ADD_TIME")); // 新增时间
			strongUpdateResult.setUpdateUrl(dataJson.getString("UPDATE_URL")); // 更新地址
		} catch (JSONException e) {
			strongUpdateResult = null;
		}
		return strongUpdateResult;
	}

}
