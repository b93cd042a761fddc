/*
 * Runs a payment through IpaynowPlugin in two stages: pay2 asks the recharge server for an order,
 * and OrderCallback passes the returned check message to the plugin. This instance registers
 * itself as the plugin's result receiver, so the final outcome arrives in onIpaynowTransResult,
 * which maps the plugin's response code onto payCallback. startPay and setPayCallback must have
 * run before pay2.
 */
package com.veldezo.zendanix.sdk.game.payment;

import com.ipaynow.plugin.api.IpaynowPlugin;
import com.ipaynow.plugin.manager.route.dto.ResponseParams;
import com.ipaynow.plugin.manager.route.impl.ReceivePayResult;
import com.veldezo.zendanix.sdk.app.stat.UserActionNet;
import com.veldezo.zendanix.sdk.game.DebugLog;
import com.veldezo.zendanix.sdk.game.GameSdkCore;
import com.veldezo.zendanix.sdk.game.SdkConstants;
import com.veldezo.zendanix.sdk.game.payment.model.CheckMsgInfo;
import com.veldezo.zendanix.sdk.game.payment.parser.CheckMsgResultParser;
import com.veldezo.zendanix.sdk.game.payment.view.PayStatusView;
import com.veldezo.zendanix.sdk.game.dialog.LoadingDialog;
import com.veldezo.zendanix.sdk.net.PostTask;
import com.veldezo.zendanix.sdk.net.ResultCallback;

public class NowAlipayPayment extends BasePayment implements ReceivePayResult {

	@Override
	public void pay2(String pauId) {
		// CheckMsgResultParser yields the CheckMsgInfo that OrderCallback reads, and the loading
		// dialog has no cancel button.
		PostTask<CheckMsgInfo> task = new PostTask<CheckMsgInfo>(activity, new CheckMsgResultParser(), new OrderCallback());
		LoadingDialog loadingDialog = LoadingDialog.getInstance(activity);
		loadingDialog.setContent("支付中...");
		loadingDialog.setTask(task);
		loadingDialog.setShowCancel(false);
		task.setProgressView(loadingDialog);
		
		String params = UserActionNet.buildPayParams(activity,
				GameSdkCore.getInstance(activity).getCachedUserInfo().getCoreUser(), pauId, SdkConstants.sessionId,
				GameSdkCore.getInstance(activity).getOpenId2(), payInfo.getTotalFee() + "", payInfo.getCpOrderId(), payInfo.getGameServerId() + "").toString();
		
		task.execute("https://pay.gamesdk.example/recharge_api_v2/get_order_id", params);
	}

	/**
	 * Only "00" counts as success and only "02" as cancellation. Codes "01", "03" and any other
	 * code all end in onPayFailed with -1 and a message built from errorCode and respMsg, so "E1"
	 * and "timeout" give "E1:timeout".
	 */
	@Override
	public void onIpaynowTransResult(ResponseParams responseParams) {
		String respCode = responseParams.respCode;
		String errorCode = responseParams.errorCode;
		String errorMsg = responseParams.respMsg;
		StringBuilder sb = new StringBuilder();
		DebugLog.logVerbose("respCode = " + respCode + ", errorCode = " + errorCode + ", errorMsg = " + errorMsg);
		if (respCode.equals("00")) {
			payCallback.onPaySuccess();
		} else if (respCode.equals("02")) {
			payCallback.onPayCancelled();
		} else if (respCode.equals("01")) {
			payCallback.onPayFailed(-1, errorCode + ":" + errorMsg);
		} else if (respCode.equals("03")) {
			payCallback.onPayFailed(-1, errorCode + ":" + errorMsg);
		} else {
			payCallback.onPayFailed(-1, errorCode + ":" + errorMsg);
		}
	}
	
	private class OrderCallback implements ResultCallback<CheckMsgInfo> {

		@Override
		public void onSuccess(CheckMsgInfo nowAlipayPayOrderInfo, String passthrough) {
			// On code "0" the plugin is initialised with the current activity before pay is
			// called. This instance is set as the receiver so that onIpaynowTransResult gets the
			// result, and the activity is not finished here.
			if ("0".equals(nowAlipayPayOrderInfo.getCode())) {
				PayStatusView.savePayway(activity, "now_alipay");
				IpaynowPlugin.getInstance().init(activity);
				IpaynowPlugin.getInstance().setCallResultReceiver(NowAlipayPayment.this).pay(nowAlipayPayOrderInfo.getCheckMsg());
			} else {
				payCallback.onPayFailed(-1, nowAlipayPayOrderInfo.getCode() + " : " + nowAlipayPayOrderInfo.getMessage());
			}
		}

		@Override
		public void onError(int errorCode, String errorMessage, String passthrough) {
			payCallback.onPayFailed(errorCode, errorMessage);
		}
		
	}

}
