/*
 * Runs a payment through the ipaynow plugin. pay2 posts the order parameters behind a loading
 * dialog; on a non-null parsed reply it initialises the plugin, registers this object as the
 * result receiver and passes it the reply's check message. The outcome reaches payCallback by one
 * of two routes, onIpaynowTransResult or an Intent in onActivityResult, and both map respCode the
 * same way: "00" is success, "02" is cancellation, and any other code is failure -1.
 * payChannelType, fixed in the constructor, picks the type code sent with the order.
 */
package com.veldezo.zendanix.sdk.game.payment;

import android.content.Intent;

import com.ipaynow.plugin.api.IpaynowPlugin;
import com.ipaynow.plugin.manager.route.dto.ResponseParams;
import com.ipaynow.plugin.manager.route.impl.ReceivePayResult;
import com.veldezo.zendanix.sdk.app.stat.UserActionNet;
import com.veldezo.zendanix.sdk.game.DebugLog;
import com.veldezo.zendanix.sdk.game.GameSdkCore;
import com.veldezo.zendanix.sdk.game.SdkConstants;
import com.veldezo.zendanix.sdk.game.dialog.LoadingDialog;
import com.veldezo.zendanix.sdk.game.payment.model.NowPayInfo;
import com.veldezo.zendanix.sdk.game.payment.parser.NowPayResultParser;
import com.veldezo.zendanix.sdk.game.payment.view.PayStatusView;
import com.veldezo.zendanix.sdk.net.PostTask;
import com.veldezo.zendanix.sdk.net.ResultCallback;

public class NowPayPayment extends BasePayment implements ReceivePayResult {
	/**
	 * Channel type that selects payTypeCode in pay2; the only constructor always replaces this
	 * initial value.
	 */
	String payChannelType = "13";
	/**
	 * Type code sent with the order; it stays empty unless the channel type is "13" or "25".
	 */
	String payTypeCode = "";

	public NowPayPayment(String payway) {
		this.payChannelType = payway;
	}

	@Override
	public void pay2(final String payway) {
		// For example, channel "13" sends "2" as the type code, and channel "25" sends the current
		// session id.
		if ("13".equals(payChannelType)) {
			payTypeCode = "2";
		} else if ("25".equals(payChannelType)) {
			payTypeCode = SdkConstants.sessionId;
		}
		PostTask<NowPayInfo> task = new PostTask<NowPayInfo>(activity,
				new NowPayResultParser(),
				new ResultCallback<NowPayInfo>() {
					@Override
					public void onSuccess(NowPayInfo nowPayResult, String passthrough) {
						DebugLog.logVerbose("doPay   nowPayResult=" + nowPayResult);
						if (nowPayResult != null) {
							// Only channel "13" records nowwxpay as the saved payway, and only
							// once a non-null order reply has arrived.
							if ("13".equals(payChannelType)) {
								PayStatusView.savePayway(activity, PayChannelFactory.PAYWAY_NOWWXPAY);
							}
							// The plugin is initialised before the receiver is set and pay is
							// started, and this chain repeats on each successful reply.
							IpaynowPlugin.getInstance().init(activity);
							IpaynowPlugin.getInstance().setCallResultReceiver(NowPayPayment.this).pay(
									nowPayResult.getCheckMsg());
						} else {
							// A null parsed reply is routed through onError, so the caller sees
							// failure -1.
							onError(-1, "数据为空", passthrough);
						}
					}

					@Override
					public void onError(int errorCode, String errorMessage, String passthrough) {
						DebugLog.logVerbose("doPay   errorMessage=" + errorMessage + ", errorCode = " + errorCode);
						payCallback.onPayFailed(errorCode, errorMessage);
					}
				});

		// The dialog is bound to the task and attached as its progress view before execute, with
		// cancel turned off while the order request runs.
		LoadingDialog dialog = LoadingDialog.getInstance(activity);
		dialog.setContent("支付中...");
		dialog.setTask(task);
		dialog.setShowCancel(false);
		task.setProgressView(dialog);
		// Arguments are the order URL and a JSON string built from the core user, the pay2 payway,
		// the type code, the openId, and payInfo's amount, CP order id and server id.
		task.execute(new String[] {
				"https://pay.sdk.example/recharge_api_v2/get_order_id",
				UserActionNet.buildPayParams(activity,
								GameSdkCore.getInstance(activity).getCachedUserInfo().getCoreUser(),
								payway,
								payTypeCode,
								GameSdkCore.getInstance(activity).getOpenId2(),
								"" + payInfo.getTotalFee(),
								payInfo.getCpOrderId(),
								"" + payInfo.getGameServerId()).toString()
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null Intent reports nothing; otherwise the extras are expected to carry respCode,
		// while errorCode and respMsg only feed the failure message.
		if (data != null) {
			String respCode = data.getExtras().getString("respCode");
			String errorCode = data.getExtras().getString("errorCode");
			String respMsg = data.getExtras().getString("respMsg");
			// 结果为成功和失败的返回，一定要进行respCode的判断来得到交易结果
			if (respCode.equals("00")) {
				payCallback.onPaySuccess();
			} else if (respCode.equals("02")) {
				payCallback.onPayCancelled();
			} else if (respCode.equals("01")) {
				// Example: errorCode "E" and respMsg "M" give failure -1 with message "E:M"; codes
				// 01, 03 and any unlisted code take this same path.
				payCallback.onPayFailed(-1, errorCode + ":" + respMsg);
			} else if (respCode.equals("03")) {
				payCallback.onPayFailed(-1, errorCode + ":" + respMsg);
			} else {
				payCallback.onPayFailed(-1, errorCode + ":" + respMsg);
			}
		}
	}

	@Override
	public void onIpaynowTransResult(ResponseParams params) {
		// Plugin callback path; it uses the same respCode mapping as onActivityResult, so either
		// route reports an outcome in the same form.
		String respCode = params.respCode;
		String errorCode = params.errorCode;
		String respMsg = params.respMsg;
		StringBuilder sb = new StringBuilder();
		// 结果为成功和失败的返回，一定要进行respCode的判断来得到交易结果
		if (respCode.equals("00")) {
			payCallback.onPaySuccess();
		} else if (respCode.equals("02")) {
			payCallback.onPayCancelled();
		} else if (respCode.equals("01")) {
			payCallback.onPayFailed(-1, errorCode + ":" + respMsg);
		} else if (respCode.equals("03")) {
			payCallback.onPayFailed(-1, errorCode + ":" + respMsg);
		} else {
			payCallback.onPayFailed(-1, errorCode + ":" + respMsg);
		}
	}
}
