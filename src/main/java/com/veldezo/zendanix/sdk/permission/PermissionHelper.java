/*
 * Checks runtime permissions through ContextCompat and keeps one static listener; notifyResult
 * passes it the grant results once a request has finished.
 */
package com.veldezo.zendanix.sdk.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * 运行时权限的检查，以及 PermissionDialog 申请结束后通知的监听器。
 */
public class PermissionHelper {

	/**
	 * Shared by the whole process: each setPermissionListener call replaces the previous listener,
	 * and null silences notifyResult.
	 */
	private static PermissionListener permissionListener;

	/**
	 * 每个权限都已授予时返回 true。
	 */
	public static boolean hasPermissions(String[] permissions, Context context) {
		// Stops at the first permission that is not granted; an empty array returns true.
		for (String permission : permissions) {
			if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 设置下一次申请结束时要通知的监听器。
	 */
	public static void setPermissionListener(PermissionListener listener) {
		permissionListener = listener;
	}

	/**
	 * 各权限当前的授予状态。
	 */
	static int[] checkResults(String[] permissions, Context context) {
		// results[i] holds the state of permissions[i], so the array lines up with the request.
		int[] results = new int[permissions.length];
		for (int i = 0; i < permissions.length; i++) {
			results[i] = ContextCompat.checkSelfPermission(context, permissions[i]);
		}
		return results;
	}

	static void notifyResult(int[] grantResults) {
		// Without a listener the results are dropped.
		if (permissionListener != null) {
			permissionListener.onPermissionResult(grantResults);
		}
	}
}
