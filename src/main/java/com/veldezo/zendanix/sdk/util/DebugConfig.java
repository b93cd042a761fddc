package com.veldezo.zendanix.sdk.util;

import android.util.Log;

/**
 * The SDK's debug switch, set from SDKInitInfo at init. Stack traces print only while it is on.
 */
public class DebugConfig {
	public static boolean debug = false;

	public static void e(String message) {
		if (debug) {
			Log.e("ZendaNixSDK", message);
		}
	}

	public static void e(Throwable e) {
		if (debug) {
			e.printStackTrace();
		}
	}
}
