/*
 * Shared constants for the statistics code: endpoints, SharedPreferences keys, request type codes
 * and text labels. KEY_ONLINE_TIME_PREFIX is joined with the login account to form each
 * per-account online-time key. KEY_START_DEVICE_ID stores the device code from the guide-install
 * response. KEY_CRASH_ACQMEM has the same value as the literal key MemoryMonitor writes its
 * snapshot under.
 */
package com.veldezo.zendanix.sdk.app.stat;

public class StatConstants {
    public static final String URL_ONLINE = "https://passport.gamesdk.example/stat/online";
    public static final String URL_EVENT = "https://passport.gamesdk.example/stat/event";
    public static final String URL_CRASH = "https://passport.gamesdk.example/stat/crash";
    public static final String URL_GUIDE_INSTALL = "https://w.gamesdk.example/api/guide/install";
    public static final String URL_START_APP = "https://passport.gamesdk.example/api/start_app";
    public static final String KEY_SAVE_OLD_LOGIN_TIME = "save_old_login_time";
    public static final String KEY_LOGOUT_AUTOLOGIN = "logout_autologin";
    public static final String KEY_CRASH_IF_FIRST = "crash_if_first";
    public static final String KEY_CRASH_ACQMEM = "crash_acqmem";
    /**
     * NetMethod starts with this bare prefix as its key until onLogin appends the account name.
     */
    public static final String KEY_ONLINE_TIME_PREFIX = "online_time_";
    public static final String KEY_START_DEVICE_ID = "start_device_id";
    public static final String KEY_START = "start";
    public static final int TYPE_FIVE = 5;
    public static final int TYPE_SIX = 6;
    public static final int TYPE_SEVEN = 7;
    public static final int TYPE_EIGHT = 8;
    public static final int TYPE_NINE = 9;
    public static final int TYPE_TEN = 10;
    public static final int TYPE_ELEVEN = 11;
    /**
     * Passing this as the view id tells NetMethod.uploadGuideInstall to keep its previously stored
     * view id.
     */
    public static final int INVALID_VIEW_ID = -1;
    public static final int TYPE_TWO = 2;
    /**
     * Only this type lets uploadGuideInstall replace its stored view id.
     */
    public static final int TYPE_ONE = 1;
    public static final String TEXT_LABEL_TWO = "万精游引导安装";
    public static final String TEXT_LABEL_ONE = "用户行为";
    public static final String TYPE_CRASH = "crash";
}
