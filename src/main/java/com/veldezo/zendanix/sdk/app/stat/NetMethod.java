/*
 * Reports game statistics by posting form-encoded parameters through PostTask, and decides which
 * package id those reports carry. A DeviceInfo is loaded lazily, with the game id from manifest
 * metadata and the package id from resolvePackageId, and both uploads share it. The guide-install
 * upload stores the device code returned by the server in preferences, and later requests send
 * that code. onLogin switches the online-time preference key to the logged-in account and starts
 * an online-time upload. The instance is a singleton bound to the first Context it receives.
 */
package com.veldezo.zendanix.sdk.app.stat;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.veldezo.zendanix.sdk.app.model.OnlineResult;
import com.veldezo.zendanix.sdk.app.model.InstallResult;
import com.veldezo.zendanix.sdk.app.model.parser.OnlineRequest;
import com.veldezo.zendanix.sdk.app.model.parser.InstallRequest;
import com.veldezo.zendanix.sdk.game.DebugLog;
import com.veldezo.zendanix.sdk.game.GameSdkCore;
import com.veldezo.zendanix.sdk.net.PostTask;
import com.veldezo.zendanix.sdk.net.ResultCallback;
import com.veldezo.zendanix.sdk.util.BrowserUtil;
import mobi.zendanix.integrate.i.DeviceInfo;
import com.veldezo.zendanix.sdk.util.DeviceInfoLoader;
import com.veldezo.zendanix.sdk.util.PrefsHelper;
import com.veldezo.zendanix.sdk.util.StringUtil2;

import java.util.HashMap;
import java.util.Map;

import mobi.zendanix.sdk.ZendaNixSDK;
import mobi.zendanix.sdk.app.AppInfo;
import mobi.zendanix.sdk.util.MetaDataUtil;

public class NetMethod {
    /**
     * Public and mutable, so logDebug output can be switched off at runtime.
     */
    public static boolean DEBUG_ENABLED = true;
    public static final String TAG = "NetMethod:";
    private static NetMethod instance;
    private DeviceInfo gameInfo;
    private Context context;
    private String onlineTimeKey = StatConstants.KEY_ONLINE_TIME_PREFIX;
    private int viewId;
    private OnlineHandler onlineHandler;
    private long onlineTime = 0;
    private boolean isLoaded = false;
    private String loginAccount;
    private String cachedUserId = "";
    private String cachedDeviceId = "";
    private String cachedChannel = "";

    private NetMethod(Context context) {
        this.context = context;
    }

    /**
     * Only the Context from the first call is kept; contexts passed in later calls are ignored.
     */
    public static NetMethod getInstance(Context context) {
        if (instance == null) {
            synchronized (NetMethod.class) {
                if (instance == null) {
                    instance = new NetMethod(context);
                }
            }
        }
        return instance;
    }

    /**
     * Lets code without a Context get the singleton, but only after getInstance has run once;
     * otherwise it throws.
     */
    public static NetMethod requireInstance() {
        if (instance == null) {
            throw new IllegalArgumentException("You should use getInstance(Context context) to initialize NetMethod.");
        }
        return instance;
    }

    public String getLoginAccount() {
        return loginAccount;
    }

    public void setLoginAccount(String loginAccount) {
        this.loginAccount = loginAccount;
    }

    public int getViewId() {
        return viewId;
    }

    public void setViewId(int wjyViewId) {
        this.viewId = wjyViewId;
    }

    /**
     * Returns true until a guide-install call has succeeded and stored a device code.
     */
    private boolean isFirstStart(Context context) {
        boolean result = false;
        String wjy_device_code = PrefsHelper.getInstance(context).getString(StatConstants.KEY_START_DEVICE_ID, "");
        if (TextUtils.isEmpty(wjy_device_code)) {
            result = true;
        }
        return result;
    }

    public static void logMessage(String msg) {
        DebugLog.logDebug(msg);
    }

    public static void logDebug(String msg) {
        if (DEBUG_ENABLED) {
            // The concatenation turns a null msg into the text "null".
            Log.v("sdk_debug", ""+msg);
        }
    }

    public void uploadGuideInstall(int view_id, int type, String loginAccount) {
        Log.v("sdk_debug", "uploadUserActionForWJY");
        // viewId changes only for type one with a valid id. Any other call sends the last stored
        // viewId, which starts at 0.
        if (type == StatConstants.TYPE_ONE && view_id != StatConstants.INVALID_VIEW_ID) {
            viewId = view_id;
        }
        // gameInfo is built once and then reused. The package id is therefore resolved only on the
        // first upload, and later changes to the saved or manifest id are not picked up.
        if (gameInfo == null) {
            gameInfo = DeviceInfoLoader.load(context);
            gameInfo.setGameId(MetaDataUtil.getInt(context, "ZENDANIX_GAME_ID", 1));
            gameInfo.setPackageId(resolvePackageId(context, false));
        }

        PostTask<InstallResult> request = new PostTask<InstallResult>(context,
                null,
                new InstallRequest(), new ResultCallback<InstallResult>() {

            @Override
            public void onSuccess(InstallResult result, String content) {
                if (result != null) {
                    // The returned data becomes the device code sent by every later guide-install
                    // and online-time request.
                    PrefsHelper.getInstance(context).putString(StatConstants.KEY_START_DEVICE_ID, result.getData());
                    logMessage("万精游引导安装接口成功");
                }
            }

            @Override
            public void onError(int i, String msg, String s) {
                logMessage("万精游引导安装接口失败");
            }
        });
        Map<String, String> reqMap = new HashMap<>();
        // The device code is sent empty until an install call has succeeded.
        String device_code = PrefsHelper.getInstance(context).getString(StatConstants.KEY_START_DEVICE_ID, "");
        reqMap.put("device_code", "" + device_code);
        reqMap.put("game_id", "" + gameInfo.getGameId());
        reqMap.put("package_id", "" + gameInfo.getPackageId());
        reqMap.put("view_id", viewId + "");
        reqMap.put("type", type + "");
        // "" + null yields the text "null" when no account has been set.
        reqMap.put("login_account", "" + this.loginAccount);
        reqMap.put("channel_label", "" + GameSdkCore.subjectType);
        reqMap.put("sdk_version", "3.4.5.1");
        reqMap.put("platform", GameSdkCore.platformId + "");

        String api = StatConstants.URL_GUIDE_INSTALL;
        String reqContent = StringUtil2.mapToParams(reqMap);
        request.execute(new String[]{api, reqContent});
    }

    public void onLogin(String loginAccount) {
        this.loginAccount = loginAccount;
        // Each account keeps its own online-time counter, e.g. account "u42" uses the key
        // "online_time_u42".
        this.onlineTimeKey = StatConstants.KEY_ONLINE_TIME_PREFIX + loginAccount;
        uploadOnlineTime(StatConstants.KEY_START);
    }

    private void uploadOnlineTime(final String key) {
        // The stored seconds and the key are captured before sending, so the callback subtracts
        // exactly what was reported even if onLogin changes onlineTimeKey in the meantime.
        onlineTime = PrefsHelper.getInstance(context).getLong(onlineTimeKey, 0);
        final long localOnlineTime = onlineTime;
        final String localOnlineTimeKey = onlineTimeKey;
        if (gameInfo == null) {
            gameInfo = DeviceInfoLoader.load(context);
            gameInfo.setGameId(MetaDataUtil.getInt(context, "ZENDANIX_GAME_ID", 1));
            gameInfo.setPackageId(resolvePackageId(context, false));
        }

        PostTask<OnlineResult> request = new PostTask<OnlineResult>(context,
                null,
                new OnlineRequest(), new ResultCallback<OnlineResult>() {

            @Override
            public void onSuccess(OnlineResult result, String content) {
                if (result != null) {
                    long tempOnlineTime = PrefsHelper.getInstance(context).getLong(localOnlineTimeKey, 0);
                    // On success the reported amount is removed from the current stored total, so
                    // time added while the request was in flight is kept. For example, 900 was
                    // sent and 960 is stored now, so 60 remains. A negative difference is clamped
                    // to 0.
                    onlineTime = tempOnlineTime - localOnlineTime;
                    if (onlineTime < 0) {
                        onlineTime = 0;
                    }
                    PrefsHelper.getInstance(context).putLong(localOnlineTimeKey, onlineTime);
                    Log.v("sdk_debug", "在线时长接口成功");
                }
            }

            @Override
            public void onError(int i, String msg, String s) {
                Log.v("sdk_debug", "在线时长接口失败");
            }
        });
        String device_code = PrefsHelper.getInstance(context).getString(StatConstants.KEY_START_DEVICE_ID, "");
        Map<String, String> reqMap = new HashMap<>();
        reqMap.put("key", key + "");
        reqMap.put("long_time", onlineTime + "");
        reqMap.put("device_code", device_code + "");
        reqMap.put("game_id", "" + gameInfo.getGameId());
        reqMap.put("package_id", "" + gameInfo.getPackageId());
        reqMap.put("login_account", "" + loginAccount);
        reqMap.put("channel_label", "" + GameSdkCore.subjectType);
        reqMap.put("sdk_version", "3.4.5.1");
        reqMap.put("platform", GameSdkCore.platformId + "");

        String api = StatConstants.URL_ONLINE;
        String reqContent = StringUtil2.mapToParams(reqMap);
        logMessage("loginAccount=" + loginAccount + ",上传在线时间：" + onlineTime + "秒");
        request.execute(new String[]{api, reqContent});
    }

    /**
     * Order of preference is the AppInfo id from ZendaNixSDK, then the manifest id, then the id
     * saved through BrowserUtil, else 0. A manifest id ending in "900" or "0000" gives way to a
     * nonzero saved id. Ids ending in "0000" are never saved. showToast is not read; the toast
     * appears whenever the manifest id is 0.
     */
    public int resolvePackageId(final Context context, boolean showToast) {
        int result = 0;
        // This falls back to 0 when the manifest has no ZENDANIX_PACKET_ID entry, and 0 also
        // triggers the warning toast below.
        int formXMLPackId = MetaDataUtil.getInt(context, "ZENDANIX_PACKET_ID", 0);
        ZendaNixSDK coreSDK = ZendaNixSDK.getInstance(context);
        AppInfo appInfo = coreSDK.getAppInfo();
        int appInfoPackageId = 0;
        if (appInfo.getPackageId() != null) {
            appInfoPackageId = StringUtil2.toInt(appInfo.getPackageId());
        }

        if (formXMLPackId == 0) {
            Toast.makeText(context, "警告！清单文件没有配置包号", Toast.LENGTH_LONG).show();
        }
        // A nonzero id from ZendaNixSDK wins outright and the manifest and saved ids are not
        // consulted. It is saved unless it ends in "0000", e.g. 123 is saved but 50000 is only
        // returned.
        if (appInfoPackageId != 0) {
            DebugLog.logDebug("ZendaNixSDK写入packid appInfoPackageId=" + appInfoPackageId);
            if (!isZeroPackage(appInfoPackageId)) {
                savePackageId(context, appInfoPackageId + "");
            }
            result = appInfoPackageId;
        } else {
            int temp = StringUtil2.toInt(BrowserUtil.getPackageId(context));
            if (formXMLPackId != 0) {
                // Cases: with manifest 12900 and saved 345, the result is 345. With manifest 12900
                // and nothing saved, 12900 is saved and returned. With manifest 120000 and nothing
                // saved, 120000 is returned but not saved.
                if (isSpecialPackage(formXMLPackId) || isZeroPackage(formXMLPackId)) {
                    DebugLog.logDebug("清单包号为零号包或者强更包");
                    if (temp != 0) {
                        result = temp;
                        DebugLog.logDebug("本地包号不为零，返回本地包号 temp = " + temp);
                    } else {
                        DebugLog.logDebug("本地包号为零");
                        if (!isZeroPackage(formXMLPackId)) {
                            DebugLog.logDebug("清单包号不为零号包，保存清单包号 formXMLPackId = " + formXMLPackId);
                            savePackageId(context, formXMLPackId + "");
                        }
                        result = formXMLPackId;
                        DebugLog.logDebug("返回清单包号 formXMLPackId = " + formXMLPackId);
                    }
                } else {
                    DebugLog.logDebug("清单包号不为零号包或者强更包");
                    // An ordinary manifest id, e.g. 12345, overwrites any saved id on every call.
                    savePackageId(context, formXMLPackId + "");
                    DebugLog.logDebug("返回并保存清单包号 formXMLPackId = " + formXMLPackId);
                    result = formXMLPackId;
                }
            } else {
                // With no SDK id and no manifest id, only the saved id can supply a value.
                if (temp != 0) {
                    DebugLog.logDebug("ZendaNixSDK写入packid为零、清单包号为零、本地包号不为零，返回本地包号 temp = " + temp);
                    result = temp;
                } else {
                    DebugLog.logDebug("ZendaNixSDK写入packid为零、清单包号为零、本地包号为零，返回0");
                    result = 0;
                }
            }
        }
        return result;
    }

    private void maybeShowToast(Context context, int packetId, boolean showToast) {
        String packetIdStr = packetId + "";
        if (packetIdStr.endsWith("0000")) {
            if (showToast) {
            }
        }
    }

    /**
     * The suffix is tested on the decimal text: 1900 matches, 19000 does not.
     */
    private boolean isSpecialPackage(int packetId) {
        String packetIdStr = packetId + "";
        return packetIdStr.endsWith("900");
    }

    /**
     * The suffix is tested on the decimal text: 10000 and 120000 match, but 0 itself does not,
     * because "0" has fewer than four digits.
     */
    private boolean isZeroPackage(int packetId) {
        String packetIdStr = packetId + "";
        return packetIdStr.endsWith("0000");
    }

    private void savePackageId(Context context, String packetId) {
        BrowserUtil.savePackageId(context, packetId);
    }

}
