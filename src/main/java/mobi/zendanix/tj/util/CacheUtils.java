/*
 * Static get, put and clear calls over one lazily built, shared SmCacheManager; the Context
 * argument matters only on the first call, which builds it.
 */
package mobi.zendanix.tj.util;

import android.content.Context;
import android.text.TextUtils;

import com.sm.multiplecache.SmCacheManager;

public class CacheUtils {

    private static volatile SmCacheManager cacheManager;

    /**
     * Volatile plus double-checked locking builds the manager once even under concurrent first
     * calls; the application context keeps the static from holding an Activity.
     */
    private static SmCacheManager getCacheManager(Context context) {
        if (cacheManager == null) {
            synchronized (SmCacheManager.class) {
                if (cacheManager == null) {
                    cacheManager = new SmCacheManager.Builder(
                            context.getApplicationContext()).enableShare(true)
                            .build();
                }
            }
        }
        return cacheManager;
    }

    public static String get2(Context context, String key) {
        Object object = getCacheManager(context).get(key);
        // Null and empty entries both return "", never null.
        return (object != null && !TextUtils.isEmpty((String) object)) ? (String) object : "";
    }
    
    public static void put2(Context context, String key, String data) {
        getCacheManager(context).put(key, data);
    }
    
    public static void clear2(Context context) {
        getCacheManager(context).clear();
    }
}
