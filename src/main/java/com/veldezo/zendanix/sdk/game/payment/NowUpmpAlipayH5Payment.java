/*
 * Starts an H5 payment. pay2 posts the order request behind a non-cancellable loading dialog,
 * sending the session id as the type code, and PayOrderCallback handles the reply. A reply with
 * code "0" and a non-empty URI saves this payway, opens H5PayActivity with the URL, payway and
 * order id, and finishes the current activity. Every other reply, and any request error, goes to
 * payCallback as a failure.
 */
package com.veldezo.zendanix.sdk.game.payment;

import android.content.Intent;
import android.text.TextUtils;

import com.veldezo.zendanix.sdk.app.stat.UserActionNet;
import com.veldezo.zendanix.sdk.game.GameSdkCore;
import com.veldezo.zendanix.sdk.game.SdkConstants;
import com.veldezo.zendanix.sdk.game.dialog.LoadingDialog;
import com.veldezo.zendanix.sdk.game.payment.activity.H5PayActivity;
import com.veldezo.zendanix.sdk.game.payment.model.AlipayH5Result;
import com.veldezo.zendanix.sdk.game.payment.parser.AlipayOrderResultParser;
import com.veldezo.zendanix.sdk.game.payment.view.PayStatusView;
import com.veldezo.zendanix.sdk.net.PostTask;
import com.veldezo.zendanix.sdk.net.ResultCallback;

public class NowUpmpAlipayH5Payment extends BasePayment {

    @Override
    public void pay2(String payway) {
        PostTask<AlipayH5Result> task = new PostTask<AlipayH5Result>(activity,
                new AlipayOrderResultParser(), new PayOrderCallback());
        LoadingDialog dialog = LoadingDialog.getInstance(activity);
        dialog.setContent("支付中...");
        dialog.setTask(task);
        dialog.setShowCancel(false);
        task.setProgressView(dialog);
        task.execute(new String[] {
                "https://pay.sdk.example/recharge_api_v2/get_order_id",
                UserActionNet.buildPayParams(activity,
                        GameSdkCore.getInstance(activity).getCachedUserInfo().getCoreUser(),
                        payway, SdkConstants.sessionId,
                        GameSdkCore.getInstance(activity).getOpenId2(),
                        "" + payInfo.getTotalFee(),
                        payInfo.getCpOrderId(),
                        "" + payInfo.getGameServerId()).toString()
        });
    }

    /**
     * Handles the order reply; on the H5 handoff it returns without calling payCallback, so no
     * result is reported from here.
     */
    private class PayOrderCallback implements ResultCallback<AlipayH5Result> {

        @Override
        public void onSuccess(AlipayH5Result result, String passthrough) {
            // Code "0" with an empty URI still saves the payway, then falls through to the failure
            // report.
            if ("0".equals(result.getCode())) {
                PayStatusView.savePayway(activity, PayChannelFactory.PAYWAY_NOW_UPMP_ALIPAY_H5);
                if (!TextUtils.isEmpty(result.getUri())) {
                    Intent intent = new Intent(activity, H5PayActivity.class);
                    intent.putExtra("URL", result.getUri());
                    intent.putExtra("pay_type", PayChannelFactory.PAYWAY_NOW_UPMP_ALIPAY_H5);
                    intent.putExtra("order_id", result.getOrderId());
                    activity.startActivity(intent);
                    // The current activity is finished after the H5 page is launched, and the
                    // return skips the failure call below.
                    activity.finish();
                    return;
                }
            }
            // Example: code "5" with message "x" reports failure -1 as "5 : x".
            payCallback.onPayFailed(-1, result.getCode() + " : " + result.getMessage());
        }

        @Override
        public void onError(int errorCode, String errorMessage, String passthrough) {
            // Request errors pass their own code and message through unchanged.
            payCallback.onPayFailed(errorCode, errorMessage);
        }

    }
}
