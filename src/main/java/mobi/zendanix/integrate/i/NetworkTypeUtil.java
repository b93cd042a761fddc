/*
 * Reads the active network from ConnectivityManager and maps it to one of three int constants.
 */
package mobi.zendanix.integrate.i;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 当前联网方式：0 未联网，1 wifi，2 移动网络或其他
 */
public class NetworkTypeUtil {

    public static final int NONE = 0;
    public static final int WIFI = 1;
    public static final int MOBILE = 2;

    public static int getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and a missing network both end up as NONE.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return WIFI;
        }
        // Any connected network that is not TYPE_WIFI counts as MOBILE, ethernet included.
        return MOBILE;
    }
}
