/*
 * Fixed build details for the float view package: debug off, a release build, an empty channel and
 * version 1 / "1.0".
 */
package com.veldezo.zendanix.sdk.game.floatview;

public final class FloatConstants {
	public static final boolean DEBUG = false;
	public static final String packageName = "com.veldezo.zendanix.sdk.game.floatview";
	public static final String buildType = "release";
	public static final String channel = "";
	public static final int versionCode = 1;
	public static final String versionName = "1.0";
}
