/*
 * Writes verbose log lines under a shared tag, only while FloatSettings.debugMode is set and the
 * text is non-empty.
 */
package com.veldezo.zendanix.sdk.game.floatview.log;

import android.text.TextUtils;
import android.util.Log;

import com.veldezo.zendanix.sdk.game.floatview.FloatSettings;

/**
 * 日志
 */
public class FloatLog {

    public static String TAG = "zendanix_debug_box";

    public static void log(String value) {

        if (FloatSettings.debugMode && !TextUtils.isEmpty(value))
            Log.v(TAG, value);

    }

}
