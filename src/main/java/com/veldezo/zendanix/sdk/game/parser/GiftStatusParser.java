/*
 * Parses a response that says whether the user has new gift packs into a GiftStatus carrying code,
 * message and an integer flag.
 */
package com.veldezo.zendanix.sdk.game.parser;

import com.veldezo.zendanix.sdk.net.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户存在新礼包
 */
public class GiftStatusParser implements ResponseParser {

	@Override
	public Object parse(String decodeData) {
		return parseGiftStatus(decodeData);
	}

	public com.veldezo.zendanix.sdk.game.model.GiftStatus parseGiftStatus(String decodeData) {
		try {
			JSONObject root = new JSONObject(decodeData);
			com.veldezo.zendanix.sdk.game.model.GiftStatus result = new com.veldezo.zendanix.sdk.game.model.GiftStatus();

			result.setCode(root.optString("code"));
			result.setMessage(root.optString("message"));

			// The flag is 0 both when data is missing and when if_have_new_gifts is absent, so
			// callers cannot tell these cases apart. Malformed JSON gives null instead.
			JSONObject data = root.optJSONObject("data");
			if (data != null) {
				result.setIfHaveNewGifts(data.optInt("if_have_new_gifts",0));
			} else {
				result.setIfHaveNewGifts(0);
			}
			return result;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}

	}
}
