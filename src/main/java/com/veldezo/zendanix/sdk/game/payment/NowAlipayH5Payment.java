/*
 * Requests an order from the recharge server, parses it as an AlipayH5Result, and opens the
 * returned URI in H5PayActivity with an orientation flag that matches the SDK's landscape setting.
 * startPay must run first so that activity and payInfo are set. OrderCallback either launches the
 * page and finishes the current activity or reports failure through payCallback.
 */
package com.veldezo.zendanix.sdk.game.payment;

import android.content.Intent;
import android.text.TextUtils;

import com.veldezo.zendanix.sdk.app.stat.UserActionNet;
import com.veldezo.zendanix.sdk.game.GameSdkCore;
import com.veldezo.zendanix.sdk.game.SdkConstants;
import com.veldezo.zendanix.sdk.game.payment.activity.H5PayActivity;
import com.veldezo.zendanix.sdk.game.payment.model.AlipayH5Result;
import com.veldezo.zendanix.sdk.game.payment.parser.AlipayOrderResultParser;
import com.veldezo.zendanix.sdk.game.payment.view.PayStatusView;
import com.veldezo.zendanix.sdk.game.dialog.LoadingDialog;
import com.veldezo.zendanix.sdk.net.PostTask;
import com.veldezo.zendanix.sdk.net.ResultCallback;

public class NowAlipayH5Payment extends BasePayment {
	
	@Override
	public void pay2(String pauId) {
		// AlipayOrderResultParser produces the AlipayH5Result that OrderCallback receives, and the
		// loading dialog cannot be cancelled.
		PostTask<AlipayH5Result> task = new PostTask<AlipayH5Result>(activity, new AlipayOrderResultParser(), new OrderCallback());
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

	private class OrderCallback implements ResultCallback<AlipayH5Result> {
		
		@Override
		public void onSuccess(AlipayH5Result object, String passthrough) {
			if ("0".equals(object.getCode())) {
				PayStatusView.savePayway(activity, "now_alipay_h5");
				// The early return keeps a launched payment from also being reported as failed. A
				// code other than "0", and a "0" code with an empty URI, both fall through to the
				// single failure report, so code "0" with message "m" gives "0 : m".
				if (!TextUtils.isEmpty(object.getUri())) {
					Intent intent = new Intent(activity, H5PayActivity.class);
					intent.putExtra("URL", object.getUri());
					
					//增加屏幕横竖屏
					if(GameSdkCore.getInstance(activity).isSdkLandscape()){
						intent.putExtra("isportrait", false);
					}else{
						intent.putExtra("isportrait", true);
					}
					
					activity.startActivity(intent);
					activity.finish();
					return;
				}
			}
			payCallback.onPayFailed(-1, object.getCode() + " : " + object.getMessage());
		}

		@Override
		public void onError(int errorCode, String errorMessage, String passthrough) {
			payCallback.onPayFailed(errorCode, errorMessage);
		}
		
	}

}
