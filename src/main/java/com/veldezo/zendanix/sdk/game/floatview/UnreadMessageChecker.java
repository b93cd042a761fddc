/*
 * Posts the unread-message query through FloatBadgeState. When the response has code "0" and
 * reports unread messages, it sets unreadShown and the shared notice flag and asks FloatManager to
 * show the badge through startRefresh. Any other response leaves both flags untouched, and errors
 * are only logged.
 */
package com.veldezo.zendanix.sdk.game.floatview;

import android.content.Context;

import com.veldezo.zendanix.sdk.game.DebugLog;
import com.veldezo.zendanix.sdk.game.model.UnreadMsgResult;
import com.veldezo.zendanix.sdk.game.parser.UnreadMsgParser;
import com.veldezo.zendanix.sdk.net.ResultCallback;

/**
 * 查询当前用户是否有未读消息，有则在悬浮按钮上显示小红点
 */
public class UnreadMessageChecker {

	/** 是否有未读消息（小红点因消息而显示） */
	public static boolean unreadShown = false;

	public void queryUnreadMessages(final Context context) {
		FloatBadgeState.query(context,
				"https://api.gamecenter.example/service_api_v2/entry/message/unread_msg",
				new UnreadMsgParser(), new ResultCallback<UnreadMsgResult>() {

					@Override
					public void onSuccess(UnreadMsgResult result, String tag) {
						if (result != null && "0".equals(result.getCode()) && result.isHasUnreadMsg()) {
							unreadShown = true;
							FloatBadgeState.noticeBadgeShown = true;
							FloatManager.getInstance(context).startRefresh();
						}
					}

					@Override
					public void onError(int errorCode, String errorMessage, String tag) {
						DebugLog.logDebug("未读消息查询失败 " + errorCode + " " + errorMessage);
					}
				});
	}
}
