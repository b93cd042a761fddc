/*
 * Forwards error messages to logcat under the caller's own tag.
 */
package com.kwai.monitor.device;

import android.util.Log;

/**
 * 设备信息读取的日志
 */
public class Logger {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
