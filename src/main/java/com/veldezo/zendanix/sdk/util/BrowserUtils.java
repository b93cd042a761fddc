/*
 * Opens web content either in the system browser, with a toast when none can open it, or in
 * WebActivity with the title, address and optional post body as extras. handleUrl lets WebActivity
 * hand package downloads off to the browser.
 */
package com.veldezo.zendanix.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.veldezo.zendanix.sdk.game.activity.WebActivity;

/**
 * 打开网页：系统浏览器或 SDK 自己的 WebActivity。
 */
public class BrowserUtils {

	/**
	 * 用系统浏览器打开
	 */
	public static void openUrl(Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(context, "无法打开浏览器", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 在 WebActivity 中打开；postData 不为空时以 POST 方式提交
	 */
	public static void openWebPage(Context context, String title, String url, String postData) {
		Intent intent = new Intent(context, WebActivity.class);
		intent.putExtra("TITLE", title);
		intent.putExtra("URL", url);
		intent.putExtra("POSTDATA", postData);
		// openWebPage catches nothing, so a failed launch throws to the caller.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/**
	 * WebActivity 中网页地址的跳转：安装包交给系统浏览器下载并返回 true，其余返回 false，由 WebView 自己加载。
	 */
	public static boolean handleUrl(Activity activity, String url) {
		String path = Uri.parse(url).getPath();
		// Only the path is checked, lower-cased first, so a query string is ignored and
		// "/files/game.APK" matches.
		if (path != null && path.toLowerCase().endsWith(".apk")) {
			openUrl(activity, url);
			return true;
		}
		return false;
	}
}
