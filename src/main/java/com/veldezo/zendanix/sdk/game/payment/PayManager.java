/*
 * Guards game payments and relays their results. startPayment checks, in order, that recharge is
 * enabled, that a user is logged in, the order limit, and that the amount is positive. It then
 * packs the order into PaymentArgs, opens PayActivity and stores the game's listener on the
 * singleton. The notify methods later forward outcomes to that stored listener. The singleton
 * keeps the first Context it was given and uses it for toasts and countdown restores.
 */
package com.veldezo.zendanix.sdk.game.payment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.veldezo.zendanix.sdk.game.DebugLog;
import com.veldezo.zendanix.sdk.game.GameSdkCore;
import com.veldezo.zendanix.sdk.game.login.timer.OnlineDurationManager;
import com.veldezo.zendanix.sdk.game.payment.activity.PayActivity;
import com.veldezo.zendanix.sdk.game.payment.dialog.RechargeUnavailableDialog;
import com.veldezo.zendanix.sdk.game.payment.model.PaymentArgs;

public class PayManager {

    /**
     * Listener from the last startPayment that reached PayActivity; it is not cleared after a
     * notify, so later notify calls reach it again.
     */
    private com.veldezo.zendanix.sdk.game.PayCallback paymentListener;
    private static PayManager instance = null;
    /**
     * Static and set only when the singleton is built, so any context passed to a later
     * getInstance call is ignored.
     */
    private static Context mContext = null;

    private PayManager(Context context) {
        mContext = context;
    }

    /**
     * Double-checked creation: the outer null check lets later calls skip the lock, and the inner
     * check stops two threads from both building an instance.
     */
    public static PayManager getInstance(Context context) {
        if (instance == null) {
            synchronized (PayManager.class) {
                if (instance == null) {
                    instance = new PayManager(context);
                }
            }
        }
        return instance;
    }

    public void startPayment(final Activity activity,
                             final String gameServerId,
                             final String cpOrderId,
                             final int requestAmount,
                             final int ratio,
                             final String coinName,
                             final String roleName,
                             final String zoneName,
                             final com.veldezo.zendanix.sdk.game.PayCallback gameSDKPaymentListener) {
        // Recharge flag "1" allows payment and "2" shows the unavailable dialog; a null activate
        // result or any other flag shows the login toast.
        if (GameSdkCore.getInstance(activity).getActivateResult() != null
                && "1".equals(GameSdkCore.getInstance(activity).getActivateResult().getRecharge())) {
            // A logged-in user needs a non-empty core user and a user info code of "0".
            if (!TextUtils.isEmpty(GameSdkCore.getInstance(activity).getUserInfo().getCoreUser())
                    && "0".equals(GameSdkCore.getInstance(activity).getUserInfo().getCode())) {
                // A true result from checkOrderLimit stops the payment here, and this class shows
                // no toast of its own.
                if (OnlineDurationManager.getInstance().checkOrderLimit(activity, requestAmount)) {
                    DebugLog.logDebug("checkPaymentLimitForShowTips return ");
                    return;
                }
                // A zero or negative amount, such as 0, is rejected with a toast before any
                // listener is stored.
                if (requestAmount <= 0) {
                    makeToast("充值金额异常");
                    return;
                } else {
                    // The listener is stored before PayActivity starts, so notify calls made
                    // during the payment flow can find it.
                    instance.paymentListener = gameSDKPaymentListener;
                    Intent intent = new Intent(activity, PayActivity.class);
                    PaymentArgs arg = new PaymentArgs();
                    arg.setDeviceId(GameSdkCore.getInstance(activity).getDeviceId());
                    arg.setPackageId(GameSdkCore.getInstance(activity).getPackageId2());
                    arg.setGameId(GameSdkCore.getInstance(activity).getGameId());
                    arg.setGameName(GameSdkCore.getInstance(activity).getGameName());
                    arg.setRoleName(roleName);
                    arg.setServerName(zoneName);
                    arg.setServerId(gameServerId);
                    arg.setCpOrderId(cpOrderId);
                    arg.setRequestAmount(requestAmount);
                    arg.setRatio(ratio);
                    arg.setCoinName(coinName);
                    arg.setUserInfo(GameSdkCore.getInstance(activity).getUserInfo());
                    // The order is marked not revisable, and the activate result's device code
                    // goes in as the auth token.
                    arg.setRevisable(false);
                    arg.setAuthToken(GameSdkCore.getInstance(activity).getActivateResult().getDeviceCode());
                    intent.putExtra("payment_info", arg);
                    activity.startActivity(intent);
                }
            } else {
                instance.makeToast("用户未登录");
            }
        } else if (GameSdkCore.getInstance(activity).getActivateResult() != null
                && "2".equals(GameSdkCore.getInstance(activity).getActivateResult().getRecharge())) {
            RechargeUnavailableDialog prohibitionPayDialog = new RechargeUnavailableDialog(activity);
            prohibitionPayDialog.show();
        } else {
            instance.makeToast("请先登录");
        }
    }

    public void notifyPaySuccess() {
        if (paymentListener != null) {
            // The countdown is restored before the game's callback runs, and only when a listener
            // is stored.
            OnlineDurationManager.getInstance().restoreCountDown(mContext);
            paymentListener.onPaySuccess();
        }
    }

    public void notifyPayCancelled() {
        if (paymentListener != null) {
            paymentListener.onPayCancelled();
        }
    }

    public void notifyPayUnknown() {
        if (paymentListener != null) {
            // An unknown outcome reaches the game listener as onPayFailed with no arguments.
            paymentListener.onPayFailed();
        }
    }

    /**
     * Uses the stored first Context, not the caller's activity.
     */
    public void makeToast(String content) {
        Toast.makeText(mContext, content, Toast.LENGTH_SHORT).show();
    }
}
