/*
 * Builds analytics events from stored identity, login and device data, encodes them, and queues
 * them on background pools that append them to a local log file and upload it; it also forwards
 * register, login and pay calls to several third-party reporters and fetches their settings from
 * the server. One process-wide instance, made by getInstance with a Context, holds all shared
 * state: account fields, a cached DeviceInfo and one reused event object filled by buildEventInfo.
 * Each report method builds, encodes into encodedEvent and passes the result to uploadLog, or to
 * uploadUserAction for user-action events when sdkEnabled is true. First-start, first-activation
 * and crash state live in preferences as pending flags that the upload success callback turns into
 * done flags.
 */
package mobi.zendanix.tj.report;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.bun.miitmdid.core.JLibrary;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.zendanix.tj.OaidListener;
import mobi.zendanix.tj.ZendaNixTjEventInfo;
import mobi.zendanix.tj.ZendaNixTjExtInfo;
import mobi.zendanix.tj.TjFacade;
import mobi.zendanix.tj.TjManager;
import mobi.zendanix.tj.net.bean.AdConfigResult;
import mobi.zendanix.tj.net.bean.BaiduActivateResult;
import mobi.zendanix.tj.net.bean.InitResult;
import mobi.zendanix.tj.net.bean.ReportResult;
import mobi.zendanix.tj.net.bean.ThirdPartyChannelInfo;
import mobi.zendanix.tj.net.bean.parser.AdConfigRequest;
import mobi.zendanix.tj.net.bean.parser.BaiduActivateRequest;
import mobi.zendanix.tj.net.bean.parser.ThirdPartyParamRequest;
import mobi.zendanix.tj.http.HttpRequest;
import mobi.zendanix.tj.http.RequestCallback;
import mobi.zendanix.tj.thirdparty.ExitTracker;
import mobi.zendanix.tj.thirdparty.GdtReporter;
import mobi.zendanix.tj.thirdparty.KuaishouReporter;
import mobi.zendanix.tj.thirdparty.RyReporter;
import mobi.zendanix.tj.thirdparty.TdReporter;
import mobi.zendanix.tj.thirdparty.TouTiaoReporter;
import mobi.zendanix.tj.util.CacheUtils;
import mobi.zendanix.tj.util.CodeUtil;
import mobi.zendanix.tj.util.DeviceIdentifier;
import mobi.zendanix.tj.util.DeviceInfo;
import mobi.zendanix.tj.util.DeviceInfoCollector;
import mobi.zendanix.tj.util.MetaDataReader;
import mobi.zendanix.tj.util.PreferenceHelper;
import mobi.zendanix.tj.util.TjDataFileUtils;
import mobi.zendanix.tj.util.TjLog;
import mobi.zendanix.tj.util.ThreadPool;
import mobi.zendanix.tj.util.UploadListeners;
import mobi.zendanix.tj.util.UserActionThreadPool;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统计上报
 * 原有名称NetMethod类
 */
public class EventReporter {

    /**
     * Gates logDebug only; logInfo writes through TjLog.logAlways whatever this value is.
     */
    private static final boolean debugEnabled = TjLog.DEBUG;//是否开启debug日志

    public static final String TAG = "NetMethod:";

    /**
     * 不含reyun reyun需要动态初始化
     */
    private static final String[] channelNames = {
            "huichuan", "baidu_info", "inmobi"
    };

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built object
     * to another thread.
     */
    private static volatile EventReporter instance;
    private boolean started;
    /**
     * Set once in buildEventInfo, so the reload of device data after TjManager reports init
     * happens a single time per instance.
     */
    private boolean deviceInfoRequested;
    /**
     * Last result of loadDeviceInfo; stays null until the first load, and becomes null again if
     * the collector returns null.
     */
    private DeviceInfo deviceInfo;
    /**
     * The Context from the first getInstance call; contexts passed to later getInstance calls are
     * ignored.
     */
    private Context context;

    private String sdkId;
    private String channelId;
    private String channelInfo;
    private String channelAlter;
    private String checkKey;
    private String deviceCode;

    public void attachContext(Context context) {
    }

    /**
     * for user login
     */
    private String loginAccount;
    private String coreUser;
    private String roleLoginOpenId;
    private String roleLoginCoreUser;
    private String openId;

    /**
     * Field initializers run before this body, so maxRetryCount is already 3 here and the retry
     * budget of fetchThirdPartyParams starts at 3.
     */
    private EventReporter(Context context) {
        remainingRetries = maxRetryCount;
        this.context = context;
    }

    /**
     * Only the first caller's context is kept; every later call returns the same object regardless
     * of its argument.
     */
    public static EventReporter getInstance(Context context) {
        if (instance == null) {
            synchronized (EventReporter.class) {
                if (instance == null) {
                    instance = new EventReporter(context);
                }
            }
        }
        return instance;
    }


    /**
     * Throws IllegalArgumentException until getInstance has run once; reportAccountEvent and the
     * OAID callback go through this.
     */
    public static EventReporter requireInstance() {
        if (instance == null) {
            throw new IllegalArgumentException(
                    "You should use getInstance(Context context) to initialize NetMethod.");
        }
        return instance;
    }

    private String zendanixSdkVersion = "";
    private String channelSdkVersion = "";

    public String getZendanixSdkVersion() {
        return zendanixSdkVersion;
    }

    public void setZendanixSdkVersion(String zendanixSdkVersion) {
        this.zendanixSdkVersion = zendanixSdkVersion;
    }

    public String getChannelSdkVersion() {
        return channelSdkVersion;
    }

    public void setChannelSdkVersion(String mChannelSdkVersion) {
        channelSdkVersion = mChannelSdkVersion;
    }

    private String channel = "";
    private String gameName;
    private String packageName;
    private int gameId;
    private int packageId;
    /**
     * 移动安全联盟获取OAID
     */
    private String msaOaid;

    /**
     * Reads the application label from the PackageManager on every call; if the lookup throws or
     * the label is empty, the value last set with setGameName is returned, which may be null.
     */
    public String getGameName() {
        String appName = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            appName = context.getApplicationInfo().loadLabel(packageManager).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(!TextUtils.isEmpty(appName)){
            gameName = appName;
        }
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }


    /**
     * Overwrites the field with the context's package name on every call, so a value given to
     * setPackageName is replaced the next time this getter runs.
     */
    public String getPackageName() {
        packageName = context.getPackageName();
        return packageName;
    }

    public void setPackageName(String packageNamea) {
        packageName = packageNamea;
    }

    public int getGameId() {
        return gameId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public int getPackageId() {
        return packageId;
    }

    public void setPackageId(int packageId) {
        this.packageId = packageId;
    }

    public String getMsaOAID() {
        return msaOaid;
    }

    public void setMsaOAID(String msaOAID) {
        msaOaid = msaOAID;
    }

    /**
     * Holds the listener made by the most recent non-cached fetchOaid call; each such call
     * replaces it.
     */
    private OaidListener oaidFetcher;

    /**
     * Set to true by the OAID callback; fetchOaid reads it right after starting the lookup to
     * decide whether to sleep.
     */
    private boolean oaidFinished;

    public boolean isOaidFinished() {
        return oaidFinished;
    }

    public void setOaidFinished(boolean finishOAID) {
        oaidFinished = finishOAID;
    }

    public String getSdkId() {
        return sdkId;
    }

    /**
     * Recomputes the static sdkEnabled; until this runs sdkEnabled is null, and reportSdkEvent and
     * uploadNow do nothing because Boolean.TRUE.equals(null) is false.
     */
    public void setSdkId(String sdkId) {
        this.sdkId = sdkId;
        //根据 sdkId 决定是否上报用户行为
        sdkEnabled = ReportHelper.isUserActionEnabled(sdkId);
    }

    public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public String getChannelInfo() {
		return channelInfo;
	}

	public void setChannelInfo(String channelInfo) {
		this.channelInfo = channelInfo;
	}

	public String getChannelAlter() {
		return channelAlter;
	}

	public void setChannelAlter(String channelAlter) {
		this.channelAlter = channelAlter;
	}

	public String getCheckKey() {
		return checkKey;
	}

	public void setCheckKey(String checkKey) {
		this.checkKey = checkKey;
	}

	public String getDeviceCode() {
		return deviceCode;
	}

	public void setDeviceCode(String deviceCode) {
		this.deviceCode = deviceCode;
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

	public String getCoreUser() {
		return coreUser;
	}

	public void setCoreUser(String coreUser) {
		this.coreUser = coreUser;
	}

	public String getRoleLoginOpenId() {
		return roleLoginOpenId;
	}

	public void setRoleLoginOpenId(String roleLoginOpenId) {
		this.roleLoginOpenId = roleLoginOpenId;
	}

	public String getRoleLoginCoreUser() {
		return roleLoginCoreUser;
	}

	public void setRoleLoginCoreUser(String roleLoginCoreUser) {
		this.roleLoginCoreUser = roleLoginCoreUser;
	}

	public String getOpenId() {
		return openId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	/**
	 * Static so helpers without an instance can log; output appears only when TjLog.DEBUG was true
	 * at class load.
	 */
	public static void logDebug(String text) {
		if(debugEnabled){
			TjLog.logDebug(text);
		}
	}

	public static void logInfo(String text) {
		TjLog.logAlways(text);
	}

	private boolean isFirstStart(Context context) {
		// True while "start_device_id" is empty; only the upload success callback writes "1"
		// there, so a failed upload leaves this true and start_app is sent again on the next call.
		String startDeviceId = PreferenceHelper.getInstance(context).getString("start_device_id", "");
		boolean isFirst = false;
		if(TextUtils.isEmpty(startDeviceId)){
			isFirst = true;
		}
		return isFirst;
	}

	/**
	 * 默认不注册激活过
	 */
	protected boolean isFirstActivation(Context context) {
		// Same pattern with the "device_id" key, which the upload success callback or
		// markActivated sets to "1".
		String deviceId = PreferenceHelper.getInstance(context).getString("device_id", "");
		boolean isFirst = false;
		if(TextUtils.isEmpty(deviceId)){
			isFirst = true;
		}
		return isFirst;
	}

	/**
	 * Replaces the cached DeviceInfo with a fresh collection on each call, stamps the current game
	 * and package ids, and turns null imsi, imei, android id and serial into "" so the event
	 * carries empty strings rather than null for these four.
	 */
	private DeviceInfo loadDeviceInfo(Context context) {
		deviceInfo = DeviceInfoCollector.collectDeviceInfo(context);
		if(deviceInfo != null) {
			deviceInfo.setGameId(getGameId());
			deviceInfo.setPackageId(getPackageId());
			if(deviceInfo.getImsi() == null) {
				deviceInfo.setImsi("");
			}

			if(deviceInfo.getImei() == null) {
				deviceInfo.setImei("");
			}

			if(deviceInfo.getAndroidId() == null) {
				deviceInfo.setAndroidId("");
			}

			if(deviceInfo.getSerialNumber() == null) {
				deviceInfo.setSerialNumber("");
			}
		}

		return deviceInfo;
	}

	/**
	 * The pending flag "tj_event_start_app" is written before the upload is queued, so the success
	 * callback can find it and write the done flag "start_device_id"; the caller's event only
	 * supplies the key used for logging.
	 */
	public void reportStartApp(ZendaNixTjEventInfo zendaNixTjEventInfo) {
		if(isFirstStart(context)){
			if(deviceInfo == null) {
				loadDeviceInfo(context);
			}
			// 添加首次启动标志
			PreferenceHelper.getInstance(context).putString("tj_event_start_app", "1");
			encodedEvent = TjFacade.buildRequest(buildEventInfo("start_app", null));
			uploadLog(zendaNixTjEventInfo.getEventKey(), encodedEvent, true);
		}
	}

	public ZendaNixTjEventInfo buildEventInfo(String EventKey, ZendaNixTjExtInfo ext) {
		// One ZendaNixTjEventInfo is reused for every event. The fields in this block are read
		// only on the first call, so later changes to sdk id, channel, versions, game or package
		// values never reach it. Callers must encode the returned object before the next call
		// overwrites it.
		if(eventInfo == null) {
			eventInfo = new ZendaNixTjEventInfo();

			// 初始化时获取并设置一次
			eventInfo.setSdkId(getSdkId());
			eventInfo.setChannelId(getChannelId());
			eventInfo.setChannelLabel(getChannel());
			eventInfo.setChannelVersion(getChannelSdkVersion());
			eventInfo.setSdkVersion(getZendanixSdkVersion());
			eventInfo.setAppVersion(getAppVersion());
			eventInfo.setGameName(getGameName());
			eventInfo.setPackageName(getPackageName());
			eventInfo.setGameId(getGameId());
			eventInfo.setPackageId(getPackageId());
		}
		eventInfo.setEventKey(EventKey);
		eventInfo.setLoginAccount(getLoginAccount());
		eventInfo.setCoreUser(getCoreUser());
		eventInfo.setOpenId(getOpenId());
		eventInfo.setRoleLoginCoreUser(getRoleLoginCoreUser());
		eventInfo.setRoleLoginOpenId(getRoleLoginOpenId());
		eventInfo.setCheckKey(getCheckKey());
		eventInfo.setDeviceCode(getDeviceCode());
		eventInfo.setChannelInfo(getChannelInfo());

		// Device data is recollected on every start_app, activate or crash event and whenever
		// nothing is cached yet; any other event recollects once after TjManager reports init,
		// then reuses the cache. Example after init: login reloads and sets deviceInfoRequested, a
		// following pay reuses the same DeviceInfo.
		if (null != deviceInfo && !"start_app".equals(EventKey) && !"activate".equals(EventKey) && !"crash".equals(EventKey)) {
			// 非 start_app、activate、crash 事件，在统计初始化完成后只重新加载一次设备信息
			if (TjManager.getInstance().isTjInited() && !deviceInfoRequested) {
				deviceInfoRequested = true;
				loadDeviceInfo(context);
			}
		} else {
			loadDeviceInfo(this.context);
		}

		if(deviceInfo != null) {
			eventInfo.setMac(deviceInfo.getMac());
			eventInfo.setImei(deviceInfo.getImei());
			eventInfo.setImsi(deviceInfo.getImsi());
			eventInfo.setAndroidId(deviceInfo.getAndroidId());
			eventInfo.setSerialNumber(deviceInfo.getSerialNumber());
			eventInfo.setModel(deviceInfo.getModel());
			eventInfo.setRam(deviceInfo.getRam());
			eventInfo.setCarrierName(deviceInfo.getCarrierName());
			eventInfo.setOsVersion(deviceInfo.getOsVersion());
			eventInfo.setOsVersionRelease(deviceInfo.getOsVersionRelease());
			eventInfo.setPlatform(deviceInfo.getPlatform());
			eventInfo.setNetworkType(deviceInfo.getNetworkType());
			eventInfo.setScreenWidth(deviceInfo.getScreenWidth());
			eventInfo.setScreenHeight(deviceInfo.getScreenHeight());
		}

		// The reused object would otherwise keep a login's channelAlter on later events, so every
		// non-login event clears it.
		if ("login".equals(EventKey)) {
			// 用户登录，设置渠道切换标记
			eventInfo.setChannelAlter(getChannelAlter());
		} else {
			// 其他任意事件都将其置空
			eventInfo.setChannelAlter(null);
		}
		// A failure in the device key, free memory or OAID lookups is caught so the event is still
		// returned; the fields not reached keep whatever the reused object held from the previous
		// event.
		try{
			eventInfo.setDeviceKey(DeviceIdentifier.getDeviceId(context));
			// 每个事件都重新获取一次剩余内存
			eventInfo.setRamLeft(DeviceInfoCollector.getAvailMemory(context));

			// OAID is only attached on API 29 and above; the in-memory value wins, then the
			// "cache_msa_oaid" entry that fetchOaid writes.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
				// 在不同的事件中都上报 msa_oaid，内存中没有时使用缓存
				String oaidString = getMsaOAID();
				if (TextUtils.isEmpty(oaidString)) {
					oaidString = CacheUtils.get2(context, "cache_msa_oaid");
				}
				eventInfo.setMsaOAID(oaidString);
			}
		} catch (Exception ex){
			ex.printStackTrace();
		}

		eventInfo.setExtInfo(ext);
		long now = System.currentTimeMillis();

		// User-action events get a running counter and a millisecond timestamp; every other event
		// gets whole seconds by integer division. Example: now = 12345678 gives "12345678" for
		// "smsdk_user_action" and "12345" otherwise.
		if("smsdk_user_action".equals(EventKey)){
			// The counter lives only in memory and starts at 0, so the first user-action event
			// after process start sends "1".
			eventInfo.getExtInfo().setTjReceiveEventNumber(
					String.valueOf(++tjReceiveEventNumber));
			logDebug("user action number：" + eventInfo.getExtInfo().getUserActionEventNumber());
            logDebug("tj action number：" + getTjReceiveEventNumber());
		} else {
			now /= 1000;
		}
		eventInfo.getExtInfo().setTjReceiveTime(String.valueOf(now));
		return eventInfo;
	}

	/**
	 * 应用版本
	 */
	private String getAppVersion() {
		// Looked up again on each call while empty, and cached once a non-empty version is found.
		if(TextUtils.isEmpty(appVersion)){
			appVersion = ReportHelper.getAppVersion(context);
		}
		return appVersion;
	}

	public void reportPreviousCrash() {
		// Holds the key of the last crash reported by reportCrash; the upload success callback
		// resets it to "0", so any other non-empty value means no upload succeeded since that
		// crash.
		String crashFlag = PreferenceHelper.getInstance(context).getString("crash_flag_key", "0");
		if(!TextUtils.isEmpty(crashFlag) && !"0".equals(crashFlag)) {
			// Empty data adds no new record; with isNow true it only forces upload of what the log
			// file already holds, which includes the crash record written earlier.
			uploadLog("crash", "", true);
		}
	}

	/**
	 * Clears uploadScheduled and sends key and content as a crash event; the account reportCrash
	 * uses comes from the loginAccount field, not from any argument.
	 */
	public void reportEvent(String key, String content, String loginAccount) {
		uploadScheduled = false;
		reportCrash(key, content, "");
	}

	/**
	 * 异常日志
	 */
	public void reportCrash(String key, String content, String loginAccount) {
		// Device data is always recollected for crashes; networkType stays "1" when collection
		// returns null.
		loadDeviceInfo(context);
		String networkType = "1";
		String accout = this.loginAccount;
		if(deviceInfo != null) {
			networkType = "" + deviceInfo.getNetworkType();
		}

		ZendaNixTjExtInfo tjExtInfo = new ZendaNixTjExtInfo();
		tjExtInfo.setCrashType(key);
		tjExtInfo.setCrashContent(content);
		tjExtInfo.setAccout(accout);
		tjExtInfo.setNetworkType(networkType);

		encodedEvent = TjFacade.buildRequest(buildEventInfo("crash", tjExtInfo));
		// The crash key is stored before the upload is queued; a failed upload leaves it set, so
		// reportPreviousCrash forces another upload later. A key of "0" or "" reads there as no
		// pending crash.
		PreferenceHelper.getInstance(context).putString("crash_flag_key",  "" + key);

		// buildEventInfo has just set the key to "crash", so this is the key logged with the
		// upload.
		uploadLog(eventInfo.getEventKey(), encodedEvent, true);
	}

	public void reportActivate(ZendaNixTjEventInfo zendaNixTjEventInfo) {
		logDebug("initActivate");
		// Like reportStartApp, the pending flag "tj_event_activate" is written first so the upload
		// success callback can promote it to the done flag "device_id".
		if (isFirstActivation(context)) {
			// 初次激活标记
			PreferenceHelper.getInstance(context).putString("tj_event_activate", "1");

			encodedEvent = TjFacade.buildRequest(buildEventInfo(zendaNixTjEventInfo.getEventKey(), zendaNixTjEventInfo.getExtInfo()));
			uploadLog(zendaNixTjEventInfo.getEventKey(), encodedEvent, true);

			// 统计区分激活类型
			String activateType = zendaNixTjEventInfo.getExtInfo().getKey();
			if ("today_head".equals(activateType)) {
				// 发送第三方渠道激活任务
				checkChannelReports(buildEventInfo(zendaNixTjEventInfo.getEventKey(), zendaNixTjEventInfo.getExtInfo()));
			}
		}
	}

	/**
	 * 是否上报用户行为
	 */
	public static Boolean sdkEnabled;

	public void reportSdkEvent(ZendaNixTjEventInfo zendaNixTjEventInfo) {
		// The encoded event goes to the separate user-action file with isNow false, so it is
		// recorded without forcing an upload.
		if (Boolean.TRUE.equals(sdkEnabled)) {
			encodedDelayedEvent = TjFacade.buildRequest(buildEventInfo(zendaNixTjEventInfo.getEventKey(), zendaNixTjEventInfo.getExtInfo()));
			uploadUserAction(zendaNixTjEventInfo.getEventKey(), encodedDelayedEvent, false);
		}
	}

	public void uploadNow() {
		if (Boolean.TRUE.equals(sdkEnabled)) {
			// Empty payload with isNow true adds no record and only forces upload of the
			// user-action file.
			uploadUserAction("smsdk_user_action_upload_now", "", true);
		}
	}

	public void reportAccountEvent(ZendaNixTjEventInfo zendaNixTjEventInfo) {
		String eventKey = zendaNixTjEventInfo.getEventKey();

		// 注册与登录
		boolean isNow = false;
		// Account fields are stored before the event is built so this same event already carries
		// them; login also stores channelAlter, which buildEventInfo attaches only to login
		// events.
		if("register".equals(eventKey)
				|| "login".equals(eventKey)) {
			//登录事件
			requireInstance().setLoginAccount(zendaNixTjEventInfo.getLoginAccount());
			requireInstance().setCoreUser(zendaNixTjEventInfo.getCoreUser());
			requireInstance().setOpenId(zendaNixTjEventInfo.getOpenId());
			isNow = true;
			if("login".equals(eventKey)) {
				requireInstance().setChannelAlter(zendaNixTjEventInfo.getChannelAlter());
			}
		} else if("role_login".equals(eventKey)) {
			//角色登录事件
			requireInstance().setRoleLoginOpenId(zendaNixTjEventInfo.getRoleLoginOpenId());
			requireInstance().setRoleLoginCoreUser(zendaNixTjEventInfo.getRoleLoginCoreUser());
			isNow = true;
		} else if("ty_event_get_url_101".equals(eventKey)) {
			// These url, token and phone events change no stored fields; they only force an
			// immediate upload. Any key not listed here, such as logout, is recorded without
			// forcing one.
			isNow = true;
		} else if("ty_event_get_url".equals(eventKey)
				|| "ty_event_get_token".equals(eventKey)
				|| "ty_event_get_phone".equals(eventKey)) {
			isNow = true;
		}

		encodedEvent = TjFacade.buildRequest(buildEventInfo(zendaNixTjEventInfo.getEventKey(), zendaNixTjEventInfo.getExtInfo()));
		uploadLog(zendaNixTjEventInfo.getEventKey(), encodedEvent, isNow);

		// 注销时清除登录信息
		if("logout".equals(eventKey)) {
			requireInstance().setRoleLoginOpenId(null);
			requireInstance().setRoleLoginCoreUser(null);
			requireInstance().setLoginAccount(null);
			requireInstance().setCoreUser(null);
			requireInstance().setOpenId(null);
		}
	}

    private void uploadLog(final String eventKey, String data, final boolean isNow) {
		// A non-empty record gets a CRLF terminator so each event takes one line in the log file;
		// empty data stays empty and serves to force an upload without adding a record.
		if(TextUtils.isEmpty(data)) {
			data = "";
		} else {
			data = data + "\r\n";
		}
		logDebug(eventKey + ",data:" + data);
		// The value is copied into a final local before queuing, so a later report that overwrites
		// encodedEvent does not change this payload.
		final String payload = data;
		ThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				String resule = TjDataFileUtils.recordAndUpload(context, "VendorTjLog.txt", "VendorTjLog.zip", payload, isNow, "https://stats.example/api/data_center/upload_file", new UploadListeners.UploadCallback() {

					@Override
					public void onUploadSuccess() {
						// Runs after any successful upload of this log file, not only the one
						// holding start_app: each pending flag found becomes its done flag, and
						// the crash flag goes back to "0".
						String start_app = PreferenceHelper.getInstance(context).getString("tj_event_start_app", "");
						if(!TextUtils.isEmpty(start_app)){
							PreferenceHelper.getInstance(context).putString("tj_event_start_app", "");
							// 保存首次启动标志，不再上报
							PreferenceHelper.getInstance(context).putString("start_device_id", "1");
						}

						String activate = PreferenceHelper.getInstance(context).getString("tj_event_activate", "");
						if(!TextUtils.isEmpty(activate)){
							PreferenceHelper.getInstance(context).putString("tj_event_activate", "");
							// 保存已激活标志，不再上报
							PreferenceHelper.getInstance(context).putString("device_id", "1");
						}
						//删除crash标志
						PreferenceHelper.getInstance(context).putString("crash_flag_key", "0");

					}

					@Override
					public void onUploadFail() {
						logDebug("upload fail");
					}
				});
				logDebug(eventKey + "," + resule);
			}
		});
	}

    /**
     * 用户行为操作接口
     *
     * @param eventKey  上报事件的 key
     * @param data      上传的数据
     * @param isNow     是否立即强制上报数据
     */
    private void uploadUserAction(final String eventKey, String data, final boolean isNow) {
        // Same CRLF framing as uploadLog, but with its own file and UserActionThreadPool, so
        // user-action records never share a file with ordinary events, and a successful upload
        // changes no preference flags.
        if (TextUtils.isEmpty(data)) {
            data = "";
        } else {
            data = data + "\r\n";
        }
        logDebug(eventKey + ",data:" + data);
        final String payload = data;
        UserActionThreadPool.execute(new Runnable() {

            @Override
            public void run() {
                String result = TjDataFileUtils.recordAndUpload(context, "VendorUserActionTjLog.txt", "VendorUserActionTjLog.zip", payload, isNow, "https://stats.example/api/data_center/upload_file", new UploadListeners.UploadCallback() {

                    @Override
                    public void onUploadSuccess() {
                    }

                    @Override
                    public void onUploadFail() {
                        logDebug("upload fail");
                    }
                });
                logDebug(eventKey + "," + result);
            }
        });
	}

	/**
	 * Writes the same done flag for activation that the upload callback writes, whenever a
	 * non-null result is given.
	 */
	private void markActivated(ReportResult result) {
		if(result != null) {
			//标记激活
			PreferenceHelper.getInstance(context).putString("device_id", "1");
		}
	}

	private void checkPayResult(String key, ReportResult result) {
		if("start_app".equals(key) || "register".equals(key) || "login".equals(key) || !"pay".equals(key)) {
		}
	}
	
	/**
	 * Preference key of the time accumulated for the current account; it stays "online_time_"
	 * until startAccountSession appends an account.
	 */
	private String onlineTimeKey = "online_time_";
	private long  onlineTime = 0;
	private long  lastOnlineTime = 0;

	/**
	 * Switches the key to the given account and reports, with type "start", any time left under
	 * that key from an earlier session.
	 */
	public void startAccountSession(String loginAccount, String deviceCode, String coreUser) {
		this.loginAccount = loginAccount;
		this.coreUser = coreUser;
		onlineTimeKey = "online_time_" + loginAccount;
		reportOnlineTime("start", onlineTimeKey);
	}

	private boolean uploadScheduled = false;
	private void reportOnlineTime(String key, String onlineTimeKey) {
		// The stored value is read and then zeroed before the event is built, so the same time is
		// not sent twice. Example: 120 stored becomes 0 in preferences, and an "online" event with
		// onlineTime "120" is recorded, uploaded at once, and the user-action file is forced as
		// well; 0 or less sends nothing.
		onlineTime = PreferenceHelper.getInstance(context).getLong(onlineTimeKey, 0L);
		PreferenceHelper.getInstance(context).putLong(onlineTimeKey, 0L);
		if(0L < onlineTime) {
			lastOnlineTime = onlineTime;
			if(deviceInfo == null) {
				loadDeviceInfo(context);
			}

			ZendaNixTjExtInfo tjExtInfo = new ZendaNixTjExtInfo();
			tjExtInfo.setKey(key);
			tjExtInfo.setOnlineTime(String.valueOf(onlineTime));
			encodedEvent = TjFacade.buildRequest(buildEventInfo("online", tjExtInfo));
			uploadLog(eventInfo.getEventKey(), encodedEvent, true);
			// 立即上报用户行为
			uploadNow();
		}
	}

	private OnlineTimer onlineTimer;
	public void startOnlineTimer() {
		// Any running timer is stopped first and the OnlineTimer object is reused, so only one
		// listener feeds the stored time at a time.
		stopOnlineTimer();
		if(onlineTimer == null) {
			onlineTimer = new OnlineTimer();
		}
		onlineTimer.start(new OnlineTimeListener() {
			@Override
			public void onTick(long time) {
				// Read-add-write on the key current at each tick; example: stored 60 and a tick of
				// 30 leave 90. After startAccountSession changes the key, ticks go to the new
				// account.
				onlineTime = PreferenceHelper.getInstance(context).getLong(onlineTimeKey, 0L);
				onlineTime = onlineTime + time;
				PreferenceHelper.getInstance(context).putLong(onlineTimeKey, onlineTime);
			}

			@Override
			public void onReport(long time) {
				// Reports with type "run", which zeroes the stored time like the session start
				// path.
				reportOnlineTime("run", onlineTimeKey);
			}
		});
	}

	public void stopOnlineTimer() {
		if(onlineTimer != null) {
			onlineTimer.stop();
		}
	}

	/**
	 * Only stops the online timer; cached device data, account fields and flags stay as they are.
	 */
	public void destroy() {
		stopOnlineTimer();
	}

	/************************再云平台和 TD 平台 **********************************/

    //再云注册标志
    private static boolean reyunRegisterEnabled = false;
    //再云登陆标志
    private static boolean reyunLoginEnabled = false;
    //再云支付标志
    private static boolean reyunPayEnabled = false;
    //TD 注册标志
    private static boolean tdRegisterEnabled = false;
    //TD 登陆标志
    private static boolean tdLoginEnabled = false;
    //TD 支付标志
    private static boolean tdPayEnabled = false;
    //广点通注册标志
    private static boolean gdtRegisterEnabled = false;
    //广点通支付标志
    private static boolean gdtPayEnabled = false;


    //再云应用 Id
    private String ryAppId;
    //再云渠道 Id
    private String ryChannelId;
    //TD 应用 Id
    private String tdAppId;
    //TD 渠道 Id
    private String tdChannelId;

    public void recordCustomEvent(String key, String content, String eventName, String other, int otherflag) {
    }

    //TD 平台初始化
    public void initTdSdk() {
        // App id and channel id come only from fetchThirdPartyParams, so until that succeeds with
        // both values this does nothing.
        if (!TextUtils.isEmpty(tdAppId)
                && !TextUtils.isEmpty(tdChannelId)) {
            TdReporter.init(context, tdAppId, tdChannelId);
        }
    }

    //再云平台初始化
    public void initReyunSdk() {
        // Same condition as initTdSdk, using the ids parsed from the "reyun" entry.
        if (!TextUtils.isEmpty(ryAppId)
                && !TextUtils.isEmpty(ryChannelId)) {
            RyReporter.initWithKeyAndChannelId(context, ryAppId, ryChannelId);
        }
    }

    public void trackTdRegister(String accountID) {
        // Sends only for a non-empty account and a register flag enabled by the server; the flag
        // starts false, so nothing goes out before server params arrive.
        if (!TextUtils.isEmpty(accountID)
                && tdRegisterEnabled) {
            TdReporter.onRegister(accountID);
        }
    }

    public void trackReyunRegister(String accountID) {
        // Gated like trackTdRegister, by the server's register flag for this channel.
        if (!TextUtils.isEmpty(accountID)
                && reyunRegisterEnabled) {
            RyReporter.setRegisterWithAccountID(accountID);
        }
    }

    public void trackTdLogin(String accountID) {
        // Needs a non-empty account and the server-set login flag.
        if (!TextUtils.isEmpty(accountID)
                && tdLoginEnabled) {
            TdReporter.onLogin(accountID);
        }
    }

    public void trackReyunLogin(String accountID) {
        // Needs a non-empty account and the server-set login flag.
        if (!TextUtils.isEmpty(accountID)
                && reyunLoginEnabled) {
            RyReporter.setLoginSuccessBusiness(accountID);
        }
    }

	/**
	 * 各平台注册上报
	 */
	public void trackRegister(String accountID) {
		// Only these first two calls depend on the flags from fetchThirdPartyParams; the remaining
		// reporters are called on every register regardless of those flags.
		trackReyunRegister(accountID);
		trackTdRegister(accountID);

        //广点通注册
        trackGdtRegister();

        // 快手
        KuaishouReporter.onRegister();

        // UC
        ExitTracker.onRegister();

        //今日头条注册
        TouTiaoReporter.onEventRegister("be_null", true);
	}

	/**
	 * 各平台登录上报
	 */
	public void trackLogin(String accountID) {
		// As in trackRegister, only these two depend on server flags; the two that follow are
		// called on every login.
		trackReyunLogin(accountID);
		trackTdLogin(accountID);

		//广点通登录
		GdtReporter.onLogin();
        //今日头条登录
		TouTiaoReporter.onLogin();
	}


	/**
	 * 各平台支付上报
	 * @param money
	 */
	public void trackPay(int money) {
        //广点通支付统计
        trackGdtPay(money);

        // 快手
        KuaishouReporter.onPay(money);

        // UC
        ExitTracker.onPay(money);

        //今日头条支付
        TouTiaoReporter.onEventPurchase("be_null", "be_null",
                "be_null", 1, "be_null",
                "\u00a5", true, money);
	}

	/**
	 * 创建角色调用 
	 * 目前只有 今日头条 
	 * @param roleId
	 */
	public void trackCreateRole(String roleId) {
		//今日头条创建角色
		TouTiaoReporter.onEventCreateGameRole(roleId);
	}

	/**
	 * 升级调用 
	 * 目前只有 今日头条 
	 * @param level
	 */
	public void trackUpdateLevel(String level) {
		// A level that does not parse as an int is sent as 0; example: "12" sends 12, "lv3" sends
		// 0.
		int mlevel = 0;
		try {
			mlevel = Integer.parseInt(level);
		} catch (Exception e) {
			e.printStackTrace();
		}
		//今日头条升级
		TouTiaoReporter.onEventUpdateLevel(mlevel);
	}

	/**
	 * 服务端渠道检查
	 * @param zendaNixTjEventInfo 从事件中复用 imei、device code 信息
	 */
	public void checkChannelReports(ZendaNixTjEventInfo zendaNixTjEventInfo) {
		// Each channel name is also a preference key that holds 200 once its activation was
		// confirmed; if any of the three lacks it, one ad-config request is made and the loop
		// stops so it is not repeated per channel.
		for (String channelName : channelNames) {
			// 至少有一个渠道未上报成功时拉取广告回调配置
			if (200 != PreferenceHelper.getInstance(context).getInt(channelName, 0)) {
				fetchAdConfig(zendaNixTjEventInfo);
				break;
			}
		}
	}

	/**
	 * Failure budget of fetchThirdPartyParams, shared across recursive retries; only the
	 * final-failure path resets it.
	 */
	private int remainingRetries;
	private final int maxRetryCount = 3;

	/**
	 * 获取第三方统计参数，失败时重试
	 */
	public void fetchThirdPartyParams(final Context context, final ZendaNixTjEventInfo zendaNixTjEventInfo) {
		// Sends the JSON of an event built with no key and no ext to the param endpoint; on
		// success the result goes to TjManager and each returned channel entry sets the flags and
		// ids used by the track and init methods.
		HttpRequest<InitResult> request = new HttpRequest<>(context,
				new ThirdPartyParamRequest(), new RequestCallback<InitResult>() {

			@Override
			public void onSuccess(InitResult initResult) {
				TjLog.logDebug("getThirdPartyStatisticsmsg onSuccess:"+ initResult);
				if(initResult != null){
					//更新初始化信息结果到管理类中
					TjManager.getInstance().initData(context, initResult);
					// Entries whose channel name matches none of the three handled below are
					// skipped.
					List<ThirdPartyChannelInfo> list = initResult.getChannelInfos();
					for(ThirdPartyChannelInfo info : list){
						if("reyun".equals(info.getChannelName())){
							// State "0" turns all flags off; any other state turns each flag on
							// only when its value is exactly "1".
							if("0".equals(info.getState())){
								reyunRegisterEnabled = false;
								reyunPayEnabled = false;
								reyunLoginEnabled = false;
							} else{
								reyunRegisterEnabled = "1".equals(info.getRegisterFlag());
								reyunLoginEnabled = "1".equals(info.getLoginFlag());
								reyunPayEnabled = "1".equals(info.getPayFlag());
							}

							List<Map<String, String>> keyValues = info.getKeyValues();
							// Each entry is a map with "key" and "value"; if a key repeats, the
							// last entry wins.
							for(Map<String, String> map : keyValues){
								if("RY_APP_ID".equals(map.get("key"))){
                                    ryAppId = map.get("value");
								}
								if("RY_CHANNEL_ID".equals(map.get("key"))){
                                    ryChannelId = map.get("value");
								}
							}

							initReyunSdk();
                            
						} else if("TD".equals(info.getChannelName())){
							if("0".equals(info.getState())){
								tdRegisterEnabled = false;
								tdPayEnabled = false;
								tdLoginEnabled = false;
							} else {
								tdRegisterEnabled = "1".equals(info.getRegisterFlag());
								tdLoginEnabled = "1".equals(info.getLoginFlag());
								tdPayEnabled = "1".equals(info.getPayFlag());
							}

							List<Map<String, String>> keyValues = info.getKeyValues();
							for(Map<String, String> map : keyValues){
								if("TD_APP_ID".equals(map.get("key"))){
                                    tdAppId = map.get("value");
								}
								if("TD_CHANNEL_ID".equals(map.get("key"))){
                                    tdChannelId = map.get("value");
								}
							}
							//td 初始化
							initTdSdk();
                            
						} else if("gdt".equals(info.getChannelName())) {
							// This channel has no login flag; its login call in trackLogin is made
							// regardless.
							if("0".equals(info.getState())){
								gdtRegisterEnabled = false;
								gdtPayEnabled = false;
							} else {
								gdtRegisterEnabled = "1".equals(info.getRegisterFlag());
								gdtPayEnabled = "1".equals(info.getPayFlag());
							}
							
							//这里做 广点通初始化
							initGdtConfig();
						}
					}
				}
			}

			@Override
			public void onFailure(int errorCode, String message) {
				TjLog.logDebug("getThirdPartyStatisticsmsg onFailure");
				// With a budget of 3, the first two failures take it to 2 and 1 and send a new
				// request each time, and the third failure reaches 0, so at most three requests
				// are made before the fallback.
				--remainingRetries;

				if (0 < remainingRetries) {//最多重试3次
					fetchThirdPartyParams(context, zendaNixTjEventInfo);
				} else {//重试次数结束了，恢复并生成默认结果
					// The budget is restored for a later call, and TjManager gets a result whose
					// keys map holds only "all_keys" set to "1".
					remainingRetries = maxRetryCount;
					InitResult initResult = new InitResult();
					Map<String, String> keysMap = new HashMap<>();
					keysMap.put("all_keys", "1");
					initResult.setKeysMap(keysMap);
					TjManager.getInstance().initData(context, initResult);
				}
			}});
		// Reuses the shared event object, so the request carries the current account and device
		// fields along with a null event key.
		String json = TjFacade.buildRequestJson(buildEventInfo(null,null));
		request.execute(new String[] {"https://stats.example/api/data_center/get_param", json});
	}

	/**
	 * 拉取推广渠道回调配置
	 * @param zendaNixTjEventInfo 提供 imei、游戏、包和设备信息
	 */
	public void fetchAdConfig(final ZendaNixTjEventInfo zendaNixTjEventInfo) {
		// On success the response data is parsed as a JSON object keyed by channel name; empty
		// data or "[]" means no channel has anything to report.
		HttpRequest<AdConfigResult> request = new HttpRequest<>(context,
				new AdConfigRequest(), new RequestCallback<AdConfigResult>() {

			@Override
			public void onSuccess(AdConfigResult adConfigResult) {
				if (null != adConfigResult && !TextUtils.isEmpty(adConfigResult.getData())
						&& !"[]".equals(adConfigResult.getData())) {
					JSONObject json;
					try {
						json = new JSONObject(adConfigResult.getData());
						for (String channelName : channelNames) {
							JSONObject jsonObj = json.optJSONObject(channelName);
							if (null != jsonObj) {
								// An entry with a non-empty "callback" is passed on with its
								// "akey" value; reportChannelActivation decides per channel
								// whether and how to send it.
								String callBackUrl = jsonObj.optString("callback");
								if (!TextUtils.isEmpty(callBackUrl)) {
									String channelValue = jsonObj.optString("akey");
									reportChannelActivation(callBackUrl, channelName, channelValue);
								}
								//专门处理 inmobi 渠道
								if (EventReporter.channelNames[2].equals(channelName) &&
										"200".equals(jsonObj.optString("status"))
										&& 200 != PreferenceHelper.getInstance(context).getInt(channelName, 0)) {
									// For the third channel the server reports the status itself,
									// so the client only records 200 so checkChannelReports stops
									// asking for it.
									TjLog.logDebug(channelName + "inmobi 推广激活统计上报成功");
									PreferenceHelper.getInstance(context).putInt(channelName, 200);
								}
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(int errorCode, String message) {
			}
		});
		// The query carries the event's imei, its CodeUtil encoding, game and package ids and the
		// device code, concatenated as they are.
		String url = "https://stats.example/api/web/ad?apptype=1&code=" + CodeUtil.encodeImei(zendaNixTjEventInfo.getImei()) + "&imei=" + zendaNixTjEventInfo.getImei() 
				+ "&api_version=2&gameId=" + zendaNixTjEventInfo.getGameId() + "&packageId=" + zendaNixTjEventInfo.getPackageId() + "&device_id=" + zendaNixTjEventInfo.getDeviceCode();
		request.execute(new String[] {url});
	}

	/**
	 * Sends the activation callback of a promotion channel.
	 * @param callBackUrl callback address
	 * @param channelName Channel name
	 * @param channelValue Channel Key
	 */
	private void reportChannelActivation(final String callBackUrl, final String channelName,
			String channelValue) {
		// The first channel gets a decoded callback sent by POST on a new thread; the second gets
		// a Base64-decoded, signed callback; other names do nothing here. Each branch runs only
		// until its preference holds 200.
		if (channelNames[0].equals(channelName) &&
				//汇川推广任务尚未上报成功
				200 != PreferenceHelper.getInstance(context).getInt(channelName, 0)) {
			// The prefix check is made on the raw value, before it is URL-decoded.
			if (callBackUrl.startsWith("http")) {//判断url是否合法
				try{
					new Thread() {
						@Override
						public void run() {
							String urlTemp = "";
							try {
								// If decoding fails urlTemp stays "", and new URL("") throws
								// MalformedURLException, an IOException caught below, so nothing
								// is sent.
								urlTemp = URLDecoder.decode(callBackUrl, "UTF-8");
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
							HttpURLConnection http = null;
							try {
								http = openHttpConnection(urlTemp, "POST");

								// Reading the response code sends the request; only exactly 200
								// marks the channel, so any other code leaves it for the next
								// checkChannelReports.
								if (200 == http.getResponseCode()) {
									TjLog.logDebug(channelName + " 汇川推广激活统计上报成功");
									//标记渠道激活结果提交成功
									PreferenceHelper.getInstance(context).putInt(channelName, 200);
								}
							} catch (IOException e) {
								e.printStackTrace();
							} finally {
								if (http != null) {
									http.disconnect();
								}
							}
						}
					}.start();
				} catch (Exception e){
					e.printStackTrace();
				}
			}
		} else if (channelNames[1].equals(channelName) &&
				//百度激活尚未上报成功
				200 != PreferenceHelper.getInstance(context).getInt(channelName, 0) &&
				//判断是否有密钥串
				!TextUtils.isEmpty(channelValue)) {

            String callback_url = "";
            String sign = "";
            /**
             * 解码回调地址并替换其中的占位符，再用密钥串生成 sign
             */
            //解码标志
            int decodeConfig = Base64.NO_PADDING | Base64.NO_WRAP | Base64.NO_CLOSE;
            // The callback value is Base64 text whose decoded form is a URL holding the two
            // placeholders replaced below.
            byte[] decodeByte = Base64.decode(callBackUrl, decodeConfig);

            try {
                // Example: "x?t={{ATYPE}}&v={{AVALUE}}" becomes "x?t=activate&v=0".
                callback_url = new String(decodeByte, "UTF-8").replace("{{ATYPE}}", "activate").
                        replace("{{AVALUE}}", "0");
                // The filled URL and the akey are joined with no separator, and sign is the
                // 32-character hex MD5 of that string.
                String signature = callback_url + channelValue;
                sign = EventReporter.md5(signature);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // If the UTF-8 conversion failed, callback_url stays "" and nothing is sent.
            if (callback_url.startsWith("http")) {
                HttpRequest<BaiduActivateResult> requestBaidu = new HttpRequest<>(context,
                        new BaiduActivateRequest(), new RequestCallback<BaiduActivateResult>() {

                    @Override
                    public void onSuccess(BaiduActivateResult result) {
                        // Only a response code of "0" marks the channel; anything else, or a
                        // failure, leaves it to be retried on a later check.
                        if (result != null && "0".equals(result.getCode())) {
							TjLog.logDebug(channelName + " 百度推广激活统计上报成功");
                            //标记渠道激活结果提交成功
                            PreferenceHelper.getInstance(context).putInt(channelName, 200);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String message) {
                    }

                });
                // The server receives exactly the string that was signed, followed by the sign
                // parameter.
                requestBaidu.execute(new String[] { callback_url + "&sign=" + sign });
            }
        }
    }

    /**
     * Returns an unconnected connection with 15-second connect and read timeouts; the caller's
     * getResponseCode sends the request, and the caller writes no body.
     */
    private HttpURLConnection openHttpConnection(String urlstr, String method) throws IOException {
    	URL url = new URL(urlstr);
    	HttpURLConnection http = (HttpURLConnection) url.openConnection();
    	http.setConnectTimeout(1000*15);
    	http.setReadTimeout(1000*15);

    	http.setRequestMethod(method);
    	http.setRequestProperty("Accept", "*/*");
    	http.setRequestProperty("Accept-Charset", "UTF-8,*;q=0.5");
    	http.setRequestProperty("Accept-Encoding", "gzip,deflate");
    	http.setRequestProperty("Accept-Language", "zh-CN");

    	http.setRequestProperty("User-Agent", "Android-vendor-tj");
    	http.setRequestProperty("Content-Type",	"application/x-www-form-urlencoded");

    	return http;
    }

    /**
     * Hashes the bytes of s in the default charset. BigInteger with signum 1 keeps the value
     * positive, but toString(16) drops leading zero digits, so padMd5 restores them. Any exception
     * is rethrown as a RuntimeException.
     */
    public static String md5(String s) {
    	try {
    		// Create MD5 Hash
    		MessageDigest digest = java.security.MessageDigest
    				.getInstance("MD5");
    		digest.update(s.getBytes());

    		// 获取密文
    		BigInteger bi = new BigInteger(1, digest.digest());
    		String md5 = bi.toString(16);

    		return padMd5(md5);
    	} catch (Exception e) {
    		throw new RuntimeException("MD5加密错误:" + e.getMessage(), e);
    	}
    }

    /**
     * 给 md5 增加填充位 保证 md5 始终为一个32位长度的字符串
     * @param originMd5
     * @return
     */
    public static String padMd5(String originMd5) {
    	// Adds one leading "0" per recursive call until the length is 32; example: a 30-character
    	// hex string passes through two extra calls.
    	if (originMd5.length() != 32) {
    		return padMd5("0" + originMd5);
    	} else {
    		return originMd5;
    	}
    }


	/************************广点通**********************************/

	public void initGdtConfig() {
	}

	/**
	 * 广点通注册事件
	 */
	public void trackGdtRegister() {
		// Sent on every trackRegister, not gated by the server's register flag for this channel.
		GdtReporter.onRegister(context);
	}

	/**
	 * 广点通支付事件
	 * @param money
	 */
	public void trackGdtPay(int money) {
		GdtReporter.onPay(context, money);
	}
	
	/**
	 * Reads manifest meta-data through the Application passed in, which shadows the context field;
	 * each platform is set up only when both of its values are non-empty, and GdtReporter.init
	 * serves two setups told apart by "gdt" and "wx".
	 */
	public void initAdPlatforms(Application context) {
		//各种 meta数据初始化
		// UC
		String appId = MetaDataReader.readMetaData(context, "UC_APP_ID", "");
		String appName = MetaDataReader.readMetaData(context, "UC_APP_NAME", "");
		if (!TextUtils.isEmpty(appId)
				&& !TextUtils.isEmpty(appName)) {
			ExitTracker.init(context, appId, appName);
		}

		//广点通初始化
		String gdtUserActionSetId = MetaDataReader.readMetaData(context, "GDT_USER_ACTION_SET_ID", "");
		String gdtAppSecretKey = MetaDataReader.readMetaData(context, "GDT_APP_SECRET_KEY", "");
		if (!TextUtils.isEmpty(gdtUserActionSetId)
				&& !TextUtils.isEmpty(gdtAppSecretKey)) {
			GdtReporter.init(context, gdtUserActionSetId, gdtAppSecretKey, "gdt");
		}

		//微信初始化
		String wxUserActionSetId = MetaDataReader.readMetaData(context, "WX_USER_ACTION_SET_ID", "");
		String wxAppSecretKey = MetaDataReader.readMetaData(context, "WX_APP_SECRET_KEY", "");
		if (!TextUtils.isEmpty(wxUserActionSetId)
				&& !TextUtils.isEmpty(wxAppSecretKey)) {
			GdtReporter.init(context, wxUserActionSetId, wxAppSecretKey, "wx");
		}
	}
	/**
	 * Uses the context field, not the event; everything sits in one try, so an exception in an
	 * earlier init skips the later inits and the launch report.
	 */
	public void initLaunchPlatforms(ZendaNixTjEventInfo zendaNixTjEventInfo) {
		//今日头条初始化
		try{
			String TouTiaoID = MetaDataReader.readMetaData(context, "TOU_TIAO_ID", "");
			if (!TextUtils.isEmpty(TouTiaoID)) {
				TouTiaoReporter.init(context, TouTiaoID);
			}

			//快手初始化
			String appId = MetaDataReader.readMetaData(context, "KUAI_SHOU_APP_ID", "");
			String appName = MetaDataReader.readMetaData(context, "KUAI_SHOU_APP_NAME", "");
			if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appName)) {
				KuaishouReporter.init(context, appId, appName);
			}

			// UC 启动上报
			ExitTracker.onLaunchApp();
		} catch (Exception ex){
			ex.printStackTrace();
		}
	}
	
	/**
	 * 根据事件中的参数初始化广点通
	 */
	public void initGdtFromEvent(ZendaNixTjEventInfo zendaNixTjEventInfo) {
		try {
			// A null ext info throws inside the try and is caught, so such an event sets nothing
			// up.
			if(zendaNixTjEventInfo != null && "third_gdt_init".equals(zendaNixTjEventInfo.getExtInfo().getKey())){
				//广点通初始化
				GdtReporter.init(context, zendaNixTjEventInfo.getGdtUserActionSetId(), zendaNixTjEventInfo.getGdtAppSecretKey());
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 安卓29及以上获取OAID，缓存优先；
	 * 获取未完成时当前线程等待 oaidTimeout 毫秒
	 */
	public void fetchOaid(final long oaidTimeout) {
		// Below API 29 nothing happens. A cached OAID is taken at once; otherwise the lookup
		// starts, and its callback stores the value in memory and in the cache so later calls take
		// the cache path.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			//缓存里面有则不再获取
			String oaidString = CacheUtils.get2(context, "cache_msa_oaid");
			if (!TextUtils.isEmpty(oaidString)) {
				EventReporter.requireInstance().setMsaOAID(oaidString);
			} else {
				try {
					JLibrary.InitEntry(context);
					oaidFetcher = new OaidListener(new OaidListener.OaidCallback() {
						@Override
						public void onOaid(String oaid) {
							TjLog.logDebug("oaid:\n" + oaid);
							EventReporter.requireInstance().setOaidFinished(true);
							EventReporter.requireInstance().setMsaOAID(oaid);

							//本地存储MSA_OAID的缓存，下次直接用，本地缓存优先
							CacheUtils.put2(context, "cache_msa_oaid", oaid);
						}
					});
					oaidFetcher.init(context);
				} catch (Exception ex) {
					ex.printStackTrace();
				}

				// If the callback has not fired yet, the calling thread sleeps for the whole
				// oaidTimeout, even if the value arrives sooner.
				if (!EventReporter.requireInstance().isOaidFinished()) {
					try {
						Thread.sleep(oaidTimeout);
					} catch (InterruptedException ex) {
						ex.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * 总接收记录数
	 */
	private int tjReceiveEventNumber;
	/**
	 * The single event object that buildEventInfo refills for every event.
	 */
	private ZendaNixTjEventInfo eventInfo;
	/**
	 * These fields and OtherExtInfo are reached only through their getExt and setExt accessors
	 * below; buildEventInfo reads none of them.
	 */
	private String channel_id;
	private String channel_version;
	private String serial_id;
	private String serial_version;
	private String subject_id;
	private String platform;
	private int game_id;
	private int package_id;
	private String device_code;
	private String imei;
	private String imsi;
	private String mac;
	private String android_id;
	private String android_serial_number;
	private String doubtable_id;
	private String py_id;
	private String py_version;
	private int amount;
	private String core_user;
	private String co_order_id;
	private int role_server_id;
	private String openID;
	private int ratio;
	private String coin_name;
	private String app_id;

	public int getTjReceiveEventNumber() {
		return tjReceiveEventNumber;
	}

	public void setTjReceiveEventNumber(int tjReceiveEventNumber) {
		this.tjReceiveEventNumber = tjReceiveEventNumber;
	}
	public String getExtChannelId() {
		return channel_id;
	}

	public void setExtChannelId(String channel_id) {
		this.channel_id = channel_id;
	}

	public String getExtChannelVersion() {
		return channel_version;
	}

	public void setExtChannelVersion(String channel_version) {
		this.channel_version = channel_version;
	}

	public String getExtSerialId() {
		return serial_id;
	}

	public void setExtSerialId(String serial_id) {
		this.serial_id = serial_id;
	}

	public String getExtSerialVersion() {
		return serial_version;
	}

	public void setExtSerialVersion(String serial_version) {
		this.serial_version = serial_version;
	}

	public String getExtSubjectId() {
		return subject_id;
	}

	public void setExtSubjectId(String subject_id) {
		this.subject_id = subject_id;
	}

	public String getExtPlatform() {
		return platform;
	}

	public void setExtPlatform(String platform) {
		this.platform = platform;
	}

	public int getExtGameId() {
		return game_id;
	}

	public void setExtGameId(int game_id) {
		this.game_id = game_id;
	}

	public int getExtPackageId() {
		return package_id;
	}

	public void setExtPackageId(int package_id) {
		this.package_id = package_id;
	}

	public String getExtDeviceCode() {
		return device_code;
	}

	public void setExtDeviceCode(String device_code) {
		this.device_code = device_code;
	}

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public String getImsi() {
		return imsi;
	}

	public void setImsi(String imsi) {
		this.imsi = imsi;
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public String getExtAndroidId() {
		return android_id;
	}

	public void setExtAndroidId(String android_id) {
		this.android_id = android_id;
	}

	public String getExtAndroidSerialNumber() {
		return android_serial_number;
	}

	public void setExtAndroidSerialNumber(String android_serial_number) {
		this.android_serial_number = android_serial_number;
	}

	public String getExtDoubtableId() {
		return doubtable_id;
	}

	public void setExtDoubtableId(String doubtable_id) {
		this.doubtable_id = doubtable_id;
	}

	public String getExtPyId() {
		return py_id;
	}

	public void setExtPyId(String py_id) {
		this.py_id = py_id;
	}

	public String getExtPyVersion() {
		return py_version;
	}

	public void setExtPyVersion(String py_version) {
		this.py_version = py_version;
	}

	public int getExtAmount() {
		return amount;
	}

	public void setExtAmount(int amount) {
		this.amount = amount;
	}

	public String getExtCoreUser() {
		return core_user;
	}

	public void setExtCoreUser(String core_user) {
		this.core_user = core_user;
	}

	public String getExtCoOrderId() {
		return co_order_id;
	}

	public void setExtCoOrderId(String co_order_id) {
		this.co_order_id = co_order_id;
	}

	public int getExtRoleServerId() {
		return role_server_id;
	}

	public void setExtRoleServerId(int role_server_id) {
		this.role_server_id = role_server_id;
	}

	public String getExtOpenId() {
		return openID;
	}

	public void setExtOpenId(String openID) {
		this.openID = openID;
	}

	public int getExtRatio() {
		return ratio;
	}

	public void setExtRatio(int ratio) {
		this.ratio = ratio;
	}

	public String getExtCoinName() {
		return coin_name;
	}

	public void setExtCoinName(String coin_name) {
		this.coin_name = coin_name;
	}

	public String getExtAppId() {
		return app_id;
	}

	public void setExtAppId(String app_id) {
		this.app_id = app_id;
	}

	private OtherExtInfo otherExt;
	public OtherExtInfo getOtherExt() {
		return otherExt;
	}

	public void setOtherExt(OtherExtInfo other_ext) {
		this.otherExt = other_ext;
	}

	/**
	 * Plain holder for child channel info, role id and role name, kept in otherExt.
	 */
	public static class OtherExtInfo {
		private String childChannelInfo;
		private String roleId;
		private String roleName;

		public String getChildChannelInfo() {
			return childChannelInfo;
		}

		public void setChildChannelInfo(String child_channel_info) {
			this.childChannelInfo = child_channel_info;
		}

		public String getRoleId() {
			return roleId;
		}

		public void setRoleId(String role_id) {
			this.roleId = role_id;
		}

		public String getRoleName() {
			return roleName;
		}

		public void setRoleName(String role_name) {
			this.roleName = role_name;
		}
	}
	/**
	 * Written by each report method just before it calls uploadLog; uploadLog receives the value,
	 * so a later write to this field does not change an upload already queued.
	 */
	private String encodedEvent;

    //待执行事件的 json 数据
    private String encodedDelayedEvent;

	/**
	 * Cache filled by getAppVersion once a non-empty version is found.
	 */
	private String appVersion;
}
