// Stand-in for com.sm.multiplecache.SmCacheManager, an outside cache library. A small working
// store: values live in memory, and with enableShare(true) also in the app's SharedPreferences
// file "sm_multiple_cache", so they outlast the process.
package com.sm.multiplecache;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class SmCacheManager {

    private final Map<String, Object> memory = new HashMap<>();
    private final SharedPreferences shared;

    private SmCacheManager(Builder builder) {
        shared = builder.share
                ? builder.context.getSharedPreferences("sm_multiple_cache", Context.MODE_PRIVATE)
                : null;
    }

    public synchronized Object get(String key) {
        Object value = memory.get(key);
        if (value == null && shared != null) {
            value = shared.getString(key, null);
            if (value != null) {
                memory.put(key, value);
            }
        }
        return value;
    }

    public synchronized void put(String key, String value) {
        memory.put(key, value);
        if (shared != null) {
            shared.edit().putString(key, value).commit();
        }
    }

    public synchronized void clear() {
        memory.clear();
        if (shared != null) {
            shared.edit().clear().commit();
        }
    }

    public static class Builder {
        private final Context context;
        private boolean share;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder enableShare(boolean share) {
            this.share = share;
            return this;
        }

        public SmCacheManager build() {
            return new SmCacheManager(this);
        }
    }
}
