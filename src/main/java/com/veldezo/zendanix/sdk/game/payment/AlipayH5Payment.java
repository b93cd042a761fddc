/*
 * Requests a payment order from the recharge server and, when the server accepts it, opens the
 * returned page in H5PayActivity. startPay must run first, because pay2 reads the activity and
 * payInfo that it stores. UriOrderResultParser parses the server reply and delivers it to
 * OrderCallback, which either launches the page and closes the current activity or reports failure
 * through payCallback.
 */
package com.veldezo.zendanix.sdk.game.payment;

import android.content.Intent;
import android.text.TextUtils;

import com.veldezo.zendanix.sdk.app.stat.UserActionNet;
import com.veldezo.zendanix.sdk.game.GameSdkCore;
import com.veldezo.zendanix.sdk.game.SdkConstants;
import com.veldezo.zendanix.sdk.game.payment.activity.H5PayActivity;
import com.veldezo.zendanix.sdk.game.payment.model.H5PayOrder;
import com.veldezo.zendanix.sdk.game.payment.parser.UriOrderResultParser;
import com.veldezo.zendanix.sdk.game.payment.view.PayStatusView;
import com.veldezo.zendanix.sdk.game.dialog.LoadingDialog;
import com.veldezo.zendanix.sdk.net.PostTask;
import com.veldezo.zendanix.sdk.net.ResultCallback;

public class AlipayH5Payment extends BasePayment {

	@Override
	public void pay2(String pauId) {
		
		// The parser turns the response into an H5PayOrder for OrderCallback. The loading dialog
		// is tied to the task and has no cancel button, so the user waits for the reply.
		PostTask<H5PayOrder> task = new PostTask<H5PayOrder>(activity, new UriOrderResultParser(), new OrderCallback());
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
	
	private class OrderCallback implements ResultCallback<H5PayOrder> {

		@Override
		public void onSuccess(H5PayOrder object, String passthrough) {
			// Only code "0" counts as an accepted order. The payway is saved before any launch,
			// and an accepted order without a URI is still reported as a failure with code -1.
			if ("0".equals(object.getCode())) {
				PayStatusView.savePayway(activity, "alipay_h5");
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
				} else {
					payCallback.onPayFailed(-1, object.getCode() + " : " + object.getMessage());
				}
			} else {
				payCallback.onPayFailed(-1, object.getCode() + " : " + object.getMessage());
			}
		}

		@Override
		public void onError(int errorCode, String errorMessage, String passthrough) {
			payCallback.onPayFailed(errorCode, errorMessage);
		}
		
	}

}
