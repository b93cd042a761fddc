/*
 * Parses an announcement response into a NoticeResult with code, message, id, title and content.
 * The result object is always returned, with whatever fields were set before any failure.
 */
package com.veldezo.zendanix.sdk.game.parser;

import com.veldezo.zendanix.sdk.game.DebugLog;
import com.veldezo.zendanix.sdk.game.model.NoticeResult;
import com.veldezo.zendanix.sdk.net.ResponseParser;

import org.json.JSONObject;

/**
 * 解析json返回公告的结果
 */
public class NoticeRequest implements ResponseParser {

	@Override
	public Object parse(String decodeData) {
		return parseNotice(decodeData);
	}

	public NoticeResult parseNotice(String decodeData) {
		NoticeResult noticeResult = new NoticeResult();
		try {
			JSONObject root = new JSONObject(decodeData);
			noticeResult.setCode(root.optString("code"));
			noticeResult.setMessage(root.optString("message"));
			// getJSONObject throws when data is absent, so the catch returns the notice with only
			// code and message set.
			JSONObject dataObject = root.getJSONObject("data");
			if (dataObject != null) {
				// id is taken from the top-level object, while title and content come from
				// data.content.
				noticeResult.setId(root.optString("id"));
				JSONObject notice = dataObject.optJSONObject("content");
				if (notice != null) {
					noticeResult.setTitle(notice.optString("title"));
					noticeResult.setContent(notice.optString("content"));
				}
			}
		} catch (Exception ex) {
			DebugLog.logDebug(ex.toString());
		}
		return noticeResult;
	}
}
