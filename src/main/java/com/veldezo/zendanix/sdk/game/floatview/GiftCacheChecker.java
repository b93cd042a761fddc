/*
 * Posts the new-gift query through FloatBadgeState. On a response with code "0" and a nonzero
 * new-gift count, it sets the gift and article badge flags and calls startRefreshAlt on
 * FloatManager. This class only ever sets the flags to true, and errors are only logged.
 */
package com.veldezo.zendanix.sdk.game.floatview;

import android.content.Context;

import com.veldezo.zendanix.sdk.game.DebugLog;
import com.veldezo.zendanix.sdk.game.model.GiftStatus;
import com.veldezo.zendanix.sdk.game.parser.GiftStatusParser;
import com.veldezo.zendanix.sdk.net.ResultCallback;

/**
 * 查询当前用户是否有新礼包，有则在悬浮按钮上显示小红点
 */
public class GiftCacheChecker {

	/** 是否有新礼包（小红点因礼包而显示） */
	public static boolean giftCacheShown = false;

	public void queryGiftCache(final Context context) {
		FloatBadgeState.query(context,
				"https://api.gamecenter.example/service_api_v2/entry/new_gift/new_gift_status",
				new GiftStatusParser(), new ResultCallback<GiftStatus>() {

					@Override
					public void onSuccess(GiftStatus result, String tag) {
						// Any nonzero value counts, negative ones included.
						if (result != null && "0".equals(result.getCode()) && result.getIfHaveNewGifts() != 0) {
							giftCacheShown = true;
							FloatBadgeState.articleBadgeShown = true;
							FloatManager.getInstance(context).startRefreshAlt();
						}
					}

					@Override
					public void onError(int errorCode, String errorMessage, String tag) {
						DebugLog.logDebug("新礼包查询失败 " + errorCode + " " + errorMessage);
					}
				});
	}
}
