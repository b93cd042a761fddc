/*
 * debug forwards to Logger.debug and is gated by its flag, while info always logs at verbose level
 * under Logger's tag.
 */
package mobi.zendanix.integrate.i;

import android.util.Log;

public class Logger2 {

    public static void debug(String text) {
        Logger.debug(text);
    }

    public static void info(String text) {
        Log.v(Logger.TAG, "" + text);
    }

}
