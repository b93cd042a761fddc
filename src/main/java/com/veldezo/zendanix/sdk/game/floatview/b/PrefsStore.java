/*
 * Thin wrapper over one private SharedPreferences file, named by PREFS_NAME, that guards every
 * call against an empty key. Writes go through apply, so they are queued asynchronously rather
 * than committed before the method returns.
 */
package com.veldezo.zendanix.sdk.game.floatview.b;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.veldezo.zendanix.sdk.game.floatview.log.FloatLog;

/**
 * SharedPreferences存储
 */
public class PrefsStore {

    private SharedPreferences prefs;
    public static final String PREFS_NAME = "ZendaNix";

    private PrefsStore(Context context) {

        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

    }

    /**
     * Each call opens a new wrapper; no instance is cached here.
     */
    public static PrefsStore create(Context context) {

        return new PrefsStore(context);
    }

    public boolean hasKey(String key) {

        if (TextUtils.isEmpty(key)) {

            return false;
        }

        return prefs.contains(key);
    }

    /**
     * An empty value is dropped, not stored, so this method can never set a key to the empty
     * string.
     */
    public void putString(final String key, final String value) {

        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {

            return;
        }

        prefs.edit().putString(key, value).apply();
    }

    /**
     * Only the first extra argument is used as the default. With none, a missing key yields the
     * empty string. An empty key returns null.
     */
    public String getString(String key, String... defaultVal) {

        if (TextUtils.isEmpty(key)) {

            return null;
        }

        String _defaultVal = "";
        if (defaultVal.length >= 1) {

            _defaultVal = defaultVal[0];
        }

        return prefs.getString(key, _defaultVal);
    }

    public String getString(String key) {

        if (TextUtils.isEmpty(key)) {

            return null;
        } else {

            return prefs.getString(key, "");
        }
    }

    public void putInt(final String key, final int value) {

        if (TextUtils.isEmpty(key)) {

            return;
        }

        prefs.edit().putInt(key, value).apply();
    }

    /**
     * An empty key returns -1 rather than defaultVal; getLong follows the same rule.
     */
    public int getInt(String key, int defaultVal) {

        if (TextUtils.isEmpty(key)) {

            return -1;
        }

        return prefs.getInt(key, defaultVal);
    }

    public void putLong(final String key, final long value) {

        if (TextUtils.isEmpty(key)) {

            return;
        }

        prefs.edit().putLong(key, value).apply();
    }

    public long getLong(String key, long defaultVal) {

        if (TextUtils.isEmpty(key)) {

            return -1;
        }

        return prefs.getLong(key, defaultVal);
    }

    /**
     * The clear after the remove wipes every key in the file, not just key. The log then prints
     * what remains, read through getAll.
     */
    public void removeAndClear(Context context,String key){
        try {
            prefs.edit().remove(key).apply();
            prefs.edit().clear().apply();
        }catch (Exception e){
            e.printStackTrace();
        }

        FloatLog.log("sharedPreferences.edit().clear()-->"+ prefs.getAll().toString());
    }

}
