/*
 * Reads one key from the application's manifest meta-data bundle and returns it as a string, or
 * the caller's default.
 */
package mobi.zendanix.tj.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 读取 AndroidManifest 中 application 的 meta-data
 */
public class MetaDataReader {

    /**
     * 数字等非字符串的值按文本返回；没有该项或读取失败时返回 defaultValue
     */
    public static String readMetaData(Context context, String key, String defaultValue) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null) {
                Object value = metaData.get(key);
                if (value != null) {
                    // toString turns an integer value 123 into "123" and a boolean into "true".
                    return value.toString();
                }
            }
        } catch (Exception e) {
            TjLog.logException(e);
        }
        return defaultValue;
    }
}
