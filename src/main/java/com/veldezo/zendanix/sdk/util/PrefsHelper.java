package com.veldezo.zendanix.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's settings (login view, tips shown, saved payway …) in one SharedPreferences file.
 */
public class PrefsHelper {
	private static final String PREFS_NAME = "zendanix_sdk";
	private static PrefsHelper instance;
	private final SharedPreferences prefs;

	private PrefsHelper(Context context) {
		prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static synchronized PrefsHelper getInstance(Context context) {
		if (instance == null) {
			instance = new PrefsHelper(context);
		}
		return instance;
	}

	public String getString(String key, String defValue) {
		return prefs.getString(key, defValue);
	}

	/** The key's text, or "" when there is none. */
	public String getString(String key) {
		return prefs.getString(key, "");
	}

	public void putString(String key, String value) {
		prefs.edit().putString(key, value).apply();
	}

	public int getInt(String key, int defValue) {
		return prefs.getInt(key, defValue);
	}

	public void putInt(String key, int value) {
		prefs.edit().putInt(key, value).apply();
	}

	public long getLong(String key, long defValue) {
		return prefs.getLong(key, defValue);
	}

	public void putLong(String key, long value) {
		prefs.edit().putLong(key, value).apply();
	}

	/** Removes the key's value (LoginAccountStore passes its context along; it is not needed). */
	public void remove(Context context, String key) {
		prefs.edit().remove(key).apply();
	}
}
