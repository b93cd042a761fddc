package com.veldezo.zendanix.sdk.util;

import android.widget.EditText;
import android.widget.Toast;

import com.veldezo.zendanix.sdk.game.model.UserInfo2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * String checks and conversions of the SDK's screens and requests.
 */
public class StringUtil2 {

	private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
	private static final Pattern CHINESE_NAME = Pattern.compile("^[\\u4e00-\\u9fa5·]{2,20}$");
	private static final Pattern ID_NUMBER = Pattern.compile("^\\d{17}[\\dXx]$");
	private static final int[] ID_WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	private static final char[] ID_CHECK_CODES = { '1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2' };

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/** Empty, or the text "null" a server sends for a missing value. */
	public static boolean isNull(String str) {
		return isEmpty(str) || "null".equalsIgnoreCase(str.trim());
	}

	/** A mainland mobile number: 11 digits starting with 1. */
	public static boolean isPhoneNumber(String phone) {
		return phone != null && PHONE.matcher(phone).matches();
	}

	public static boolean startsWithLetter(String str) {
		return !isEmpty(str) && Character.isLetter(str.charAt(0)) && str.charAt(0) < 128;
	}

	/** A real name as on an ID card: 2 to 20 Chinese characters (a middle dot allowed). */
	public static boolean isValidName(String name) {
		return name != null && CHINESE_NAME.matcher(name.trim()).matches();
	}

	/**
	 * Checks the 18-character ID number in the field (17 digits and a check code, GB 11643);
	 * shows a toast and returns false when it is empty or malformed.
	 */
	public static boolean checkIdNumber(EditText field) {
		String id = field.getText().toString().trim();
		if (isEmpty(id)) {
			Toast.makeText(field.getContext(), "请输入身份证号码", Toast.LENGTH_LONG).show();
			return false;
		}
		if (!isIdNumber(id)) {
			Toast.makeText(field.getContext(), "请输入正确的身份证号码", Toast.LENGTH_LONG).show();
			return false;
		}
		return true;
	}

	static boolean isIdNumber(String id) {
		if (!ID_NUMBER.matcher(id).matches()) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
		}
		return Character.toUpperCase(id.charAt(17)) == ID_CHECK_CODES[sum % 11];
	}

	/** The number in the text, or 0 when it is empty or not a number. */
	public static int toInt(String str) {
		try {
			return Integer.parseInt(str.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/** The map as form parameters, key=value pairs joined by '&'. */
	public static String mapToParams(Map<String, String> map) {
		return mobi.zendanix.sdk.util.StringUtil.toQueryString(map);
	}

	/** The MAC address of the first network interface that has one, or "" when none does. */
	public static String getMac() {
		try {
			for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				byte[] mac = nif.getHardwareAddress();
				if (mac == null || mac.length == 0) {
					continue;
				}
				StringBuilder sb = new StringBuilder();
				for (byte b : mac) {
					if (sb.length() > 0) {
						sb.append(':');
					}
					sb.append(String.format("%02X", b));
				}
				return sb.toString();
			}
		} catch (Exception e) {
			DebugConfig.e(e);
		}
		return "";
	}

	/** The cached accounts (open id, core user, login account, session), most recent first. */
	public static ArrayList<UserInfo2> parseUserInfoList(String json) {
		ArrayList<UserInfo2> users = new ArrayList<UserInfo2>();
		try {
			JSONArray array = new JSONArray(json);
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				UserInfo2 user = new UserInfo2();
				user.setOpenId(item.optString("open_id"));
				user.setCoreUser(item.optString("core_user"));
				user.setLoginAccount(item.optString("login_account"));
				user.setSessionId(item.optString("session_id"));
				users.add(user);
			}
		} catch (JSONException e) {
			DebugConfig.e(e);
		}
		return users;
	}

	public static String userInfoListToJson(ArrayList<UserInfo2> users) {
		JSONArray array = new JSONArray();
		try {
			for (UserInfo2 user : users) {
				array.put(new JSONObject().put("open_id", user.getOpenId())
						.put("core_user", user.getCoreUser())
						.put("login_account", user.getLoginAccount())
						.put("session_id", user.getSessionId()));
			}
		} catch (JSONException e) {
			DebugConfig.e(e);
		}
		return array.toString();
	}
}
