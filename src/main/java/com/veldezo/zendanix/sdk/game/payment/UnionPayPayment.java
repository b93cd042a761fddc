/*
 * Runs a UnionPay payment in two steps. pay2 posts the order request behind a non-cancellable
 * loading dialog, with the session id as the type code. When the reply code is "0",
 * UnionPayOrderCallback starts the UnionPay plugin with the returned transaction number. The
 * plugin's outcome comes back through onActivityResult as a "pay_result" extra, which is mapped to
 * success, failure 99 or cancellation.
 */
package com.veldezo.zendanix.sdk.game.payment;

import android.content.Intent;

import com.veldezo.zendanix.sdk.app.stat.UserActionNet;
import com.veldezo.zendanix.sdk.game.GameSdkCore;
import com.veldezo.zendanix.sdk.game.SdkConstants;
import com.veldezo.zendanix.sdk.game.dialog.LoadingDialog;
import com.veldezo.zendanix.sdk.game.payment.model.UnionPayResult;
import com.veldezo.zendanix.sdk.game.payment.parser.UnionPayRequest;
import com.veldezo.zendanix.sdk.game.payment.view.PayStatusView;
import com.veldezo.zendanix.sdk.net.PostTask;
import com.veldezo.zendanix.sdk.net.ResultCallback;
import com.unionpay.UPPayAssistEx;

/**
 * 银联支付
 *
 */
public class UnionPayPayment extends BasePayment {

    @Override
    public void pay2(String channel_type) {
        PostTask<UnionPayResult> task = new PostTask<UnionPayResult>(activity,
                new UnionPayRequest(), new UnionPayOrderCallback());
        LoadingDialog dialog = LoadingDialog.getInstance(activity);
        dialog.setContent("支付中...");
        dialog.setTask(task);
        dialog.setShowCancel(false);
        task.setProgressView(dialog);
        task.execute(new String[] {
                "https://pay.sdk.example/recharge_api_v2/get_order_id", UserActionNet.buildPayParams(activity,
                GameSdkCore.getInstance(activity).getCachedUserInfo().getCoreUser(),
                channel_type,
                SdkConstants.sessionId,
                GameSdkCore.getInstance(activity).getOpenId2(),
                "" + payInfo.getTotalFee(),
                payInfo.getCpOrderId(),
                "" + payInfo.getGameServerId()).toString()
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A null Intent reports nothing; otherwise the extras are expected to hold pay_result.
        if (data != null) {
            String str = data.getExtras().getString("pay_result");

            // Matching ignores case, so "SUCCESS" also counts; a value other than success, fail or
            // cancel reports no outcome.
            if (str.equalsIgnoreCase("success")) {
                payCallback.onPaySuccess();
            } else if (str.equalsIgnoreCase("fail")) {
                String msg = "银联支付失败";
                payCallback.onPayFailed(99, msg);
            } else if (str.equalsIgnoreCase("cancel")) {
                payCallback.onPayCancelled();
            }
        }
    }

    private class UnionPayOrderCallback implements ResultCallback<UnionPayResult> {

        @Override
        public void onSuccess(UnionPayResult result, String passthrough) {
            // Only code "0" saves the upmp2 payway and launches the plugin; any other code fails
            // with 99 and the server's message.
            if ("0".equals(result.getCode())) {
                PayStatusView.savePayway(activity, PayChannelFactory.PAYWAY_UPMP2);
                try {
                    // Fixed server mode value passed to startPay with the transaction number.
                    String serverMode = "00";
                    UPPayAssistEx.startPay(activity, null, null, result.getTn(), serverMode);
                } catch (Exception e) {
                    // Any exception thrown while launching the plugin becomes failure 99 instead
                    // of propagating.
                    payCallback.onPayFailed(99, "银联支付失败");
                }
            } else {
                payCallback.onPayFailed(99, result.getMessage());
            }
        }

        @Override
        public void onError(int errorCode, String errorMessage, String passthrough) {
            payCallback.onPayFailed(errorCode, errorMessage);
        }

    }
}
