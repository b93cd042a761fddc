/*
 * Reads manifest meta-data for this app and checks whether another package is installed, in both
 * cases through the PackageManager.
 */
package com.alnenor.sdk.game;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 根据包名判断游戏是否安装，获取的包信息等
 *
 */
public class QileApkInfoHelper {

	/**
	 * 获取程序Manifest文件中Application节点下的meta标签里面内容
	 * @param metaTag meta标签值，如：<meta-data android:name="OS_CHANNEL" android:value="BAIDU"/>
	 *                那么传入OS_CHANNEL返回value值BAIDU
	 * @return Meta标签值
	 */
	public static String getMetaData(String metaTag) {
		// Has three fallback results. It returns "" if the package lookup fails and "unknown" if
		// there is no meta-data bundle. If the key is missing from the bundle, it returns the text
		// "null", because String.valueOf of a null Object gives that.
		String metaData = "";

		ApplicationInfo appInfo = null;
		try {
			Context context = QileDeviceInfoHelper.inst().getContext();
			PackageManager pm = context.getPackageManager();
			if (pm != null) {
				appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			}
		} catch (PackageManager.NameNotFoundException e) {
			return metaData;
		}

		if (appInfo != null && appInfo.metaData != null) {
			metaData = String.valueOf(appInfo.metaData.get(metaTag));
		} else {
			metaData = "unknown";
		}
		return metaData;
	}

	/**
	 * 判断某应用是否安装
	 *
	 * @param context     应用程序上下文
	 * @param packageName 需要判断的应用程序包名
	 * @return 是否存在某应用程序（true 存在，false 不存在）
	 */
	public static boolean checkApkExist(Context context,
			String packageName) {
		// A null or empty name returns false without querying the PackageManager.
		if (packageName != null && !"".equals(packageName))
			try {
				context.getPackageManager().getApplicationInfo(packageName,
						PackageManager.GET_UNINSTALLED_PACKAGES);
				return true;
			} catch (PackageManager.NameNotFoundException e) {
				return false;
			}
		return false;
	}

}
