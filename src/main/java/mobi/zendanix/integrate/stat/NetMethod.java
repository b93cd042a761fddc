/*
 * Process-wide statistics reporter that sends launch, crash, event and online-time data as POST
 * query strings through RequestTask. On first launch it registers the device and stores the
 * returned id under "start_device_id", and every later request sends that id as device_code. Crash
 * reports made with no network are stored in SharedPreferences and resent by checkCrashFlag.
 * Online time builds up per account through OnlineTimer ticks and is uploaded on login and on each
 * timer report. Callers must set channel, SDK versions and login account before reporting, because
 * those fields go into every request.
 */
package mobi.zendanix.integrate.stat;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import com.veldezo.zendanix.sdk.app.model.OnlineResult;
import com.veldezo.zendanix.sdk.app.model.parser.OnlineRequest;

import mobi.zendanix.integrate.game.Constants;
import mobi.zendanix.integrate.request.RequestCallback;
import mobi.zendanix.integrate.request.RequestTask;
import mobi.zendanix.integrate.net.result.CrashResult;
import mobi.zendanix.integrate.net.result.EventResult;
import mobi.zendanix.integrate.net.result.StartAppResult;
import mobi.zendanix.integrate.net.result.parser.CrashParser;
import mobi.zendanix.integrate.net.result.parser.EventParser;
import mobi.zendanix.integrate.net.result.parser.StartAppParser;
import mobi.zendanix.integrate.i.DeviceInfo;
import mobi.zendanix.integrate.i.DeviceInfoProvider;
import mobi.zendanix.integrate.i.Logger;
import mobi.zendanix.integrate.i.SpUtil;
import mobi.zendanix.sdk.util.StringUtil;
import mobi.zendanix.tj.report.OnlineTimeListener;
import mobi.zendanix.tj.report.OnlineTimer;

public class NetMethod {
    public static final String TAG = "NetMethod:";

    /**
     * The context from the first getInstance call; it is used for every later SharedPreferences
     * read and write.
     */
    private Context context;
    // 游戏基本信息
    private DeviceInfo gameInfo;
    private static NetMethod instance;
    /**
     * Gates only logDebug; log always goes to Logger.
     */
    public static boolean DEBUG_ENABLED = true;

    private NetMethod(Context context) {
        this.context = context;
    }

    /**
     * Only the first call creates the instance, so a context passed to any later call is ignored.
     */
    public static synchronized NetMethod getInstance(Context context) {
        if (instance == null) {
            instance = new NetMethod(context);
        }

        return instance;
    }

    /**
     * For code that runs after setup; it throws IllegalArgumentException if getInstance has never
     * been called.
     */
    public static NetMethod requireInstance() {
        if (instance == null) {
            throw new IllegalArgumentException(
                    "You should use getInstance(Context context) to initialize NetMethod.");
        }
        return instance;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String zendanixSdkVersion) {
        this.sdkVersion = zendanixSdkVersion;
    }

    public String getChannelSdkVersion() {
        return channelSdkVersion;
    }

    public void setChannelSdkVersion(String channelSdkVersion) {
        this.channelSdkVersion = channelSdkVersion;
    }

    /**
     * Sends the start-app registration, but only while no device id is stored yet.
     */
    public void applicationInit(Context context) {
        startApp(context);
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getLoginAccount() {
        return loginAccount;
    }

    public void setLoginAccount(String loginAccount) {
        this.loginAccount = loginAccount;
    }

    public static void log(String content) {
        Logger.debug(content);
    }

    public static void logDebug(String content) {
        if (DEBUG_ENABLED == true) {
            Log.v("sdk_debug", "" + content);
        }
    }

    /**
     * Launch counts as first until a start-app or event response has stored a device id, so a
     * failed registration is retried on the next startApp.
     */
    private boolean isFirstLaunch(Context context) {
        if (TextUtils.isEmpty(SpUtil.from(context).getString(
                "start_device_id", ""))) {
            return true;
        }
        return false;
    }

    /**
     * Gathers device data fresh on each call and overwrites gameInfo. A null IMSI becomes "" so
     * the request map never holds null for it.
     */
    private DeviceInfo initGameInfo(Context context) {

        gameInfo = DeviceInfoProvider.collectDeviceInfo(context);
        gameInfo.setGameId(Constants.ZENDANIX_GAME_ID);
        gameInfo.setPackageId(Constants.ZENDANIX_PACKET_ID);
        if (gameInfo.getImsi() == null) {
            gameInfo.setImsi("");
        }

        return gameInfo;
    }

    private void startApp(Context context) {
        if (isFirstLaunch(context)) {
            if (gameInfo == null) {
                gameInfo = initGameInfo(context);
            }

            // A null progress view means POST with no spinner.
            RequestTask<StartAppResult> request = new RequestTask<StartAppResult>(
                    context, null, new StartAppParser(),
                    new RequestCallback<StartAppResult>() {

                        @Override
                        public void onSuccess(StartAppResult result) {
                            // The stored id ends the first-launch state and becomes device_code in
                            // all later requests.
                            if (result != null) {
                                SpUtil.from(context).putString2(
                                        "start_device_id", result.getDeviceId());
                                logDebug("start app success");
                            }

                        }

                        @Override
                        public void onFailure(int errorCode, String errorMessage) {
                            logDebug("start app failed");
                        }
                    });
            Map<String, String> map = new HashMap<String, String>();
            map.put("imsi", gameInfo.getImsi());
            map.put("imei", gameInfo.getImei());
            map.put("mac", gameInfo.getMac());
            map.put("game_id", "" + gameInfo.getGameId());
            map.put("package_id", "" + gameInfo.getPackageId());
            map.put("platform", "" + gameInfo.getPlatform());
            map.put("model", "" + gameInfo.getModel());
            map.put("os_version", "" + gameInfo.getOsVersion());
            map.put("net_work_type", "" + gameInfo.getNetworkType());
            map.put("screen_width", "" + gameInfo.getScreenWidth());
            map.put("screen_height", "" + gameInfo.getScreenHeight());
            // These three are "" unless their setters ran before this call.
            map.put("sdk_version", getSdkVersion());
            map.put("channel_sdk_version", getChannelSdkVersion());
            map.put("channel", getChannel());
            // The version fields are sent only when package info is available.
            PackageInfo packageInfo = AppInfoUtil.getPackageInfo(context);
            if (packageInfo != null) {

                map.put("app_version_name", packageInfo.versionName);
                map.put("app_version_code", "" + packageInfo.versionCode);
            }

            String start_app_api = "https://passport.gamesdk.example/api/start_app";
            // The map is sent as the POST body, not appended to the URL.
            String req = StringUtil.toQueryString(map);
            request.execute(start_app_api, req);
        }
    }

    /**
     * The crash fields hold a stored report that checkCrashFlag loaded, so uploadCrash resends its
     * original account, network type and time.
     */
    private boolean hasCrashFlag = false;
    private String lastCrashLoginAccount = "";
    private String lastCrashNetworkType = "";
    private String lastCrashTime = "";

    /**
     * Re-sends a crash report that was stored while the device had no network.
     */
    public void checkCrashFlag() {
        // A key of "0" or empty means nothing is stored, since a successful upload resets every
        // field to "0".
        String key = SpUtil.from(context).getString("crash_flag_key", "0");
        if (!TextUtils.isEmpty(key) && !"0".equals(key)) {
            String content = SpUtil.from(context).getString(
                    "crash_flag_content", "0");
            String loginaccount = SpUtil.from(context).getString(
                    "crash_flag_loginaccount", "0");
            String networktype = SpUtil.from(context).getString(
                    "crash_flag_networktype", "0");
            String time = SpUtil.from(context).getString(
                    "crash_flag_time", "0");
            lastCrashLoginAccount = loginaccount;
            lastCrashNetworkType = networktype;
            lastCrashTime = time;
            // The flag stays set until reportCrash clears it, so any uploadCrash call before then
            // also uses the stored values.
            hasCrashFlag = true;
            uploadCrash(key, content, "");
        }

    }

    /**
     * Clears the stored-report flag so the upload uses the current account, network type and time.
     */
    public void reportCrash(String key, String content, String loginAccount) {
        hasCrashFlag = false;
        uploadCrash(key, content, "");
    }

    public void uploadCrash(String key, String content, String loginAccount) {

        // Device data is always reloaded here, so the network check below sees the current
        // connection.
        gameInfo = initGameInfo(context);

        String networkType;
        String time;
        if (hasCrashFlag) {
            loginAccount = lastCrashLoginAccount;
            networkType = lastCrashNetworkType;
            time = lastCrashTime;
        } else {
            loginAccount = this.loginAccount;
            networkType = "" + gameInfo.getNetworkType();
            // Time is in whole seconds, for example 5000 ms becomes "5".
            time = "" + System.currentTimeMillis() / 1000;
            // no network: keep the report for the next start
            if (gameInfo.getNetworkType() == 0) {

                // With network type 0 the report is saved over any earlier stored one and nothing
                // is sent; checkCrashFlag resends it later.
                SpUtil.from(context).putString2("crash_flag_key", "" + key);
                SpUtil.from(context).putString2("crash_flag_content", ""
                        + content);
                SpUtil.from(context).putString2("crash_flag_loginaccount", ""
                        + loginAccount);
                SpUtil.from(context).putString2("crash_flag_networktype", ""
                        + networkType);
                SpUtil.from(context).putString2("crash_flag_time", "" + time);
                return;
            }
        }
        // This is "" if no start-app or event response has stored an id yet.
        String deviceCode = SpUtil.from(context).getString("start_device_id", "");
        Map<String, String> map = new HashMap<String, String>();
        map.put("device_code", "" + deviceCode);
        map.put("game_id", "" + gameInfo.getGameId());
        map.put("package_id", "" + gameInfo.getPackageId());
        map.put("key", "" + key);
        map.put("content", "" + content);
        map.put("login_account", "" + loginAccount);
        map.put("network_type", "" + networkType);
        map.put("time", "" + time);
        map.put("screen_width", "" + gameInfo.getScreenWidth());
        map.put("screen_height", "" + gameInfo.getScreenHeight());
        map.put("platform", "" + gameInfo.getPlatform());
        map.put("model", "" + gameInfo.getModel());
        map.put("os_version", "" + gameInfo.getOsVersion());
        map.put("sdk_version", getSdkVersion());
        map.put("channel_sdk_version", getChannelSdkVersion());
        map.put("channel", getChannel());
        PackageInfo packageInfo = AppInfoUtil.getPackageInfo(context);
        if (packageInfo != null) {
            map.put("app_version_name", packageInfo.versionName);
            map.put("app_version_code", "" + packageInfo.versionCode);
        }

        String req = StringUtil.toQueryString(map);
        RequestTask<CrashResult> request = new RequestTask<CrashResult>(
                context, null, new CrashParser(),
                new RequestCallback<CrashResult>() {
                    @Override
                    public void onSuccess(CrashResult result) {
                        if (result != null) {

                            // A successful upload resets every field to "0", so checkCrashFlag
                            // finds nothing to resend.
                            SpUtil.from(context).putString2("crash_flag_key", "0");
                            SpUtil.from(context).putString2("crash_flag_content", "0");
                            SpUtil.from(context).putString2(
                                    "crash_flag_loginaccount", "0");
                            SpUtil.from(context).putString2("crash_flag_networktype",
                                    "0");
                            SpUtil.from(context).putString2("crash_flag_time", "0");
                            Log.v("sdk_debug", "crash success");
                        }

                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        Log.v("sdk_debug", "crash failed");

                    }
                });
        String crash_api = "https://passport.gamesdk.example/stat/crash";
        request.execute(crash_api, req);
    }

    /**
     * The account sent is the field set by setLoginAccount or onLogin. Device data is collected
     * only if no earlier call has done so.
     */
    public void reportEvent(String key, String content, String loginAccount) {
        if (gameInfo == null) {
            gameInfo = initGameInfo(context);
        }
        RequestTask<EventResult> request = new RequestTask<EventResult>(
                context, new EventParser(),
                new RequestCallback<EventResult>() {

                    @Override
                    public void onSuccess(EventResult result) {
                        if (result != null) {

                            // An event response also carries a device id, which replaces the
                            // stored one and ends first-launch state.
                            SpUtil.from(context).putString2(
                                    "start_device_id", result.getDeviceId());
                        }

                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage) {

                    }
                });
        Map<String, String> map = new HashMap<String, String>();

        String deviceCode = SpUtil.from(context).getString("start_device_id", "");
        map.put("device_code", "" + deviceCode);
        map.put("game_id", "" + gameInfo.getGameId());
        map.put("package_id", "" + gameInfo.getPackageId());
        map.put("channel", getChannel());
        map.put("key", "" + key);
        map.put("content", "" + content);
        map.put("login_account", "" + this.loginAccount);
        map.put("platform", "" + gameInfo.getPlatform());
        String req = StringUtil.toQueryString(map);
        String event_api = "https://passport.gamesdk.example/stat/event";
        request.execute(event_api, req);
    }

    /**
     * Until onLogin runs, online time builds up under the bare prefix and is not tied to any
     * account.
     */
    private String onlineTimeKey = "online_time_";
    private OnlineTimer onlineTimer;
    /**
     * Cached copy of the stored total; SharedPreferences holds the real value, which both ticks
     * and uploads reread.
     */
    private long onlineTime = 0;
    private String loginAccount;
    private String sdkVersion = "";
    private String channelSdkVersion = "";
    private String channel = "";

    /**
     * The account must be set before the upload so the request and the per-account key both use
     * it. The "start" upload sends any time still stored for this account.
     */
    public void onLogin(String loginAccount) {
        this.loginAccount = loginAccount;
        this.onlineTimeKey = "online_time_" + loginAccount;
        uploadOnlineTime("start");
    }

    private void uploadOnlineTime(String key) {

        // Nothing is sent while the stored total is zero.
        onlineTime = SpUtil.from(context).getLong(onlineTimeKey, 0);
        if (0 < onlineTime) {

            // Snapshot of the amount being sent, used to subtract exactly that amount once the
            // upload succeeds.
            final long localOnlineTime = onlineTime;

            if (gameInfo == null) {
                gameInfo = initGameInfo(context);
            }

            RequestTask<OnlineResult> request = new RequestTask<OnlineResult>(
                    context, null, new OnlineRequest(),
                    new RequestCallback<OnlineResult>() {

                        @Override
                        public void onSuccess(OnlineResult result) {
                            if (result != null) {
                                // keep only the time counted after this upload started
                                long tempOnlineTime = SpUtil.from(context)
                                        .getLong(onlineTimeKey, 0);
                                // For example, if 120 is sent and ticks add 30 while the request
                                // runs, the store holds 150 and is set to 30. It is clamped at 0
                                // in case the stored value dropped meanwhile.
                                onlineTime = tempOnlineTime - localOnlineTime;
                                if (onlineTime < 0) {
                                    onlineTime = 0;
                                }

                                SpUtil.from(context).putLong2(onlineTimeKey,
                                        onlineTime);
                            }

                        }

                        @Override
                        public void onFailure(int errorCode, String errorMessage) {

                        }
                    });

            String deviceCode = SpUtil.from(context).getString("start_device_id", "");
            Map<String, String> map = new HashMap<String, String>();
            map.put("key", "" + key);
            map.put("long_time", "" + onlineTime);
            map.put("device_code", "" + deviceCode);
            map.put("game_id", "" + gameInfo.getGameId());
            map.put("package_id", "" + gameInfo.getPackageId());
            map.put("channel", getChannel());
            map.put("login_account", "" + loginAccount);
            map.put("platform", "" + gameInfo.getPlatform());

            String online_api = "https://passport.gamesdk.example/stat/online";
            String req = StringUtil.toQueryString(map);
            log("loginAccount=" + loginAccount + ",upload online time："
                    + onlineTime + "s");
            request.execute(online_api, req);
        }
    }

    /**
     * Stopping first keeps a single running timer, and the OnlineTimer object is reused across
     * restarts.
     */
    public void startOnlineTimer() {
        stopOnlineTimer();
        if (onlineTimer == null) {
            onlineTimer = new OnlineTimer();
        }
        onlineTimer.start(new OnlineTimeListener() {

            @Override
            public void onTick(long tick) {

                // Each tick rereads and writes back the stored total, so time builds up across
                // restarts and stays in step with uploads that subtract from it.
                onlineTime = SpUtil.from(context).getLong(onlineTimeKey, 0);
                onlineTime += tick;
                SpUtil.from(context).putLong2(onlineTimeKey, onlineTime);

            }

            @Override
            public void onReport(long report) {
                // Each report interval sends the stored total with key "run".
                uploadOnlineTime("run");
            }
        });
    }

    public void stopOnlineTimer() {
        if (onlineTimer != null) {
            onlineTimer.stop();
        }
    }

    /**
     * Stops counting; time already stored is uploaded at the next login or timer report.
     */
    public void onAppExit() {
        stopOnlineTimer();
    }
}
