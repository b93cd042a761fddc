/*
 * Typed getters and setters over the private "ZendaNix" SharedPreferences file; every method
 * ignores an empty key, and every write commits synchronously before returning.
 */
package mobi.zendanix.tj.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * SharedPreference工具类
 * 
 */
public class PreferenceHelper {

	public static final String PREFS_NAME = "ZendaNix";

	private SharedPreferences preferences;
	

	private PreferenceHelper(Context context) {
		preferences = context.getSharedPreferences(PREFS_NAME, // 文件名
				Context.MODE_PRIVATE); // 文件的操作模式 只有本应用程序可以操作
	}

	/**
	 * Each call builds a new helper, yet all share one named preferences file, so writes through
	 * one are seen by the others.
	 */
	public static PreferenceHelper getInstance(Context context) {
		return new PreferenceHelper(context);
	}
	

	public boolean hasKey(String key) {
		if (!TextUtils.isEmpty(key) && preferences.contains(key)) {
			return true;
		}
		return false;
	}

	public void putString(String key, String value) {

		// An empty value is dropped rather than stored, so a key cannot be set to "" this way and
		// keeps any previous value.
		if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
			return;
		} else {
			preferences.edit().putString(key, value).commit();
		}

	}

	/**
	 * key已知value可选
	 */
	public String getString(String key, String... values) {
		// An empty key yields null rather than a default; otherwise the first optional argument,
		// or "" when none is passed, is the fallback for a missing key.
		if (TextUtils.isEmpty(key)) {
			return null;
		}

		String defaultValue = "";
		if (values.length >= 1) {
			defaultValue = values[0];
		}

		return preferences.getString(key, defaultValue);
	}

	public void putInt(String key, int value) {

		if (TextUtils.isEmpty(key)) {
			return;
		} else {
			preferences.edit().putInt(key, value).commit();
		}

	}

	public int getInt(String key, int defaultValue) {
		// An empty key returns -1 whatever defaultValue is; getBoolean and getLong likewise return
		// false and -1L.
		if (TextUtils.isEmpty(key)) {
			return -1;
		}

		return preferences.getInt(key, defaultValue);
	}

	public void putBoolean(String key, boolean value) {

		if (TextUtils.isEmpty(key)) {
			return;
		} else {
			preferences.edit().putBoolean(key, value).commit();
		}

	}

	public boolean getBoolean(String key, boolean defaultValue) {
		if (TextUtils.isEmpty(key)) {
			return false;
		}
		return preferences.getBoolean(key, defaultValue);
	}
	
	public void putLong(String key, long value) {

		if (TextUtils.isEmpty(key)) {
			return;
		} else {
			preferences.edit().putLong(key, value).commit();
		}

	}

	public long getLong(String key, long defaultValue) {
		if (TextUtils.isEmpty(key)) {
			return -1L;
		}

		return preferences.getLong(key, defaultValue);
	}

}
