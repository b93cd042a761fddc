/*
 * Builds an AdInfo from a JSON body. Code and message come from the top level; link, link type,
 * title and ad class id come from data; and an image URL comes from an object nested inside data.
 */
package com.veldezo.zendanix.sdk.game.parser;

import com.veldezo.zendanix.sdk.game.model.AdInfo;
import com.veldezo.zendanix.sdk.net.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 退出广告
 * 
 *
 */
public class ExitParser implements ResponseParser {

	@Override
	public Object parse(String jsonStr) {
		return parseExit(jsonStr);
	}

	/**
	 * 根据json字符串获得AdInfo
	 *	
	 * @param jsonStr
	 * @return AdInfo
	 */
	public AdInfo parseExit(String jsonStr) {
		AdInfo exitResult = new AdInfo();
		JSONObject responseJson;
		try {
			responseJson = new JSONObject(jsonStr);
			exitResult.setCode(responseJson.optString("code"));
			exitResult.setMessage(responseJson.optString("message"));
			// 数据
			JSONObject dataJson = responseJson.optJSONObject("data");
			if (dataJson != null) {
				exitResult.setLink(dataJson.optString("link")); // 广告链接
				// The key is spelled link_taxomony and must match the server text exactly.
				exitResult.setLinkType(dataJson.optString("link_taxomony")); // 广告链接类型
				exitResult.setTitle(dataJson.optString("title")); // 广告标题
				exitResult.setAdClassId(dataJson.optString("ad_class_id")); // 广告类型Id

				// 广告图
				JSONObject imageUrlArrjson = dataJson.optJSONObject("image_url_arr");
				// Only the entry under image_url_img_0 is read. A missing image_url_arr leaves the
				// image URL unset while the other data fields are still filled.
				if (imageUrlArrjson != null) {
					exitResult.setImageUrl(imageUrlArrjson.optString("image_url_img_0"));// 广告图URL
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return exitResult;
	}

}
