/*
 * Holds the static badge flags that the checker classes set, and sends the badge query they share.
 * query adds the current user's core_user and session_id to the base request JSON from
 * GameSdkCore, then posts it to url through PostTask, which hands the parsed result to callback.
 */
package com.veldezo.zendanix.sdk.game.floatview;

import android.content.Context;

import com.veldezo.zendanix.sdk.game.GameSdkCore;
import com.veldezo.zendanix.sdk.net.PostTask;
import com.veldezo.zendanix.sdk.net.ResponseParser;
import com.veldezo.zendanix.sdk.net.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 悬浮按钮小红点状态
 */
public class FloatBadgeState {

	/** 消息、客服回复的小红点是否显示 */
	public static boolean noticeBadgeShown = false;

	/** 礼包的小红点是否显示 */
	public static boolean articleBadgeShown = false;

	/**
	 * 小红点查询（礼包、客服问题、未读消息）：当前用户的 core_user、session_id 发到 url
	 */
	static <T> void query(Context context, String url, ResponseParser<T> parser, ResultCallback<T> callback) {
		JSONObject object = GameSdkCore.buildRequestJson(context);
		// If a put fails, the stack trace is printed and the request is still sent without the
		// remaining fields.
		try {
			object.put("core_user", GameSdkCore.getInstance(context).getUserInfo().getCoreUser());
			object.put("session_id", GameSdkCore.getInstance(context).getUserInfo().getSessionId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		new PostTask<T>(context, parser, callback).execute(url, object.toString());
	}
}
