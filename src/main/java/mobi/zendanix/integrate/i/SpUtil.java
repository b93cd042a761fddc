/*
 * Wraps one private SharedPreferences file named by PREFS_NAME, and each call to from creates a
 * new wrapper over that same file. Writers skip empty keys and commit synchronously. Readers
 * return a fixed fallback for an empty key (null, -1 or false) instead of the caller's default.
 */
package mobi.zendanix.integrate.i;

import android.content.Context;
import com.veldezo.zendanix.sdk.util.StringUtil2;
import android.content.SharedPreferences;

public class SpUtil {

    public static final String PREFS_NAME = "ZendaNix";

    private SharedPreferences prefs;

    private SpUtil(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

	public static SpUtil from(Context context) {
		return new SpUtil(context);
	}

	public boolean contains(String key) {
		return !StringUtil2.isEmpty(key) && prefs.contains(key);
	}

	public void putString2(String key, String value) {
		// A null or empty value is never stored and the old value remains, so a string cannot be
		// cleared through this method.
		if (!StringUtil2.isEmpty(key) && !StringUtil2.isEmpty(value))
			prefs.edit().putString(key, value).commit();
	}

	/**
	 * Only the first default is used; with no default given, a missing key returns "".
	 */
	public String getString(String key, String... defaultValues) {
        if (StringUtil2.isEmpty(key)) {
            return null;
        }

        String defaultValue = "";
        if (defaultValues.length >= 1) {
            defaultValue = defaultValues[0];
        }

        return prefs.getString(key, defaultValue);
	}

	public void putInt2(String key, int value) {
		if (!StringUtil2.isEmpty(key))
			prefs.edit().putInt(key, value).commit();
	}

	/**
	 * For an empty key the result is -1 whatever defaultValue is; getLong does the same.
	 */
	public int getInt(String key, int defaultValue) {
        if (StringUtil2.isEmpty(key)) {
            return -1;
        }
		return prefs.getInt(key, defaultValue);
	}

	public void putBoolean2(String key, boolean value) {
		if (!StringUtil2.isEmpty(key))
			prefs.edit().putBoolean(key, value).commit();
	}

	public boolean getBoolean(String key, boolean defaultValue) {
        if (StringUtil2.isEmpty(key)) {
            return false;
        }
		return prefs.getBoolean(key, defaultValue);
	}

	public void putLong2(String key, long value) {
		if (!StringUtil2.isEmpty(key))
			prefs.edit().putLong(key, value).commit();
	}

	public long getLong(String key, long defaultValue) {
	    if (StringUtil2.isEmpty(key)) {
            return -1;
        }
		return prefs.getLong(key, defaultValue);
	}
}
