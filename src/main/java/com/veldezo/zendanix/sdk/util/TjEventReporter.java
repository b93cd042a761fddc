/*
 * Static helpers that report analytics events through ZendaNixTjSdk. Each report method builds a
 * new ZendaNixTjEventInfo, sets an event key and its fields, passes it to ZendaNixTjSdk.tjEvent,
 * and catches any Exception so that reporting failures never reach the caller. A shared static
 * counter numbers user-action events and is written to preferences under "sdk_tj_count" every 10
 * seconds by a self-rescheduling Handler. initTracking resets the counter, starts the save loop
 * and initialises the tracking SDK, and reportDestroyOnline stops the loop. createSdk separately
 * configures the SDK with game and package identifiers.
 */
package com.veldezo.zendanix.sdk.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.veldezo.zendanix.sdk.app.stat.NetMethod;
import com.veldezo.zendanix.sdk.crypto.CryptoUtil;
import com.veldezo.zendanix.sdk.game.SdkConstants;

import mobi.zendanix.integrate.i.DeviceInfo;
import mobi.zendanix.sdk.util.MetaDataUtil;
import mobi.zendanix.tj.ZendaNixTjEventInfo;
import mobi.zendanix.tj.ZendaNixTjSdk;
import mobi.zendanix.tj.util.TjConstants;

import org.json.JSONObject;

/**
 * 统计
 */
public class TjEventReporter {
    /**
     * Running event counter shared by all callers; it is 0 until it is loaded or incremented, and
     * it is written to preferences by the save loop.
     */
    public static int count = 0;
    private static Handler handler;
    /**
     * Message id that handleMessage checks for, so that only save messages trigger a write and a
     * reschedule.
     */
    private static final int SAVE_COUNT_MSG = 20190816;
    /**
     * Sentinel that nextCount compares against: a counter equal to this has not been loaded or
     * incremented yet.
     */
    public static final int COUNT = 0;


    /**
     * 开启计数器保存机制
     *
     * @param context
     */

    public static void startCountSaver(final Context context) {
        // Resets both the stored value and the in-memory counter, so numbering restarts from 1
        // after each call.
        PrefsHelper.getInstance(context).putInt("sdk_tj_count", 0);
        count = 0;
        // The no-argument Handler binds to the calling thread's Looper, so this must run on a
        // thread that has one, such as the main thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == SAVE_COUNT_MSG) {
                    PrefsHelper.getInstance(context).putInt("sdk_tj_count", count);
                    // Reschedules itself, so the counter is saved every 10 seconds until the
                    // pending message is removed.
                    sendEmptyMessageDelayed(SAVE_COUNT_MSG, 10 * 1000);
                }
            }
        };
        // Schedules the first save; nothing is written before 10 seconds have passed.
        handler.sendEmptyMessageDelayed(SAVE_COUNT_MSG, 10 * 1000);
    }

    /**
     * 获取下一个计数器id
     *
     * @param context
     * @return
     */
    public static int nextCount(Context context) {
        // Reloads the persisted value only while the counter is 0. For example, if 7 was saved and
        // the counter is 0 in a new process, this loads 7 and returns 8.
        if (count == COUNT) {
            count = PrefsHelper.getInstance(context).getInt("sdk_tj_count", 0);
        }
        // Pre-increment, so the first id handed out after a reset is 1, never 0.
        return ++count;
    }

    /**
     * 初始化统计
     *
     * @param context
     */
    public static void createSdk(final Context context) {
        try {
            ZendaNixTjEventInfo tjEventInfo = new ZendaNixTjEventInfo();
            tjEventInfo.setSdkVersion("3.4.5.1");
            tjEventInfo.setSdkId(SdkConstants.userName);
            // Falls back to game id 1 when the manifest meta-data "ZENDANIX_GAME_ID" is missing.
            tjEventInfo.setGameId(MetaDataUtil.getInt(context, "ZENDANIX_GAME_ID", 1));
            // Passes false to resolvePackageId; what that flag controls lies in NetMethod.
            tjEventInfo.setPackageId(NetMethod.getInstance(context).resolvePackageId(context, false));
            ZendaNixTjSdk.setDebug(false);
            // Exceptions from building the info or creating the SDK are printed and swallowed,
            // leaving the SDK uncreated.
            ZendaNixTjSdk.create(context, tjEventInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 开启计数器保存并初始化统计
     *
     * @param context
     */
    public static void initTracking(final Context context) {
        // Starts the counter save loop before SDK initialisation, so it runs even if initTj
        // throws.
        startCountSaver(context);
        try {
            ZendaNixTjEventInfo tjEventInfo = new ZendaNixTjEventInfo();
            // Initialises with an empty event info, unlike createSdk, which fills in the SDK, game
            // and package ids.
            ZendaNixTjSdk.initTj(context, tjEventInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String formatTimeWithCount(Context context, long time) {
        // Joins a timestamp and the next counter value with a comma. For example, time 1000 with
        // the counter at 4 gives "1000,5", and the counter is left at 5.
        return time + "," + TjEventReporter.nextCount(context);
    }

    /**
     * 上报用户行为事件
     *
     * @param context
     * @param key
     * @param userActionEventID
     */
    public static void reportUserAction(Context context, String key, int userActionEventID) {
        // Records a successful action with an empty reason, a start time of now and the next
        // counter value, so start and end times differ only by the time spent building the event.
        reportUserActionEvent(context, key, userActionEventID, String.valueOf(System.currentTimeMillis()), nextCount(context), true, "");
    }

    /**
     * 用户行为事件携带参数上报
     *
     * @param context
     * @param key            事件
     * @param id             事件Id
     * @param startTime      启动时间
     * @param number         事件次数
     * @param userActionRes  是否成功
     * @param userActionReas 原因
     */
    public static void reportUserActionEvent(Context context, String key, int id, String startTime, int number, boolean userActionRes, String userActionReas) {
        try {
            ZendaNixTjEventInfo tjEventInfo = new ZendaNixTjEventInfo();
            // Every user-action event shares this key; the action itself is told apart by the key
            // and id stored in the ext info.
            tjEventInfo.setEventKey("smsdk_user_action");
            tjEventInfo.getExtInfo().setKey(key);
            tjEventInfo.getExtInfo().setUserActionEventStartTime(startTime);
            // The end time is always taken at reporting time, whatever start time the caller
            // supplies.
            tjEventInfo.getExtInfo().setUserActionEventEndTime(String.valueOf(System.currentTimeMillis()));
            tjEventInfo.getExtInfo().setUserActionEventNumber(String.valueOf(number));
            tjEventInfo.getExtInfo().setUserActionEventID(id);
            // Maps the boolean to the SDK's result codes: true gives SUCCESS and false gives FAIL.
            if (userActionRes) {
                tjEventInfo.getExtInfo().setUserActionResult(TjConstants.RESULT_CODE.SUCCESS);
            } else {
                tjEventInfo.getExtInfo().setUserActionResult(TjConstants.RESULT_CODE.FAIL);
            }
            tjEventInfo.getExtInfo().setUserActionReason(userActionReas);
            ZendaNixTjSdk.tjEvent(context, tjEventInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 第三方注册上报
     *
     * @param context       上下文
     * @param loginAccount  登录账号
     */


    public static void reportThirdRegister(final Context context, final String loginAccount) {
        try {
            ZendaNixTjEventInfo tjEventInfo = new ZendaNixTjEventInfo();
            // Carries only the login account, set through the ext info's setAccout method.
            tjEventInfo.setEventKey("third_register");
            tjEventInfo.getExtInfo().setAccout(loginAccount);
            ZendaNixTjSdk.tjEvent(context, tjEventInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 第三方登录上报
     *
     * @param context       上下文
     * @param loginAccount  登录账号
     */

    public static void reportThirdLogin(final Context context, final String loginAccount) {
        try {
            ZendaNixTjEventInfo tjEventInfo = new ZendaNixTjEventInfo();
            tjEventInfo.setEventKey("third_login");
            tjEventInfo.getExtInfo().setAccout(loginAccount);
            ZendaNixTjSdk.tjEvent(context, tjEventInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 第三方支付上报
     *
     * @param context       上下文
     * @param money         支付金额
     */

    public static void reportThirdPay(final Context context, final int money) {
        try {
            ZendaNixTjEventInfo tjEventInfo = new ZendaNixTjEventInfo();
            // The amount goes into the ext info as an int, with no currency or order data
            // attached.
            tjEventInfo.setEventKey("third_pay");
            tjEventInfo.getExtInfo().setMoney(money);
            ZendaNixTjSdk.tjEvent(context, tjEventInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报在线事件、设备id、loginaccount、CoreUser
     *
     * @param deviceId     设备id
     * @param loginAccount
     */

    public static void reportOnline(final Context context, final String deviceId, final String loginAccount, final String CoreUser) {
        try {
            ZendaNixTjEventInfo tjEventInfo = new ZendaNixTjEventInfo();
            tjEventInfo.setEventKey("online");
            // Online reports set the device code, account and core user on the event itself rather
            // than in its ext info.
            tjEventInfo.setDeviceCode(deviceId);
            tjEventInfo.setLoginAccount(loginAccount);
            tjEventInfo.setCoreUser(CoreUser);
            ZendaNixTjSdk.tjEvent(context, tjEventInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 停止在线上报
     *
     * @param context
     */
    public static void reportStopOnline(final Context context) {
        try {
            ZendaNixTjEventInfo tjEventInfo = new ZendaNixTjEventInfo();
            tjEventInfo.setEventKey("stop_online");
            ZendaNixTjSdk.tjEvent(context, tjEventInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * app 销毁上报
     *
     * @param context
     */
    public static void reportDestroyOnline(final Context context) {
        try {
            ZendaNixTjEventInfo tjEventInfo = new ZendaNixTjEventInfo();
            tjEventInfo.setEventKey("destroy_online");
            ZendaNixTjSdk.tjEvent(context, tjEventInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Removes pending save messages, which ends the 10-second save loop; the null check covers
        // calls made before startCountSaver.
        if (handler != null) {
            handler.removeMessages(SAVE_COUNT_MSG);
        }
    }

    /**
     * 用户行为立即上传
     *
     * @param context
     */
    public static void reportUserActionUploadNow(final Context context) {
        try {
            ZendaNixTjEventInfo tjEventInfo = new ZendaNixTjEventInfo();
            // Sends only a key with no payload; it is a signal event for user actions.
            tjEventInfo.setEventKey("smsdk_user_action_upload_now");
            ZendaNixTjSdk.tjEvent(context, tjEventInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报注销
     *
     * @param context
     */
    public static void reportLogout(final Context context, String loginAccount, final String CoreUser) {
        try {
            ZendaNixTjEventInfo tjEventInfo = new ZendaNixTjEventInfo();
            tjEventInfo.setEventKey("logout");
            tjEventInfo.setLoginAccount(loginAccount);
            tjEventInfo.setCoreUser(CoreUser);
            ZendaNixTjSdk.tjEvent(context, tjEventInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 退出应用
     *
     * @param context
     */
    public static void exitApp(final Context context) {
        try {
            // Delegates exit handling to the SDK without building an event, and the context is
            // unused.
            ZendaNixTjSdk.onExitApp();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 激活上报,附带设备imei和mac
     *
     * @param context
     * @param deviceInfoMain
     */
    public static void reportActivate(final Context context, final DeviceInfo deviceInfoMain) {
        try {
            ZendaNixTjEventInfo tjEventInfo = new ZendaNixTjEventInfo();
            tjEventInfo.setEventKey("activate");
            tjEventInfo.getExtInfo().setKey("today_head");
            JSONObject obj = new JSONObject();
            String mac = StringUtil2.getMac();
            // Default values used when no IMEI or MAC can be read. The default MAC keeps its
            // colons because the normalisation below runs only on a value that was read.
            String imei = "000000000000000";
            String MAC = "02:00:00:00:00:00";
            if (deviceInfoMain != null && !StringUtil2.isEmpty(deviceInfoMain.getImei())) {
                imei = deviceInfoMain.getImei();
            }
            // A MAC that was read has its colons removed and is trimmed and uppercased, so
            // differently formatted reads of the same address hash to the same MD5.
            if (!StringUtil2.isEmpty(mac)) {
                MAC = mac.replaceAll(":", "").trim().toUpperCase();
            }
            // Sends each identifier both as an MD5 hash and in plain form, all inside one JSON
            // object.
            obj.put("muid", CryptoUtil.md5(imei));
            obj.put("mac_md5", CryptoUtil.md5(MAC));
            obj.put("imei", imei);
            obj.put("mac", MAC);
            // The JSON is stored as a string in the ext info, alongside the "today_head" key.
            tjEventInfo.getExtInfo().setExtInfo((obj.toString()));

            ZendaNixTjSdk.tjEvent(context, tjEventInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 角色登录上报,用于上报游戏角色的一些字段信息
     *
     * @param vip
     * @param level
     * @param roleName
     * @param openID
     * @param CoreUser
     * @param roleId
     * @param serverName
     * @param serverId
     * @param totalCoin
     * @param sociaty    公会
     */
    public static void reportRoleLogin(final Context context, String vip, String level, String roleName, String openID, String CoreUser, String roleId, String serverName, String serverId, long totalCoin, String sociaty) {
        try {
            ZendaNixTjEventInfo tjEventInfo = new ZendaNixTjEventInfo();
            tjEventInfo.setEventKey("role_login");
            tjEventInfo.getExtInfo().setVip(vip);
            tjEventInfo.getExtInfo().setLevel(level);
            tjEventInfo.getExtInfo().setRoleName(roleName);
            tjEventInfo.getExtInfo().setRoleId(roleId);
            tjEventInfo.getExtInfo().setServerName(serverName);
            tjEventInfo.getExtInfo().setServerId(serverId);
            tjEventInfo.getExtInfo().setTotalCoin(totalCoin);
            tjEventInfo.getExtInfo().setSociaty(sociaty);
            // The open id and core user go into the role-login fields of the event, not into its
            // ext info.
            tjEventInfo.setRoleLoginOpenId(openID);
            tjEventInfo.setRoleLoginCoreUser(CoreUser);
            ZendaNixTjSdk.tjEvent(context, tjEventInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A general form of reportRoleLogin that takes the event key from the caller. The create and
     * level-up times are accepted but never set on the event.
     */
    public static void reportRoleEvent(final Context context,String loginAccount,String coreUser, String roleId, String roleName, String vip, String lv, String serverID, String serverName,
                                       long roleCreateTime, long roleLevelUpTime, long totalCoin, String society, String eventKey) {
        try {
            ZendaNixTjEventInfo tjEventInfo = new ZendaNixTjEventInfo();
            tjEventInfo.setEventKey(eventKey);
            tjEventInfo.getExtInfo().setVip(vip);
            tjEventInfo.getExtInfo().setLevel(lv);
            tjEventInfo.getExtInfo().setRoleName(roleName);
            tjEventInfo.getExtInfo().setRoleId(roleId);
            tjEventInfo.getExtInfo().setServerName(serverName);
            tjEventInfo.getExtInfo().setServerId(serverID);
            tjEventInfo.getExtInfo().setTotalCoin(totalCoin);
            tjEventInfo.getExtInfo().setSociaty(society);
            // The login account is passed to the role-login open id field, and the core user to
            // the role-login core user field.
            tjEventInfo.setRoleLoginOpenId(loginAccount);
            tjEventInfo.setRoleLoginCoreUser(coreUser);
            ZendaNixTjSdk.tjEvent(context, tjEventInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 注册事件上报
     *
     * @param context
     */
    public static void reportRegister(final Context context, final String loginAccount, final String coreUser, final String openId) {
        try {
            ZendaNixTjEventInfo tjEventInfo = new ZendaNixTjEventInfo();
            tjEventInfo.setEventKey("register");
            tjEventInfo.setLoginAccount(loginAccount);
            tjEventInfo.setCoreUser(coreUser);
            // Register and login events carry the same three identifiers and differ only in the
            // event key.
            tjEventInfo.setOpenId(openId);
            ZendaNixTjSdk.tjEvent(context, tjEventInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 登录事件上报
     *
     * @param context
     */
    public static void reportLogin(final Context context, String loginAccount, String coreUser, String openId) {
        try {
            ZendaNixTjEventInfo tjEventInfo = new ZendaNixTjEventInfo();
            tjEventInfo.setEventKey("login");
            tjEventInfo.setLoginAccount(loginAccount);
            tjEventInfo.setCoreUser(coreUser);
            tjEventInfo.setOpenId(openId);
            ZendaNixTjSdk.tjEvent(context, tjEventInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
