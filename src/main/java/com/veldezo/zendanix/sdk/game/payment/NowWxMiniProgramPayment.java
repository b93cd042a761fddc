/*
 * Starts a WeChat mini-program payment through IpaynowPlugin: pay2 requests an order from the
 * recharge server, and OrderCallback hands the returned check message to the plugin with
 * mini-program environment 0. This instance is registered as the plugin's result receiver, so the
 * outcome arrives in onIpaynowTransResult and is turned into payCallback calls. startPay and
 * setPayCallback must run before pay2.
 */
package com.veldezo.zendanix.sdk.game.payment;

import com.ipaynow.plugin.api.IpaynowPlugin;
import com.ipaynow.plugin.manager.route.dto.ResponseParams;
import com.ipaynow.plugin.manager.route.impl.ReceivePayResult;
import com.veldezo.zendanix.sdk.app.stat.UserActionNet;
import com.veldezo.zendanix.sdk.game.DebugLog;
import com.veldezo.zendanix.sdk.game.GameSdkCore;
import com.veldezo.zendanix.sdk.game.SdkConstants;
import com.veldezo.zendanix.sdk.game.payment.model.CheckMsgOrderInfo;
import com.veldezo.zendanix.sdk.game.payment.parser.CheckMsgOrderResultParser;
import com.veldezo.zendanix.sdk.game.payment.view.PayStatusView;
import com.veldezo.zendanix.sdk.game.dialog.LoadingDialog;
import com.veldezo.zendanix.sdk.net.PostTask;
import com.veldezo.zendanix.sdk.net.ResultCallback;

public class NowWxMiniProgramPayment extends BasePayment implements ReceivePayResult {

	@Override
	public void pay2(String pauId) {
		// CheckMsgOrderResultParser yields the CheckMsgOrderInfo read in OrderCallback, and the
		// loading dialog cannot be cancelled.
		PostTask<CheckMsgOrderInfo> task = new PostTask<CheckMsgOrderInfo>(activity, new CheckMsgOrderResultParser(), new OrderCallback());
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
	 * Response code "00" maps to onPaySuccess and "02" to onPayCancelled. All other codes report
	 * failure with -1 and join errorCode and respMsg with a colon, so "E2" and "fail" give
	 * "E2:fail".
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
	
	private class OrderCallback implements ResultCallback<CheckMsgOrderInfo> {

		@Override
		public void onSuccess(CheckMsgOrderInfo nowAlipayPayOrderInfo, String passthrough) {
			// The payway is saved and the plugin is initialised with the activity before pay.
			// setCallResultReceiver must come before pay so that the result reaches this object. A
			// code other than "0" fails as "code : message".
			if ("0".equals(nowAlipayPayOrderInfo.getCode())) {
				PayStatusView.savePayway(activity, "now_wx_program");
				IpaynowPlugin.getInstance().init(activity);
				IpaynowPlugin.getInstance().setMiniProgramEnv(0)
						.setCallResultReceiver(NowWxMiniProgramPayment.this).pay(nowAlipayPayOrderInfo.getCheckMsg());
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
