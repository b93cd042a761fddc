/*
 * Posts the problem-number query through FloatBadgeState and, on a code "0" response, parses the
 * count to decide the customer-service red dot. A positive count also sets the shared notice flag
 * and calls startRefresh on FloatManager; errors are only logged.
 */
package com.veldezo.zendanix.sdk.game.floatview;

import android.content.Context;

import com.veldezo.zendanix.sdk.game.DebugLog;
import com.veldezo.zendanix.sdk.game.model.CustomMsgResult;
import com.veldezo.zendanix.sdk.game.parser.NumberResultParser;
import com.veldezo.zendanix.sdk.net.ResultCallback;

/**
 * 查询当前用户有新回复的客服问题数，大于 0 时在悬浮按钮和用户中心的客服入口显示小红点
 */
public class ProblemNumChecker {

	/** 客服问题有新回复（用户中心客服入口的小红点） */
	public static boolean redDotShown = false;

	public void queryProblemNumber(final Context context) {
		FloatBadgeState.query(context,
				"https://api.gamecenter.example/service_api_v2/entry/custom/problem_num",
				new NumberResultParser(), new ResultCallback<CustomMsgResult>() {

					@Override
					public void onSuccess(CustomMsgResult result, String tag) {
						if (result == null || !"0".equals(result.getCode())) {
							return;
						}
						int num = 0;
						try {
							// A null or unparsable count leaves num at 0, which clears
							// redDotShown.
							num = Integer.parseInt(result.getNum());
						} catch (NumberFormatException e) {
							DebugLog.logDebug("问题数格式不对 " + result.getNum());
						}
						// redDotShown is reassigned on every code "0" reply, so a zero count turns
						// it off, while noticeBadgeShown is left as it was.
						redDotShown = num > 0;
						if (redDotShown) {
							FloatBadgeState.noticeBadgeShown = true;
							FloatManager.getInstance(context).startRefresh();
						}
					}

					@Override
					public void onError(int errorCode, String errorMessage, String tag) {
						DebugLog.logDebug("问题数查询失败 " + errorCode + " " + errorMessage);
					}
				});
	}
}
