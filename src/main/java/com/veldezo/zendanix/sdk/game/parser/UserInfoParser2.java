/*
 * Extracts two marquee texts for the user center from a response and stores them in a
 * ContentConfig. For each of data.content and data.marquee_user_interface, it takes the first
 * element's content string, Base64-decodes it and unescapes HTML entities. Code and message are
 * always copied first.
 */
package com.veldezo.zendanix.sdk.game.parser;

import android.util.Base64;

import com.veldezo.zendanix.sdk.game.model.ContentConfig;
import com.veldezo.zendanix.sdk.net.ResponseParser;

import org.apache.commons.lang.StringEscapeUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 解析json返回信息的结果
 */
public class UserInfoParser2 implements ResponseParser {

	@Override
	public Object parse(String decodeData) {
		return parseMarquee(decodeData);
	}

	/**
	 * 解析UserCenter的跑马灯
	 */
	public ContentConfig parseMarquee(String decodeData) {
		ContentConfig result = new ContentConfig();
		try {
			JSONObject root = new JSONObject(decodeData);
			result.setCode(root.optString("code"));
			result.setMessage(root.optString("message"));
			JSONObject data = root.optJSONObject("data");
			if (data != null) {
				JSONArray contentArray = data.optJSONArray("content");
				// Only element 0 is used; any further entries in the array are ignored.
				if (contentArray != null && contentArray.length()>0) {
					String strContent="";
					strContent = contentArray.getJSONObject(0).optString("content");
					// NO_WRAP matches input that has no line breaks. The decoded bytes are turned
					// into a String with the platform's default charset, and entities such as
					// &amp; are then turned back into characters.
					String decodestrContent = new String(
							Base64.decode(strContent.getBytes("UTF-8"), Base64.NO_WRAP));
					String decodeHtmlStr = StringEscapeUtils
							.unescapeHtml(decodestrContent);
					result.setContentAfterLogin(decodeHtmlStr);
				}

				// This block repeats the steps above for the user-interface marquee, so an
				// exception in the first block skips this one too.
				JSONArray contentArray2 = data.optJSONArray("marquee_user_interface");
				if (contentArray2.length()>0) {
					String strContent="";
					strContent = contentArray2.getJSONObject(0).optString("content");
					String decodestrContent = new String(
							Base64.decode(strContent.getBytes("UTF-8"), Base64.NO_WRAP));
					String decodeHtmlStr = StringEscapeUtils
							.unescapeHtml(decodestrContent);
					result.setContentUserInterface(decodeHtmlStr);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}

}
