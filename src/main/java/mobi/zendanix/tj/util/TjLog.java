/*
 * Sends verbose logs under one tag; DEBUG, a mutable static that is false by default, gates every
 * method except logAlways.
 */
package mobi.zendanix.tj.util;

import android.util.Log;

/**
 * 打印日志
 * 
 */
public class TjLog {

	public static final String TAG = "example_debug_tj";

	public static boolean DEBUG = false;

	public static void logDebug(String msg) {
		if (DEBUG) {
			// Appending "" turns a null msg into "null" before Log.v.
			Log.v(TAG, msg + "");
		}
	}

	public static void logAlways(String msg) {
		Log.v(TAG, msg + "");
	}

	public static void logException(Exception e) {
		if (DEBUG) {
			e.printStackTrace();
		}
	}
	
	public static void logIf(String msg ,boolean b){
		if(b){
			if(DEBUG){
				Log.v(TAG, msg + "");
			}
		}
	}

}
