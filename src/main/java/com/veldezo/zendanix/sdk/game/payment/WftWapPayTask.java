/*
 * Requests a payment order through the same endpoint and parameters as the other pay tasks, parses
 * the reply into a WebPayOrder with WebPayRequest, and opens WebActivity on the returned URI. A
 * LoadingDialog that cannot be cancelled shows while the request runs. On code "0" the pay way
 * "wft_wx_wap" is saved, the web page is started and the current activity finishes. Any other code
 * or request error goes to payCallback.onPayFailed.
 */
package com.veldezo.zendanix.sdk.game.payment;

import android.content.Intent;

import com.veldezo.zendanix.sdk.app.stat.UserActionNet;
import com.veldezo.zendanix.sdk.game.GameSdkCore;
import com.veldezo.zendanix.sdk.game.SdkConstants;
import com.veldezo.zendanix.sdk.game.activity.WebActivity;
import com.veldezo.zendanix.sdk.game.dialog.LoadingDialog;
import com.veldezo.zendanix.sdk.game.payment.model.WebPayOrder;
import com.veldezo.zendanix.sdk.game.payment.parser.WebPayRequest;
import com.veldezo.zendanix.sdk.game.payment.view.PayStatusView;
import com.veldezo.zendanix.sdk.net.PostTask;
import com.veldezo.zendanix.sdk.net.ResultCallback;

public class WftWapPayTask extends BasePayment {

	@Override
	public void pay2(String payId) {
		PostTask<WebPayOrder> userActiveTask = new PostTask<WebPayOrder>(
				activity, new WebPayRequest(), new WftWapCallback());
		LoadingDialog loadingDialog = LoadingDialog.getInstance(activity);
		loadingDialog.setContent("支付中...");
		loadingDialog.setTask(userActiveTask);
		loadingDialog.setShowCancel(false);
		userActiveTask.setProgressView(loadingDialog);
		userActiveTask.execute(
				"https://pay.example/recharge_api_v2/get_order_id",
				UserActionNet.buildPayParams(activity, GameSdkCore
						.getInstance(activity).getCachedUserInfo()
						.getCoreUser(), payId, SdkConstants.sessionId,
						GameSdkCore.getInstance(activity).getOpenId2(), ""
								+ payInfo.getTotalFee(), payInfo.getCpOrderId(), ""
								+ payInfo.getGameServerId()).toString());
	}

	private class WftWapCallback implements ResultCallback<WebPayOrder> {

		@Override
		public void onSuccess(WebPayOrder object, String passthrough) {
			if ("0".equals(object.getCode())) {
				PayStatusView.savePayway(activity, "wft_wx_wap");
				Intent intent = new Intent(activity,WebActivity.class);
				// The URI is passed without an emptiness check, unlike WechatH5PayTask, so a
				// success reply always opens WebActivity.
				intent.putExtra("URL", object.getUri());
				activity.startActivity(intent);
				activity.finish();	
			}else{
				// Failures are reported as -1 with "code : message", for example "1 : " followed
				// by the server text.
				payCallback.onPayFailed(-1, object.getCode()+" : "+object.getMessage());
			}
		}

		@Override
		public void onError(int errorCode, String errorMessage,
				String passthrough) {
			// Request errors pass through with their original code.
			payCallback.onPayFailed(errorCode, errorMessage);
		}

	}
}
