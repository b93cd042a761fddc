package com.veldezo.zendanix.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * The SDK's cache of account data: strings, and serializable objects (the user, the init flag,
 * the minors' count-down) stored as Base64 text.
 */
public class CacheStore {
	private static final String CACHE_NAME = "zendanix_cache";

	private static SharedPreferences prefs(Context context) {
		return context.getApplicationContext().getSharedPreferences(CACHE_NAME, Context.MODE_PRIVATE);
	}

	/** The cached text, or "" when there is none. */
	public static String getString(Context context, String key) {
		return prefs(context).getString(key, "");
	}

	public static void putString(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).apply();
	}

	/** Caches a serializable object; null removes the entry. */
	public static void putObject(Context context, String key, Object value) {
		if (value == null) {
			prefs(context).edit().remove(key).apply();
			return;
		}
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(value);
			out.close();
			putString(context, key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
		} catch (Exception e) {
			DebugConfig.e(e);
		}
	}

	/** The cached object, or null when there is none or it cannot be read. */
	public static Object getObject(Context context, String key) {
		String text = getString(context, key);
		if (text.length() == 0) {
			return null;
		}
		try {
			ObjectInputStream in = new ObjectInputStream(
					new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)));
			try {
				return in.readObject();
			} finally {
				in.close();
			}
		} catch (Exception e) {
			DebugConfig.e(e);
			return null;
		}
	}
}
