/*
 * Stand-in for the billing SDK: UnionPay's payment control (com.unionpay), which is not in the
 * registries. Only what the SDK's callers use. Nothing is ever paid: there is no UnionPay payment
 * control on this device, so startPay fails with an exception, which the caller reports as a
 * failed payment.
 */
package com.unionpay;

import android.app.Activity;

public class UPPayAssistEx {

	/**
	 * @param tn the transaction number from the merchant's server
	 * @param serverMode "00" production, "01" test
	 */
	public static int startPay(Activity activity, String spId, String sysProvider, String tn,
			String serverMode) {
		System.out.println("[UnionPay] startPay tn=" + tn + ": payment control not installed");
		throw new IllegalStateException("UnionPay payment control not installed");
	}
}
