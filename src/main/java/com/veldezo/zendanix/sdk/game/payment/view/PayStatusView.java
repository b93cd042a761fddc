/*
 * Stores and reads the last chosen payway for the current user in preferences. Both methods build
 * the same key, the core user value followed by "_last_payway", so a save and a later load meet at
 * one entry.
 */
package com.veldezo.zendanix.sdk.game.payment.view;

import android.content.Context;

import com.veldezo.zendanix.sdk.game.GameSdkCore;
import com.veldezo.zendanix.sdk.util.PrefsHelper;

public class PayStatusView {
	public static void savePayway(Context context, String paywayId) {
		if(context != null) {
			String coreUser = null;
			try {
				coreUser = GameSdkCore.getInstance(context).getUserInfo().getCoreUser();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// If the user lookup throws, coreUser stays null and the key becomes
			// "null_last_payway", which every such case shares.
			coreUser = coreUser + "_last_payway";
			PrefsHelper.getInstance(context).putString(coreUser, paywayId);
		}
	}
	
	/**
	 * Returns an empty string when context is null or nothing has been saved under the key.
	 */
	public static String loadPayway(Context context) {
		String payway = "";
		if(context != null) {
			String coreUser = null;
			try {
				coreUser = GameSdkCore.getInstance(context).getUserInfo().getCoreUser();
			} catch (Exception e) {
				e.printStackTrace();
			}
			coreUser = coreUser + "_last_payway";
			payway = PrefsHelper.getInstance(context).getString(coreUser, "");
		}
		return payway;
	}
}
