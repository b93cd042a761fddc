/*
 * Two static helpers: a non-empty sdkId check and a versionName lookup that never throws.
 */
package mobi.zendanix.tj.report;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

/**
 * EventReporter 的辅助方法
 */
public class ReportHelper {

    /**
     * 用户行为只在有 sdkId 时上报
     */
    public static Boolean isUserActionEnabled(String sdkId) {
        return !TextUtils.isEmpty(sdkId);
    }

    /**
     * 应用的 versionName；读取失败时为空串
     */
    public static String getAppVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // A package without a versionName also falls through to the empty string.
            if (info.versionName != null) {
                return info.versionName;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
