/*
 * Launches the system dialer or a QQ chat through implicit intents, keeps a package id in its own
 * private SharedPreferences file, and reports basic device fields. Both launchers go through one
 * helper that adds the new-task flag when needed and turns launch failures into a toast.
 */
package com.veldezo.zendanix.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

/**
 * 跳到系统应用（拨号、QQ）的工具，以及本地保存的包号和设备信息。
 */
public class BrowserUtil {

	private static final String PREFS_NAME = "zendanix_sdk_package";
	private static final String KEY_PACKAGE_ID = "package_id";

	/**
	 * 打开拨号界面并填好号码，由用户自己拨出
	 */
	public static void callPhone(Context context, String number) {
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
		startActivity(context, intent, "无法打开拨号界面");
	}

	/**
	 * 打开与该 QQ 号的聊天；未安装 QQ 时给出提示
	 */
	public static void openQqChat(Context context, String qq) {
		Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + qq + "&version=1"));
		startActivity(context, intent, "请先安装手机QQ");
	}

	/**
	 * 本地保存的包号，未保存时为空字符串
	 */
	public static String getPackageId(Context context) {
		return prefs(context).getString(KEY_PACKAGE_ID, "");
	}

	public static void savePackageId(Context context, String packageId) {
		// commit writes synchronously, so the id is on disk when the method returns.
		prefs(context).edit().putString(KEY_PACKAGE_ID, packageId).commit();
	}

	/**
	 * 设备信息：品牌、型号、系统版本
	 */
	public static String[] getDeviceInfoArray(Context context) {
		// The order is fixed: index 0 brand, 1 model, 2 Android release.
		return new String[] { Build.BRAND, Build.MODEL, Build.VERSION.RELEASE };
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	private static void startActivity(Context context, Intent intent, String failTip) {
		// Starting an activity from a non-Activity context, such as the application, requires
		// FLAG_ACTIVITY_NEW_TASK, or Android throws.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(context, failTip, Toast.LENGTH_SHORT).show();
		}
	}
}
