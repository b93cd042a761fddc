package com.veldezo.zendanix.sdk.util;

import android.content.Context;
import android.os.Environment;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The accounts and phones saved on this device, kept as JSON text in CacheStore under the keys
 * GameSdkCore sends to the server after init (and restores from it when they are empty):
 * <ul>
 * <li>"save_user_list": the saved accounts, newest first, each {"name", "password", "device_id"}
 * (the password is "" when it was not kept). The list is read per device id; the last account is
 * the newest entry.</li>
 * <li>"save_phone": the phone of the last SMS login with its login token, {"phone",
 * "loginAuth"}.</li>
 * <li>"save_one_key_phone": per device id, the phone the carrier gateway gave for one-key login,
 * {"phone", "isLogin", "key"}: isLogin "true" once a one-key login went through (the next login
 * then goes straight in), "false" after logout; phone "none" after a sign error; key signs the
 * one-key requests.</li>
 * </ul>
 * The screens ask for the same record under several names; each name below says which one it
 * reads or writes.
 */
public class AccountStore {

	private static final String USER_LIST_KEY = "save_user_list";
	private static final String PHONE_KEY = "save_phone";
	private static final String ONE_KEY_PHONE_KEY = "save_one_key_phone";

	/** File on external storage that keeps the details of each account registered here. */
	private static final String ACCOUNT_INFO_FILE = "zendanix_account.txt";

	// ---------------------------------------------------------------- saved accounts

	/**
	 * Saves an account with its password ("" keeps none) under the device id: it moves to the
	 * head of the list, replacing an older entry of the same name.
	 */
	public static void saveAccount(Context context, String name, String password, String deviceId) {
		JSONArray users = readArray(context, USER_LIST_KEY);
		JSONArray result = new JSONArray();
		try {
			JSONObject user = new JSONObject();
			user.put("name", name);
			user.put("password", password == null ? "" : password);
			user.put("device_id", deviceIdOf(deviceId));
			result.put(user);
			for (int i = 0; i < users.length(); i++) {
				JSONObject old = users.optJSONObject(i);
				if (old != null && !isEntry(old, name, deviceId)) {
					result.put(old);
				}
			}
		} catch (Exception e) {
			DebugConfig.e(e);
			return;
		}
		CacheStore.putString(context, USER_LIST_KEY, result.toString());
	}

	/** The accounts saved under the device id, newest first, each a map of "name" and "password". */
	public static List<Map<String, String>> getAccounts(Context context, String deviceId) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		JSONArray users = readArray(context, USER_LIST_KEY);
		for (int i = 0; i < users.length(); i++) {
			JSONObject user = users.optJSONObject(i);
			if (user != null && deviceIdOf(deviceId).equals(user.optString("device_id"))) {
				list.add(toAccount(user));
			}
		}
		return list;
	}

	/** Removes the account of this name saved under the device id. */
	public static void deleteAccount(Context context, String name, String deviceId) {
		JSONArray users = readArray(context, USER_LIST_KEY);
		JSONArray result = new JSONArray();
		for (int i = 0; i < users.length(); i++) {
			JSONObject user = users.optJSONObject(i);
			if (user != null && !isEntry(user, name, deviceId)) {
				result.put(user);
			}
		}
		CacheStore.putString(context, USER_LIST_KEY, result.toString());
	}

	/** The newest saved account ("name", "password"), or null when none is saved. */
	public static Map<String, String> getLastAccount(Context context) {
		JSONArray users = readArray(context, USER_LIST_KEY);
		JSONObject user = users.optJSONObject(0);
		return user == null ? null : toAccount(user);
	}

	/** Same as getLastAccount. */
	public static Map<String, String> getSavedAccount(Context context) {
		return getLastAccount(context);
	}

	/** Same as getLastAccount. */
	public static Map<String, String> getLastUser(Context context) {
		return getLastAccount(context);
	}

	// ---------------------------------------------------------------- phone of the SMS login

	/** Saves the phone of the last SMS login with its login token ("" drops the token). */
	public static void saveLoginAuth(Context context, String phone, String loginAuth) {
		try {
			JSONObject record = new JSONObject();
			record.put("phone", phone == null ? "" : phone);
			record.put("loginAuth", loginAuth == null ? "" : loginAuth);
			CacheStore.putString(context, PHONE_KEY, record.toString());
		} catch (Exception e) {
			DebugConfig.e(e);
		}
	}

	/** Same as saveLoginAuth. */
	public static void saveAccount(Context context, String phone, String loginAuth) {
		saveLoginAuth(context, phone, loginAuth);
	}

	/** Same as saveLoginAuth. */
	public static void saveBoundPhone(Context context, String phone, String loginAuth) {
		saveLoginAuth(context, phone, loginAuth);
	}

	/** Same as saveLoginAuth. */
	public static void savePhoneAccount(Context context, String phone, String loginAuth) {
		saveLoginAuth(context, phone, loginAuth);
	}

	/** The phone of the last SMS login: "phone" and "loginAuth"; an empty map when none. */
	public static Map<String, String> getLastPhone(Context context) {
		Map<String, String> map = new HashMap<String, String>();
		JSONObject record = readObject(context, PHONE_KEY);
		if (record.has("phone")) {
			map.put("phone", record.optString("phone"));
			map.put("loginAuth", record.optString("loginAuth"));
		}
		return map;
	}

	/** Same as getLastPhone. */
	public static Map<String, String> getAccountInfo(Context context) {
		return getLastPhone(context);
	}

	/** Same as getLastPhone. */
	public static Map<String, String> getBoundPhone(Context context) {
		return getLastPhone(context);
	}

	/** Same as getLastPhone. */
	public static Map<String, String> getPhoneAccount(Context context) {
		return getLastPhone(context);
	}

	// ---------------------------------------------------------------- one-key phone of the device

	/** Saves the one-key phone of the device id with its login flag ("true"/"false") and key. */
	public static void saveOneKeyPhone(Context context, String deviceId, String phone, String isLogin, String key) {
		JSONObject phones = readObject(context, ONE_KEY_PHONE_KEY);
		try {
			JSONObject record = new JSONObject();
			record.put("phone", phone == null ? "" : phone);
			record.put("isLogin", isLogin == null ? "" : isLogin);
			record.put("key", key == null ? "" : key);
			phones.put(deviceIdOf(deviceId), record);
		} catch (Exception e) {
			DebugConfig.e(e);
			return;
		}
		CacheStore.putString(context, ONE_KEY_PHONE_KEY, phones.toString());
	}

	/** Same as saveOneKeyPhone. */
	public static void savePhone(Context context, String deviceId, String phone, String isLogin, String key) {
		saveOneKeyPhone(context, deviceId, phone, isLogin, key);
	}

	/** Same as saveOneKeyPhone. */
	public static void saveDeviceAccount(Context context, String deviceId, String phone, String isLogin, String key) {
		saveOneKeyPhone(context, deviceId, phone, isLogin, key);
	}

	/**
	 * The one-key phone of the device id: "phone", "isLogin" and "key"; an empty map when none is
	 * saved.
	 */
	public static Map<String, String> getOneKeyPhone(Context context, String deviceId) {
		Map<String, String> map = new HashMap<String, String>();
		JSONObject record = readObject(context, ONE_KEY_PHONE_KEY).optJSONObject(deviceIdOf(deviceId));
		if (record != null) {
			map.put("phone", record.optString("phone"));
			map.put("isLogin", record.optString("isLogin"));
			map.put("key", record.optString("key"));
		}
		return map;
	}

	/** Same as getOneKeyPhone. */
	public static Map<String, String> getAccountInfo(Context context, String deviceId) {
		return getOneKeyPhone(context, deviceId);
	}

	/** Same as getOneKeyPhone. */
	public static Map<String, String> getDeviceRecord(Context context, String deviceId) {
		return getOneKeyPhone(context, deviceId);
	}

	/** Same as getOneKeyPhone. */
	public static Map<String, String> getDeviceAccount(Context context, String deviceId) {
		return getOneKeyPhone(context, deviceId);
	}

	/** Same as getOneKeyPhone. */
	public static Map<String, String> getDeviceAccountInfo(Context context, String deviceId) {
		return getOneKeyPhone(context, deviceId);
	}

	/** Same as getOneKeyPhone. */
	public static Map<String, String> getPhoneInfo(Context context, String deviceId) {
		return getOneKeyPhone(context, deviceId);
	}

	/** Same as getOneKeyPhone. */
	public static Map<String, String> readAccountInfo(Context context, String deviceId) {
		return getOneKeyPhone(context, deviceId);
	}

	// ---------------------------------------------------------------- account details file

	/**
	 * Appends the lines (title, account, registration time …) to zendanix_account.txt at the
	 * root of external storage, so the player keeps the details of a new account. Nothing is
	 * written when storage is not mounted or writing fails.
	 */
	public static void saveAccountInfo(List<String> lines) {
		if (lines == null || !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return;
		}
		File file = new File(Environment.getExternalStorageDirectory(), ACCOUNT_INFO_FILE);
		FileOutputStream out = null;
		try {
			StringBuilder text = new StringBuilder();
			for (String line : lines) {
				text.append(line).append('\n');
			}
			text.append('\n');
			out = new FileOutputStream(file, true);
			out.write(text.toString().getBytes("UTF-8"));
		} catch (Exception e) {
			DebugConfig.e(e);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
					DebugConfig.e(e);
				}
			}
		}
	}

	// ---------------------------------------------------------------- helpers

	private static String deviceIdOf(String deviceId) {
		return deviceId == null ? "" : deviceId;
	}

	private static boolean isEntry(JSONObject user, String name, String deviceId) {
		return user.optString("name").equals(name)
				&& user.optString("device_id").equals(deviceIdOf(deviceId));
	}

	private static Map<String, String> toAccount(JSONObject user) {
		Map<String, String> account = new HashMap<String, String>();
		account.put("name", user.optString("name"));
		account.put("password", user.optString("password"));
		return account;
	}

	/** The cached JSON array, or an empty one when there is none or it cannot be read. */
	private static JSONArray readArray(Context context, String key) {
		String text = CacheStore.getString(context, key);
		if (!StringUtil2.isEmpty(text)) {
			try {
				return new JSONArray(text);
			} catch (Exception e) {
				DebugConfig.e(e);
			}
		}
		return new JSONArray();
	}

	/** The cached JSON object, or an empty one when there is none or it cannot be read. */
	private static JSONObject readObject(Context context, String key) {
		String text = CacheStore.getString(context, key);
		if (!StringUtil2.isEmpty(text)) {
			try {
				return new JSONObject(text);
			} catch (Exception e) {
				DebugConfig.e(e);
			}
		}
		return new JSONObject();
	}
}
