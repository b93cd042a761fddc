/*
 * Implements the game-facing SDK interface with default behaviour that channel subclasses extend
 * through protected hooks such as onChannelLogin, onLoginResult, onOrderReady and onRelease.
 * applicationInit loads the game config from the data.sm asset into Constants and configures the
 * NetMethod statistics singleton. onCreate gates doOnCreate behind a permission dialog, and
 * doOnCreate runs the forced-update check and the notice fetch. Login is gated by
 * strongUpdateState: onChannelLogin runs only once the update check has found no newer build, and
 * a successful verifyLogin then stores the account and notifies loginListener. Payment fetches an
 * order id and hands it to onOrderReady, role and coin reports post JSON to the stat endpoint, and
 * the static instance must be non-null before getInstance or applicationInit run, since both read
 * it.
 */
package mobi.zendanix.integrate.game;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import com.veldezo.zendanix.sdk.permission.PermissionDialog;
import com.veldezo.zendanix.sdk.permission.PermissionHelper;
import com.veldezo.zendanix.sdk.permission.PermissionListener;
import com.veldezo.zendanix.sdk.util.AssetUtil;

import mobi.zendanix.integrate.activity.view.GameUpdateActivity;
import mobi.zendanix.integrate.activity.view.NoticeDialog;
import mobi.zendanix.integrate.net.HttpCallback;
import mobi.zendanix.integrate.net.HttpTask;
import mobi.zendanix.integrate.model.ActivateResult;
import mobi.zendanix.integrate.model.ApiResult;
import mobi.zendanix.integrate.model.GameVersion;
import mobi.zendanix.integrate.model.LoginResult;
import mobi.zendanix.integrate.model.Notice;
import mobi.zendanix.integrate.model.OrderInfo;
import mobi.zendanix.integrate.model.parser.ApiResultParser;
import mobi.zendanix.integrate.model.parser.DeviceIdParser;
import mobi.zendanix.integrate.model.parser.LoginResultParser;
import mobi.zendanix.integrate.model.parser.NoticeParser;
import mobi.zendanix.integrate.model.parser.OrderInfoParser;
import mobi.zendanix.integrate.model.parser.StrongUpdateParser;
import mobi.zendanix.integrate.session.EventReporter;
import mobi.zendanix.integrate.stat.crash.CrashHandler;
import mobi.zendanix.integrate.stat.NetMethod;
import mobi.zendanix.integrate.ui.dialog.LoadingDialog;
import mobi.zendanix.integrate.i.AppUpdater;
import mobi.zendanix.integrate.i.DeviceInfo;
import mobi.zendanix.integrate.i.DeviceInfoProvider;
import mobi.zendanix.integrate.i.Logger;
import mobi.zendanix.integrate.i.SpUtil;
import mobi.zendanix.integrate.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 联运sdk游戏所有接口的实现，联运渠道也需要实现以下方法。
 *
 */
public class DefaultGameMethod implements GameMethodInterface{

    /**
     * Process-wide cache filled lazily by getDeviceInfo and shared by every instance, so device
     * fields are collected at most once while it stays non-null.
     */
    protected static DeviceInfo deviceInfo;
    /**
     * Returned by getInstance and read directly by applicationInit and every request builder to
     * obtain channel labels and versions, so it must be assigned before any of them run.
     */
    protected static DefaultGameMethod instance;
    /**
     * Sent as channel_info in the activation, login-verify and order requests; it has no
     * initializer, so it is null until assigned.
     */
    protected String channelInfo;
    private String gameName = "未命名";

    protected RoleInfo getRoleInfo() {
        return roleInfo;
    }

    protected void setRoleInfo(RoleInfo roleInfo) {
        this.roleInfo = roleInfo;
    }

    /**
     * Last role passed to saveRole; it is stored even for role types that are not uploaded, such
     * as exitServer.
     */
    protected RoleInfo roleInfo;

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    /**
     *
     * 保存游戏初始化参数
     *
     */
    protected JSONObject gameConfig;
    /**
     *
     * 保存application
     *
     */
    protected Context context;
    /**
     *
     * 保存当前activity
     *
     */
    protected Activity currentActivity;
    protected boolean ready;
    protected final boolean loginEnabled = true;
    protected final boolean exitEnabled = false;
    protected final boolean payEnabled = true;
    protected final boolean communityEnabled = false;
    /**
     * Set to true by logout and back to false by a successful verifyLogin.
     */
    protected boolean activated = false;
    protected boolean loggedOut = false;
    /**
     * Guards onChannelLogin so that, after a doOnCreate reset, only the first login-driven update
     * check to finish starts the channel login, even if repeated login calls started several
     * checks.
     */
    private boolean hasPrompted = false;

    /**
     *
     * SDK初始化监听器
     *
     */
    protected GameSDKInitListener initListener;

    /**
     *
     * SDK登录监听器
     *
     */
    protected GameSDKLoginListener loginListener;

    /**
     *
     * SDK注销监听器
     *
     */
    protected GameSDKLogoutListener logoutListener;

    /**
     *
     * SDK退出监听器
     *
     */
    protected GameSDKExitListener exitListener;

    protected GameSDKPreventAddictionListener preventAddictionListener;
    /**
     *
     * SDK支付结果监听器
     *
     */
    protected GameSDKPaymentListener paymentListener;

    protected GameSDKDevelopListener developListener;
    /**
     *
     * 保存当前登录用户的信息（登录账户、渠道标识）
     * loginAccount：登录账号，由联运渠道后台或服务器返回
     * channelOpenId：联运渠道统一标识符
     * additional:由联运渠道后台或服务器返回，额外信息
     *
     */
    public static String loginAccount = "";

    /**
     * Filled from the verify-login response; getChannelOpenId maps null to an empty string.
     */
    private String channelOpenId = "";

    /**
     * Filled from the verify-login response; getAdditional returns it unchanged, so it can be null
     * if the response carried none.
     */
    private String additional ="";

    private EventReporter eventReporter;

    /**
     * Only obtains the event reporter; it neither stores the context nor assigns instance, so the
     * context field is set later by applicationInit.
     */
    protected DefaultGameMethod(Context context){
        eventReporter = EventReporter.getInstance(context);
    }
    private int getStrongUpdateState() {
        return strongUpdateState;
    }

    /**
     * Only ever set to 0, 1 or 2 within this class; login treats any other value as a failure.
     */
    private void setStrongUpdateState(int strongUpdateState) {
        this.strongUpdateState = strongUpdateState;
    }

    private int strongUpdateState = 0; // 1、强更检查完成，2、游戏内强更弹框已显示，0，无状态

    /**
     * The context is ignored, and this behaves exactly like the no-argument overload.
     */
    public static DefaultGameMethod getInstance(Context context){
        return getInstance();
    }

    /**
     * No lazy creation happens here: a null instance throws IllegalArgumentException instead of
     * building one.
     */
    public static DefaultGameMethod getInstance(){
        if (instance == null) {
            throw new IllegalArgumentException("You should use applicationInit(Context context) to initialize sdk.");
        }
        return instance;
    }

    protected GameSDKWelcomeListener welcomeListener;

    /**
     *
     * 设置SDK初始化监听器，监听SDK初始化结果，以便回调游戏侧操作
     *
     * @param gameSDKInitListener SDK初始化监听器
     */
    public void setGameSDKInitListener(GameSDKInitListener gameSDKInitListener){
        // Each setter replaces the previous listener. The HTTP callbacks read these fields when
        // they fire, so a listener set while a request is in flight still receives that request's
        // result.
        this.initListener = gameSDKInitListener;
    }

    /**
     *
     * 设置SDK登录监听器，监听SDK登录结果，以便回调游戏侧操作
     *
     * @param gameSDKLoginListener SDK登录监听器
     */
    public void setGameSDKLoginListener(GameSDKLoginListener gameSDKLoginListener){
        this.loginListener = gameSDKLoginListener;
    }

    /**
     *
     * 设置SDK注销监听器，监听SDK注销结果，以便回调游戏侧操作
     *
     * @param gameSDKLogoutListener SDK注销监听器
     */
    public void setGameSDKLogoutListener(GameSDKLogoutListener gameSDKLogoutListener){
        this.logoutListener = gameSDKLogoutListener;
    }

    /**
     *
     * 设置SDK支付结果监听器，以便回调游戏侧操作
     *
     * @param gameSDKPaymentListener SDK支付结果监听器
     */
    public void setGameSDKPaymentListener(GameSDKPaymentListener gameSDKPaymentListener){
        this.paymentListener = gameSDKPaymentListener;
    }

    /**
     * 设置SDK退出结果监听器
     *
     * @param gameSDKExitListener SDK退出结果监听器
     */
    public void setGameSDKExitListener(GameSDKExitListener gameSDKExitListener){
        this.exitListener = gameSDKExitListener;
    }

    public void setGameSDKPreventAddictionListener(GameSDKPreventAddictionListener gameSDKPreventAddictionListener){
        this.preventAddictionListener = gameSDKPreventAddictionListener;
    }

    public void setGameSDKDevelopListener(GameSDKDevelopListener gameSDKDevelopListener){
        this.developListener = gameSDKDevelopListener;
    }

    /**
     * Base channel label; verifyLogin puts this value, not the inner label, into the UserInfo
     * handed to the game.
     */
    @Override
    public String getChannelLabel(){
        return "0";
    }

    /**
     * Inner label sent as channel_label in every server request and passed to NetMethod.
     * isDebugChannel and verifyLogin compare it against fixed strings.
     */
    public String getInnerChannelLabel(){
        return "白包";
    }

    @Override
    public String getVersion() {
        return "0";
    }

    @Override
    public String getZendanixVersion() {
        return "2.0.4";
    }


    /**
     * Runs only on API level 28. It reflectively makes the PackageParser$Package(String)
     * constructor accessible, then obtains the current ActivityThread and sets its
     * mHiddenApiWarningShown field to true.
     */
    private void fixHiddenApiWarning() {
        if (Build.VERSION.SDK_INT == 28) {
            try {
                Class<?> clazz = Class.forName("android.content.pm.PackageParser$Package");
                Constructor declaredConstructor = clazz.getDeclaredConstructor(String.class);
                declaredConstructor.setAccessible(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Uses its own try block, so a failure in the constructor lookup above does not skip
            // the ActivityThread field update.
            try {
                Class cls = Class.forName("android.app.ActivityThread");
                Method declaredMethod = cls.getDeclaredMethod("currentActivityThread", new Class[0]);
                declaredMethod.setAccessible(true);
                Object activityThread = declaredMethod.invoke(null, new Object[0]);
                Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
                mHiddenApiWarningShown.setAccessible(true);
                mHiddenApiWarningShown.setBoolean(activityThread, true);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    @Override
    public void applicationInit(Context context){
        // Must run before any other SDK call: it fills Constants and creates the NetMethod
        // singleton that later methods get through requireInstance.
        logDebug("super applicationInit");
        this.context = context;

        fixHiddenApiWarning();

        // The asset is parsed as JSON; a parse failure is only printed, leaving gameConfig and the
        // Constants fields below at their previous values.
        String rawData = AssetUtil.readAsset(context, "data.sm");
        try {
            gameConfig = new JSONObject(rawData);
            // getInt throws when ZENDANIX_GAME_ID is absent. Control then jumps to the catch, so
            // ZENDANIX_PACKET_ID and CHECK_PACKAGE are not read either, whereas a config with only
            // the game id gets packet id 0 and check package "cl".
            Constants.ZENDANIX_GAME_ID = gameConfig.getInt("ZENDANIX_GAME_ID");
            Constants.ZENDANIX_PACKET_ID = gameConfig.optInt("ZENDANIX_PACKET_ID", 0);
            Constants.CHECK_PACKAGE = gameConfig.optString("CHECK_PACKAGE", "cl");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Constants.APP_VERSION_NAME = AppUpdater.getAppVersionName(context);
        Constants.APP_VERSION_CODE = AppUpdater.getAppVersionCode(context);
        Constants.CHANNEL_SDK_VERSION = getVersion();
        logDebug("initializing statistics");
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(context.getApplicationContext());
        // Creates the NetMethod singleton; every requireInstance call below and elsewhere in this
        // class depends on this having run first.
        NetMethod.getInstance(context);
        // Read through the static instance rather than this, so the instance field must already
        // point at the active implementation.
        NetMethod.requireInstance().setChannel(DefaultGameMethod.instance.getInnerChannelLabel());
        NetMethod.requireInstance().setChannelSdkVersion(DefaultGameMethod.instance.getVersion());
        NetMethod.requireInstance().setSdkVersion(DefaultGameMethod.instance.getZendanixVersion());
        NetMethod.requireInstance().applicationInit(context);
    }

    /**
     *
     * 检查是否需要请求权限
     *
     */
    private boolean isPermissionsConfirmed() {
        // Reads the "permissions_confirm" flag from shared preferences; any exception, for example
        // when no activity has been set yet, is swallowed and yields false.
        boolean confirm = false;
        try {
            confirm = SpUtil.from(currentActivity).getBoolean("permissions_confirm", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return confirm;
    }

    /**
     * Records the activity, then either shows the permission dialog or proceeds straight to
     * doOnCreate; it never does both in the same call.
     */
    @Override
    public void onCreate(Activity activity){
        /**
         *
         * 检测敏感权限
         *
         */
        String[] needCheckPermissions = new String[]{
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        currentActivity = activity;
        boolean hasPermission = PermissionHelper.hasPermissions(needCheckPermissions, activity);
        // The dialog appears only when at least one permission is missing and the user has not
        // confirmed before. A device that already holds both permissions goes straight to
        // doOnCreate.
        if (!hasPermission && !isPermissionsConfirmed()) { // 判断是否需要请求系统权限
            logInfo("请求权限组有权限没有被授予，开启弹窗进行权限请求的操作");
            // The listener is registered before the dialog is shown so that the dialog's result
            // reaches permissionListion, which continues with doOnCreate.
            PermissionHelper.setPermissionListener(permissionListion);
            PermissionDialog permissionDialog = new PermissionDialog(activity, needCheckPermissions);
            permissionDialog.show();
        }else{ // 申请权限结束
            doOnCreate(activity);
        }
    }

    public void doOnCreate(Activity activity){
        // Reached directly from onCreate or later from the permission callback; the subclass hooks
        // bracket the SDK's own startup checks.
        logDebug("super onCreate");
        onBeforeCreate(activity);

        // Resetting both fields means every activity creation starts a fresh forced-update check,
        // and a later login can prompt the channel login again.
        hasPrompted = false;
        setStrongUpdateState(0);
        // isFromLogin is false here, so this check only records the state or opens the update
        // screen; it never starts the channel login.
        checkStrongUpdate(activity, false, 1);
        checkNotice(activity);
        NetMethod.requireInstance().checkCrashFlag();
        onAfterCreate(activity);
    }

    /**
     * Continues startup whatever the user chose: the status array is ignored, and doOnCreate runs
     * with the activity that onCreate stored.
     */
    public PermissionListener permissionListion = new PermissionListener() {
        @Override
        public void onPermissionResult(int[] paramStatusArrayOfInt) {
            doOnCreate(currentActivity);
        }
    };

    /**
     * Hook run at the start of doOnCreate, before the update and notice checks; empty in this
     * class.
     */
    protected void onBeforeCreate(Activity activity){

    }

    /**
     * Hook run at the end of doOnCreate, after the update check and notice request have been
     * started; empty in this class.
     */
    protected void onAfterCreate(Activity activity){

    }

    /**
     * True only when the inner channel label equals one of four fixed strings; for example
     * "lenovo" gives true, while the base label returned by getInnerChannelLabel gives false.
     */
    private boolean isDebugChannel(){
        String tag = getInnerChannelLabel();
        if(tag.equals("bc") ||
                tag.equals("zendanix") ||
                tag.equals("lenovo") ||
                tag.equals("smtest")){
            return true;
        }else{
            return false;
        }
    }

    protected void onUserChanged(Activity activity, String userId){

    }

    protected void checkStrongUpdate(final Activity activity, final boolean isFromLogin, int timing) {
        // Orientation is captured before the request so the update screen can be told how to lay
        // out even though the callback runs later.
        final boolean isLandscape = activity.getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_LANDSCAPE;
        // timing is sent as a query parameter; both callers in this class pass 1.
        String url = "http://www.sdk-api.example/api/sdk/get_update_tips?game_id=" +
                Constants.ZENDANIX_GAME_ID + "&channel_label=" + getInnerChannelLabel() +
                "&package_id=" + Constants.ZENDANIX_PACKET_ID + "&timing=" + timing;
        HttpTask<GameVersion> task =
                new HttpTask<>(activity, null, new StrongUpdateParser(),
                        new HttpCallback<GameVersion>() {

                            @Override
                            public void onSuccess(GameVersion result) {
                                // Compares the server's version code with the installed one; for
                                // example, server 12 against installed 10 opens the update screen,
                                // while server 10 against installed 10 falls through and marks the
                                // check complete.
                                if (result.getVersionCode() > AppUpdater.getAppVersionCode(activity)) {
                                    Logger.info("strongUpdate onSuccess");
                                    // State 2 means the update screen is already showing, so a
                                    // second successful check does not start it again.
                                    if (getStrongUpdateState() == 2) {
                                        Logger.info("strongUpdate is already showed");
                                        return;
                                    }
                                    setStrongUpdateState(2);
                                    // The new version code and download URL are saved before the
                                    // screen starts.
                                    AppUpdater.setVersionCodeIfChanged(activity, result.getVersionCode());
                                    AppUpdater.setDownloadUrlIfChanged(activity, result.getUpdateUrl());
                                    // The exit listener is handed over through a static setter
                                    // before the activity is launched, so the update screen can
                                    // report an exit to the game.
                                    GameUpdateActivity.setGameSDKExitListener(exitListener);
                                    Intent intent = new Intent(activity, GameUpdateActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    intent.putExtra("url", result.getUpdateUrl());
                                    intent.putExtra("content",result.getContent());
                                    intent.putExtra("isLandscape",isLandscape);
                                    activity.startActivity(intent);
                                    return;
                                }
                                // 更新检查完毕
                                setStrongUpdateState(1);
                                // Only the login-driven check may start the channel login, and
                                // hasPrompted limits it to once per startup.
                                if (isFromLogin && !hasPrompted) {
                                    hasPrompted = true;
                                    onChannelLogin(activity);
                                }
                            }

                            @Override
                            public void onFailure(int errorCode, String msg) {
                                // -1 表示无网络连接
                                if (errorCode != -1) {
                                    // Any error other than -1 is treated the same as having no
                                    // newer version: the state becomes 1 and login can proceed.
                                    setStrongUpdateState(1);
                                    if (isFromLogin && !hasPrompted) {
                                        hasPrompted = true;
                                        onChannelLogin(activity);
                                    }
                                    logDebug("no update version:" + errorCode + ":" + msg);
                                } else {
                                    // With error -1 the state is left unchanged, so at 0 the next
                                    // login call retries the check; a login-driven check also
                                    // reports login failure with code -1.
                                    if (isFromLogin) {
                                        showToast(activity, "无网络连接，请检查网络设置");
                                        loginListener.onLoginFailed(-1, "登录失败");
                                    }
                                    logDebug("check update version on failure:" + errorCode + ":" + msg);
                                }
                            }
                        });
        task.execute(url);
    }

    protected void checkNotice(final  Activity activity){
        // Uses the cached device info, so the IMSI, IMEI and MAC sent here are the values
        // collected on the first getDeviceInfo call.
        final DeviceInfo deviceInfo = getDeviceInfo(activity);
        HttpTask<Notice> task =
                new HttpTask<>(activity, null, new NoticeParser(),
                        new HttpCallback<Notice>() {

                            @Override
                            public void onSuccess(Notice result) {
                                // Only a non-null parsed notice opens the dialog; failures are
                                // just logged.
                                if(result != null){
                                    showNotice(activity, result.getTitle(), result.getContent());
                                }
                            }

                            @Override
                            public void onFailure(int errorCode, String msg) {
                                logInfo("no notice");
                            }
                        });
        long timestamp = System.currentTimeMillis();
        JSONObject json = new JSONObject();
        try {
            json.put("imsi", deviceInfo.getImsi());
            json.put("imei", deviceInfo.getImei());
            json.put("mac", deviceInfo.getMac());
            json.put("packet_id", Constants.ZENDANIX_PACKET_ID);
            json.put("game_id", Constants.ZENDANIX_GAME_ID);
            json.put("channel_label", DefaultGameMethod.instance.getInnerChannelLabel());
            json.put("channel_version", DefaultGameMethod.instance.getVersion());
            json.put("sdk_version", DefaultGameMethod.instance.getZendanixVersion());
            json.put("platform", "1");
            json.put("timestamp", timestamp);
        }catch (Exception e){
            e.printStackTrace();
        }
        String url = "http://www.sdk-api.example/api/lyzh/get_message";
        // The JSON string is passed as the second argument of execute, after the URL, as in the
        // other JSON requests in this class.
        task.execute(url, json.toString());
    }

    /**
     * Builds and shows the notice dialog on the given activity; called from the notice request's
     * success callback.
     */
    private void showNotice(Activity activity, String title, String content){
        NoticeDialog dialog = new NoticeDialog(activity, title, content);
        dialog.show();
    }
    /**
     * Entry point for the channel's own login UI; the base only logs. login calls it when the
     * update check is already complete, and checkStrongUpdate calls it once a login-driven check
     * finds no newer build.
     */
    protected void onChannelLogin(Activity activity){
        logDebug("channelSdkLogin");
    }

    @Override
    public void onStart(Activity activity){
        logDebug("super onStart");
    }

    @Override
    public void onRestart(Activity activity){
        logDebug("super onRestart");
    }

    @Override
    public void onResume(Activity activity){
        logDebug("super onResume");
    }

    @Override
    public void onPause(Activity activity){
        logDebug("super onPause");
    }

    @Override
    public void onStop(Activity activity){
        logDebug("super onStop");
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig){
        logDebug("super onConfigurationChanged");
    }

    @Override
    public void onDestroy(Activity activity){
        // release runs before the fields are cleared so that onRelease in a subclass still sees
        // the current activity and context.
        logDebug("super onDestroy");
        release();
        currentActivity = null;
        context = null;
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        logDebug("super onActivityResult");
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent){
        logDebug("super onNewIntent");
    }

    /**
     *
     * 登陆方法,渠道需要SDK开发人员来实现
     * @param activity 当前Game Activity
     *
     */
    @Override
    public void login(final Activity activity){
        // Which path runs depends on strongUpdateState: 0 starts a login-driven update check, 1
        // goes straight to the channel login, and 2 or any other value fails with code -1.
        logDebug("super login");
        currentActivity = activity;
        int strongUpdateState = getStrongUpdateState();
        if (strongUpdateState == 0) {
            logDebug("smSdk strongUpdateState " + strongUpdateState);
            // The channel login is deferred to the check's callback, which calls onChannelLogin
            // only when no newer version is found or the error is not -1.
            checkStrongUpdate(activity, true, 1);
        } else if (strongUpdateState == 1) {
            logDebug("smSdk strongUpdateState " + strongUpdateState);
            DefaultGameMethod.this.onChannelLogin(activity);
        } else if (strongUpdateState == 2) {
            logDebug("smSdk strongUpdateState " + strongUpdateState);
            // An update screen is showing, so login is refused until a new doOnCreate resets the
            // state.
            loginListener.onLoginFailed(-1, "登录失败");
        } else {
            logDebug("smSdk strongUpdateState 非法值" + strongUpdateState);
            loginListener.onLoginFailed(-1, "登录失败");
        }
    }

    /**
     *
     * 支付方法,渠道需要SDK开发人员来实现
     * @param activity 当前Game Activity
     *
     */
    @Override
    public void pay(final Activity activity, final PayInfo payInfo){
        // The order request is started from a Runnable posted to the UI thread; the result arrives
        // through onOrderReady or paymentListener.
        logDebug("super pay");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run(){
                requestOrder(activity, payInfo);
            }
        });
    }

    /**
     *
     * 显示或隐藏浮动按钮
     * @param activity 当前Game Activity
     * @param isShow 是否显示浮动按钮
     *
     */
    @Override
    public void showFloatButton(Activity activity, boolean isShow){
        logDebug("super showFloatButton "+ isShow);
    }
    /**
     *
     * 上传本地保存的游戏角色信息
     * @param activity 当前Game Activity
     * @param roleInfo 保存的游戏角色信息
     *
     */
    @Override
    public void saveRoleInfo(Activity activity, RoleInfo roleInfo){
        logDebug("super saveRoleInfo");
        // Delegates to saveRole, which stores the role and uploads it only for create, level-up
        // and enter-server events.
        saveRole(activity, roleInfo);
    }

    /**
     *
     * 上传本地保存的游戏币信息
     * @param activity 当前Game Activity
     * @param gameCoinInfo 游戏币信息实体类
     *
     */
    @Override
    public void gainGameCoin(Activity activity, GameCoinInfo gameCoinInfo){
        logDebug("super gainGameCoin");
        // The key "coin_get" marks this report as a coin gain; consumeGameCoin sends the same
        // payload with "coin_consume".
        collectCoinInfo(activity, gameCoinInfo, "coin_get");
    }

    /**
     *
     * 消费游戏币接口，渠道SDK统计游戏币消费
     *
     * @param activity 当前游戏界面的Activity
     * @param gameCoinInfo 游戏币信息实体类
     */
    @Override
    public void consumeGameCoin(Activity activity, GameCoinInfo gameCoinInfo){
        logDebug("super consumeGameCoin");
        collectCoinInfo(activity, gameCoinInfo, "coin_consume");
    }

    /**
     *
     * 进入游戏社区接口
     *
     * @param activity 当前游戏界面的Activity
     * @param isShowGameCommunity 是否展示游戏社区
     */
    @Override
    public boolean checkGameCommunity(Activity activity, boolean isShowGameCommunity){
        // The base always answers false, whatever isShowGameCommunity says.
        logDebug("checkGameCommunity called, return false");
        return false;
    }

    @Override
    public void getGameCommunity(Activity activity){
        logDebug("getGameCommunity called");
    }

    /**
     * Accepts a flag but does nothing in this class.
     */
    public static void setDebug(boolean debug) {

    }

    /**
     * 设置游戏横竖屏
     *
     * @param orient
     */
    public static void setScreentOrient(int orient) {
        Logger.debug("super setScreentOrient " + orient);
        // Only 1, 2 or 4 are stored; any other value, for example 3, leaves
        // Constants.SCREENT_ORIENT unchanged.
        if (orient == 1 || orient == 2 || orient == 4) {
            Constants.SCREENT_ORIENT = orient;

        }
    }

    /**
     * 检查防沉迷
     *
     * @param activity
     */
    @Override
    public void checkPreventAddiction(Activity activity, boolean isFirstCharge) {
        // The base always reports false to the listener, ignoring isFirstCharge, and does nothing
        // when no listener is set.
        if(preventAddictionListener != null){
            preventAddictionListener.onResult(false);
        }
    }

    @Override
    public void exit(final Activity activity){
        logDebug("super exit");
        // The dialog is built inside a Runnable posted to the UI thread, because an AlertDialog
        // must be created and shown on the main thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run(){
                new AlertDialog.Builder(activity).setIcon(android.R.drawable.ic_dialog_alert)
                        .setTitle("退出").setMessage("确定要退出游戏吗？")
                        .setPositiveButton("是", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                logInfo("exit, on exit");
                                // Confirming exit runs release, which clears the account and tells
                                // NetMethod the app is exiting, before the game's listener gets
                                // code 0.
                                release();
                                if(exitListener != null) {
                                    exitListener.onExit(0, "exit");
                                }
                            }
                        }).setNegativeButton("否", new DialogInterface.OnClickListener() {
                    // Pressing the negative button reports code 1.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        logInfo("exit, on cancel");
                        if(exitListener != null){
                            exitListener.onCancel(1, "cancel");
                        }
                    }
                }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                    // Dismissing the dialog with back or an outside touch reports code 2, so the
                    // game can tell this apart from the negative button.
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        logInfo("exit, on cancel");
                        if(exitListener != null){
                            exitListener.onCancel(2, "cancel");
                        }
                    }
                }).show();
            }
        });
    }

    /**
     * Sends one coin event to the stat endpoint; key names the event type. A null gameCoinInfo is
     * only logged, and nothing is sent.
     */
    protected void collectCoinInfo(final Activity activity, GameCoinInfo gameCoinInfo, String key) {
        if(gameCoinInfo == null){
            String msg = "GameCoinInfo is null";
            logDebug(msg);
        }else{
            HttpTask<ApiResult> task =
                    new HttpTask<>(activity, null, new ApiResultParser(),
                            new HttpCallback<ApiResult>() {
                                @Override
                                public void onSuccess(ApiResult result) {
                                    String msg = "collectGameCoinInfo ";
                                    if(result != null){
                                        // A server code of 0 is logged as success and any other
                                        // code as failure; a null result logs nothing.
                                        if(result.getCode() == 0){
                                            msg += "success：";
                                        }else{
                                            msg += "failed：";
                                        }
                                        msg += result.getCode() + " " + result.getMessage();
                                        logInfo(msg);
                                    }
                                }

                                @Override
                                public void onFailure(int errorCode, String message) {
                                    String msg = "collectGameCoinInfo failed：" + errorCode + " " + message;
                                    logInfo(msg);
                                }
                            });

            JSONObject json = new JSONObject();
            try {
                json.put("key", key);
                // DEVICE_ID is whatever isFirstLaunch or a successful activation last stored in
                // Constants.
                json.put("device_code", Constants.DEVICE_ID);
                json.put("vip", gameCoinInfo.getVip());
                json.put("role_lvl", gameCoinInfo.getRoleLevel());
                json.put("role_name", gameCoinInfo.getRoleName());
                json.put("role_id", gameCoinInfo.getRoleId());
                json.put("service_id", gameCoinInfo.getServerId());
                json.put("service_name", gameCoinInfo.getServerName());
                json.put("coin", gameCoinInfo.getCoinNumber());
                json.put("coin_time", gameCoinInfo.getCoinTime());
                json.put("total_coin", gameCoinInfo.getTotalCoin());
                json.put("guide", gameCoinInfo.getSociaty());
                json.put("ext_info", gameCoinInfo.getExtStr());
                json.put("game_id", Constants.ZENDANIX_GAME_ID);
                json.put("package_id", Constants.ZENDANIX_PACKET_ID);
                // getLoginAccount sends an empty string rather than null when no one is logged in.
                json.put("login_account", getLoginAccount());
                json.put("channel_label", DefaultGameMethod.instance.getInnerChannelLabel());
                json.put("sdk_label", "csdk");
                json.put("channel_sdk_version", DefaultGameMethod.instance.getVersion());
                json.put("sdk_version", DefaultGameMethod.instance.getZendanixVersion());
                json.put("app_version", Constants.APP_VERSION_NAME);
                json.put("platform", "1");
            }catch (Exception e){
                e.printStackTrace();
            }
            String url = "http://stat.sdk-api.example/api/stat/role";
            task.execute(url, json.toString());
        }

    }

    /**
     * Requires both a non-null activity and a non-null role, returning after a log line otherwise;
     * the role is stored before the upload decision.
     */
    protected void saveRole(final Activity activity, RoleInfo roleInfo){
        if(activity == null){
            String msg = "saveRoleInfo() activty is null";
            logDebug(msg);
            return;
        }

        if(roleInfo == null){
            String msg = "saveRoleInfo() roleInfo is null";
            logDebug(msg);
            return;
        }

        logDebug(roleInfo.toString());
        setRoleInfo(roleInfo);
        // An empty key, from an empty, unknown or exitServer role type, skips the upload while the
        // stored role stays updated.
        String key = toRoleKey(roleInfo.getRoleType());
        if(!TextUtils.isEmpty(key)){
            // 开始上传相应的信息
            HttpTask<ApiResult> task =
                    new HttpTask<>(activity, null, new ApiResultParser(),
                            new HttpCallback<ApiResult>() {
                                @Override
                                public void onSuccess(ApiResult result) {
                                    String msg = "collectRole ";
                                    if(result != null){
                                        if(result.getCode() == 0){
                                            msg += "success：";
                                        }else{
                                            msg += "failed：";
                                        }
                                        msg += result.getCode() + " " + result.getMessage();
                                        logInfo(msg);
                                    }
                                }

                                @Override
                                public void onFailure(int errorCode, String message) {
                                    String msg = "collectRole failed：" + errorCode + " " + message;
                                    logInfo(msg);
                                }
                            });

            JSONObject json = new JSONObject();
            try {
                json.put("key", key);
                json.put("device_code", Constants.DEVICE_ID);
                json.put("vip", roleInfo.getVip());
                json.put("role_lvl", roleInfo.getLevel());
                json.put("role_name", roleInfo.getRoleName());
                json.put("role_id", roleInfo.getRoleId());
                // The role's area id and name fill the same service_id and service_name fields
                // that coin reports take from the server id and name.
                json.put("service_id", roleInfo.getAreaId());
                json.put("service_name", roleInfo.getArea());
                json.put("total_coin", roleInfo.getTotalCoin());
                json.put("guide", roleInfo.getSociaty());
                json.put("ext_info", roleInfo.getExtInfo());
                json.put("game_id", Constants.ZENDANIX_GAME_ID);
                json.put("package_id", Constants.ZENDANIX_PACKET_ID);
                json.put("login_account", getLoginAccount());
                json.put("channel_label", DefaultGameMethod.instance.getInnerChannelLabel());
                json.put("sdk_label", "csdk");
                json.put("channel_sdk_version", DefaultGameMethod.instance.getVersion());
                json.put("sdk_version", DefaultGameMethod.instance.getZendanixVersion());
                json.put("app_version", Constants.APP_VERSION_NAME);
                json.put("platform", "1");
            }catch (Exception e){
                e.printStackTrace();
            }
            String url = "http://stat.sdk-api.example/api/stat/role";
            task.execute(url, json.toString());
        }
    }

    /**
     * Maps the game's role type to the stat key: "createRole" gives "role_create", "levelUp" gives
     * "role_lvlup", "enterServer" gives "role_login", and "exitServer", any unknown value, an
     * empty string or null give an empty string.
     */
    private String toRoleKey(String inStr){
        String out = "";
        if(!TextUtils.isEmpty(inStr)){
            if(inStr.equals("createRole")){
                // 创建角色
                out = "role_create";
            }else if(inStr.equals("levelUp")){
                // 等级提升
                out = "role_lvlup";
            }else if(inStr.equals("enterServer")){
                // 登录角色
                out = "role_login";
            }else if(inStr.equals("exitServer")){
                // 退出角色不上报
                out = "";
            }
        }
        return out;
    }

    /**
     *
     * 检查游戏角色信息是否完整
     *
     * @param activity 当前游戏界面的Activity
     * @param roleInfo 当前游戏角色信息，用于上报或者数据统计使用
     * @param isShowSuccess 是否以提示展示检查结果
     * @param isCheckRoleCTime 是否验证游戏角色的创建时间
     */
    protected boolean checkRoleInfo(Activity activity, RoleInfo roleInfo, boolean isShowSuccess, boolean isCheckRoleCTime) {
        // Returns false at once for a null activity, a null role, or an empty or unknown roleType.
        // Otherwise it checks seven required fields, plus creation time when asked, and only
        // toasts the outcome when isShowSuccess is true.
        boolean isRight = true;
        String reStr;
        String errStr = "";
        if(activity == null){
            errStr = "saveRoleInfo() activty is null";
            logDebug(errStr);
            ToastUtil.show(activity, errStr);
            return false;
        }
        if(roleInfo == null){
            errStr = "saveRoleInfo() roleInfo is null";
            logDebug(errStr);
            ToastUtil.show(activity, errStr);
            return false;
        }else{
            String roleStr = roleInfo.toString();
            logDebug("saveRoleInfo():" + roleStr);
            String roleType = roleInfo.getRoleType();
            // An empty roleType and an unrecognised one both return false before any field is
            // checked.
            if(TextUtils.isEmpty(roleType)){
                reStr = "角色上传场景roleType为空，请检查：\n" + roleStr;
                if(isShowSuccess){
                    ToastUtil.show(activity, reStr);
                }
                return false;
            }
            if(roleType.equals("createRole")){
                // 创建角色
                reStr = "创建角色";
            }else if(roleType.equals("levelUp")){
                // 角色等级提升
                reStr = "升级角色";
            }else if(roleType.equals("enterServer")){
                // 角色服务器登录
                reStr = "登录角色";
            }else if(roleType.equals("exitServer")){
                // 角色服务器登出
                reStr = "退出角色";
            }else{
                reStr = "未定义的角色场景roleType，请检查：\n" + roleStr;
                if(isShowSuccess){
                    ToastUtil.show(activity, reStr);
                }
                return false;
            }
            // Each empty field appends its label followed by the "、" separator to errStr and
            // clears isRight, so all missing fields are collected rather than stopping at the
            // first.
            if(TextUtils.isEmpty(roleInfo.getRoleId())){
                errStr += "角色ID、";
                isRight = false;
            }
            if(TextUtils.isEmpty(roleInfo.getRoleName())){
                errStr += "角色名称、";
                isRight = false;
            }
            if(TextUtils.isEmpty(roleInfo.getLevel())){
                errStr += "角色等级、";
                isRight = false;
            }
            if(TextUtils.isEmpty(roleInfo.getAreaId())){
                errStr += "角色区服ID、";
                isRight = false;
            }
            if(TextUtils.isEmpty(roleInfo.getArea())){
                errStr += "角色区服名称、";
                isRight = false;
            }
            if(TextUtils.isEmpty(roleInfo.getVip())){
                errStr += "角色vip、";
                isRight = false;
            }
            if(TextUtils.isEmpty(roleInfo.getOpenId())){
                errStr += "回传的open id、";
                isRight = false;
            }
            // 判断是否判断创建时间
            if(isCheckRoleCTime && roleInfo.getRoleCreateTime() == 0){
                errStr += "角色创建时间、";
                isRight = false;
            }
            if(isShowSuccess){
                if(isRight){
                    reStr += "，成功!\n" + roleStr;
                }else{
                    // The substring drops the trailing separator; for example, a missing role ID
                    // and VIP build "角色ID、角色vip、", which is shown as "角色ID、角色vip".
                    reStr += "\n" + errStr.substring(0, errStr.length() - 1) + "均为空，请检查：\n" + roleStr;
                }
                ToastUtil.show(activity, reStr);
            }
        }
        return isRight;
    }

    /**
     * Runs the activation request only when no device id is stored yet, so each install normally
     * activates once.
     */
    protected void initActivate(final Activity activity, String appId){
        logDebug("initActivate");
        if(isFirstLaunch(activity)){
            final DeviceInfo deviceInfo = getDeviceInfo(activity);
            HttpTask<ActivateResult> task =
                    new HttpTask<>(activity, null, new DeviceIdParser(),
                            new HttpCallback<ActivateResult>() {

                                @Override
                                public void onSuccess(ActivateResult result) {
                                    if(result != null){
                                        // The returned id is both set in Constants and saved to
                                        // preferences; the saved value makes isFirstLaunch false
                                        // on later launches.
                                        Constants.DEVICE_ID = result.getDeviceId();
                                        SpUtil.from(activity).putString2("device_id", Constants.DEVICE_ID);
                                        logInfo("activate success：DEVICE_ID=" + Constants.DEVICE_ID);
                                    }
                                }

                                @Override
                                public void onFailure(int errorCode, String msg) {
                                    // A failed activation leaves nothing stored, so the next
                                    // initActivate call tries again.
                                    logInfo("activate failed："+ errorCode + "，" + msg);
                                }
                            });
            JSONObject json = new JSONObject();
            try {
                json.put("imsi", deviceInfo.getImsi());
                json.put("imei", deviceInfo.getImei());
                json.put("mac", deviceInfo.getMac());
                json.put("app_id", appId);
                json.put("packageId", Constants.ZENDANIX_PACKET_ID);
                json.put("gameId", Constants.ZENDANIX_GAME_ID);
                json.put("channel_label", DefaultGameMethod.instance.getInnerChannelLabel());
                json.put("channel_version", DefaultGameMethod.instance.getVersion());
                json.put("sdk_version", DefaultGameMethod.instance.getZendanixVersion());
                json.put("platform", "1");
                json.put("model", "" + deviceInfo.getModel());
                json.put("os_version", "" + deviceInfo.getOsVersion());
                json.put("net_work_type", "" + deviceInfo.getNetworkType());
                json.put("screen_width", "" + deviceInfo.getScreenWidth());
                json.put("screen_height", "" + deviceInfo.getScreenHeight());
                json.put("channel_info", channelInfo);
            }catch (Exception e){
                e.printStackTrace();
            }
            String url = "http://www.sdk-api.example/api/lyzh/init";
            task.execute(url, json.toString());
        }
    }

    /**
     * Convenience overload that sends an empty ext.
     */
    protected void verifyLogin(Activity activity, String appId, String user_id, String token, String sign){
        verifyLogin(activity, appId, user_id, token, sign, "");
    }

    protected void verifyLogin(final Activity activity, String appId, String user_id, String token, String sign ,String ext){
        logInfo("login verifying...");
        // Unlike the other requests in this class, this one passes a LoadingDialog to HttpTask
        // instead of null.
        final DeviceInfo deviceInfo = getDeviceInfo(activity);
        HttpTask<LoginResult> task =
                new HttpTask<>(activity, new LoadingDialog(activity), new LoginResultParser(),
                        new HttpCallback<LoginResult>(){
                            @Override
                            public void onSuccess(LoginResult result) {
                                logInfo("login verify success："
                                        + "LoginAccount=" + result.getLoginAccount());
                                // On success the account, open id and extra data are stored before
                                // NetMethod and the listeners are told, so code run from those
                                // callbacks already sees the new account.
                                loggedOut = false;
                                setLoginAccount(result.getLoginAccount());
                                setChannelOpenId(result.getChannelOpenId());
                                setAdditional(result.getAdditional());
                                UserInfo userInfo = new UserInfo();
                                userInfo.setLoginAccount(result.getLoginAccount());
                                // Uses getChannelLabel, not the inner label that was sent to the
                                // server.
                                userInfo.setChannelLabel(DefaultGameMethod.instance.getChannelLabel());
                                userInfo.setSessionId(result.getSessionId());

                                NetMethod.requireInstance().onLogin(userInfo.getLoginAccount());
                                // NetMethod learns the account first and then starts its online
                                // timer; logout stops that timer.
                                NetMethod.requireInstance().startOnlineTimer();
                                // The subclass hook runs before the game's listener is told the
                                // login succeeded.
                                DefaultGameMethod.this.onLoginResult(result);
                                loginListener.onLoginSuccess(userInfo);
                            }

                            @Override
                            public void onFailure(int errorCode, String msg) {
                                logInfo("login verify failed："+ errorCode + "，" + msg);
                                loginListener.onLoginFailed(errorCode, msg);
                            }
                        });
        long timestamp = System.currentTimeMillis();
        JSONObject json = new JSONObject();
        try {
            json.put("imsi", deviceInfo.getImsi());
            json.put("imei", deviceInfo.getImei());
            json.put("mac", deviceInfo.getMac());
            json.put("app_id", appId);
            json.put("packet_id", Constants.ZENDANIX_PACKET_ID);
            json.put("game_id", Constants.ZENDANIX_GAME_ID);
            json.put("channel_label", DefaultGameMethod.instance.getInnerChannelLabel());
            json.put("channel_version", DefaultGameMethod.instance.getVersion());
            json.put("sdk_version", DefaultGameMethod.instance.getZendanixVersion());
            json.put("user_id", user_id);
            json.put("token", token);
            json.put("timestamp", timestamp);
            json.put("platform", "1");
            json.put("ext", ext);
            json.put("model", "" + deviceInfo.getModel());
            json.put("os_version", "" + deviceInfo.getOsVersion());
            json.put("net_work_type", "" + deviceInfo.getNetworkType());
            json.put("screen_width", "" + deviceInfo.getScreenWidth());
            json.put("screen_height", "" + deviceInfo.getScreenHeight());
            json.put("channel_info", channelInfo);
            // For the "yxf" label, sign is parsed as a JSON object and nested. If it does not
            // parse, the exception skips only the sign field, since it is put last, and the
            // request is still sent.
            if ("yxf".equals(getInnerChannelLabel())) {
                json.put("sign", new JSONObject(sign));
            } else {
                json.put("sign", sign);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        String url = "http://www.sdk-api.example/api/lyzh/verify_session_id";
        task.execute(url, json.toString());
    }

    /**
     * Hook receiving the full verify-login result before loginListener.onLoginSuccess; empty in
     * this class.
     */
    protected void onLoginResult(LoginResult loginResult){

    }

    /**
     * Besides answering, this copies the stored device id into Constants.DEVICE_ID, which the
     * coin, role and order requests read.
     */
    protected boolean isFirstLaunch(Activity activity){
        boolean isFirst = false;
        String deviceId = SpUtil.from(activity).getString("device_id", new String[]{""});
        Constants.DEVICE_ID = deviceId;
        if(TextUtils.isEmpty(deviceId)){
            isFirst = true;
        }
        return isFirst;
    }

    /**
     *
     * 方法用于获得缓存的游戏侧user_id
     *
     * @return user_id
     */
    protected String getLoginAccount() {
        // Never returns null, so callers can test emptiness without a null check.
        return loginAccount == null ? "" : loginAccount;
    }

    protected void setLoginAccount(String loginAccount) {
        // The account is static, so it is shared by every instance of this class and its
        // subclasses.
        DefaultGameMethod.loginAccount = loginAccount;
    }

    protected String getChannelOpenId() {
        return channelOpenId == null ? "" : channelOpenId;
    }

    protected void setChannelOpenId(String channelOpenId) {
        this.channelOpenId = channelOpenId;
    }

    protected String getAdditional() {
        // Unlike the other getters, this one can return null.
        return additional;
    }

    protected void setAdditional(String additional) {
        this.additional = additional;
    }

    /**
     *
     * 方法用于清除缓存的user_id等信息
     *
     */
    protected void clearLoginAccount(){
        // Stores an empty string rather than null, so getLoginAccount and isLoggedIn both treat
        // the user as logged out.
        setLoginAccount("");
    }

    /**
     * 判断联运渠道是否已经登陆
     *
     * @param activity
     * @return
     */
    protected boolean isLoggedIn(final Activity activity) {
        // Logged-in status rests only on a non-empty login account; the activity argument is not
        // used.
        boolean isLoggedIn = true;
        if (TextUtils.isEmpty(getLoginAccount())) {
            logInfo("未登录");
            isLoggedIn = false;
        }
        return isLoggedIn;
    }

    /**
     * On success the server's order info goes to the onOrderReady hook; on failure paymentListener
     * gets the server's error code with a fixed message.
     */
    protected void requestOrder(final Activity activity, final PayInfo payInfo){
        final DeviceInfo deviceInfo = getDeviceInfo(activity);
        HttpTask<OrderInfo> task =
                new HttpTask<>(activity, new LoadingDialog(activity), new OrderInfoParser(),
                        new HttpCallback<OrderInfo>(){

                            @Override
                            public void onSuccess(OrderInfo result) {
                                logInfo("get orderId success");
                                onOrderReady(activity, payInfo, result);
                            }

                            @Override
                            public void onFailure(int errorCode, String msg) {
                                logInfo("get orderId failed:" + errorCode + msg);
                                paymentListener.onPayFailed(errorCode, "get orderId failed");
                            }
                        });
        JSONObject json = new JSONObject();
        try {
            json.put("device_id", Constants.DEVICE_ID);
            json.put("packet_id", Constants.ZENDANIX_PACKET_ID);
            json.put("game_id", Constants.ZENDANIX_GAME_ID);
            json.put("channel_label", DefaultGameMethod.instance.getInnerChannelLabel());
            json.put("channel_order_id", payInfo.getChannelOrderId());
            json.put("channel_version", DefaultGameMethod.instance.getVersion());
            json.put("sdk_version", DefaultGameMethod.instance.getZendanixVersion());
            json.put("game_server_id", payInfo.getGameServerId());
            json.put("cp_order_id", payInfo.getCpOrderId());
            // user_id is the stored login account, so an order requested before login carries an
            // empty user id.
            json.put("user_id", getLoginAccount());
            json.put("amount", payInfo.getTotalFee());
            json.put("ratio", payInfo.getRatio());
            json.put("coin_name", payInfo.getCoinName());
            json.put("app_id", payInfo.getAppId());
            json.put("ext", payInfo.getExt());
            json.put("platform", "1");
            json.put("model",  "" + deviceInfo.getModel());
            json.put("os_version", "" + deviceInfo.getOsVersion());
            json.put("net_work_type", "" + deviceInfo.getNetworkType());
            json.put("screen_width", "" + deviceInfo.getScreenWidth());
            json.put("screen_height", "" + deviceInfo.getScreenHeight());
            json.put("channel_info", channelInfo);
        }catch (Exception e){
            e.printStackTrace();
        }
        String url = "http://www.sdk-api.example/api/lyzh/get_order_id";
        task.execute(url, json.toString());
    }

    /**
     * Hook where a channel starts its own payment with the server order; empty in this class, so
     * the base never reports a payment result on success.
     */
    protected void onOrderReady(Activity activity, PayInfo payInfo, OrderInfo orderInfo){

    }
    @Override
    public void logout(final Activity activity){
        // The flag is set, the online timer stopped and the account cleared before the listener is
        // told, so the game sees a logged-out state in its callback.
        logDebug("super logout");
        loggedOut = true;
        NetMethod.requireInstance().stopOnlineTimer();
        clearLoginAccount();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The logout callback is delivered on the UI thread.
                logoutListener.onLogoutSuccess();
            }
        });
    }

    /**
     * The first context supplied decides the collected values; later calls reuse them whatever
     * context they pass.
     */
    protected static DeviceInfo getDeviceInfo(Context context){
        if (deviceInfo == null) {
            deviceInfo = DeviceInfoProvider.collectDeviceInfo(context);
        }
        return deviceInfo;
    }

    protected void release(){
        // All three steps share one try block, so an exception thrown by onRelease also skips
        // clearing the account and notifying NetMethod.
        try {
            onRelease();
            clearLoginAccount();
            NetMethod.requireInstance().onAppExit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hook called first by release, from both onDestroy and a confirmed exit; empty in this class.
     */
    protected void onRelease() {

    }

    /**
     * Goes through the SDK's Logger; logDebug instead writes straight to Log.v under the tag
     * "sdk_debug".
     */
    protected void logInfo(String msg) {
        Logger.info(msg);
    }

    protected void logDebug(String msg) {
        // Concatenating with an empty string turns a null message into "null", so Log.v always
        // receives a non-null string.
        Log.v("sdk_debug", "" + msg);
    }

    /**
     * The three develop methods accept a request but do nothing in this class.
     */
    public void developMethod(DevelopRequestInfo info){

    }

    public void developMethod2(DevelopRequestInfo info){

    }

    public void developMethod3(DevelopRequestInfo info){

    }

    protected void showToast(final Activity context, final String msg){
        // A null activity or an empty message shows nothing.
        if(context == null || TextUtils.isEmpty(msg)) return;
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The toast is built on the UI thread with the application context, so it can
                // outlast the activity that asked for it.
                Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_LONG).show();
            }
        });
    }
}
