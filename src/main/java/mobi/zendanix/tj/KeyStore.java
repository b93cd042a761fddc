/*
 * Holds a string-to-string map of configured keys that callers can replace wholesale, read and
 * extend, and answers whether a given key is enabled. The presence of the ALL_KEYS entry switches
 * every key on.
 */
package mobi.zendanix.tj;

import java.util.HashMap;
import java.util.Map;

import mobi.zendanix.tj.util.TjLog;

public class KeyStore {
    public static final String ALL_KEYS = "all_keys";

    private Map<String, String> keys = new HashMap<>();

    public Map<String, String> getKeys() {
        return keys;
    }

    public void setKeys(Map<String, String> keys) {
        this.keys = keys;
    }

    public String get(String key) {
        return keys.get(key);
    }

    public String get(String key, String defaultValue) {
        String value = keys.get(key);
        return value == null ? defaultValue : value;
    }

    public void put(String key, String value) {
        keys.put(key, value);
    }

    public boolean hasKey(String key) {
        // Any non-null value counts. An all_keys entry with any value makes this true for every
        // key, and the per-key lookup is then skipped.
        boolean flag = false;
        try {
            String allKey = keys.get(ALL_KEYS);
            if (allKey != null) {
                flag = true;
            } else {
                String value = keys.get(key);
                if (value != null) {
                    flag = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if(flag == false){
            TjLog.logDebug( key + " no key");
        }

        return flag;
    }

}
