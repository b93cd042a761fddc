/*
 * Requests an order from the recharge server and hands the returned URI to whichever installed app
 * handles it, through an ACTION_VIEW intent. startPay must run first to supply the activity and
 * payInfo. OrderCallback receives the parsed H5PayOrder and does one of three things: it launches
 * the URI and closes the activity, shows an install prompt when no app can open it, or reports
 * failure.
 */
package com.veldezo.zendanix.sdk.game.payment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.veldezo.zendanix.sdk.app.stat.UserActionNet;
import com.veldezo.zendanix.sdk.game.GameSdkCore;
import com.veldezo.zendanix.sdk.game.SdkConstants;
import com.veldezo.zendanix.sdk.game.payment.model.H5PayOrder;
import com.veldezo.zendanix.sdk.game.payment.parser.UriOrderResultParser;
import com.veldezo.zendanix.sdk.game.payment.view.PayStatusView;
import com.veldezo.zendanix.sdk.game.dialog.LoadingDialog;
import com.veldezo.zendanix.sdk.net.PostTask;
import com.veldezo.zendanix.sdk.net.ResultCallback;

public class AlipayWapPayment extends BasePayment {

	@Override
	public void pay2(String pauId) {
		
		// As in the other channels, the loading dialog is bound to the task with no cancel option,
		// and the parsed H5PayOrder goes to OrderCallback.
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
			// A code other than "0" is reported with -1 as "code : message", so code "3" with
			// message "x" gives "3 : x".
			if ("0".equals(object.getCode())) {
				PayStatusView.savePayway(activity, "alipay_wap");
				// Only URIs starting with an alipay scheme are launched. Other URIs are reported
				// as a failure.
				if (object.getUri().startsWith("alipays:") || object.getUri().startsWith("alipay")) {
					// When no app can handle the URI, startActivity throws and the catch shows a
					// dialog instead. On that path the activity is not finished and payCallback
					// receives nothing.
					try {
						activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(object.getUri())));
						activity.finish();
					} catch (Exception e) {
						new AlertDialog.Builder(activity)
								.setMessage("未检测到支付宝客户端，请安装后重试。")
								.setPositiveButton("立即安装", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialoginterface, int i) {
										// The install button only opens the download page in a
										// browser, and the payment is not retried afterwards.
										Uri alipayUrl = Uri.parse("https://d.alipay.com");
										activity.startActivity(new Intent("android.intent.action.VIEW", alipayUrl));
									}

								}).setNegativeButton("取消", null).show();
					}
				} else {
					payCallback.onPayFailed(-1, "unsupported pay uri");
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
