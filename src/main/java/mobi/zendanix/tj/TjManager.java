/*
 * Singleton that holds the statistics state and turns dispatched events into EventReporter calls.
 * Configuration arrives through initData, which loads the key store, stores the check key and
 * device code, sets initialized and then sends start_app; until then TjFacade buffers events in
 * the event map. initTj marks the caller's own init and sends a crash event. initData replays the
 * buffered events only if initTj has already run. The other handlers map events to EventReporter
 * calls, sending account-style events to reportAccountEvent and third-party ones to its track
 * methods.
 */
package mobi.zendanix.tj;

import android.app.Application;
import android.content.Context;

import com.elsavia.service.detect.ActivityTimeTracker;

import java.util.HashMap;
import java.util.Map;

import mobi.zendanix.tj.core.env.AppEnv;
import mobi.zendanix.tj.net.bean.InitResult;
import mobi.zendanix.tj.report.ActivityTimeReporter;
import mobi.zendanix.tj.report.EventReporter;
import mobi.zendanix.tj.util.TjLog;

public class TjManager {

    private static TjManager instance;

    private final boolean enabled;

    /**
     * Set once initData receives a non-null result. Until then TjFacade.tjEvent buffers events and
     * isEventAllowed refuses keyed events.
     */
    private boolean initialized;
    /**
     * Set by initTj; decides whether initData replays buffered events.
     */
    private boolean tjInited;
    private KeyStore keyStore;
    /**
     * Created lazily by getEventMap and filled by TjFacade.tjEvent with events that arrive before
     * initialized is set, keyed by event key and ext key.
     */
    private Map<String, ZendaNixTjEventInfo> eventMap;

    private TjManager() {
        enabled = true;
        keyStore = new KeyStore();
    }

    /**
     * Creates the single instance on first call. Every TjFacade call goes through it, so these
     * flags and stores are shared across all callers.
     */
    public static TjManager getInstance() {
        if (instance == null) {
            instance = new TjManager();
        }
        return instance;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public boolean isTjInited() {
        return tjInited;
    }

    /**
     * stop_online and destroy_online are allowed even before configuration. Other events need
     * initialization plus a key-store entry or the all_keys entry. For example, before initData
     * "login" gives false and "stop_online" gives true.
     */
    public boolean isEventAllowed(String event) {
        if (!"stop_online".equals(event)
                && !"destroy_online".equals(event)) {
            return initialized && keyStore.hasKey(event);
        } else {
            return true;
        }
    }

    public Map<String, ZendaNixTjEventInfo> getEventMap() {
        if (eventMap == null) {
            eventMap = new HashMap<>();
        }
        return eventMap;
    }

    private void setEventMap(Map<String, ZendaNixTjEventInfo> eventMap) {
        this.eventMap = eventMap;
    }

    /**
     * 初始化数据
     *
     * @param context    上下文对象
     * @param initResult 自定义初始化返回类实体类
     */
    public void initData(Context context, InitResult initResult) {
        // A null result changes no state, so events keep being buffered.
        if (initResult != null) {
            TjLog.logDebug("initData success");
            //解析配置信息
            keyStore.setKeys(initResult.getKeys());
            //保存配置信息里面的checkKey和deviceCode
            EventReporter.requireInstance().setCheckKey(initResult.getCheckKey());
            EventReporter.requireInstance().setDeviceCode(initResult.getDeviceCode());
            // initialized is set before start_app is sent so that tjEvent dispatches it, and the
            // replayed events below, instead of buffering them again.
            initialized = true;
            //初始化完成上报的启动app事件
            ZendaNixTjEventInfo zendaNixTjEventInfoStart = new ZendaNixTjEventInfo();
            zendaNixTjEventInfoStart.setEventKey("start_app");
            TjFacade.tjEvent(context, zendaNixTjEventInfoStart);
            //当且仅当收到cp调用统计初始化接口后才补发积压的事件
            if (tjInited) {
                for (ZendaNixTjEventInfo zendaNixTjEventInfo : getEventMap().values()) {
                    TjLog.logDebug("initData get EventMap:" + zendaNixTjEventInfo.getEventKey());
                    TjFacade.tjEvent(context, zendaNixTjEventInfo);
                }
            }
        }
    }

    /**
     * 统计创建
     *
     * @param context             上下文对象
     * @param zendaNixTjEventInfo 统计事件实体类
     */
    public void create(Context context, ZendaNixTjEventInfo zendaNixTjEventInfo) {
        TjLog.logDebug("tj create");
        try {
            // AppEnv gets the application context, but the casts below require context itself to
            // be the Application. Any other Context throws ClassCastException, which the catch
            // only logs, skipping ad platform init and activity time tracking.
            AppEnv.getInstance().init(context.getApplicationContext());
            // Creates the EventReporter instance from the context before the requireInstance calls
            // that follow.
            EventReporter.getInstance(context);
            EventReporter.requireInstance().setSdkId(zendaNixTjEventInfo.getSdkId());
            EventReporter.requireInstance().setChannelId(zendaNixTjEventInfo.getChannelId());
            EventReporter.requireInstance().setChannel(zendaNixTjEventInfo.getChannelLabel());
            EventReporter.requireInstance().setChannelSdkVersion(zendaNixTjEventInfo.getChannelVersion());
            EventReporter.requireInstance().setZendanixSdkVersion(zendaNixTjEventInfo.getSdkVersion());
            EventReporter.requireInstance().setGameId(zendaNixTjEventInfo.getGameId());
            EventReporter.requireInstance().setPackageId(zendaNixTjEventInfo.getPackageId());
            //获取oaid，然后初始化数据上报
            EventReporter.requireInstance().fetchOaid(200L);
            //记录第三方上报参数
            EventReporter.requireInstance().fetchThirdPartyParams(context, zendaNixTjEventInfo);
            //初始化广告平台
            EventReporter.requireInstance().initAdPlatforms((Application) context);
            //活动时长统计
            new ActivityTimeTracker((Application) context).listener = new ActivityTimeReporter(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 统计初始化
     *
     * @param context             上下文对象
     * @param zendaNixTjEventInfo 统计事件实体类
     */
    public void initTj(Context context, ZendaNixTjEventInfo zendaNixTjEventInfo) {
        TjLog.logDebug("tj initTj");
        //统计初始化时计数归零
        EventReporter.requireInstance().setTjReceiveEventNumber(0);
        // Set before any event is sent, so a later initData will replay buffered events.
        tjInited = true;
        //发送统计初始化事件
        onTjInit(zendaNixTjEventInfo);
        //初始化之前可能出现了crash事件，但是没有上报这里补充一下
        ZendaNixTjEventInfo zendaNixTjEventInfoCrash = new ZendaNixTjEventInfo();
        zendaNixTjEventInfoCrash.setEventKey("crash");
        // Goes through tjEvent, so before configuration this crash event is buffered and later
        // replayed by initData. After configuration it still needs a key-store entry for crash.
        TjFacade.tjEvent(context, zendaNixTjEventInfoCrash);
    }

    public void onCrash() {
        EventReporter.requireInstance().reportPreviousCrash();
    }

    public void onOnline(ZendaNixTjEventInfo zendaNixTjEventInfo) {
        // Starts an account session from the login account, device code and core user before
        // starting the online timer.
        EventReporter.requireInstance().startAccountSession(zendaNixTjEventInfo.getLoginAccount(), zendaNixTjEventInfo.getDeviceCode(), zendaNixTjEventInfo.getCoreUser());
        EventReporter.requireInstance().startOnlineTimer();
    }

    public void onStopOnline(ZendaNixTjEventInfo zendaNixTjEventInfo) {
        EventReporter.requireInstance().stopOnlineTimer();
    }

    public void onDestroyOnline(ZendaNixTjEventInfo zendaNixTjEventInfo) {
        try {
            // Destroy failures are only logged, so destroy_online never throws to the caller.
            EventReporter.requireInstance().destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onPay(ZendaNixTjEventInfo zendaNixTjEventInfo) {
        EventReporter.requireInstance().reportAccountEvent(zendaNixTjEventInfo);
    }

    public void onInit(ZendaNixTjEventInfo zendaNixTjEventInfo) {
        EventReporter.requireInstance().reportAccountEvent(zendaNixTjEventInfo);
    }


    public void onStartApp(ZendaNixTjEventInfo zendaNixTjEventInfo) {
        EventReporter.requireInstance().reportStartApp(zendaNixTjEventInfo);
    }

    public void onActivate(ZendaNixTjEventInfo zendaNixTjEventInfo) {
        EventReporter.requireInstance().reportActivate(zendaNixTjEventInfo);
    }

    public void onLogin(ZendaNixTjEventInfo zendaNixTjEventInfo) {
        EventReporter.requireInstance().reportAccountEvent(zendaNixTjEventInfo);
    }

    public void onRegister(ZendaNixTjEventInfo zendaNixTjEventInfo) {
        EventReporter.requireInstance().reportAccountEvent(zendaNixTjEventInfo);
    }

    public void onRole(ZendaNixTjEventInfo zendaNixTjEventInfo) {
        EventReporter.requireInstance().reportAccountEvent(zendaNixTjEventInfo);
    }

    public void onOther(ZendaNixTjEventInfo zendaNixTjEventInfo) {
        EventReporter.requireInstance().reportAccountEvent(zendaNixTjEventInfo);
    }

    public void onUserAction(ZendaNixTjEventInfo zendaNixTjEventInfo) {
        EventReporter.requireInstance().reportAccountEvent(zendaNixTjEventInfo);
    }

    public void onSmsdkUserAction(ZendaNixTjEventInfo zendaNixTjEventInfo) {
        EventReporter.requireInstance().reportSdkEvent(zendaNixTjEventInfo);
    }

    public void onSmsdkUploadNow() {
        EventReporter.requireInstance().uploadNow();
    }

    public void onThirdStart(ZendaNixTjEventInfo zendaNixTjEventInfo) {
    }

    public void onTjInit(ZendaNixTjEventInfo zendaNixTjEventInfo) {
        // Called from initTj directly rather than through dispatch; no event key routes here.
        EventReporter.requireInstance().initLaunchPlatforms(zendaNixTjEventInfo);
    }

    public void onThirdInit(ZendaNixTjEventInfo zendaNixTjEventInfo) {
        // Reached directly from TjFacade.tjEvent before configuration for ext key third_gdt_init,
        // and through dispatchThirdEvent afterwards.
        EventReporter.requireInstance().initGdtFromEvent(zendaNixTjEventInfo);
    }

    public void onThirdActivate(ZendaNixTjEventInfo zendaNixTjEventInfo) {
        EventReporter.requireInstance().checkChannelReports(zendaNixTjEventInfo);
    }

    public void onThirdRegister(ZendaNixTjEventInfo zendaNixTjEventInfo) {
        // Each third-party track call takes one ext info field: getAccout for register and login,
        // money for pay, role id for role create and level for level up.
        EventReporter.requireInstance().trackRegister(zendaNixTjEventInfo.getExtInfo().getAccout());
    }

    public void onThirdLogin(ZendaNixTjEventInfo zendaNixTjEventInfo) {
        EventReporter.requireInstance().trackLogin(zendaNixTjEventInfo.getExtInfo().getAccout());
    }

    public void onThirdPay(ZendaNixTjEventInfo zendaNixTjEventInfo) {
        EventReporter.requireInstance().trackPay(zendaNixTjEventInfo.getExtInfo().getMoney());
    }

    public void onThirdRoleCreate(ZendaNixTjEventInfo zendaNixTjEventInfo) {
        EventReporter.requireInstance().trackCreateRole(zendaNixTjEventInfo.getExtInfo().getRoleId());
    }

    public void onThirdRoleLevelUp(ZendaNixTjEventInfo zendaNixTjEventInfo) {
        EventReporter.requireInstance().trackUpdateLevel(zendaNixTjEventInfo.getExtInfo().getLevel());
    }


}
