/*
 * Requests a payment order from the server and, when the server accepts it, hands the payment to
 * H5PayActivity on the URI it returns. pay2 sends the order request through a PostTask, which
 * parses the reply into an H5PayOrder with UriOrderResultParser and passes it to WechatH5Callback,
 * with a LoadingDialog as its progress view. The activity, payInfo and payCallback it uses come
 * from BasePayment. A reply with code "0" and a non-empty URI opens the pay screen and closes the
 * current activity. Every other outcome goes to payCallback.onPayFailed.
 */
package com.veldezo.zendanix.sdk.game.payment;

import android.content.Intent;
import android.text.TextUtils;

import com.veldezo.zendanix.sdk.app.stat.UserActionNet;
import com.veldezo.zendanix.sdk.game.GameSdkCore;
import com.veldezo.zendanix.sdk.game.SdkConstants;
import com.veldezo.zendanix.sdk.game.dialog.LoadingDialog;
import com.veldezo.zendanix.sdk.game.payment.model.H5PayOrder;
import com.veldezo.zendanix.sdk.game.payment.activity.H5PayActivity;
import com.veldezo.zendanix.sdk.game.payment.parser.UriOrderResultParser;
import com.veldezo.zendanix.sdk.game.payment.view.PayStatusView;
import com.veldezo.zendanix.sdk.net.PostTask;
import com.veldezo.zendanix.sdk.net.ResultCallback;

/*微信H5支付 */
public class WechatH5PayTask extends BasePayment {

	@Override
	public void pay2(String payId) {
		PostTask<H5PayOrder> userActiveTask = new PostTask<H5PayOrder>(
				activity, new UriOrderResultParser(), new WechatH5Callback());
		LoadingDialog loadingDialog = LoadingDialog.getInstance(activity);
		loadingDialog.setContent("支付中...");
		loadingDialog.setTask(userActiveTask);
		// The user cannot dismiss the loading dialog, so it stays up until the task ends.
		loadingDialog.setShowCancel(false);
		userActiveTask.setProgressView(loadingDialog);
		// Total fee and game server id become strings by concatenation with "", so a fee of 600 is
		// sent as "600".
		userActiveTask.execute(
				"https://pay.example/recharge_api_v2/get_order_id",
				UserActionNet.buildPayParams(activity, GameSdkCore
						.getInstance(activity).getCachedUserInfo()
						.getCoreUser(), payId, SdkConstants.sessionId,
						GameSdkCore.getInstance(activity).getOpenId2(), ""
								+ payInfo.getTotalFee(), payInfo.getCpOrderId(), ""
								+ payInfo.getGameServerId()).toString());
	}

	private class WechatH5Callback implements ResultCallback<H5PayOrder> {

		@Override
		public void onSuccess(H5PayOrder object, String passthrough) {
			// Calling equals on the literal means a null code counts as failure instead of
			// throwing.
			if ("0".equals(object.getCode())) {
				// The pay way is saved before the URI is checked, so it is stored even when the
				// empty-URI branch then reports failure.
				PayStatusView.savePayway(activity, "wechat_h5");
				if(!TextUtils.isEmpty(object.getUri())){
					Intent intent = new Intent(activity,H5PayActivity.class);
					intent.putExtra("URL", object.getUri());
					intent.putExtra("pay_type", "wechat_h5");
					intent.putExtra("order_id", object.getOrderId());
					// "isportrait" is the inverse of isSdkLandscape: a landscape SDK sends false.
					if(GameSdkCore.getInstance(activity).isSdkLandscape()){
						intent.putExtra("isportrait", false);
					}else{
						intent.putExtra("isportrait", true);
					}
					activity.startActivity(intent);
					activity.finish();	
				}else{
					// A success code with no URI still fails, with -1 and a message such as "0 : "
					// followed by the server message.
					payCallback.onPayFailed(-1, object.getCode()+" : "+object.getMessage());
				}
			}else{
				payCallback.onPayFailed(-1, object.getCode()+" : "+object.getMessage());
			}
		}

		@Override
		public void onError(int errorCode, String errorMessage,
				String passthrough) {
			// Request errors keep their own code and message instead of -1.
			payCallback.onPayFailed(errorCode, errorMessage); 
		}

	}
}
