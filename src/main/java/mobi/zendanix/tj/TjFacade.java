/*
 * Static entry point for statistics. Callers hand in a ZendaNixTjEventInfo, and tjEvent either
 * routes it by its event key to a TjManager handler or, while TjManager is not yet initialized,
 * buffers it in TjManager's event map for later replay. Routing uses two ladders: dispatchEvent,
 * gated by the key store, and dispatchThirdEvent, which runs for every event once TjManager is
 * initialized. Lifecycle hooks forward to TouTiaoReporter, PageTracker, GdtReporter and
 * ExitTracker. The build methods turn an event into a JSON request body.
 */
package mobi.zendanix.tj;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import mobi.zendanix.tj.model.ResultInfo;
import mobi.zendanix.tj.thirdparty.ExitTracker;
import mobi.zendanix.tj.thirdparty.GdtReporter;
import mobi.zendanix.tj.platform.PageTracker;
import mobi.zendanix.tj.thirdparty.TouTiaoReporter;
import mobi.zendanix.tj.report.EventReporter;
import mobi.zendanix.tj.util.DeviceIdentifier;
import mobi.zendanix.tj.util.TjLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统计接口
 */
public class TjFacade {
    /**
     * 统计创建
     *
     * @param context             上下文对象
     * @param zendaNixTjEventInfo 统计事件实体类
     */
    public static void create(Context context, ZendaNixTjEventInfo zendaNixTjEventInfo) {
        // Sets up AppEnv and creates the EventReporter instance that initTj and tjEvent later
        // reach through requireInstance, so this is called before them.
        TjManager.getInstance().create(context, zendaNixTjEventInfo);
    }

    /**
     * 统计初始化
     *
     * @param context             上下文对象
     * @param zendaNixTjEventInfo 统计事件实体类
     */
    public static void initTj(Context context, ZendaNixTjEventInfo zendaNixTjEventInfo) {
        // Marks the caller's statistics init as received. Buffered events are replayed by
        // TjManager.initData only if this has already happened when configuration arrives.
        TjManager.getInstance().initTj(context, zendaNixTjEventInfo);
    }

    /**
     * 埋点事件
     *
     * @param context             上下文对象
     * @param zendaNixTjEventInfo 统计事件实体类
     */
    public static void tjEvent(Context context, ZendaNixTjEventInfo zendaNixTjEventInfo) {
        String key = zendaNixTjEventInfo.getEventKey();
        String extKey = zendaNixTjEventInfo.getExtInfo().getKey();
        // extKey is read for every event and also forms the buffer key below when TjManager is not
        // yet initialized.
        TjLog.logDebug("tjEvent Key:" + key + ",extKey:" + extKey);

        //TjManager已经初始化
        if (TjManager.getInstance().isInitialized()) {
            //判断是否为允许上报的事件
            if (TjManager.getInstance().isEventAllowed(key)) {
                //存ChannelInfo
                EventReporter.requireInstance().setChannelInfo(zendaNixTjEventInfo.getChannelInfo());
                // dispatchEvent is reached only for events the key store enables, while
                // stop_online and destroy_online pass regardless. The third-party dispatch that
                // follows runs even when the key store rejects the event.
                dispatchEvent(context, zendaNixTjEventInfo);
            }
            //第三方的事件
            dispatchThirdEvent(context, zendaNixTjEventInfo);
        } else {
            //TjManager还未初始化，收集事件暂不上报，第三方初始化事件直接处理
            if ("third_init".equals(key) && "third_gdt_init".equals(extKey)) {
                // third_init with ext key third_gdt_init is the only event handled before
                // configuration. A third_init with any other ext key is buffered like the rest.
                TjManager.getInstance().onThirdInit(zendaNixTjEventInfo);
            } else {
                // The buffer key joins the event key and ext key with an underscore. For example,
                // "login" with ext key "a" gives "login_a", and a null ext key gives "login_null".
                // A later event with the same pair replaces the earlier one, so only the latest of
                // each pair is replayed.
                String eventName = zendaNixTjEventInfo.getEventKey() + "_" + zendaNixTjEventInfo.getExtInfo().getKey();
                // HashMap keeps no insertion order, so initData replays these events in an order
                // unrelated to when they arrived.
                TjManager.getInstance().getEventMap().put(eventName, zendaNixTjEventInfo);
                TjLog.logDebug("putEventMap:" + eventName);
            }
        }
    }

    /**
     * 统计事件分发
     *
     * @param context             上下文对象
     * @param zendaNixTjEventInfo 统计事件实体类
     */
    private static void dispatchEvent(Context context, ZendaNixTjEventInfo zendaNixTjEventInfo) {

        // Matching is exact and case-sensitive, and keys not listed fall through with no action.
        // role_login, logout, user_action and the ty_event_* keys all end in onUserAction, which
        // calls reportAccountEvent like the init, register, login, pay, role and other handlers.
        String key = zendaNixTjEventInfo.getEventKey();
        if ("start_app".equals(key)) {//启动app
            TjManager.getInstance().onStartApp(zendaNixTjEventInfo);
        } else if ("init".equals(key)) {//游戏初始化
            TjManager.getInstance().onInit(zendaNixTjEventInfo);
        } else if ("activate".equals(key)) {//激活
            TjManager.getInstance().onActivate(zendaNixTjEventInfo);
        } else if ("register".equals(key)) {//注册
            TjManager.getInstance().onRegister(zendaNixTjEventInfo);
        } else if ("login".equals(key)) {//登录
            // Login sets TouTiaoReporter's user id from the core user, and logout below resets it
            // to null, so that id follows the current login.
            TouTiaoReporter.setUserUniqueID(zendaNixTjEventInfo.getCoreUser());
            TjManager.getInstance().onLogin(zendaNixTjEventInfo);
        } else if ("pay".equals(key)) {//充值
            TjManager.getInstance().onPay(zendaNixTjEventInfo);
        } else if ("role".equals(key)) {//角色创建
            TjManager.getInstance().onRole(zendaNixTjEventInfo);
        } else if ("role_login".equals(key)) {
            //角色登录 上报角色信息
            TjManager.getInstance().onUserAction(zendaNixTjEventInfo);
        } else if ("logout".equals(key)) {//用户注销
            TouTiaoReporter.setUserUniqueID(null);
            TjManager.getInstance().onUserAction(zendaNixTjEventInfo);
        } else if ("user_action".equals(key)) {//用户行为
            TjManager.getInstance().onUserAction(zendaNixTjEventInfo);
        } else if ("crash".equals(key)) {//崩溃
            // onCrash takes no event data. It calls reportPreviousCrash, and initTj sends a bare
            // crash event to trigger it.
            TjManager.getInstance().onCrash();
        } else if ("online".equals(key)) {//在线
            TjManager.getInstance().onOnline(zendaNixTjEventInfo);
        } else if ("stop_online".equals(key)) {//停止在线
            TjManager.getInstance().onStopOnline(zendaNixTjEventInfo);
        } else if ("destroy_online".equals(key)) {//销毁在线
            TjManager.getInstance().onDestroyOnline(zendaNixTjEventInfo);
        } else if ("other".equals(key)) {//其它
            TjManager.getInstance().onOther(zendaNixTjEventInfo);
        } else if ("ty_event_get_url_101".equals(key)) {
            TjManager.getInstance().onUserAction(zendaNixTjEventInfo);
        } else if ("ty_event_get_url".equals(key)
                || "ty_event_get_token".equals(key)
                || "ty_event_get_phone".equals(key)) {
            TjManager.getInstance().onUserAction(zendaNixTjEventInfo);
        } else if ("smsdk_user_action".equals(key)) {//sdk 用户行为
            TjManager.getInstance().onSmsdkUserAction(zendaNixTjEventInfo);
        } else if ("smsdk_user_action_upload_now".equals(key)) {//sdk 立即上报
            TjManager.getInstance().onSmsdkUploadNow();
        }
    }

    /**
     * 处理第三方后台埋点事件
     *
     * @param context             上下文对象
     * @param zendaNixTjEventInfo 统计事件实体类
     */
    private static void dispatchThirdEvent(Context context, ZendaNixTjEventInfo zendaNixTjEventInfo) {

        // Runs for every event once TjManager is initialized, so keys without the third_ prefix
        // simply match nothing here.
        String key = zendaNixTjEventInfo.getEventKey();

        if ("third_start".equals(key)) {//3rd start
            TjManager.getInstance().onThirdStart(zendaNixTjEventInfo);
        } else if ("third_activate".equals(key)) {//3rd activate
            TjManager.getInstance().onThirdActivate(zendaNixTjEventInfo);
        } else if ("third_init".equals(key)) {//3rd init
            // The same onThirdInit handler that tjEvent calls directly for third_gdt_init before
            // configuration.
            TjManager.getInstance().onThirdInit(zendaNixTjEventInfo);
        } else if ("third_register".equals(key)) {//3rd register
            TjManager.getInstance().onThirdRegister(zendaNixTjEventInfo);
        } else if ("third_login".equals(key)) {//3rd login
            TjManager.getInstance().onThirdLogin(zendaNixTjEventInfo);
        } else if ("third_pay".equals(key)) {//3rd pay
            TjManager.getInstance().onThirdPay(zendaNixTjEventInfo);
        } else if ("third_role_create".equals(key)) {//3rd role create
            TjManager.getInstance().onThirdRoleCreate(zendaNixTjEventInfo);
        } else if ("third_role_level_up".equals(key)) {//3rd  role level up
            TjManager.getInstance().onThirdRoleLevelUp(zendaNixTjEventInfo);
        }

    }

    /**
     * onResume方法上报广告平台
     */
    public static void onResume(Context context) {
        TouTiaoReporter.onResume(context);
        PageTracker.onResume(context);
        // GdtReporter is notified on resume only; onPause below has no matching call.
        GdtReporter.reportResume(context);
    }

    /**
     * onPause方法上报广告平台
     */
    public static void onPause(Context context) {
        TouTiaoReporter.onPause(context);
        PageTracker.onPause(context);
    }

    /**
     * 留存上报
     */
    public static void retain(Context context) {
        GdtReporter.retain(context);
    }

    /**
     * 退出App时调用
     */
    public static void onExitApp() {
        ExitTracker.onExitApp();
    }


    /**
     * Serialises base fields only, with no ext fields and no key/data wrapper, unlike
     * buildRequest.
     */
    public static String buildRequestJson(ZendaNixTjEventInfo zendaNixTjEventInfo) {
        JSONObject json = buildBaseJson(zendaNixTjEventInfo);
        return json.toString();
    }

    /**
     * The result has the shape {"key": eventKey, "data": {...}}. data holds the base fields plus
     * the ext fields that fillExtJson adds to the same object.
     */
    public static String buildRequest(ZendaNixTjEventInfo zendaNixTjEventInfo) {
        JSONObject json = buildBaseJson(zendaNixTjEventInfo);
        fillExtJson(json, zendaNixTjEventInfo);

        JSONObject result = new JSONObject();
        try {
            result.put("key", zendaNixTjEventInfo.getEventKey());
            result.put("data", json);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result.toString();
    }

    /**
     * Fills one JSONObject with identity, game, device and channel fields. A getter that throws
     * stops filling at that field, and the catch only logs, so the partly filled object is still
     * returned. org.json drops a key whose value is null, so missing values are absent rather than
     * JSON null.
     */
    public static JSONObject buildBaseJson(ZendaNixTjEventInfo zendaNixTjEventInfo) {
        JSONObject json = new JSONObject();

        try {
            json.put("_sdk_id", zendaNixTjEventInfo.getSdkId());
            json.put("_sdk_version", zendaNixTjEventInfo.getSdkVersion());
            // tj_sdk_version is a fixed literal, independent of the event's own _sdk_version.
            json.put("tj_sdk_version", "1.8.5");
            json.put("check_key", zendaNixTjEventInfo.getCheckKey());
            json.put("device_code", zendaNixTjEventInfo.getDeviceCode());
            json.put("_package_id", zendaNixTjEventInfo.getPackageId());

            json.put("_game_id", zendaNixTjEventInfo.getGameId());
            json.put("_game_name", zendaNixTjEventInfo.getGameName());
            json.put("_game_version", zendaNixTjEventInfo.getAppVersion());
            json.put("_package_name", zendaNixTjEventInfo.getPackageName());
            json.put("_login_name", zendaNixTjEventInfo.getLoginAccount());
            // For role_login, the role-specific open id and core user take priority. For example,
            // an empty roleLoginOpenId with openId "u1" puts "u1" under _game_number.
            // TextUtils.isEmpty treats null and "" alike. Every other event uses the account-level
            // ids directly.
            if ("role_login".equals(zendaNixTjEventInfo.getEventKey())) {
                //roleLoginOpenId为空时使用OpenId
                String roleLoginOpenId = zendaNixTjEventInfo.getRoleLoginOpenId();
                if (TextUtils.isEmpty(roleLoginOpenId)) {
                    roleLoginOpenId = zendaNixTjEventInfo.getOpenId();
                }
                json.put("_game_number", roleLoginOpenId);
                //roleLoginCoreUser为空时使用coreUser
                String roleLoginCoreUser = zendaNixTjEventInfo.getRoleLoginCoreUser();
                if (TextUtils.isEmpty(roleLoginCoreUser)) {
                    roleLoginCoreUser = zendaNixTjEventInfo.getCoreUser();
                }
                json.put("_core_account", roleLoginCoreUser);
            } else {
                json.put("_game_number", zendaNixTjEventInfo.getOpenId());
                json.put("_core_account", zendaNixTjEventInfo.getCoreUser());
            }
            json.put("_mac", zendaNixTjEventInfo.getMac());
            json.put("_imei", zendaNixTjEventInfo.getImei());
            json.put("_imsi", zendaNixTjEventInfo.getImsi());
            json.put("android_id", zendaNixTjEventInfo.getAndroidId());
            json.put("android_serial_number", zendaNixTjEventInfo.getSerialNumber());
            json.put("_device_type", zendaNixTjEventInfo.getModel());
            json.put("_mobile_type", zendaNixTjEventInfo.getCarrierName());
            json.put("_os", zendaNixTjEventInfo.getPlatform());
            json.put("_os_version", zendaNixTjEventInfo.getOsVersionRelease());
            json.put("os_version_int", zendaNixTjEventInfo.getOsVersion());
            json.put("_network_type", zendaNixTjEventInfo.getNetworkType());
            json.put("_screen_width", zendaNixTjEventInfo.getScreenWidth());
            json.put("_screen_height", zendaNixTjEventInfo.getScreenHeight());
            json.put("_ram", zendaNixTjEventInfo.getRam());
            json.put("_ram_left", zendaNixTjEventInfo.getRamLeft());
            json.put("_device_key", zendaNixTjEventInfo.getDeviceKey());
            json.put("child_channel_info", zendaNixTjEventInfo.getChannelInfo());
            json.put("channel_alter", zendaNixTjEventInfo.getChannelAlter());
            json.put("channel_id", zendaNixTjEventInfo.getChannelId());
            json.put("channel_label", zendaNixTjEventInfo.getChannelLabel());
            // msa_oaid is only added on Android 10 (API level Q) and above; older devices omit the
            // field.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                json.put("msa_oaid", zendaNixTjEventInfo.getMsaOAID());
            }

        } catch (Exception e) {
            TjLog.logDebug(e.toString());
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Adds ext fields to the given object and returns that same object. As in buildBaseJson, an
     * exception stops further puts and is only logged. Role fields go in only for role_login and
     * user-action fields only for smsdk_user_action; the rest go in for every event.
     */
    public static JSONObject fillExtJson(JSONObject json, ZendaNixTjEventInfo zendaNixTjEventInfo) {
        try {
            json.put("ext_key", zendaNixTjEventInfo.getExtInfo().getKey());
            json.put("ext_content", zendaNixTjEventInfo.getExtInfo().getContent());
            if ("role_login".equals(zendaNixTjEventInfo.getEventKey())) {
                json.put("_role_vip", zendaNixTjEventInfo.getExtInfo().getVip());
                json.put("_role_name", zendaNixTjEventInfo.getExtInfo().getRoleName());
                json.put("_role_id", zendaNixTjEventInfo.getExtInfo().getRoleId());
                //补充等级字段
                json.put("_role_rank", zendaNixTjEventInfo.getExtInfo().getLevel());
                json.put("_game_server", zendaNixTjEventInfo.getExtInfo().getServerId());
            }
            json.put("_count_time", zendaNixTjEventInfo.getExtInfo().getOnlineTime());
            json.put("_error_content", zendaNixTjEventInfo.getExtInfo().getCrashContent());
            json.put("_error_type", zendaNixTjEventInfo.getExtInfo().getCrashType());
            json.put("_app_id", zendaNixTjEventInfo.getExtInfo().getAppId());
            json.put("ext_info", zendaNixTjEventInfo.getExtInfo().getExtInfo());
            json.put("_ty_result", zendaNixTjEventInfo.getExtInfo().getTyResult());
            json.put("_ty_phone_num", zendaNixTjEventInfo.getExtInfo().getTyPhoneNum());
            json.put("_err_str", zendaNixTjEventInfo.getExtInfo().getTyErrorStr());
            json.put("_type", zendaNixTjEventInfo.getExtInfo().getTyType());
            if ("smsdk_user_action".equals(zendaNixTjEventInfo.getEventKey())) {
                json.put("_user_action_event_id", zendaNixTjEventInfo.getExtInfo().getUserActionEventID());
                json.put("_user_action_result", zendaNixTjEventInfo.getExtInfo().getUserActionResult());
                json.put("_user_action_reason", zendaNixTjEventInfo.getExtInfo().getUserActionReason());

                json.put("time_start", zendaNixTjEventInfo.getExtInfo().getUserActionEventStartTime());
                json.put("time_end", zendaNixTjEventInfo.getExtInfo().getUserActionEventEndTime());
                json.put("number", zendaNixTjEventInfo.getExtInfo().getUserActionEventNumber());
                json.put("tj_number", zendaNixTjEventInfo.getExtInfo().getTjReceiveEventNumber());
            }
            json.put("_time", zendaNixTjEventInfo.getExtInfo().getTjReceiveTime());
        } catch (Exception e) {
            TjLog.logDebug(e.toString());
            e.printStackTrace();
        }
        return json;
    }

    /**
     * 统计接口调用失败日志
     *
     * @param funcName     统计接口方法名
     * @param errorCode    错误码
     * @param errorMessage 错误信息
     */
    private static void logFailure(String funcName, int errorCode, String errorMessage) {
        // Produces "<funcName> 失败：<code> <message>" and writes it to the debug log only.
        String msg = funcName + " 失败：" + errorCode + " " + errorMessage;
        TjLog.logDebug(msg);
    }

    /**
     * 统计接口调用结果日志
     *
     * @param funcName 统计接口方法名
     * @param result   返回实体类ResultInfo
     */
    private static void logResult(String funcName, ResultInfo result) {
        String msg = funcName;
        if (result != null) {
            // Only code 1 counts as success. Any other code is logged as a failure with its code
            // and message, and a null result is logged as a failure without either.
            if (result.getCode() == 1) {
                msg += " 成功：";
            } else {
                msg += " 失败：";
            }
            msg += result.getCode() + " " + result.getMessage();
        } else {
            msg += " 失败" ;
        }
        TjLog.logDebug(msg);
    }

    public static String getOAID() {
        // Goes through requireInstance, the same EventReporter instance that create sets up and
        // that stores the OAID requested there.
        String oaid = EventReporter.requireInstance().getMsaOAID();
        return oaid;
    }

    public static String getDeviceKey(Context context) {
        // Delegates to DeviceIdentifier with the given context and does not touch EventReporter.
        String deviceKey = DeviceIdentifier.getDeviceId(context);
        return deviceKey;
    }
}
