package com.veldezo.zendanix.sdk.game.login;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.veldezo.zendanix.sdk.app.account.AccountHolder;
import com.veldezo.zendanix.sdk.crypto.CryptoUtil;
import com.veldezo.zendanix.sdk.game.dialog.BaseDialog;
import com.veldezo.zendanix.sdk.net.BitmapTask;
import com.veldezo.zendanix.sdk.net.PostTask;
import com.veldezo.zendanix.sdk.net.ResultCallback;
import com.veldezo.zendanix.sdk.game.ZendaNixSDKManager;
import com.veldezo.zendanix.sdk.game.dialog.LoadingDialog;
import com.veldezo.zendanix.sdk.game.DebugLog;
import com.veldezo.zendanix.sdk.game.model.UserInfo2;
import com.veldezo.zendanix.sdk.game.parser.ExitParser;
import com.veldezo.zendanix.sdk.game.parser.NoticeRequest;
import com.veldezo.zendanix.sdk.game.parser.UserInfoParser;
import com.veldezo.zendanix.sdk.game.model.AdInfo;
import com.veldezo.zendanix.sdk.game.model.NoticeResult;
import com.veldezo.zendanix.sdk.game.GameSdkCore;
import com.veldezo.zendanix.sdk.game.SdkCallback;
import com.veldezo.zendanix.sdk.game.login.callback.AccountLoginListener;
import com.veldezo.zendanix.sdk.game.login.callback.PayloadListener;
import com.veldezo.zendanix.sdk.game.login.callback.SessionListener;
import com.veldezo.zendanix.sdk.game.login.activity.LoginActivity;
import com.veldezo.zendanix.sdk.game.login.activity.RegisterActivity;
import com.veldezo.zendanix.sdk.game.login.dialog.AdDialog;
import com.veldezo.zendanix.sdk.game.login.dialog.HtmlDialog;
import com.veldezo.zendanix.sdk.game.login.dialog.PhoneBindDialog;
import com.veldezo.zendanix.sdk.game.login.dialog.ProhibitionDialog;
import com.veldezo.zendanix.sdk.game.login.dialog.SafeTipDialog;
import com.veldezo.zendanix.sdk.resource.ResourceLoader;
import com.veldezo.zendanix.sdk.service.NotificationService;
import com.veldezo.zendanix.sdk.util.DisplayUtil;
import com.veldezo.zendanix.sdk.util.PrefsHelper;
import com.veldezo.zendanix.sdk.util.AccountStore;
import com.veldezo.zendanix.sdk.util.CacheStore;
import com.veldezo.zendanix.sdk.util.StringUtil2;
import com.veldezo.zendanix.sdk.util.TjEventReporter;
import mobi.zendanix.integrate.i.DeviceInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import mobi.zendanix.sdk.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类名：LoginManager
 * 功能说明：登录管理类
 */

public class LoginManager {

    /**
     * Shared manager created lazily by getInstance; only the context from the first creation goes
     * to the constructor, and later login calls overwrite mContext.
     */
    private static LoginManager instance;

    /**
     * Game callback stored by login(); onLoginSuccess hands the user to it through onDataReceived
     * and cancelLogin calls onFailure on it. It is static so the static result handlers and the
     * dialog callbacks reach the same listener.
     */
    public static SdkCallback loginListener;

    /**
     * 自动登录，失败后打开登录界面
     */
    public static final int MODE_DEFAULT = 0;
    /**
     * 登录界面账号登录
     */
    public static final int MODE_ACCOUNT_RETRY = 1;
    /**
     * 登录失败时只提示错误
     */
    public static final int MODE_TOAST_ONLY = 2;
    /**
     * 一键注册类型
     */
    public static final int MODE_ONE_KEY_REGISTER = 3;
    /**
     * 一键登陆
     */
    public static final int MODE_ONE_KEY_LOGIN = 4;
    /**
     * 验证码登录
     */
    public static final int MODE_SMS_LOGIN = 5;
    /**
     * 找回密码登录类型
     */
    public static final int MODE_PASSWORD_RECOVERY = 6;

    /**
     * 当前登录方式，取值范围为MODE_开头的常量
     */
    private static int loginMode = -1;

    /**
     * Context used by every method and by the static nested handler classes; login() reassigns it
     * on each call, so later toasts, dialogs and the notification service use the most recent
     * caller's context.
     */
    private static Context mContext;
    /**
     * Message code shared by the delayed post in onSessionAccount and the case in mHandler; the
     * two must stay equal or the post-login chain never runs.
     */
    private final int loginMessageWhat = 3002;
    /**
     * Timestamp captured when login() starts; onSessionAccount stores it as save_old_login_time,
     * so the seven-day auto-login window is counted from that login attempt.
     */
    private String currentTime;
    /**
     * Style value passed to AdDialog when the login picture window is shown.
     */
    public int imageDialogStyle = 2;

    /**
     * Receives the user posted after a successful login and runs the post-login steps on the
     * thread whose looper this handler was created with.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case loginMessageWhat:
                    // The message object is the UserInfo2 handed to sendMessage, so any other
                    // sender must also pass a UserInfo2 with this code.
                    final UserInfo2 userInfo = (UserInfo2) msg.obj;
                    // 启动消息通知轮询服务
                    Intent intent = new Intent(mContext,NotificationService.class);
                    // The notification service gets the account and session id and a fixed start
                    // action so it can begin polling for messages for this user.
                    intent.putExtra("login_account", userInfo.getLoginAccount());
                    intent.putExtra("sid", userInfo.getSessionId());
                    intent.setAction("com.meng.notification.start");
                    mContext.startService(intent);

                    // Clears the disabled flag and sets crash_if_first to "false"; login() only
                    // auto-logs in once this flag is "false".
                    GameSdkCore.loginDisabled = false;
                    PrefsHelper.getInstance(mContext).putString(
                            "crash_if_first", "false");
                    // The post-login windows form a chain. The notice window runs if
                    // loginMsgWindow is "1"; otherwise the picture pop runs if loginPicWindow is
                    // "1"; otherwise success is reported straight away. Each step ends by calling
                    // the next, so the game callback arrives only after the user closes the
                    // windows.
                    try {
                        if (GameSdkCore.getInstance(mContext).getActivateResult() != null && "1".equals(GameSdkCore.getInstance(mContext).getActivateResult().getLoginMsgWindow())){
                            showNotice(userInfo);
                        }else {
                            if (GameSdkCore.getInstance(mContext).getActivateResult() != null && "1".equals(GameSdkCore.getInstance(mContext).getActivateResult().getLoginPicWindow())){
                                showLoginPop(userInfo);
                            }else {
                                onLoginSuccess(userInfo);
                            }
                        }
                    }catch (Exception e){e.printStackTrace();}

                    int tempMode = loginMode;
                    if (tempMode == LoginManager.MODE_DEFAULT) {

                    } else if (tempMode == LoginManager.MODE_ACCOUNT_RETRY) {

                    } else if (tempMode == LoginManager.MODE_TOAST_ONLY) {

                    } else if (tempMode == LoginManager.MODE_ONE_KEY_REGISTER) {

                    } else if (tempMode == LoginManager.MODE_ONE_KEY_LOGIN) {

                    }
                    // This event is reported for every login that reaches this handler, whatever
                    // the mode.
                    TjEventReporter.reportThirdLogin(mContext, userInfo.getLoginAccount());
                    break;
                default:

                    break;
            }
        }
    };

    /**
     * Private so that instances only come from getInstance.
     */
    private LoginManager(Context context) {
        mContext = context;
    }

    /**
     * Returns the shared manager using a null check inside a class lock; the context argument only
     * matters on the first call.
     */
    public static LoginManager getInstance(Context context) {
        if (instance == null) {
            synchronized (LoginManager.class) {
                if (instance == null) {
                    instance = new LoginManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Does nothing unless the activation result's login flag is "1"; "2" shows the prohibition
     * dialog instead. With login allowed, it tries three paths in order: one-key phone fast login,
     * auto-login with saved credentials, and finally the login or register screen.
     */
    public void login(Context context, SdkCallback gameSDKLoginListener) {
        mContext = context;
        //是否允许本游戏登录
        if(GameSdkCore.getInstance(mContext).getActivateResult() != null && "1".equals(GameSdkCore.getInstance(mContext).getActivateResult().getLogin())) {
            // A null listener is refused with a toast, since every success path ends by calling
            // loginListener.onDataReceived.
            if (gameSDKLoginListener == null) {
                showToast(mContext, "GameSDKLoginListener can not be null!");
                return;
            }
            loginListener = gameSDKLoginListener;
            // Becomes true when the last saved login is more than seven days older than now, which
            // forces the interactive screen instead of auto-login.
            boolean timeT = false;
            currentTime = GameSdkCore.getInstance(context).getCurrentTimeString();
            // One-key record for this device. Fast login is used only when isLogin is "true" and
            // the phone is not "none", the value onSessionResult writes after a signature error.
            Map<String, String> currentMap = AccountStore.getOneKeyPhone(mContext, GameSdkCore.getInstance(mContext).getDeviceId());
            if (null != currentMap && "true".equals(currentMap.get("isLogin")) && !"none".equals(currentMap.get("phone"))) {
                // MODE_DEFAULT makes a failed fast login fall back to LoginActivity; the
                // passthrough is a timestamp-and-count string that comes back unchanged in the
                // callbacks.
                loginWithPhoneFast(mContext, currentMap.get("phone"), new LoginCallbackHandler(LoginManager.MODE_DEFAULT, null), TjEventReporter.formatTimeWithCount(mContext, System.currentTimeMillis()));
                return;
            }

            currentMap = AccountStore.getLastAccount(mContext);
            String mUserName = "";
            String mPassword = "";
            // login_view chooses which saved credentials to use. 0 uses the last account's name
            // and password; any other value uses the last phone and its loginAuth token.
            // loginWithPassword reads the same preference to pick the JSON field for the secret,
            // so the two must agree.
            if (PrefsHelper.getInstance(context).getInt("login_view", 0) == 0) {
                mUserName = (currentMap != null) ? currentMap.get("name") : "";
                mPassword = (currentMap != null) ? currentMap.get("password") : "";
            } else {
                currentMap = AccountStore.getLastPhone(mContext);
                mUserName = (currentMap != null) ? currentMap.get("phone") : "";
                mPassword = (currentMap != null) ? currentMap.get("loginAuth") : "";
            }

            // crash_if_first defaults to "true" and turns "false" after a completed login or
            // registration. logout_autologin defaults to "false". Both must read "false" for
            // auto-login.
            String is_crash_if_first = PrefsHelper.getInstance(context).getString("crash_if_first", "true");
            String is_logout_autologin = PrefsHelper.getInstance(context).getString("logout_autologin", "false");
            String save_old_login_time = PrefsHelper.getInstance(context).getString("save_old_login_time", "2016-11-03 24:00:00");
            try {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date save_old_login_time0 = format.parse(save_old_login_time);
                Date login_current_time = format.parse(currentTime);
                long save_old_login_time_mill = save_old_login_time0.getTime();
                long login_current_time_mill = login_current_time.getTime();

                // 1000*60*60*24*7 = 604,800,000 ms, which still fits in an int. For example, a
                // login saved at 10:00 and a current time of 10:01 seven days later differ by
                // 604,860,000 ms, so timeT becomes true.
                if ((login_current_time_mill - save_old_login_time_mill) > (1000 * 60 * 60 * 24 * 7)) {
                    timeT = true;
                }
            } catch (ParseException e) {
                DebugLog.logDebug("时间转换异常");
                e.printStackTrace();
            }
            //登陆
            if (!StringUtil2.isEmpty(mUserName) && !StringUtil2.isEmpty(mPassword) && "false".equals(is_crash_if_first) && "false".equals(is_logout_autologin) && !timeT)
                loginWithPassword(mContext, mUserName, mPassword, new LoginCallbackHandler(LoginManager.MODE_DEFAULT, null), "");
            else  {
                DebugLog.logDebug("正常登陆－－＞");
                loginListener = gameSDKLoginListener;
                // With a saved account name the login screen opens. Otherwise the register screen
                // opens if the register flag is "1". If registration is off, login_view is set to
                // 1 (phone credentials) before opening the login screen.
                if (AccountStore.getLastAccount(mContext) != null && !StringUtil2.isEmpty(AccountStore.getLastAccount(mContext).get("name"))) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                } else {
                    if (GameSdkCore.getInstance(context).getActivateResult() != null && "1".equals(GameSdkCore.getInstance(context).getActivateResult().getRegister())) {
                        Intent intent = new Intent(context, RegisterActivity.class);
                        context.startActivity(intent);
                    } else {
                        DebugLog.logDebug("注册功能已被关闭");
                        PrefsHelper.getInstance(context).putInt("login_view",1);
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    }
                }
            }
        }
        else {
            //如果被禁用
            if(GameSdkCore.getInstance(mContext).getActivateResult() != null && "2".equals(GameSdkCore.getInstance(mContext).getActivateResult().getLogin())) {
                try {
                    new ProhibitionDialog(mContext).show();
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Takes the message from the given handler, so sendToTarget delivers it to that handler's
     * handleMessage; onSessionAccount uses it from a background thread with mHandler.
     */
    public void sendMessage(int what, UserInfo2 obj, Handler myHandler){
        Message msg = myHandler.obtainMessage();
        msg.what = what;
        msg.obj = obj;
        msg.sendToTarget();
    }

    /**
     * 功能：验证码登录
     */
    public static void loginWithVerifyCode(final Context context, final String phone,
                                           final String verifyCode, final SessionListener loginCallback, final String passthrough) {
        // Adds the phone and SMS code to the common request JSON; input_field lists the profile
        // fields the server should return. The result goes through LoginResultHandler to
        // loginCallback. The passthrough travels as the task tag and comes back in the callback.
        try {
            JSONObject data = GameSdkCore.buildRequestJson(context);
            data.put("phone", phone);
            data.put("verify_code", verifyCode);
            data.put("input_field", "qq,email,birth,phone,coin,id_num,user_real_name,is_verified,coin_pwd,mobile");

            // Records the account being tried; the welcome toast in onSessionAccount shows it when
            // the user has no nickname.
            GameSdkCore.packageNameCache = phone;
            PostTask<UserInfo2> request = new PostTask<UserInfo2>(context,
                    new UserInfoParser(), new LoginResultHandler(loginCallback, phone));
            // The shared loading dialog is tied to this task with cancel hidden, so the user
            // cannot abort the request while it runs.
            LoadingDialog dialog = LoadingDialog.getInstance(context);
            dialog.setContent("加载中...");
            dialog.setTask(request);
            dialog.setShowCancel(false);
            request.setProgressView(dialog);
            request.setTag(passthrough);
            request.execute(new String[]{"https://passport.gamesdk.example/user_api_v2/login_mobile", data.toString()});
        } catch (Exception e) {
            e.printStackTrace();
            showToast(context, "登录失败，请稍后再试！");
        }

    }

    /**
     * 功能：手机快速登录
     */
    public static void loginWithPhoneFast(final Context context, final String phone,
                                          final SessionListener loginCallback, final String passthrough) {
        try {
            // Seconds since the epoch, as a string; the same value is sent and included in the
            // signed input, so both sides can compare them.
            String time = String.valueOf(System.currentTimeMillis() / 1000);
            DebugLog.logDebug("time = " + time);
            JSONObject data = GameSdkCore.buildRequestJson(context);
            data.put("time", time);
            data.put("phone", phone);
            // The sign is the digest of deviceId, phone, time and the stored one-key key joined
            // with no separator. The one-key record for this device must exist, which login()
            // checks before calling here.
            data.put("sign", CryptoUtil.digest(GameSdkCore.getInstance(context).getDeviceId() + phone + time + AccountStore.getOneKeyPhone(context, GameSdkCore.getInstance(context).getDeviceId()).get("key")));
            data.put("input_field", "qq,email,birth,phone,coin,id_num,user_real_name,is_verified,coin_pwd,mobile");


            GameSdkCore.packageNameCache = phone;
            PostTask<UserInfo2> request = new PostTask<UserInfo2>(context,
                    new UserInfoParser(), new LoginResultHandler(loginCallback, phone));
            LoadingDialog dialog = LoadingDialog.getInstance(context);
            dialog.setContent("登录中...");
            dialog.setTask(request);
            dialog.setShowCancel(false);
            request.setProgressView(dialog);
            request.setTag(passthrough);
            request.execute(new String[]{"https://passport.gamesdk.example/user_api_v2/login_mobile_fast", data.toString()});
        } catch (Exception e) {
            e.printStackTrace();
            showToast(context, "登录失败，请稍后再试！");
        }

    }

    /**
     * 功能：账号登录
     */
    public static void loginWithPassword(final Context context, final String loginAccount,
                                         final String password, final SessionListener loginCallback, final String passthrough) {
        // Sends the account with a wider input_field than the SMS paths, adding password, so the
        // returned profile includes it.
        try {
            JSONObject data = GameSdkCore.buildRequestJson(context);
            data.put("login_account", loginAccount);
            data.put("input_field", "qq,email,birth,phone,coin,id_num,user_real_name,is_verified,coin_pwd,mobile,password");

            // With login_view 1 the secret is the phone loginAuth token and is sent as login_auth;
            // otherwise it is sent as password. This matches how login() picked the saved
            // credentials.
            if (PrefsHelper.getInstance(context).getInt("login_view", 0) == 1) {
                data.put("login_auth", password);
            } else {
                data.put("password", password);
            }

            GameSdkCore.packageNameCache = loginAccount;
            PostTask<UserInfo2> request = new PostTask<UserInfo2>(context,
                    new UserInfoParser(), new LoginResultHandler(loginCallback, loginAccount));
            LoadingDialog dialog = LoadingDialog.getInstance(context);
            dialog.setContent("登录中...");
            dialog.setTask(request);
            dialog.setShowCancel(false);
            request.setProgressView(dialog);
            request.setTag(passthrough);
            request.execute(new String[]{"https://passport.gamesdk.example/user_api_v2/login", data.toString()});
        } catch (Exception e) {
            e.printStackTrace();
            showToast(context, "登录失败，请稍后再试！");
        }

    }

    /**
     * 功能：注册结果回调
     *
     */
    private static class RegisterResultHandler implements ResultCallback<UserInfo2> {

        /**
         * Caller's listener. It gets onPayloadAccount on code "0" and onPayloadResult for every
         * other outcome.
         */
        private PayloadListener registerCallback;

        /**
         * Account that was submitted; it fills in a response that lacks one and is appended to
         * failure messages.
         */
        private String loginAccount;

        private RegisterResultHandler(PayloadListener registerCallback, String loginAccount) {
            this.registerCallback = registerCallback;
            this.loginAccount = loginAccount;
        }

        @Override
        public void onSuccess(UserInfo2 result, String passthrough) {
            // Code "0" means success. The handler fills in a missing account, saves the user in
            // the core, reports register and login events, and resets the auto-login preferences.
            // Only then does it notify the caller and store the suspicious id.
            if ("0".equals(result.getCode())) {
                if (StringUtil2.isEmpty(result.getLoginAccount())) {
                    result.setLoginAccount(loginAccount);
                }
                GameSdkCore.getInstance(mContext).saveUserInfo(result);

                // 账号统计,注册成功后账号登录
                TjEventReporter.reportRegister(mContext, result.getLoginAccount(), result.getCoreUser(), result.getOpenId());

                // 登录成功事件
                TjEventReporter.reportLogin(mContext, result.getLoginAccount(), result.getCoreUser(), result.getOpenId());


                PrefsHelper.getInstance(mContext).putString("crash_if_first", "false");
                PrefsHelper.getInstance(mContext).putString("logout_autologin", "false");
                // Starts the seven-day auto-login window at registration time, with crash_if_first
                // and logout_autologin both "false" so the next login() can auto-login.
                PrefsHelper.getInstance(mContext).putString("save_old_login_time", GameSdkCore.getInstance(mContext).getCurrentTimeString());
                registerCallback.onPayloadAccount(result, passthrough);
                GameSdkCore.saveSuspiciousId(mContext, result.getDoubtableId());
            } else if ("U_014".equals(result.getCode())) {
                registerCallback.onPayloadResult(-2, result.getMessage(), passthrough);
            } else {
                registerCallback.onPayloadResult(-1,
                        result.getMessage() + "(loginAccount = " + loginAccount + ")", passthrough);
            }

        }

        @Override
        public void onError(int errorCode, String errorMessage, String passthrough) {
            // Transport or parse errors are passed on with their original code and message.
            registerCallback.onPayloadResult(errorCode, errorMessage, passthrough);
        }

    }

    /**
     * 功能：登录结果回调
     *
     */
    private static class LoginResultHandler implements ResultCallback<UserInfo2> {

        /**
         * Listener for the login outcome; for calls made by login() it is a LoginCallbackHandler.
         */
        private SessionListener loginCallback;

        /**
         * Account the request was sent with; it fills the result when the server leaves the
         * account empty.
         */
        private String loginAccount;

        private LoginResultHandler(SessionListener loginCallback, String loginAccount) {
            this.loginCallback = loginCallback;
            this.loginAccount = loginAccount;
        }

        @Override
        public void onSuccess(UserInfo2 result, String passthrough) {
            // On code "0" the user is saved. Register events are reported only when the server
            // marks the user as new. Unlike registration, this handler leaves the auto-login
            // preferences to the SessionListener.
            if ("0".equals(result.getCode())) {
                if (StringUtil2.isEmpty(result.getLoginAccount())) {
                    result.setLoginAccount(loginAccount);
                }
                GameSdkCore.getInstance(mContext).saveUserInfo(result);

                // 新账号时上报注册统计
                if ("true".equals(result.getIsNewUser())) {
                    TjEventReporter.reportRegister(mContext, result.getLoginAccount(), result.getCoreUser(), result.getOpenId());
                    TjEventReporter.reportThirdRegister(mContext, result.getLoginAccount());
                }

                // 登录成功事件
                TjEventReporter.reportLogin(mContext, result.getLoginAccount(), result.getCoreUser(), result.getOpenId());

                loginCallback.onSessionAccount(result, passthrough);
                GameSdkCore.saveSuspiciousId(mContext, result.getDoubtableId());
            } else if ("U_024".equals(result.getCode())) {
                loginCallback.onSessionResult(-1, "账号/密码错误", passthrough);
            } else {
                loginCallback.onSessionResult(-1, result.getMessage(), passthrough);
            }
        }

        @Override
        public void onError(int errorCode, String errorMessage, String passthrough) {
            // Transport or parse errors are passed on with their original code and message.
            loginCallback.onSessionResult(errorCode, errorMessage, passthrough);
        }

    }

    /**
     * 功能：注册
     */
    public static void register(final Context context, final String loginAccount,
                                final String password, final String verifyImageCode, final PayloadListener registerCallback, final String passthrough) {

        // Sends the account, password and fixed input and subject ids, and adds the image code
        // only when it is non-empty. Unlike the login methods it does not set packageNameCache,
        // and a failure here only toasts.
        try {
            JSONObject data = GameSdkCore.buildRequestJson(context);
            data.put("login_account", loginAccount);
            data.put("input_field", "qq,email,birth,phone");
            data.put("password", password);
            data.put("input_id", "1");
            data.put("subject_id", "1");
            if (!StringUtil2.isEmpty(verifyImageCode)) {
                data.put("verify_image_code", verifyImageCode);
            }

            PostTask<UserInfo2> request = new PostTask<UserInfo2>(context,
                    new UserInfoParser(), new RegisterResultHandler(registerCallback, loginAccount));
            LoadingDialog dialog = LoadingDialog.getInstance(context);
            dialog.setContent("注册中...");
            dialog.setTask(request);
            dialog.setShowCancel(false);
            request.setProgressView(dialog);
            request.setTag(passthrough);
            request.execute(new String[]{"https://passport.gamesdk.example/user_api_v2/register", data.toString()});
        } catch (Exception e) {
            showToast(context, "注册失败，请稍后再试！");
        }
    }

    /**
     * 功能：取消登录
     */
    public void cancelLogin() {
        // Tells the game the login ended without a user; if login() never stored a listener,
        // nothing happens.
        if (null != loginListener) {
            loginListener.onFailure();
        }
    }

    /**
     * SessionListener that login() and the login screens pass to the login calls. Its constructor
     * writes the static loginMode, so the most recently created handler decides how any pending
     * result is treated.
     */
    public class LoginCallbackHandler implements SessionListener {

        /**
         * Optional extra listener; it is told about success and about one-key failures.
         */
        private AccountLoginListener resultCallback;

        public LoginCallbackHandler(int mode, AccountLoginListener callBack) {
            loginMode = mode;
            resultCallback = callBack;
        }

        @Override
        public void onSessionAccount(final UserInfo2 userInfo, String passthrough) {
            // Acts only on code "0"; LoginResultHandler calls onSessionAccount only in that case.
            if ("0".equals(userInfo.getCode())) {
                if (resultCallback != null) {
                    resultCallback.onAccountLogin(userInfo, "", passthrough);
                }
                int tempMode = loginMode;
                if (tempMode == LoginManager.MODE_DEFAULT) {

                } else if (tempMode == LoginManager.MODE_ACCOUNT_RETRY) {
                } else if (tempMode == LoginManager.MODE_TOAST_ONLY) {

                } else if (tempMode == LoginManager.MODE_ONE_KEY_REGISTER || tempMode == LoginManager.MODE_ONE_KEY_LOGIN) {
                    // For one-key modes the stored record is rewritten with isLogin "true",
                    // keeping the phone and key, so the next login() takes the fast path. The
                    // record must already exist for this device.
                    Map<String, String> currentMap = AccountStore.getOneKeyPhone(mContext, GameSdkCore.getInstance(mContext).getDeviceId());
                    AccountStore.saveOneKeyPhone(mContext, GameSdkCore.getInstance(mContext).getDeviceId(), currentMap.get("phone"), "true", currentMap.get("key"));
                } else if (tempMode == LoginManager.MODE_SMS_LOGIN) {

                } else if (tempMode == LoginManager.MODE_PASSWORD_RECOVERY) {

                }
                // Clearing logout_autologin and saving currentTime from login() lets auto-login
                // work again for the next seven days.
                PrefsHelper.getInstance(mContext).putString("logout_autologin", "false");
                PrefsHelper.getInstance(mContext).putString("save_old_login_time", currentTime);

                //欢迎回来
                Toast toast = new Toast(mContext);
                // The welcome toast is built by hand so it can sit at the top with its own
                // background and size; it shows the nickname, or packageNameCache when the
                // nickname is empty.
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.TOP,0,0);
                TextView view = new TextView(mContext);
                view.setBackgroundDrawable(ResourceLoader.createDrawableFromResource("zendanix_login_progress_bg.png"));
                view.setText((StringUtil.isEmpty(userInfo.getNickName()) ? GameSdkCore.packageNameCache : userInfo.getNickName()) + "欢迎回来");
                view.setTextColor(mContext.getResources().getColor(android.R.color.white));
                view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                view.setGravity(Gravity.CENTER);
                view.setHeight(DisplayUtil.getDip(mContext, 60));
                view.setWidth(DisplayUtil.getDip(mContext, 300));
                toast.setView(view);
                toast.show();
                // Sleeps 1.5 s on a background thread so the toast is seen first, then posts the
                // user to mHandler, which starts the notice, pop and success chain.
                new Thread(new Runnable(){
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(1500);
                            sendMessage(loginMessageWhat,userInfo, mHandler);
                            DebugLog.logDebug("sendData.................");
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        }

        @Override
        public void onSessionResult(int result, String msg, String passthrough) {
            // For the account, SMS and recovery modes the passthrough is read as comma-separated
            // values. Element 0 is a string and element 1 is parsed as an int for the failure
            // report. For example, "abc,3" gives ["abc","3"] and is reported with 3.
            String[] splitraw = null;
            if (!TextUtils.isEmpty(passthrough)) {
                splitraw = passthrough.split(",");
            }

            // A failed auto-login or fast login falls back to the login screen without a toast.
            if (loginMode == LoginManager.MODE_DEFAULT) {
                Intent in = new Intent(mContext, LoginActivity.class);
                mContext.startActivity(in);
            } else if (loginMode == LoginManager.MODE_ACCOUNT_RETRY) {
                // 登录失败统计
                TjEventReporter.reportUserActionEvent(mContext, "login_page", 5,
                        splitraw[0], Integer.parseInt(splitraw[1]), false, msg);
                // Account-screen failures are reported under login_page with action 5, then shown
                // as a toast.
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            } else if (loginMode == LoginManager.MODE_TOAST_ONLY) {

                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            } else if (loginMode == LoginManager.MODE_ONE_KEY_REGISTER || loginMode == LoginManager.MODE_ONE_KEY_LOGIN) {
                // One-key failures pass a null user to the extra listener along with the message.
                if (resultCallback != null) {
                    resultCallback.onAccountLogin(null, msg, passthrough);
                }
                Toast.makeText(mContext, "手机一键注册失败", Toast.LENGTH_SHORT).show();
                if ("签名错误".equals(msg)) {
                    // The signature-error message stores the phone as "none" with isLogin "false",
                    // which stops login() from trying fast login again on this device.
                    AccountStore.saveOneKeyPhone(mContext, GameSdkCore.getInstance(mContext).getDeviceId(), "none", "false", "");
                }
            } else if (loginMode == LoginManager.MODE_SMS_LOGIN) {
                // 登录失败统计
                TjEventReporter.reportUserActionEvent(mContext, "sms_login_page",
                        27, splitraw[0],
                        Integer.parseInt(splitraw[1]), false, msg);
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            } else if (loginMode == LoginManager.MODE_PASSWORD_RECOVERY) {
                // 登录失败统计
                TjEventReporter.reportUserActionEvent(mContext, "retrieve_password_page",
                        13, splitraw[0],
                        Integer.parseInt(splitraw[1]), false, msg);

                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }

        }

    }

    /**
     * Asks the server for a login notice for the current session. With code "0" an HtmlDialog
     * opens and the chain continues only after its button is clicked, which also stores the
     * account in AccountHolder. A non-zero code or an error moves on to the picture pop or
     * straight to success.
     */
    public void showNotice(final UserInfo2 userInfo) {
        PostTask<NoticeResult> request = new PostTask<NoticeResult>(mContext, null, new NoticeRequest(), new ResultCallback<NoticeResult>() {
            @Override
            public void onError(int errorCode, String errorMessage, String passthrough) {
                DebugLog.logDebug("公告-登录结束onFailure：" + errorCode + "-" + errorMessage);
                if (GameSdkCore.getInstance(mContext).getActivateResult() != null && "1".equals(GameSdkCore.getInstance(mContext).getActivateResult().getLoginPicWindow())){
                    showLoginPop(userInfo);
                }else {
                    if (userInfo != null)
                        onLoginSuccess(userInfo);
                }
            }

            @Override
            public void onSuccess(NoticeResult result, String passthrough) {
                final NoticeResult noticeResult = result;
                if ("0".equals(noticeResult.getCode())) {
                    final HtmlDialog dialog = new HtmlDialog(mContext, noticeResult.getTitle(), noticeResult.getContent());
                    dialog.setOnDialogClickListener(new BaseDialog.OnDialogClickListener() {
                        @Override
                        public void onClick(Dialog dialog, int which) {
                            AccountHolder.getInstance().setLoginAccount(userInfo.getLoginAccount());
                            dialog.dismiss();
                            if (GameSdkCore.getInstance(mContext).getActivateResult() != null && "1".equals(GameSdkCore.getInstance(mContext).getActivateResult().getLoginPicWindow())){
                                showLoginPop(userInfo);
                            }else {
                                onLoginSuccess(userInfo);
                            }
                            DebugLog.logDebug("公告-登录结束");
                        }
                    });
                    dialog.show();
                } else{
                    if (GameSdkCore.getInstance(mContext).getActivateResult() != null && "1".equals(GameSdkCore.getInstance(mContext).getActivateResult().getLoginPicWindow())){
                        showLoginPop(userInfo);
                    } else{
                        if (userInfo != null)
                            onLoginSuccess(userInfo);
                    }
                }
            }
        });
        // Core user and session id come from the user saved by LoginResultHandler, so this must
        // run after that save.
        JSONObject data = GameSdkCore.buildRequestJson(mContext);
        try {
            data.put("core_user", GameSdkCore.getInstance(mContext).getUserInfo().getCoreUser());
            data.put("session_id", GameSdkCore.getInstance(mContext).getUserInfo().getSessionId());
            data.put("post_type", "2");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.execute(new String[]{"https://api.gamesdk.example/service_api_v2/entry/message/send_msg", data.toString()});
    }

    /**
     * Fetches the login pop info, then downloads its image. When the bitmap arrives an AdDialog
     * opens on initActivity, and success waits for a click. An error, a non-zero code or a null
     * bitmap goes straight to onLoginSuccess.
     */
    public void showLoginPop(final UserInfo2 userInfo) {
        PostTask<AdInfo> request = new PostTask<AdInfo>(mContext, null, new ExitParser(), new ResultCallback<AdInfo>() {
            @Override
            public void onError(int errorCode, String errorMessage, String passthrough) {
                if (userInfo != null)
                    onLoginSuccess(userInfo);
            }

            @Override
            public void onSuccess(AdInfo adInfo, String passthrough) {
                if ("0".equals(adInfo.getCode())) {
                    final AdInfo result = adInfo;
                    final BitmapTask request1 = new BitmapTask(mContext, null, new ResultCallback<Bitmap>() {
                        @Override
                        public void onSuccess(Bitmap bitmap, String passthrough) {
                            if (bitmap != null) {
                                // The link type is parsed as an int from the result, and the
                                // dialog style comes from imageDialogStyle.
                                final AdDialog imgDlalog = new AdDialog(ZendaNixSDKManager.initActivity, Integer.parseInt(result.getLinkType()), imageDialogStyle, result.getLink(), bitmap, result.getTitle());
                                imgDlalog.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        imgDlalog.dismiss();
                                        if (userInfo != null)
                                            onLoginSuccess(userInfo);
                                    }
                                });
                                imgDlalog.show();
                            } else {
                                if (userInfo != null)
                                    onLoginSuccess(userInfo);
                            }
                        }

                        @Override
                        public void onError(int errorCode, String errorMessage, String passthrough) {
                            DebugLog.logDebug(errorMessage);
                            if (userInfo != null)
                                onLoginSuccess(userInfo);
                        }
                    });
                    request1.execute(new String[]{result.getImageUrl()});
                } else {
                    if (userInfo != null)
                        onLoginSuccess(userInfo);
                }
            }
        });
        request.execute(new String[]{"https://api.gamesdk.example/service_api_v2/entry/push/login_pop"
                , GameSdkCore.buildRequestJson(mContext).toString()});
    }

    /**
     * Last step of the chain: reports an online ping for the saved user, updates the cached
     * account list, hands the user to the game and then runs the phone-binding checks.
     */
    public void onLoginSuccess(UserInfo2 userInfo) {

        // 在线ping
        TjEventReporter.reportOnline(mContext, GameSdkCore.getInstance(mContext).getDeviceId(),
                GameSdkCore.getInstance(mContext).getUserInfo().getLoginAccount(),
                GameSdkCore.getInstance(mContext).getUserInfo().getCoreUser());
        Log.i("zendanix_debug","登录回调成功");
        // The cache holds a JSON list of users. The entry with the same openId is removed and the
        // new user goes in at index 0, so the list runs from most recent, one entry per openId.
        // Logging in as B with [A,B,C] gives [B,A,C]. If duplicates exist, only the last match is
        // removed.
        try{
            //判断该账号是否已经在缓存里存在
            String jsonString = CacheStore
                    .getString(mContext, "user_openid_and_coreuser_caches");
            ArrayList<UserInfo2> userInfos;
            // 账号信息的缓存更新
            if (!TextUtils.isEmpty(jsonString)) {
                userInfos = StringUtil2.parseUserInfoList(jsonString);
            } else {
                userInfos = new ArrayList<>();
            }
            int index = -1;
            for (int i = 0; i < userInfos.size(); i++) {
                if (userInfos.get(i).getOpenId().equals(userInfo.getOpenId())){
                    index = i;
                }
            }
            if (index != -1) userInfos.remove(index);
            userInfos.add(0, userInfo);
            jsonString = StringUtil2.userInfoListToJson(userInfos);
            if (!TextUtils.isEmpty(jsonString)) {
                CacheStore.putString(mContext,
                        "user_openid_and_coreuser_caches", jsonString);
            }
        }catch (Exception e){e.printStackTrace();}
        // Needs the listener stored by login(); the cache update above does not depend on it.
        loginListener.onDataReceived(userInfo);
        checkPhoneAuthorization();
    }

    // 检查授权结果
    private void checkPhoneAuthorization() {
        // Runs only when the user has a core user. With neither phone nor mobile, the bind dialog
        // is considered once none_hint is more than three days old. With a phone but no mobile,
        // SafeTipDialog opens. Otherwise the real-name check runs.
        if (!TextUtils.isEmpty(GameSdkCore.getInstance(mContext).getUserInfo().getCoreUser())) {
            if (StringUtil2.isEmpty(GameSdkCore.getInstance(mContext).getUserInfo().getPhone())
                    && StringUtil2.isEmpty(GameSdkCore.getInstance(mContext).getUserInfo().getMobile())) {
                String is_none_flag = PrefsHelper.getInstance(mContext).getString("none_hint", "2017-12-22 24:00:00");
                try {
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date save_old_none_hint_time = format.parse(is_none_flag);
                    Date login_current_time = format.parse(GameSdkCore.getInstance(mContext).getCurrentTimeString());
                    long save_old_none_hint_time_mill = save_old_none_hint_time.getTime();
                    long login_current_time_mill = login_current_time.getTime();

                    // 1000*60*60*24*3 = 259,200,000 ms; when the gap is not larger, no dialog and
                    // no real-name check run.
                    if ((login_current_time_mill - save_old_none_hint_time_mill) > (1000 * 60 * 60 * 24 * 3)) {
                        // 弹出未验证窗口
                        DeviceInfo deviceInfo0 = GameSdkCore.getInstance(mContext).getDeviceInfo();
                        // The bind dialog opens only when device info exists and the network type
                        // is neither 0 nor 1; otherwise the default real-name check runs instead.
                        if (deviceInfo0 != null && deviceInfo0.getNetworkType() != 0 && deviceInfo0.getNetworkType() != 1) {
                            PhoneBindDialog authorizationDlalog = PhoneBindDialog.getInstance(mContext);
                            authorizationDlalog.show();
                        } else {
                            GameSdkCore.getInstance(mContext).checkRealNameDefault();
                        }
                    }
                } catch (ParseException e) {
                    DebugLog.logDebug("时间转换异常");
                    e.printStackTrace();
                    GameSdkCore.getInstance(mContext).checkRealNameDefault();
                }
            } else if (!StringUtil2.isEmpty(GameSdkCore.getInstance(mContext).getUserInfo().getPhone())
                    && StringUtil2.isEmpty(GameSdkCore.getInstance(mContext).getUserInfo().getMobile())) {
                SafeTipDialog certificationPhoneDlalog = SafeTipDialog.getInstance(mContext);
                certificationPhoneDlalog.show();
            }else {
                GameSdkCore.getInstance(mContext).checkRealNameDefault();
            }
        }
    }

    /**
     * Short toast for the error paths of the login and register requests.
     */
    public static void showToast(Context context, String content) {
        Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
    }
}
