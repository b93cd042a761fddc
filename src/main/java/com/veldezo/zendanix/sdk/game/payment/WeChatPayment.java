/*
 * Pays through the WeChat SDK: pay2 asks the recharge server for a prepaid order, and
 * OrderCallback builds a PayReq from the reply and sends it to the WeChat app. startPay must run
 * first to supply activity and payInfo. After sending, the current activity is closed; this class
 * reports only failures through payCallback, never success.
 */
package com.veldezo.zendanix.sdk.game.payment;

import com.veldezo.zendanix.sdk.app.stat.UserActionNet;
import com.veldezo.zendanix.sdk.game.GameSdkCore;
import com.veldezo.zendanix.sdk.game.SdkConstants;
import com.veldezo.zendanix.sdk.game.payment.model.WechatPayInfo;
import com.veldezo.zendanix.sdk.game.payment.parser.WechatPayResultParser;
import com.veldezo.zendanix.sdk.game.payment.view.PayStatusView;
import com.veldezo.zendanix.sdk.game.dialog.LoadingDialog;
import com.veldezo.zendanix.sdk.net.PostTask;
import com.veldezo.zendanix.sdk.net.ResultCallback;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeChatPayment extends BasePayment{
	/**
	 * Set from each accepted order's reply, overwriting the previous value. It is public and
	 * static, so it can be read without an instance.
	 */
	public static String appId;
	
	private IWXAPI wxApi = null;
	
	public WeChatPayment() {
		super();
	}

	@Override
	public void pay2(String pauId) {
		// WechatPayResultParser produces the WechatPayInfo that OrderCallback reads, and the
		// loading dialog has no cancel button.
		PostTask<WechatPayInfo> task = new PostTask<WechatPayInfo>(activity, new WechatPayResultParser(), new OrderCallback());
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
	
	private class OrderCallback implements ResultCallback<WechatPayInfo> {

		@Override
		public void onSuccess(WechatPayInfo huiJuWxOrderInfo, String passthrough) {
			if ("0".equals(huiJuWxOrderInfo.getCode())) {
				PayStatusView.savePayway(activity, "hj_wx_pay");
				appId = huiJuWxOrderInfo.getAppId();
				// The API is created and registered with the appId from the reply before sendReq
				// is called. Every PayReq field is copied from that same reply, so the server
				// response has to carry all of them.
				wxApi = WXAPIFactory.createWXAPI(activity, appId);
				wxApi.registerApp(appId);
				PayReq req = new PayReq();
				req.appId			= appId;
				req.partnerId		= huiJuWxOrderInfo.getPartnerId();
				req.prepayId		= huiJuWxOrderInfo.getPrepayId();
				req.packageValue	= huiJuWxOrderInfo.getPackageName();
				req.nonceStr		= huiJuWxOrderInfo.getNonceStr();
				req.timeStamp		= huiJuWxOrderInfo.getTimeStamp();
				req.sign			= huiJuWxOrderInfo.getPaySign();
				wxApi.sendReq(req);
				activity.finish();
			} else {
				payCallback.onPayFailed(-1, huiJuWxOrderInfo.getCode() + " : " + huiJuWxOrderInfo.getMessage());
			}
		}

		@Override
		public void onError(int errorCode, String errorMessage, String passthrough) {
			payCallback.onPayFailed(errorCode, errorMessage);
		}
		
	}

}
