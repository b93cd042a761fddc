/*
 * Looks up the app's own PackageInfo with flags 0, so only the basic fields such as versionName
 * and versionCode are filled.
 */
package mobi.zendanix.integrate.stat;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * 应用自身的包信息，用于统计请求中的版本名和版本号。
 */
public class AppInfoUtil {

    /**
     * 取不到时返回 null。
     */
    public static PackageInfo getPackageInfo(Context context) {
        // Every failure, including a NullPointerException from a null context, is caught here and
        // returned as null.
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
