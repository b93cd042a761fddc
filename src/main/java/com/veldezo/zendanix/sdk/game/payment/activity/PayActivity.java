/*
 * Shows the payment-method screen for a game order and starts the method the user chooses.
 * onCreate sets the orientation and keyboard mode, then initData asks the server for the available
 * pay ways behind a loading dialog. If the server answers with code "0", its list replaces the one
 * in the Intent; otherwise the Intent's list is kept, and showPaymentView builds the PaymentView
 * from it. The user's choice arrives in onPay. "wanyoubi" and "daijinquan" go to OtherActivity for
 * a payment-password check whose result returns through onActivityResult; all other pay ways go to
 * a channel from PayChannelFactory. Outcomes are reported through the shared PayManager.
 */
package com.veldezo.zendanix.sdk.game.payment.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.veldezo.zendanix.sdk.net.ResultCallback;
import com.veldezo.zendanix.sdk.net.PostTask;
import com.veldezo.zendanix.sdk.game.SdkConstants;
import com.veldezo.zendanix.sdk.game.activity.BaseActivity;
import com.veldezo.zendanix.sdk.game.activity.OtherActivity;
import com.veldezo.zendanix.sdk.game.dialog.LoadingDialog;
import com.veldezo.zendanix.sdk.game.DebugLog;
import com.veldezo.zendanix.sdk.game.GameSdkCore;
import com.veldezo.zendanix.sdk.game.model.UserInfo2;
import com.veldezo.zendanix.sdk.game.payment.model.PaymentArgs;
import com.veldezo.zendanix.sdk.game.payment.model.PaywayResult;
import com.veldezo.zendanix.sdk.game.payment.parser.PaywaysResultParser;
import com.veldezo.zendanix.sdk.game.payment.BasePayment;
import com.veldezo.zendanix.sdk.game.payment.PayCallback;
import com.veldezo.zendanix.sdk.game.payment.PayRequestInfo;
import com.veldezo.zendanix.sdk.game.payment.PayChannelFactory;
import com.veldezo.zendanix.sdk.game.payment.PayManager;
import com.veldezo.zendanix.sdk.game.payment.view.PaymentView;
import com.veldezo.zendanix.sdk.game.payment.view.PaywaySelectListener;
import com.veldezo.zendanix.sdk.game.payment.view.PaywayInfo;
import com.veldezo.zendanix.sdk.util.StringUtil2;
import com.veldezo.zendanix.sdk.util.TjEventReporter;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付页面活动
 *
 */
public class PayActivity extends BaseActivity implements PaywaySelectListener {

    /**
     * Request code for the password check in OtherActivity; onActivityResult matches on it.
     */
    public static final int REQUEST_PAYMENT_PASSWORD = 1;

    private Context context;
    private PayManager paymentNotifier;
    private PaymentArgs paymentArgs;

    /**
     * Built in loadPayInfo, then given its pay way, amount and pay id in onPay. It is a separate
     * instance from the one buildPayInfo gives to the view.
     */
    private PayRequestInfo payInfo;

    private String deviceId;

    private int packageId;

    private int ratio;
    private boolean isAmountSelectable;

    private UserInfo2 userInfo;

    /**
     * Kept as a field so onActivityResult can forward results the channel started.
     */
    private BasePayment paymentChannel;

    private int requestAmount;
    private int serverId;
    private String coinName;
    private String cpOrderId;
    private String gameName;
    private String roleName;
    private String serverName;
    private int gameId;

    List<PaywayInfo> paywayInfoList;
    private final int statusCode = 1009;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;

        try {
            // The orientation follows GameSdkCore's landscape flag. Any exception is only logged,
            // and the default orientation stays.
            if (GameSdkCore.getInstance(context).isSdkLandscape()) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The keyboard starts hidden, and the window resizes when the keyboard is shown.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        paymentNotifier = PayManager.getInstance(PayActivity.this);


        initData();
    }

    private void initData() {

        PostTask<PaywayResult> request = new PostTask<PaywayResult>(this, new PaywaysResultParser(),
                new ResultCallback<PaywayResult>() {

                    @Override
                    public void onSuccess(PaywayResult result, String passthrough) {

                        // On code "0", the server's subject is stored in the global
                        // SdkConstants.payWay and the server's list is used.
                        if ("0".equals(result.getCode())) {

                            SdkConstants.payWay = result.getSubject();
                            loadPayInfo(result.getPaywayList());
                        } else {
                            loadPayInfo(null);
                        }

                        // The view is shown whichever list was chosen, so a failed check still
                        // leads to the payment screen.
                        showPaymentView();
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage, String passthrough) {

                        // On a network error the list from the Intent is used, so the user can
                        // still pay.
                        loadPayInfo(null);
                        showPaymentView();
                    }
                });

        LoadingDialog dialog = LoadingDialog.getInstance(this);
        dialog.setContent("加载中...");
        dialog.setTask(request);
        dialog.setShowCancel(false);

        request.setProgressView(dialog);

        JSONObject json = GameSdkCore.buildRequestJson(this);

        try {
            // The request body adds core_user from the user who is logged in.
            json.put("core_user", GameSdkCore.getInstance(this).getUserInfo().getCoreUser());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        request.execute(new String[]{"http://passport.payvendor.example/user_log_v2/check_payways", json.toString()});


    }

    private void loadPayInfo(List<PaywayInfo> newPaywayInfoList) {
        Intent intent = getIntent();
        if (intent != null) {
            // The PaymentArgs are read again from the payment_info extra on each call.
            paymentArgs = (PaymentArgs) intent.getSerializableExtra("payment_info");
            deviceId = paymentArgs.getDeviceId();
            packageId = paymentArgs.getPackageId();
            gameId = paymentArgs.getGameId();
            cpOrderId = paymentArgs.getCpOrderId();
            ratio = paymentArgs.getRatio();
            userInfo = paymentArgs.getUserInfo();
            coinName = paymentArgs.getCoinName();
            requestAmount = paymentArgs.getRequestAmount();
            isAmountSelectable = paymentArgs.isRevisable();
            gameName = paymentArgs.getGameName();

            if (newPaywayInfoList == null) {
                // A null list means the server gave none, so the list passed in the Intent is
                // used.
                paywayInfoList = paymentArgs.getPaywayInfoList();
            } else {
                paywayInfoList = newPaywayInfoList;
            }

            roleName = paymentArgs.getRoleName();
            serverName = paymentArgs.getServerName();

            try {
                // The server id comes as a string. A non-numeric value is only logged and leaves
                // serverId at its previous value, which is 0 at first; for example, "s12" keeps 0.
                serverId = Integer.parseInt(paymentArgs.getServerId());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

        }

        // Built outside the intent check, so it depends on userInfo having been set above.
        payInfo = new PayRequestInfo();

        payInfo.setUserId(userInfo.getLoginAccount());
        payInfo.setDeviceId(deviceId);
        // Numeric ids become strings here; for example, packageId 7 becomes "7".
        payInfo.setPacketId(packageId + "");
        payInfo.setGameId(gameId + "");
        payInfo.setGameServerId(serverId);
        payInfo.setCpOrderId(cpOrderId);
        payInfo.setRatio(ratio);
        payInfo.setCoinName(coinName);
        payInfo.setServiceArea(serverName);

    }

    private void showPaymentView() {
        // The close listener reports user action 15, notifies a cancel and finishes.
        PaymentView paymentView = new PaymentView(PayActivity.this, paywayInfoList, buildPayInfo(), new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                TjEventReporter.reportUserAction(PayActivity.this, "payment_page", 15);

                paymentNotifier.notifyPayCancelled();
                finish();
            }
        });
        paymentView.setOnPayClickListener(PayActivity.this);

        setContentView(paymentView);

        // User action 14 marks that the payment page was shown.
        TjEventReporter.reportUserAction(PayActivity.this, "payment_page", 14);
    }

    /**
     * Unlike payInfo, this also carries the total fee, game and role names, session id and
     * revisable flag. It is a new instance on each call.
     */
    private PayRequestInfo buildPayInfo() {
        PayRequestInfo payInfo2 = new PayRequestInfo();

        payInfo2.setUserId(userInfo.getLoginAccount());
        payInfo2.setDeviceId(deviceId);
        payInfo2.setPacketId(packageId + "");
        payInfo2.setGameId(gameId + "");
        payInfo2.setGameServerId(serverId);
        payInfo2.setCpOrderId(cpOrderId);
        payInfo2.setRatio(ratio);
        payInfo2.setCoinName(coinName);
        payInfo2.setTotalFee(requestAmount);
        payInfo2.setGameName(gameName);
        payInfo2.setRoleName(roleName);
        payInfo2.setSessionId(userInfo.getSessionId());
        payInfo2.setRevisable(isAmountSelectable);
        payInfo2.setServiceArea(serverName);

        return payInfo2;

    }

    @Override
    public void onPay(String payway, int amount, String ext, String payId) {

        DebugLog.logVerbose("payway:" + payway + ";amount: " + amount + ";ext: " + ext);

        // The amount chosen in the view overrides the requested amount in payInfo.
        payInfo.setPayWay(payway);
        payInfo.setTotalFee(amount);
        payInfo.setPayId(payId);

        // These two pay ways need a password check in OtherActivity first. An empty ext is passed
        // as "".
        if (!payway.equals("wanyoubi") && !payway.equals("daijinquan")) {
            startPayment(payInfo);
        } else {
            Intent intent = new Intent(context, OtherActivity.class);

            intent.putExtra("orderID", payInfo.getCpOrderId());

            if (StringUtil2.isEmpty(ext)) {
                intent.putExtra("ext", "");
            } else {
                intent.putExtra("ext", ext);
            }

            intent.putExtra("type", "authenticate_payment_password");
            intent.putExtra("payInfo", payInfo);

            // The result comes back in onActivityResult under REQUEST_PAYMENT_PASSWORD.
            startActivityForResult(intent, REQUEST_PAYMENT_PASSWORD);
        }

    }

    protected void makeToast(String tsxt) {
        Toast.makeText(this, tsxt, Toast.LENGTH_SHORT).show();
    }

    private void startPayment(PayRequestInfo payInfo) {

        // Records the pay way in the field declared just above onActivityResult.
        payway = payInfo.getPayWay();

        // The factory picks the channel by pay way. A null result means an unknown pay way: the
        // user gets a toast and the activity finishes without notifying PayManager.
        paymentChannel = PayChannelFactory.createChannel(payInfo.getPayWay());

        if (paymentChannel != null) {

            // The order is startPay, then the callback is set, then pay2 is called with the pay
            // id.
            paymentChannel.startPay(this, payInfo);

            paymentChannel.setPayCallback(new PayCallback() {

                @Override
                public void onPaySuccess() {

                    paymentNotifier.notifyPaySuccess();
                    finish();
                }

                @Override
                public void onPayCancelled() {

                    paymentNotifier.notifyPayCancelled();
                    finish();
                }

                @Override
                public void onPayFailed(int code, String msg) {

                    // A failure shows the channel's message but is reported to PayManager as
                    // unknown, not as failed.
                    makeToast(msg);
                    paymentNotifier.notifyPayUnknown();
                    finish();
                }

                @Override
                public void onPayUnknown() {
                    paymentNotifier.notifyPayUnknown();
                    finish();

                }

            });

            paymentChannel.pay2(payInfo.getPayId());

        } else {
            makeToast("支付方式错误");
            finish();
        }

    }

    public void sendCallbackMessage(int num, PayRequestInfo data, Handler callback) {
        // Takes a Message from the handler's pool, fills in what and obj, and delivers it on the
        // handler's thread.
        Message msg = callback.obtainMessage();
        msg.what = num;
        msg.obj = data;
        msg.sendToTarget();
    }

    @Override
    public void onBackPressed() {
        // The superclass call finishes the activity. User action 16 and the cancel are reported
        // after it.
        super.onBackPressed();
        TjEventReporter.reportUserAction(PayActivity.this, "payment_page", 16);

        paymentNotifier.notifyPayCancelled();
    }

    private String payway = "";
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Only a "wanyoubi" password result is handled here. A result value of 1 means success;
        // anything else reports cancel but keeps the activity open. All other results go to the
        // active channel, if there is one.
        if (resultCode == RESULT_OK && requestCode == REQUEST_PAYMENT_PASSWORD
                && "wanyoubi".equals(data.getStringExtra("payment_type"))) {
            if (1 == data.getIntExtra("result", 0)) {
                paymentNotifier.notifyPaySuccess();
                finish();
            } else {
                paymentNotifier.notifyPayCancelled();
            }
        } else if (paymentChannel != null) {

            paymentChannel.onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
