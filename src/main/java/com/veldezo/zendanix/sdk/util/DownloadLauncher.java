/*
 * Starts ProhibitionLoginLoadActivity from any kind of context.
 */
package com.veldezo.zendanix.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.veldezo.zendanix.sdk.game.login.activity.ProhibitionLoginLoadActivity;

/**
 * 打开万精游的下载页面
 */
public class DownloadLauncher {

	public static void launchDownload(Context context) {
		Intent intent = new Intent(context, ProhibitionLoginLoadActivity.class);
		// A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
