/*
 * Stand-in for the billing SDK: ipaynow's payment plugin (com.ipaynow.plugin), which is not in the
 * registries. Only what the SDK's callers use. Nothing is ever paid: pay() answers the receiver,
 * on the main thread, with respCode "02" (cancelled).
 */
package com.ipaynow.plugin.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ipaynow.plugin.manager.route.dto.ResponseParams;
import com.ipaynow.plugin.manager.route.impl.ReceivePayResult;

public class IpaynowPlugin {

	private static IpaynowPlugin instance;

	private ReceivePayResult receiver;

	private IpaynowPlugin() {
	}

	public static synchronized IpaynowPlugin getInstance() {
		if (instance == null) {
			instance = new IpaynowPlugin();
		}
		return instance;
	}

	public IpaynowPlugin init(Context context) {
		return this;
	}

	public IpaynowPlugin setMiniProgramEnv(int env) {
		return this;
	}

	public IpaynowPlugin setCallResultReceiver(ReceivePayResult receiver) {
		this.receiver = receiver;
		return this;
	}

	/**
	 * @param preSignStr the pay parameters signed by the merchant's server
	 */
	public void pay(String preSignStr) {
		final ReceivePayResult target = receiver;
		System.out.println("[ipaynow] pay " + preSignStr + ": cancelled (02)");
		if (target == null) {
			return;
		}
		final ResponseParams params = new ResponseParams();
		params.respCode = "02";
		params.errorCode = "";
		params.respMsg = "支付已取消";
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				target.onIpaynowTransResult(params);
			}
		});
	}
}
