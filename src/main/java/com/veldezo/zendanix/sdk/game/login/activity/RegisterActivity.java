/*
 * Shows the registration form over a background image, pre-filled with a generated account and
 * password, and completes login once the server accepts it. register hands the form data to
 * LoginManager.register with this activity as the PayloadListener. onPayloadAccount then reports
 * statistics, stores the credentials and an account summary, closes the screen and passes the user
 * to the login manager. onPayloadResult reports the failure, shows it and, for result -2, calls
 * the listener saved by register. Back goes to LoginActivity unless the stored register_view value
 * is non-zero.
 */
package com.veldezo.zendanix.sdk.game.login.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.veldezo.zendanix.sdk.game.activity.BaseActivity;
import com.veldezo.zendanix.sdk.game.DebugLog;
import com.veldezo.zendanix.sdk.game.model.UserInfo2;
import com.veldezo.zendanix.sdk.game.GameSdkCore;
import com.veldezo.zendanix.sdk.game.login.callback.PayloadListener;
import com.veldezo.zendanix.sdk.game.login.LoginManager;
import com.veldezo.zendanix.sdk.game.login.timer.LoginAccountStore;
import com.veldezo.zendanix.sdk.game.login.dialog2.BackgroundView;
import com.veldezo.zendanix.sdk.game.login.dialog2.RegisterView2;
import com.veldezo.zendanix.sdk.game.login.dialog2.RegisterView2.CancelListener;
import com.veldezo.zendanix.sdk.game.login.dialog2.RegisterView2.RegisterListener;
import com.veldezo.zendanix.sdk.game.login.dialog2.RegisterView2.RegisterResultListener;
import com.veldezo.zendanix.sdk.util.PrefsHelper;
import com.veldezo.zendanix.sdk.util.AccountStore;
import com.veldezo.zendanix.sdk.util.TjEventReporter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import mobi.zendanix.sdk.util.RandomGenerator;

/**
 * 注册等页面
 *
 */
public class RegisterActivity extends BaseActivity implements PayloadListener,
        CancelListener, RegisterListener {

    private RegisterView2 registerView;

    private Context context;

    /**
     * Saved on each register call so that onPayloadResult can reach the form that submitted; it is
     * null until the first call.
     */
    private RegisterResultListener verifyCodeCallback;// 图片验证码回调

    private LoginManager loginManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;

        // Orientation follows the SDK's landscape setting; any exception is only printed, and the
        // default orientation stays.
        try {
            if (GameSdkCore.getInstance(context).isSdkLandscape()) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The background is the content view; createRegisterView then adds the form on top of it.
        setContentView(new BackgroundView(this, "game_bg.jpg"));
        loginManager = LoginManager.getInstance(this);
        registerView = createRegisterView(this);
        registerView.setOnRegisterListener(this);
        registerView.setOnCancelListener(this);

        registerView.setChecked(false);

        // 默认以“jw”加上9位随机数字为注册名，另生成9位随机数字为密码
        String passWord = RandomGenerator.getRandomNumber(9);
        String loginAccount = "jw" + RandomGenerator.getRandomNumber(9);
        registerView.setLoginAccount(loginAccount);
        registerView.setPassword(passWord);

        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            // startType defaults to 5 when missing, which falls to the default case; every case
            // only writes a log line, so the form is the same whatever the value.
            int startType = intent
                    .getExtras()
                    .getInt("startType", 5);

            switch (startType) {
                case 1:// 直接注册
                    DebugLog.logDebug("直接注册");
                    break;

                case 2:// 发送短信失败,随机生成帐号，
                    DebugLog.logDebug("发送短信失败,随机生成帐号");
                    break;

                case 3:// 手机号已注册，随机生成帐号
                    DebugLog.logDebug("手机号已注册，随机生成帐号");
                    break;

                case 4:// 轮询检查失败
                    DebugLog.logDebug("轮询检查失败");
                    break;
                case 6:// 发送短信失败,随机生成帐号，
                    DebugLog.logDebug("发送短信失败,随机生成帐号");
                    break;
                default:// 直接注册
                    DebugLog.logDebug("直接注册");
                    break;
            }
        }
        loginManager.showToast(this, "以上账号为系统生成，您可另行修改");
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    /**
     * 注册功能
     */
    @Override
    public void register(String loginAccount, String password, String imageCode,
                         String phone, RegisterResultListener onShowImageVerifyCodeListener) {
        this.verifyCodeCallback = onShowImageVerifyCodeListener;

        // This activity is passed as the PayloadListener, so the outcome arrives in
        // onPayloadAccount or onPayloadResult.
        LoginManager.register(this, loginAccount, password, imageCode, this, phone);
    }

    @Override
    public void onBackPressed() {

        // A stored register_view of 0 means back leaves the registration screen; any other value
        // lets the form handle back itself.
        int id = PrefsHelper.getInstance(context).getInt("register_view", 0);

        if (id == 0) {
            onCancel();

        } else {
            registerView.onBackPressed();
        }
    }

    @Override
    public void onCancel() {
        // Returns to LoginActivity and closes this screen so it does not stay on the back stack.
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onPayloadAccount(UserInfo2 user, String msg) {

        // 实现访问自动布点
        String[] strs = null;

        // The report needs msg to hold at least two comma-separated fields, the second an integer;
        // for example, "a,3" yields "a" and 3.
        if (!TextUtils.isEmpty(msg)) {

            strs = msg.split(",");
        }

        TjEventReporter.reportUserActionEvent(context, "reg_page", 2, strs[0],
                Integer.parseInt(strs[1]), true, "成功进入页面");

        // Credentials come from the form, not from the user object, and are saved both separately
        // and as a pair; logout_autologin is stored as the string false.
        LoginAccountStore.saveLoginAccount(context, registerView.getLoginAccount());
        LoginAccountStore.savePassword(context, registerView.getPassword());
        LoginAccountStore.saveLoginCredentials(context, registerView.getLoginAccount(), registerView.getPassword());
        PrefsHelper.getInstance(context).putString("logout_autologin", "false");

        // The summary holds a header, the account and the registration time, formatted with the
        // pattern yyyy-MM-dd HH:mm:ss in the device's default time zone.
        List<String> infoList = new ArrayList<String>();
        infoList.add("九玩游戏平台账号信息");
        infoList.add("帐号：" + user.getLoginAccount());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        infoList.add("注册时间：" + format.format(new Date()));

        AccountStore.saveAccountInfo(infoList);

        // 第三方统计
        TjEventReporter.reportThirdRegister(context, user.getLoginAccount());
        // The same account is reported to the third-party statistics as both a registration and a
        // login.
        TjEventReporter.reportThirdLogin(context, user.getLoginAccount());

        // The screen closes before the login manager is told of the success.
        finish();
        loginManager.onLoginSuccess(user);
    }

    @Override
    public void onPayloadResult(int result, String info, String msg) {

        // 实现访问自动布点
        String[] strs = null;

        if (!TextUtils.isEmpty(msg)) {

            strs = msg.split(",");
        }
        // Failure reporting parses msg the same way as onPayloadAccount and records info as the
        // reason.
        TjEventReporter.reportUserActionEvent(context, "reg_page", 2, strs[0],
                Integer.parseInt(strs[1]), false, info);

        loginManager.showToast(this, info);

        // Only result -2 reaches the saved form listener; other codes just show the toast.
        if (result == -2) {

            if (verifyCodeCallback != null) {
                verifyCodeCallback.onRegisterFailed(info);
            }
        }
    }

    /**
     * Adds the form full-size with addContentView, so it stacks over the existing content view
     * instead of replacing it, which is why an Activity is required.
     */
    public RegisterView2 createRegisterView(Activity context) {

        RegisterView2 registerView = new RegisterView2(context);

        context.addContentView(registerView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        return registerView;
    }

}
