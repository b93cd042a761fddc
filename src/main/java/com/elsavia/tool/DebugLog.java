/*
 * Writes debug-level logcat lines under one fixed tag; the two-argument form prefixes the caller's
 * tag to the message.
 */
package com.elsavia.tool;

import android.util.Log;

/**
 * 活动时长检测的调试日志
 */
public class DebugLog {

    public static final String TAG = "elsavia";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static void log(String tag, String msg) {
        Log.d(TAG, tag + ": " + msg);
    }
}
