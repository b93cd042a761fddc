/*
 * Writes SDK messages to the Android log when the static flags allow it, skipping messages that
 * StringUtil.isEmpty rejects, and prints exception stack traces.
 */
package com.veldezo.zendanix.sdk.game;

import android.util.Log;

import mobi.zendanix.sdk.util.StringUtil;

/**
 * SDK的Debug日志信息记录 <br/>
 */
public class DebugLog {

    /**
     * Both flags start false, so logDebug, logVerbose and logExceptionIfDebug stay silent until a
     * caller sets them.
     */
    public static boolean debugEnabled = false;
    public static boolean verboseEnabled = false;

    public static void logDebug(String msg) {

        if (debugEnabled && !StringUtil.isEmpty(msg)) {
            Log.v("zendanix_debug", msg);
        }
    }

    public static void logVerbose(String msg) {

        if (verboseEnabled && !StringUtil.isEmpty(msg)) {
            Log.v("zendanix_debug", msg);
        }
    }

    public static void logException(Exception e) {

        e.printStackTrace();
    }

    public static void logExceptionIfDebug(Exception e) {
        if (debugEnabled && !StringUtil.isEmpty(e + "")) {
            e.printStackTrace();
        }
    }
}
