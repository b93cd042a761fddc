/*
 * Shows a single shared phone-authorization dialog whose only content is a OneKeyRegisterDialog
 * view, and whose confirm click drives a one-tap phone login. A click first tries a phone number
 * cached for the device id. If there is none and the activation result allows reading device info,
 * it asks GameSdkCore for the number asynchronously; otherwise it reports a failure. Each handled
 * click ends in dismissInstance, and the success paths hand off to LoginManager.loginWithPhoneFast
 * with loginCallback. The static instance, the click timestamp and the handler are the state
 * shared between getInstance, the click listener and the asynchronous callbacks.
 */
package com.veldezo.zendanix.sdk.game.login.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.veldezo.zendanix.sdk.net.ResultCallback;
import com.veldezo.zendanix.sdk.game.GameSdkCore;
import com.veldezo.zendanix.sdk.game.callback.OnFinishListener;
import com.veldezo.zendanix.sdk.game.dialog.BaseDialog;
import com.veldezo.zendanix.sdk.game.login.LoginManager;
import com.veldezo.zendanix.sdk.game.login.callback.SessionListener;
import com.veldezo.zendanix.sdk.game.login.dialog2.OneKeyRegisterDialog;
import com.veldezo.zendanix.sdk.resource.ResourceLoader;
import com.veldezo.zendanix.sdk.util.AccountStore;
import com.veldezo.zendanix.sdk.util.DisplayUtil;
import com.veldezo.zendanix.sdk.util.PrefsHelper;
import com.veldezo.zendanix.sdk.util.TjEventReporter;

public class AuthorizationDialog extends BaseDialog {
    /**
     * Single shared instance. The context and resource id from the first getInstance are kept
     * until dismissInstance clears it or getInstance is called with a different context.
     */
    private static AuthorizationDialog instance;
    private Context mContext;
    /**
     * Time in ms of the last handled click; clicks less than 3000 ms after it are ignored.
     * Example: with a click handled at 10000, a click at 12000 is dropped without updating this
     * value, and one at 13000 is handled.
     */
    private long lastClickTime = 0;
    /**
     * The no-argument Handler binds to the thread that constructs the dialog, which must therefore
     * have a Looper. The error toast posted to it runs on that thread, whatever thread invokes
     * onError.
     */
    private Handler handler = new Handler();
    /**
     * Read only at click time, so setting it any time before the user clicks is enough.
     */
    private SessionListener loginCallback;
    /**
     * Not used for layout; it is only passed through to requestPhoneNumber.
     */
    private int resourceId;

    private AuthorizationDialog(Context context, int resouce) {
        super(context);
        mContext = context;
        resourceId = resouce;
    }

    public void setLoginCallback(SessionListener loginCallback) {
        this.loginCallback = loginCallback;
    }

    /**
     * A new dialog replaces the shared one only when none exists or the caller passes a different
     * Context object, compared by reference. Otherwise the resouce argument is ignored and the
     * earlier resource id stays. The second check inside the lock stops two threads from both
     * creating one.
     */
    public static AuthorizationDialog getInstance(Context context, int resouce) {
        if (instance == null || instance.mContext != context) {
            synchronized (AuthorizationDialog.class) {
                if (instance == null || instance.mContext != context) {
                    instance = new AuthorizationDialog(context, resouce);
                }
            }
        }
        return instance;
    }

    /**
     * Clears the shared reference after dismissing, so the next getInstance builds a fresh dialog;
     * when none exists this does nothing.
     */
    public static void dismissInstance() {
        if (instance != null) {
            instance.dismiss();
            instance = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestFeature inside configureWindow must come before setContentView in
        // buildContentView, or Android rejects it.
        configureWindow();
        buildContentView();
    }

    private void buildContentView() {
        LinearLayout backgroudLayout = new LinearLayout(getContext());
        backgroudLayout.setBackgroundColor(0x44efefef);
        LinearLayout.LayoutParams backgroudParams = new LinearLayout.LayoutParams(
                DisplayUtil.getDip(getContext(), 300),
                DisplayUtil.getDip(getContext(), 250));
        backgroudLayout.setOrientation(LinearLayout.HORIZONTAL);
        backgroudLayout.setGravity(Gravity.CENTER);
        backgroudLayout.setLayoutParams(backgroudParams);
        this.setContentView(backgroudLayout);

        RelativeLayout relativeLayoutMain = new RelativeLayout(mContext);
        relativeLayoutMain.setBackgroundDrawable(ResourceLoader.createNinePatchDrawable(mContext,
                "login_bg.9.png"));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                DisplayUtil.getDip(mContext, 300),
                DisplayUtil.getDip(mContext, 250));

        relativeLayoutMain.setGravity(Gravity.CENTER);
        relativeLayoutMain.setLayoutParams(layoutParams);
        backgroudLayout.addView(relativeLayoutMain);

        OneKeyRegisterDialog authorizationGetPhoneView = new OneKeyRegisterDialog(mContext,
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        long currentTime = System.currentTimeMillis();
                        // 3 秒内的重复点击不处理
                        if (currentTime - lastClickTime < 3000L) {
                            return;
                        }
                        lastClickTime = currentTime;
                        // The authorization mark is stored as soon as a click passes the debounce,
                        // before it is known whether a phone number can be found.
                        PrefsHelper.getInstance(mContext).putString(
                                "hadAuthorization", "true");

                        // A phone saved in the account store for this device id skips the request;
                        // the literal "none" is treated like a missing number.
                        String phone = (String) AccountStore.getAccountInfo(mContext, 
                                GameSdkCore.getInstance(mContext).getDeviceId()).get("phone");
                        if (!TextUtils.isEmpty(phone) && !"none".equals(phone)) {
                            // The dialog is closed before login starts, and the login tag is built
                            // from the click time by formatTimeWithCount.
                            dismissInstance();
                            LoginManager.loginWithPhoneFast(mContext, phone,
                                    loginCallback, TjEventReporter
                                            .formatTimeWithCount(mContext,
                                                    currentTime));
                            return;
                        }

                        // Only the activation flag "1" permits asking for the phone number; any
                        // other value goes to the failure branch below.
                        if ("1".equals(GameSdkCore.getInstance(mContext)
                                .getActivateResult().getAuthGetDeviceInfo())) {
                            GameSdkCore.getInstance(mContext).requestPhoneNumber(
                                    mContext, new ResultCallback() {

                                        @Override
                                        public void onSuccess(Object obj,
                                                String passthrough) {
                                            String phone = (String) obj;
                                            onPhoneReceived(phone,passthrough);
                                        }
                                        // Shared success step: close the dialog, then log in with
                                        // the received number and pass the callback's passthrough
                                        // on as the login tag.
                                        public void onPhoneReceived(String phone,String passthrough) {
                                            dismissInstance();
                                            LoginManager.loginWithPhoneFast(
                                                    mContext, (String) phone,
                                                    loginCallback,passthrough);
                                        }

                                        @Override
                                        public void onError(int errCode,
                                                String errMsg,String passthrough) {
                                            // The passthrough is split on commas. Part 0 goes into
                                            // the event as its time field, and part 1 is parsed as
                                            // its integer count.
                                            String[] strs=null;
                                            if(!TextUtils.isEmpty(passthrough)){
                                                strs=passthrough.split(",");
                                            }
                                            TjEventReporter
                                                    .reportUserActionEvent(
                                                            mContext,
                                                            "other_login_page",
                                                            63,
                                                            strs[0],
                                                            Integer.parseInt(strs[1]),
                                                            false, errMsg);

                                            // The toast goes through handler so it is shown on the
                                            // handler's thread.
                                            handler.post(new Runnable() {

                                                @Override
                                                public void run() {
                                                    Toast.makeText(mContext,
                                                            "获取手机号码失败", Toast.LENGTH_SHORT)
                                                            .show();
                                                }
                                            });
                                            dismissInstance();
                                        }
                                    },resourceId,
                                    TjEventReporter.formatTimeWithCount(
                                            mContext, currentTime));
                        } else {
                            // No passthrough exists on this path, so event 63 is reported with the
                            // click time and a fresh count from nextCount.
                            TjEventReporter.reportUserActionEvent(mContext,
                                    "other_login_page",
                                    63, String.valueOf(currentTime),
                                    TjEventReporter.nextCount(mContext), false,
                                    "SDK禁止获取设备信息");
                            dismissInstance();
                            Toast.makeText(mContext, "手机号获取失败",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                });
        // When the inner view signals it is finished, the whole shared dialog is closed and
        // cleared.
        authorizationGetPhoneView.setFinishListener(new OnFinishListener() {

            @Override
            public void onFinish() {
                dismissInstance();
            }
        });

        RelativeLayout.LayoutParams lowSecurityViewParams = new RelativeLayout.LayoutParams(
                DisplayUtil.getDip(mContext, 300),
                DisplayUtil.getDip(mContext, 250));
        relativeLayoutMain.addView(authorizationGetPhoneView, lowSecurityViewParams);
    }

    private void configureWindow() {
        // 设置window属性
        Window dialogWindow = getWindow();
        dialogWindow.setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        dialogWindow.requestFeature(Window.FEATURE_NO_TITLE);

        dialogWindow.setGravity(Gravity.CENTER);

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The assignment replaces any existing window flags with FLAG_FULLSCREEN alone.
        lp.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        lp.x = 0; // 新位置X坐标
        lp.y = 0; // 新位置Y坐标
        dialogWindow.setAttributes(lp);

        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onBackPressed() {
        // Instead of ignoring the key, this reports a failed event 63 with the current time and
        // the next count, then closes and clears the dialog.
        TjEventReporter.reportUserActionEvent(mContext, "other_login_page", 
                63, String.valueOf(System.currentTimeMillis()), TjEventReporter.nextCount(mContext), false, "手机返回关闭授权");
        dismissInstance();
    }
}
