/*
 * Wraps the app's private SharedPreferences file with typed put and get calls that ignore empty
 * keys; writes go through apply, and reads give fixed fallbacks rather than the caller's default
 * when the key is empty.
 */
package com.veldezo.zendanix.sdk.strongupdate.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Sharepreference存储文件
 * 
 */
public class PrefsStore {
	/**
	 * 文件名字
	 */
	public static final String PREFS_NAME = "ZendaNix";
	/**
	 * SharedPreferences 实例
	 */
	private SharedPreferences prefs;

	/**
	 * 初始化
	 * 
	 * @param context
	 */
	private PrefsStore(Context context) {
		prefs = context.getSharedPreferences(PREFS_NAME, (Context.MODE_PRIVATE));
	}

	/**
	 * 创建Store对象
	 * 
	 * @param context
	 * @return
	 */
	public static PrefsStore obtain(Context context) {
		// Each call builds a new wrapper, but Android returns the same SharedPreferences object
		// for the same file name within a process, so wrappers see each other's writes.
		return new PrefsStore(context);
	}

	public boolean hasKey(String key) {
		if (StringUtils.isEmpty(key)) {
			return false;
		}
		return prefs.contains(key);
	}

	// ================
	// === String ===
	// ================

	public void putString(String key, String value) {
		// An empty value is dropped rather than stored, so an existing value is never overwritten
		// with an empty one.
		if (StringUtils.isEmpty(key) || StringUtils.isEmpty(value)) {
			return;
		}
		// apply updates the in-memory copy at once and writes to disk in the background.
		prefs.edit().putString(key, value).apply();
	}

	public String getString(String key, String... defValue) {
		if (StringUtils.isEmpty(key)) {
			return null;
		}
		String def_value = "";
		// Only the first optional default is used; with none, a missing key reads as an empty
		// string.
		if (defValue.length >= 1) {
			def_value = defValue[0];
		}
		return prefs.getString(key, def_value);
	}

	// ============
	// === Int ===
	// ============

	public void putInt(String key, int value) {
		if (StringUtils.isEmpty(key)) {
			return;
		}
		prefs.edit().putInt(key, value).apply();
	}

	public int getInt(String key, int defValue) {
		if (StringUtils.isEmpty(key)) {
			// An empty key yields -1 whatever defValue is; getLong does the same and getBoolean
			// yields false.
			return -1;
		}
		return prefs.getInt(key, defValue);
	}

	// =============
	// === Boolean ===
	// =============

	public void putBoolean(String key, boolean value) {
		if (StringUtils.isEmpty(key)) {
			return;
		}
		prefs.edit().putBoolean(key, value).apply();
	}

	public boolean getBoolean(String key, boolean defValue) {
		if (StringUtils.isEmpty(key)) {
			return false;
		}
		return prefs.getBoolean(key, defValue);
	}

	// ===========
	// === Long ===
	// ===========

	public void putLong(String key, long value) {
		if (StringUtils.isEmpty(key)) {
			return;
		}
		prefs.edit().putLong(key, value).apply();
	}

	public long getLong(String key, long defValue) {
		if (StringUtils.isEmpty(key)) {
			return -1;
		}
		return prefs.getLong(key, defValue);
	}
}
