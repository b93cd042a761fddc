/*
 * Writes messages at Android verbose level under a single tag. info always logs, while debug and
 * logException act only when debugEnabled is set.
 */
package mobi.zendanix.integrate.i;

import android.util.Log;

/**
 * 日志打印的工具类
 *
 */
public class Logger {

	public static final String TAG = "vendor_debug";

	public static boolean debugEnabled = false;

	public static void debug(String msg) {
		if (debugEnabled) {
			Log.v(TAG, "" + msg);
		}
	}

    public static void info(String msg) {
        Log.v(TAG, "" + msg);
    }

    public static void logException(Exception e) {
        if (debugEnabled)
            e.printStackTrace();
    }

}
