/*
 * Runs the game SDK's start-up and the features built on it, held in one lazily created object.
 * loadGameData fills the SdkConstants fields that buildRequestJson sends, getInstance creates the
 * object, and initSdk then posts the init request. On success, onDataReceived stores the server's
 * settings, shows the floating menu in the chosen style and may show an age notice. InitCallback
 * then syncs saved account lists with the server. Later calls (real-name check, gift tip, phone
 * lookup, anti-addiction query, role reports, exit popup) read the stored init result and the user
 * kept in memory or in CacheStore, so they only work after init succeeds.
 */
package com.veldezo.zendanix.sdk.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.veldezo.entity.GameRoleInfo;
import com.veldezo.entity.SDKInitInfo;
import com.veldezo.listener.OnPreventAddictionListener;
import com.veldezo.zendanix.sdk.app.stat.NetMethod;
import com.veldezo.zendanix.sdk.app.stat.UserActionNet;
import com.veldezo.zendanix.sdk.crypto.CryptoUtil;
import com.veldezo.zendanix.sdk.game.activity.OtherActivity;
import com.veldezo.zendanix.sdk.game.callback.OnFinishListener;
import com.veldezo.zendanix.sdk.game.dialog.ExitDialog;
import com.veldezo.zendanix.sdk.game.dialog.InitErrorDialog;
import com.veldezo.zendanix.sdk.game.dialog.LandscapeExitDialog;
import com.veldezo.zendanix.sdk.game.dialog.LoadingDialog;
import com.veldezo.zendanix.sdk.game.dialog.RightAgeTipsDialog;
import com.veldezo.zendanix.sdk.game.dialog2.CertificationDialog;
import com.veldezo.zendanix.sdk.game.floatview.FloatBadgeState;
import com.veldezo.zendanix.sdk.game.floatview.FloatManager;
import com.veldezo.zendanix.sdk.game.floatview.FloatMenuItem;
import com.veldezo.zendanix.sdk.game.floatview.FloatSettings;
import com.veldezo.zendanix.sdk.game.floatview.FloatView;
import com.veldezo.zendanix.sdk.game.floatview.FloatVisibilityUtil;
import com.veldezo.zendanix.sdk.game.floatview.GiftCacheChecker;
import com.veldezo.zendanix.sdk.game.floatview.ProblemNumChecker;
import com.veldezo.zendanix.sdk.game.floatview.UnreadMessageChecker;
import com.veldezo.zendanix.sdk.game.floatview.center.PersonCenterActivity;
import com.veldezo.zendanix.sdk.game.floatview.center.UserActivity;
import com.veldezo.zendanix.sdk.game.floatview.listener.FloatClickListener;
import com.veldezo.zendanix.sdk.game.floatview.listener.FloatItemListener;
import com.veldezo.zendanix.sdk.game.floatview.listener.FloatRefreshListener;
import com.veldezo.zendanix.sdk.game.login.timer.OnlineDurationManager;
import com.veldezo.zendanix.sdk.game.model.AdInfo;
import com.veldezo.zendanix.sdk.game.model.AgeTipResult;
import com.veldezo.zendanix.sdk.game.model.CheckVipGiftResult;
import com.veldezo.zendanix.sdk.game.model.CodeResult;
import com.veldezo.zendanix.sdk.game.model.MobileAuthResult;
import com.veldezo.zendanix.sdk.game.model.PreventAddictionResult;
import com.veldezo.zendanix.sdk.game.model.SdkInitResult;
import com.veldezo.zendanix.sdk.game.model.UserInfo2;
import com.veldezo.zendanix.sdk.game.parser.CheckVipGiftParser;
import com.veldezo.zendanix.sdk.game.parser.CodeResultParser;
import com.veldezo.zendanix.sdk.game.parser.ContentResultParser;
import com.veldezo.zendanix.sdk.game.parser.ExitParser;
import com.veldezo.zendanix.sdk.game.parser.GetUserMemRequestBody;
import com.veldezo.zendanix.sdk.game.parser.InitParser;
import com.veldezo.zendanix.sdk.game.parser.PhoneKeyResultParser;
import com.veldezo.zendanix.sdk.game.parser.PreventAddictionRequestBody;
import com.veldezo.zendanix.sdk.net.BitmapTask;
import com.veldezo.zendanix.sdk.net.PostTask;
import com.veldezo.zendanix.sdk.net.ResultCallback;
import com.veldezo.zendanix.sdk.resource.ResourceLoader;
import com.veldezo.zendanix.sdk.service.NotificationService;
import com.veldezo.zendanix.sdk.strongupdate.util.PrefsStore;
import com.veldezo.zendanix.sdk.strongupdate.util.StrongUpdateHash;
import com.veldezo.zendanix.sdk.strongupdate.util.UpdateChecker;
import com.veldezo.zendanix.sdk.util.AccountStore;
import com.veldezo.zendanix.sdk.util.AppConfig;
import com.veldezo.zendanix.sdk.util.AssetUtil;
import com.veldezo.zendanix.sdk.util.BrowserUtil;
import com.veldezo.zendanix.sdk.util.CacheStore;
import com.veldezo.zendanix.sdk.util.ChannelUtil;
import com.veldezo.zendanix.sdk.util.DebugConfig;
import mobi.zendanix.integrate.i.DeviceInfo;
import com.veldezo.zendanix.sdk.util.DeviceInfoLoader;
import com.veldezo.zendanix.sdk.util.GatewayUtil;
import com.veldezo.zendanix.sdk.util.PrefsHelper;
import com.veldezo.zendanix.sdk.util.StringUtil2;
import com.veldezo.zendanix.sdk.util.TjEventReporter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import mobi.zendanix.sdk.ZendaNixSDK;
import mobi.zendanix.sdk.app.AppInfo;
import mobi.zendanix.sdk.util.MetaDataUtil;
import mobi.zendanix.sdk.util.RandomGenerator;
import mobi.zendanix.tj.ZendaNixTjSdk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the SDK result callback, so activate(this) sends a parsed init response to
 * onDataReceived and a failed request to onResult.
 */
public class GameSdkCore implements com.veldezo.zendanix.sdk.game.callback.ResultCallback {

	/**
	 * onDataReceived sets this to "sm" when the init response's subject is "1" and to "cl" for any
	 * other value.
	 */
	public static String subjectType = "sm";
	/**
	 * Sent as "platform" in every body built by buildRequestJson and buildDeviceParams.
	 */
	public static String platformId = "1";
	/**
	 * Holds the application context passed in by getInstance. It is static so the static request
	 * builders can use it, and destroy sets it back to null.
	 */
	private static Context context;
	/**
	 * Created once by getInstance and reset to null by destroy, so the next getInstance builds a
	 * fresh object.
	 */
	public static GameSdkCore instance;

	/**
	 * Loaded in init() and tagged with the game, package and channel ids. buildRequestJson sends
	 * empty imsi, imei and mac while it is null.
	 */
	private DeviceInfo deviceInfo;
	/**
	 * Device code from the init response, so it is null until the first init succeeds. While it is
	 * null, the init request itself goes out without a device_code key.
	 */
	private String deviceId;
	/**
	 * Marquee tip created by showGiftTips when the server reports new gifts. Its click handlers
	 * close it through this field.
	 */
	public FloatView floatTipView;

	/**
	 * Last init response whose code was "0". Tab lists, the real-name rule and the phone lookup
	 * read their switches from it; before a successful init it is null.
	 */
	private SdkInitResult activateResult;
	/**
	 * Chooses which axis the virtual-key watcher and getRealScreenHeight compare: width when true,
	 * height when false.
	 */
	private boolean sdkIsLandscape = true;

	public boolean isFloatVisible() {
		return floatVisible;
	}

	/**
	 * Starts true. The layout watcher sets it to false once the content fills the real screen, and
	 * showGiftTips passes it to FloatView.setLegacyDisplay.
	 */
	private boolean floatVisible = true;

	public SdkInitResult getActivateResult() {
		return activateResult;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public boolean isSdkLandscape() {
		return sdkIsLandscape;
	}

	public void setSdkLandscape(boolean sdkIsLandscape) {
		this.sdkIsLandscape = sdkIsLandscape;
	}

	/**
	 * Stays empty unless resolveChannel finds a package id ending in 39.
	 */
	private String channel = "";

	public static String appKey;
	public static String appSecret;
	/**
	 * The customer-service contact fields here are all copied from each successful init response
	 * in onDataReceived.
	 */
	public static String serviceQq;
	public static String servicePhone;
	public static String serviceWechat;
	public static String serviceTime;
	public static String serviceEmail;
	/**
	 * Context taken from SDKInitInfo. It is used for the loading, retry and age dialogs and for
	 * the init request body, while the stored application context serves the other requests.
	 */
	public static Context initContext;
	/**
	 * In-memory user set by saveUserInfo. getUserInfo prefers it over the copy in CacheStore.
	 */
	public static UserInfo2 cachedUserInfo;

	public static String loginUrl;
	public static String payUrl;
	public static String packageNameCache;
	public static String packageName;
	public static Bitmap cachedBitmap;
	/**
	 * Set to the exit-popup image once its download succeeds.
	 */
	public Bitmap exitBitmapCache = null;
	public String exitPopLink = "";
	/**
	 * Default link type of the exit popup. It is replaced only when the exit-pop response carries
	 * a non-empty link type.
	 */
	public int type = 5;

	/**
	 * Never returns null. It tries memory first, then the "user_info" entry in CacheStore, and
	 * otherwise returns a new empty UserInfo2. A stored copy it loads is not put back into memory,
	 * so later calls read the store again until saveUserInfo runs.
	 */
	public UserInfo2 getUserInfo() {
		UserInfo2 userInfo;
		if (cachedUserInfo != null) {
			userInfo = cachedUserInfo;
		} else {
			Object object = CacheStore.getObject(context, "user_info");
			if (object == null) {
				userInfo = new UserInfo2();
			} else {
				userInfo = (UserInfo2) object;
			}
		}
		return userInfo;
	}

	/**
	 * Writes the user to memory and to CacheStore together. A null argument becomes an empty
	 * UserInfo2, which is how initSdk clears a previous login.
	 */
	public void saveUserInfo(UserInfo2 userInfo) {

		if (userInfo == null) {
			cachedUserInfo = new UserInfo2();
		} else {
			cachedUserInfo = userInfo;
		}
		CacheStore.putObject(context, "user_info", cachedUserInfo);

	}

	/**
	 * Stored as a Boolean under "is_inited". initSdk writes false before the request and
	 * onDataReceived writes true on success.
	 */
	public void saveInitFlag(boolean initalized) {
		CacheStore.putObject(context, "is_inited", initalized);
	}

	/**
	 * A missing entry reads as false. The cast expects the Boolean written by saveInitFlag.
	 */
	public boolean isInitialized() {
		Object object = CacheStore.getObject(context, "is_inited");
		return object == null ? false : ((Boolean) object).booleanValue();
	}

	/**
	 * The role fields below are written by reportRoleInfo from the game's latest role report.
	 */
	public static String roleId;
	public static String roleName;
	public static String roleLevel;
	public static String vipLevel;
	public static String serverName;
	public static String openId;

	/**
	 * Taken from the manifest meta-data "ZENDANIX_GAME_ID", with 1 when it is absent.
	 */
	private int gameId;
	/**
	 * Resolved by NetMethod in initSdk. resolveChannel and every request body read it.
	 */
	private int packageId;

	private String gameName;

	public static final String loginViewTag = "login_view";

	public int exitPopStyle = 2;

	public static boolean loginDisabled = false;

	/**
	 * Default popup title; loadExitPopConfig replaces it with the server's title.
	 */
	public String exitPopTitle = "星河公告";

	/**
	 * Set in initSdk. It receives onInitSuccess, or onInitFailed from both failure paths.
	 */
	private GameSDKInitListener2 initListener;

	public static boolean logEnabled = true;

	private String[] deviceInfoArray;

	/**
	 * Private, so the only way in is getInstance, which passes the application context. That
	 * context goes into the static field.
	 */
	private GameSdkCore(Context context) {
		this.context = context;
	}

	/**
	 * Reads the JSON asset "data.sm" into SdkConstants, which the request builders send under
	 * other keys: SERIAL_ID goes out as serial_id, SERIAL_VERSION as serial_version, CHANNEL_ID as
	 * channel_id, CHANNEL_VERSION as channel_version, SPREAD_ID as spread_channel_id and
	 * SDK_IDENTIFY as sdk_id. If the asset is not valid JSON, the exception is printed and no
	 * field changes. A missing key becomes an empty string through optString.
	 */
	public static void loadGameData(Context context) {
		String data = AssetUtil.readAsset(context, "data.sm");
		DebugLog.logDebug("data = " + data);
		try {
			JSONObject object = new JSONObject(data);
			SdkConstants.password = object.optString("SERIAL_ID");
			SdkConstants.phone = object.optString("SERIAL_VERSION");
			SdkConstants.token = object.optString("CHANNEL_ID");
			SdkConstants.userId = object.optString("CHANNEL_VERSION");
			SdkConstants.openId = object.optString("SPREAD_ID");
			SdkConstants.userName = object.optString("SDK_IDENTIFY");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Entry point for start-up. It resets the local login, loads config and ids, starts the async
	 * init request, checks for updates and, for an Activity context, watches the virtual keys.
	 * Success or failure arrives later in onDataReceived or onResult.
	 */
	public void initSdk(SDKInitInfo info, GameSDKInitListener2 listener) {
		sdkInitInfo = info;
		initContext = info.getContext();

		// This check runs only after sdkInitInfo and initContext have been assigned, so a rejected
		// call still replaces them.
		if (listener == null) {
			throw new IllegalArgumentException(
					"GameSDKInitListener can not be null!");
		}
		// Marks the SDK as not initialised and clears the cached user until the server confirms,
		// so the login checks fail while init is pending.
		saveInitFlag(false);
		// 清空本地记录
		saveUserInfo(null);

		AppConfig.init(context);

		UserActionNet.getInstance(context);
		/**
		 * 获取网络连接类
		 */
		NetMethod.getInstance(context);
		// Writes go through the static instance, so getInstance must have run before initSdk or
		// this line throws a NullPointerException.
		instance.initListener = listener;

		ZendaNixSDK coreSDK = ZendaNixSDK.getInstance(context);
		AppInfo appInfo = coreSDK.getAppInfo();
		instance.gameId = MetaDataUtil.getInt(context, "ZENDANIX_GAME_ID", 1);
		instance.packageId = NetMethod.getInstance(context).resolvePackageId(context, true);
		DebugLog.logDebug("渠道号：" + instance.packageId);
		instance.deviceInfoArray = BrowserUtil.getDeviceInfoArray(context);
		// Null channel values from AppInfo become empty strings before init() copies them into
		// deviceInfo.
		instance.channelId = appInfo.getChannelId() != null ? appInfo.getChannelId()
				: "";
		instance.channelParam1 = appInfo.getChannelParam1() != null ? appInfo
				.getChannelParam1() : "";
		instance.channelParam2 = appInfo.getChannelParam2() != null ? appInfo
				.getChannelParam2() : "";
		instance.channelParam3 = appInfo.getChannelParam3() != null ? appInfo
				.getChannelParam3() : "";
		instance.channelParam4 = appInfo.getChannelParam4() != null ? appInfo
				.getChannelParam4() : "";

		// setupSdk only starts the request. The update check on the next line runs at once,
		// without waiting for the init response.
		instance.setupSdk();
		UpdateChecker.checkUpdate(context, gameId, sdkName, instance.packageId, ZendaNixSDKManager.sdkIslandspace, ZendaNixSDKManager.getInstance(context).getSdkInitInfo());

		// The watcher needs the window's content view, so it is attached only when the init
		// context is an Activity.
		if (initContext instanceof Activity) {
			DebugLog.logDebug("initContext instanceof Activity");
			watchVirtualKeys((Activity) initContext);
		}
	}

	/**
	 * Adds a global layout listener to the content frame. Each time the measured size along the
	 * active axis changes, it compares that size with getRealScreenHeight. When they are equal,
	 * the virtual keys count as hidden, floatVisible becomes false and FloatVisibilityUtil applies
	 * it. Once floatVisible is false, the listener skips all later layouts.
	 */
	private void watchVirtualKeys(final Activity context) {
		final FrameLayout content = (FrameLayout) context.getWindow()
				.getDecorView().findViewById(android.R.id.content);
		content.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					// Starts at 0, so the first layout with a non-zero size always runs the
					// comparison.
					int lastViewHeight;

					@Override
					public void onGlobalLayout() {
						if (floatVisible) {
							// In landscape the width is compared. For example, content 2340 wide
							// against a real width of 2340 hides the float, while 2200 against
							// 2340 only logs that the keys are shown.
							int viewHeight = isSdkLandscape() ? content
									.getWidth() : content.getHeight();
							if (lastViewHeight != viewHeight) {
								lastViewHeight = viewHeight;
								int realHeight = getRealScreenHeight(context);

								if (viewHeight == realHeight) {
									DebugLog.logDebug("隐藏虚拟按键");

									floatVisible = false;
									FloatVisibilityUtil
											.applyVisibility(floatVisible);
								} else {
									DebugLog.logDebug("显示虚拟按键");
								}
							}
						}
					}
				});
	}

	/**
	 * Uses the full display metrics (getRealMetrics on API 17 and later, otherwise getMetrics) and
	 * takes the width in landscape or the height in portrait. On API 28 and later it subtracts the
	 * stable top inset. For example, a real portrait height of 2400 with an 80 px top inset gives
	 * 2320, which is then compared with the content height.
	 */
	public int getRealScreenHeight(Activity context) {
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		if (Build.VERSION.SDK_INT >= 17) {// android 4.2.2
			display.getRealMetrics(dm);
		} else {
			display.getMetrics(dm);
		}
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		int screenHeightResult = isSdkLandscape() ? screenWidth
				: screenHeight;

		View decorView = context.getWindow().getDecorView();
		if (Build.VERSION.SDK_INT >= 23) {// android 6.0
			WindowInsets windowInsets = decorView.getRootWindowInsets();
			if (Build.VERSION.SDK_INT >= 28) {// android 9.0
				screenHeightResult -= windowInsets.getStableInsetTop();
			}
		}

		return screenHeightResult;
	}

	/**
	 * Reads the platform dimen "status_bar_height". It returns 0 when the identifier is not found.
	 */
	public static int getStatusBarHeight(Context context) {
		int result = 0;
		int resourceId = context.getResources().getIdentifier(
				"status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = context.getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

	/**
	 * Lazy creation with a check inside a lock on the class, so concurrent first calls build one
	 * object. Only the application context is kept, so the object never holds on to an Activity.
	 */
	public static GameSdkCore getInstance(Context context) {
		if (instance == null) {
			synchronized (GameSdkCore.class) {
				if (instance == null) {
					instance = new GameSdkCore(
							context.getApplicationContext());
				}
			}
		}
		return instance;
	}

	/**
	 * The channel must be resolved before init() starts the request.
	 */
	public void setupSdk() {
		resolveChannel();
		init();
	}

	public String getChannel() {
		return channel;
	}

	/**
	 * Compares the decimal text of packageId. For example, 1039 gives "1039", which ends in "39",
	 * so the channel is read; 1040 leaves channel empty.
	 */
	private void resolveChannel() {
		if (("" + packageId).endsWith("39")) {
			channel = ChannelUtil.getChannel();
		}
	}

	public String getGameName() {
		return gameName;
	}

	public int getGameId() {
		return gameId;
	}

	private String channelId;
	private String channelParam1;
	private String channelParam2;
	private String channelParam3;
	private String channelParam4;

	private SDKInitInfo sdkInitInfo;

	/**
	 * Records the package name, loads device info, copies the game, package and channel ids into
	 * it, and then posts the init request with this object as the callback.
	 */
	private void init() {
		Log.e("渠道号:", "");
		PrefsHelper.getInstance(context).getString("device_id", "");
		packageName = context.getPackageName();
		deviceInfo = DeviceInfoLoader.load(context);

		if (deviceInfo != null) {
			deviceInfo.setGameId(gameId);
			deviceInfo.setPackageId(packageId);
			deviceInfo.setChannelId(channelId);
			deviceInfo.setChannelParam1(channelParam1);
			deviceInfo.setChannelParam2(channelParam2);
			deviceInfo.setChannelParam3(channelParam3);
			deviceInfo.setChannelParam4(channelParam4);
		}

		activate(this);
	}

	/**
	 * Adapts the network callback to the SDK callback. On success it forwards the response first,
	 * reports activation, and then syncs four CacheStore strings with the server.
	 */
	private class InitCallback implements
			ResultCallback<SdkInitResult> {

		private com.veldezo.zendanix.sdk.game.callback.ResultCallback callback;

		private InitCallback(
				com.veldezo.zendanix.sdk.game.callback.ResultCallback callback) {
			this.callback = callback;
		}

		@Override
		public void onSuccess(SdkInitResult object, String passthrough) {
			// The response is forwarded before the sync, so the init flag, device id and settings
			// are already stored when saveUserMem and fetchUserMem build their bodies.
			this.callback.onDataReceived(object);

			TjEventReporter.reportActivate(context, deviceInfo);

			String save_user_list = CacheStore.getString(context, "save_user_list");
			String save_phone = CacheStore.getString(context, "save_phone");
			String save_one_key_phone = CacheStore.getString(context, "save_one_key_phone");
			final String suspicious_identity = CacheStore.getString(context, "suspicious_identity");
			String data = "";
			// When a local user list exists, all four strings are sent together as JSON. When it
			// is empty, the server's copy is fetched and written locally.
			if (!TextUtils.isEmpty(save_user_list)) {
				// 将用户列表，收号码上传服务器
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("save_user_list", save_user_list);
					jsonObject.put("save_phone", save_phone);
					jsonObject.put("save_one_key_phone", save_one_key_phone);
					jsonObject.put("suspicious_identity", suspicious_identity);
					data = jsonObject.toString();
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (!TextUtils.isEmpty(data)) {
					// The result of the upload is ignored either way; neither callback changes any
					// state.
					saveUserMem(context, data, new com.veldezo.zendanix.sdk.net.ResultCallback<CodeResult>() {
						@Override
						public void onSuccess(CodeResult object, String passthrough) {
							// 设置用户信息成功
						}

						@Override
						public void onError(int code, String errMsg, String passthrough) {
							// 设置用户信息失败
						}
					});
				}
			} else {
				// 如果本地为空，则从服务器上拉取数据，并存入本地
				fetchUserMem(context, new com.veldezo.zendanix.sdk.net.ResultCallback<String>() {
					@Override
					public void onSuccess(String object, String passthrough) {
						saveLoginCache(object, passthrough);
					}

					private void saveLoginCache(String object, String passthrough) {
						// 获得用户信息成功
						JSONObject jsonObject = null;
						try {
							jsonObject = new JSONObject(object);
							// Only keys that were empty when the response arrived are filled, so a
							// value saved locally is never overwritten by the server's copy. A
							// response that is not valid JSON is printed and nothing is stored.
							if (TextUtils.isEmpty(save_user_list)) {
								CacheStore.putString(context, "save_user_list", jsonObject.optString("save_user_list"));
							}
							if (TextUtils.isEmpty(save_phone)) {
								CacheStore.putString(context, "save_phone", jsonObject.optString("save_phone"));
							}
							if (TextUtils.isEmpty(save_one_key_phone)) {
								CacheStore.putString(context, "save_one_key_phone", jsonObject.optString("save_one_key_phone"));
							}
							if (TextUtils.isEmpty(suspicious_identity)) {
								CacheStore.putString(context, "suspicious_identity", jsonObject.optString("suspicious_identity"));
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onError(int code, String errMsg, String passthrough) {
						// 获得用户信息失败
					}
				});
			}
		}

		@Override
		public void onError(int errorCode, String errMsg, String passthrough) {
			// Network and parse failures go to onResult, which notifies the game and shows the
			// retry dialog.
			this.callback.onResult(errorCode, errMsg);
		}

	}

	/**
	 * Posts the init body, built from initContext, to the init endpoint. It shows a loading dialog
	 * that cannot be cancelled and stays tied to the task while it runs. The retry button in
	 * showExitDialog also calls this.
	 */
	private void activate(
			com.veldezo.zendanix.sdk.game.callback.ResultCallback activateCallback) {
		PostTask<SdkInitResult> request = new PostTask<SdkInitResult>(
				context, new InitParser(), new InitCallback(activateCallback));

		LoadingDialog dialog = LoadingDialog.getInstance(initContext);
		dialog.setContent("初始化...");
		dialog.setTask(request);
		dialog.setShowCancel(false);
		request.setProgressView(dialog);

		String[] params = {
				"http://api.lumeno.example/service_api_v2/entry/init/sdk_init",
				GameSdkCore.buildRequestJson(initContext).toString() };
		request.execute(params);
	}

	/**
	 * Formats the current local time as "yyyy-MM-dd HH:mm:ss", logs it and returns it.
	 */
	public String getCurrentTimeString() {
		long time = System.currentTimeMillis();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date d1 = new Date(time);
		String t1 = format.format(d1);
		Log.e("msg", t1);
		return t1;
	}

	public void onFloatVisibilityChanged(boolean visible) {
	}

	/**
	 * Surface types 1 and 2 get the edge menu and any other value gets the box menu. Exceptions
	 * are swallowed and printed only when DebugConfig.debug is set.
	 */
	public void showFloatView(Context context) {
		try {
			if (AppConfig.surfaceType == 1 || AppConfig.surfaceType == 2) {
				showBlueFloatMenu();
			} else {
				showDefaultFloatMenu();
			}

		} catch (Exception e) {
			if (DebugConfig.debug) {
				e.printStackTrace();
			}
		}
	}

	public void makeToast(String string) {
		Toast.makeText(context, string, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Code "0" is the only success. Any other code notifies the game with StateCodes.INIT_FAILURE
	 * and the server message, then offers retry or exit.
	 */
	@Override
	public void onDataReceived(SdkInitResult response) {
		if ("0".equals(response.getCode())) {
			// A retry after an earlier failure leaves the error dialog open, so it is dismissed
			// here.
			if (exitConfirmDialog != null) {
				InitErrorDialog.dismissInstance();
			}
			saveInitFlag(true);
			activateResult = response;
			// "default_surface" sets type 0 with the box menu, "blue" sets 1 and "green" sets 2,
			// both with the edge menu. Any other value changes nothing and shows no menu.
			if ("default_surface".equals(response.getSurface())) {
				AppConfig.init(context);
				AppConfig.surfaceType = 0;
				showDefaultFloatMenu();
			} else if ("blue".equals(response.getSurface())) {
				AppConfig.surfaceType = 1;
				showBlueFloatMenu();
			} else if ("green".equals(response.getSurface())) {
				AppConfig.surfaceType = 2;
				showBlueFloatMenu();
			}

			if ("1".equals(response.getSubject())) {
				GameSdkCore.subjectType = "sm";
			} else {
				GameSdkCore.subjectType = "cl";
			}
			// The raw subject is also kept because the request builders send it as subject_id
			// whenever SdkConstants.payWay is empty.
			SdkConstants.coinPassword = response.getSubject();

			// From here on, every request body carries this device code.
			deviceId = response.getDeviceCode();

			gameName = response.getGameName();
			serviceQq = response.getServiceQQ();
			servicePhone = response.getServicePhone();
			serviceWechat = response.getServiceWechat();
			serviceTime = response.getServiceTime();
			serviceEmail = response.getServiceEmail();
			if (instance.initListener != null) {
				initListener.onInitSuccess();
				// When the age-warning flag is "1", the notice text is requested right after
				// success is reported. The dialog appears only if the reply has code "0" and
				// non-empty HTML content, and the preference "the_right_age_tips" is still 0.
				if ("1".equals(response.getAgeWarning())) {
					PostTask<AgeTipResult> request = new PostTask<AgeTipResult>(
							context, new ContentResultParser(), new com.veldezo.zendanix.sdk.net.ResultCallback<AgeTipResult>() {

						@Override
						public void onSuccess(AgeTipResult object, String passthrough) {
							if ("0".equals(object.getCode())
									&& !TextUtils.isEmpty(object.getContent())) {

								DebugLog.logDebug("THE_RIGHT_AGE_TIPS = " + PrefsHelper.getInstance(context).getInt("the_right_age_tips", 0));

								if (PrefsHelper.getInstance(context).getInt("the_right_age_tips", 0) == 0) {
									RightAgeTipsDialog ageWarningDialog = new RightAgeTipsDialog(initContext, Html.fromHtml(object.getContent()));
									ageWarningDialog.show();
								}
							}
						}

						@Override
						public void onError(int code, String errMsg,
								String passthrough) {
						}

					});
					String url = "http://api.lumeno.example/service_api_v2/entry/user/prevent_addiction";
					GameSdkCore.getInstance(context);
					JSONObject object = buildRequestJson(context);
					request.execute(new String[] { url, object.toString() });
				}
			}
		} else {
			// 服务器拒绝初始化：通知游戏初始化失败，并弹出重试/退出框
			if (initListener != null) {
				initListener.onInitFailed(StateCodes.INIT_FAILURE, response.getMessage());
			}
			showExitDialog();
		}
	}

	/**
	 * Reuses one InitErrorDialog. Retry runs activate again with this object as the callback. Exit
	 * dismisses the dialog and calls onExit(0) on the game's SDK listener when both sdkInitInfo
	 * and the listener exist.
	 */
	private void showExitDialog() {
		exitConfirmDialog = InitErrorDialog.getInstance(initContext);
		exitConfirmDialog.setRetryListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				activate(GameSdkCore.this);
			}

		});
		exitConfirmDialog.setExitListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				InitErrorDialog.dismissInstance();
				if (sdkInitInfo != null) {
					if (sdkInitInfo.getSdkListener() != null) {
						sdkInitInfo.getSdkListener().onExit(0);
					}
				}
			}

		});

		exitConfirmDialog.show();
	}

	/**
	 * Configures the box-style float unless GatewayUtil hides feature "3". A tap opens the first
	 * visible tab for a logged-in user, meaning one with a non-empty core user, and otherwise
	 * shows a toast. The refresh hook clears and re-queries all three badge types, and the
	 * tracking hook reports action 18.
	 */
	private void showDefaultFloatMenu() {
		if (!GatewayUtil.isHidden(context, "3")) {

			FloatManager
					.getInstance(context)
					.setDebug(false)
					.setMode(FloatSettings.modeBox)
					.setPath("assets/mobi/zendanix/sdk")
					.setGameName("appicon_hover.png")
					.setServerName("appicon_hover_redpoint.png")
					.setOpenViewListener(new FloatClickListener() {

						@Override
						public void onClick() {
							if (!TextUtils.isEmpty(GameSdkCore.getInstance(
									context).getUserInfo().getCoreUser())) {
								openFloatTab(0);
							} else {
								makeToast("您还未登录Nimbo帐号,请先登录.");
							}
						}

					}).setRefreshBoxListener(new FloatRefreshListener() {

						@Override
						public void refresh() {
							refreshNoticeBadge();
							refreshArticleBadge();
							refreshWelfareBadge();
						}

					}).setTjCallback(new FloatManager.TjCallback() {

						@Override
						public void onCallback() {
							TjEventReporter.reportUserAction(
									context,
									"gateway_page",
									18);
						}
					});
		}
	}

	/**
	 * Builds the list of visible tabs in a fixed order, keeping each one whose init flag is "1";
	 * index is a position in that filtered list. For example, with showUser "0", giftPackage "1"
	 * and messages "1", icons is [gift, msgs] and index 0 opens "gift". With no init result or an
	 * index past the end, nothing opens.
	 */
	private void openFloatTab(int index) {
		final String[] tabName = new String[] { "user", "gift", "msgs",
				"articles", "service", "forum", "welfare", "community" };
		final ArrayList<String> icons = new ArrayList<String>();
		if (getInstance(context).getActivateResult() != null
				&& "1".equals(getInstance(context)
						.getActivateResult().getShowUser())) {
			icons.add(tabName[0]);
		}
		if (getInstance(context).getActivateResult() != null
				&& "1".equals(getInstance(context)
						.getActivateResult().getGiftPackage())) {
			icons.add(tabName[1]);
		}
		if (getInstance(context).getActivateResult() != null
				&& "1".equals(getInstance(context)
						.getActivateResult().getMessages())) {
			icons.add(tabName[2]);
		}
		if (getInstance(context).getActivateResult() != null
				&& "1".equals(getInstance(context)
						.getActivateResult().getArticles())) {
			icons.add(tabName[3]);
		}
		if (getInstance(context).getActivateResult() != null
				&& "1".equals(getInstance(context)
						.getActivateResult().getCustomerService())) {
			icons.add(tabName[4]);
		}
		if (getInstance(context).getActivateResult() != null
				&& "1".equals(getInstance(context)
						.getActivateResult().getForum())) {
			icons.add(tabName[5]);
		}
		if (getInstance(context).getActivateResult() != null
				&& "1".equals(getInstance(context)
						.getActivateResult().getWelfare())) {
			icons.add(tabName[6]);
		}
		if (getInstance(context).getActivateResult() != null
				&& "1".equals(getInstance(context)
						.getActivateResult().getCommunity())) {
			icons.add(tabName[7]);
		}
		if (index >= icons.size()) {
			return;
		}
		Intent intent = new Intent(context, OtherActivity.class);
		intent.putExtra("code", icons.get(index));
		intent.putStringArrayListExtra("icons", icons);
		// The stored context is the application context, and starting an activity from a context
		// that is not an Activity requires FLAG_ACTIVITY_NEW_TASK.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("type", "floatbox_detail");
		context.startActivity(intent);
	}

	/**
	 * Clears the unread-message badge flags and stops the float's refresh before querying again.
	 * The query runs 50 ms later through a Handler bound to the calling thread's Looper, so this
	 * must run on a thread that has one.
	 */
	private void refreshNoticeBadge() {
		// 悬浮窗小红点未读消息通知
		DebugLog.logDebug("隐藏小红点");
		UnreadMessageChecker.unreadShown = false;
		FloatBadgeState.noticeBadgeShown = false;

		try {
			FloatManager.getInstance(context).stopRefresh();
		} catch (Exception e) {
			DebugLog.logExceptionIfDebug(e);
		}

		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				DebugLog.logDebug("发送消息请求");

				try {
					new UnreadMessageChecker().queryUnreadMessages(context
							.getApplicationContext());
				} catch (Exception e) {
					DebugLog.logException(e);
				}
			}
		}, 50);
	}

	/**
	 * Same sequence as refreshNoticeBadge for the gift-cache badge, but it stops the float's other
	 * refresh channel with stopRefreshAlt.
	 */
	private void refreshArticleBadge() {
		DebugLog.logDebug("隐藏小红点");
		GiftCacheChecker.giftCacheShown = false;
		FloatBadgeState.articleBadgeShown = false;

		try {
			FloatManager.getInstance(context).stopRefreshAlt();
		} catch (Exception e) {
			DebugLog.logExceptionIfDebug(e);
		}

		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				DebugLog.logDebug("发送消息请求");

				try {
					new GiftCacheChecker().queryGiftCache(context.getApplicationContext());
				} catch (Exception e) {
					DebugLog.logException(e);
				}
			}
		}, 50);
	}

	/**
	 * Clears the same notice flag and refresh channel as refreshNoticeBadge, then queries the
	 * problem count 50 ms later.
	 */
	private void refreshWelfareBadge() {
		// 悬浮窗小红点福利社信息
		FloatBadgeState.noticeBadgeShown = false;

		try {
			FloatManager.getInstance(context).stopRefresh();
		} catch (Exception e) {
			DebugLog.logExceptionIfDebug(e);
		}

		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				DebugLog.logDebug("发送消息请求");

				try {
					new ProblemNumChecker().queryProblemNumber(context
							.getApplicationContext());
				} catch (Exception e) {
					DebugLog.logException(e);
				}
			}
		}, 50);
	}

	/**
	 * Configures the edge-style float with two items, account and help; each item's texts hold a
	 * label and a resource name from AppConfig. Account reports action 19 and then opens the user
	 * center, or shows a toast when no core user is set. Help reports action 22 and opens
	 * UserActivity with type_tag 7.
	 */
	private void showBlueFloatMenu() {
		if (!GatewayUtil.isHidden(context, "3")) {

			List<FloatMenuItem> menus = new ArrayList<FloatMenuItem>();
			FloatMenuItem menuItemBean = new FloatMenuItem();
			menuItemBean.setKey("account");
			List<String> texts = new ArrayList<String>();
			texts.add("账号");
			texts.add(AppConfig.getInstance().getResourceName("floatuser"));
			menuItemBean.setTexts(texts);
			menus.add(menuItemBean);

			menuItemBean = new FloatMenuItem();
			menuItemBean.setKey("help");
			texts = new ArrayList<String>();
			texts.add("帮助");
			texts.add(AppConfig.getInstance().getResourceName("floathelp"));
			menuItemBean.setTexts(texts);
			menus.add(menuItemBean);

			FloatManager
					.getInstance(context)
					.setDebug(false)
					.setMode(FloatSettings.modeEdge)
					.setPath("assets/mobi/zendanix/sdk")
					.setGameName(AppConfig.getInstance().getResourceName("floatpoint"))
					.setServerName(AppConfig.getInstance().getResourceName("floatpoint"))
					.setAppId(AppConfig.getInstance().getResourceName("floatleft"))
					.setAppKey(AppConfig.getInstance().getResourceName("floatright"))
					.setUserName("floatview_item_bg.png")
					.setTextColor(AppConfig.getInstance().getTextColor())
					.setMenus(menus)
					.setMenuItemClickListener(new FloatItemListener() {

						@Override
						public void onItemClicked(String key) {
							if (key.equals("account")) {
								TjEventReporter
										.reportUserAction(context,
												"gateway_page",
												19);
								if (!TextUtils.isEmpty(GameSdkCore
										.getInstance(context).getUserInfo().getCoreUser())) {
									Intent intent;
									intent = new Intent(context,
											PersonCenterActivity.class);
									intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									intent.putExtra("intent_type",
											PageKeys.userCenterKey);
									intent.putExtra("intent_tittle", "用户中心");
									context.startActivity(intent);
								} else {
									GameSdkCore
											.getInstance(context).makeToast(
													"您还未登录Nimbo帐号,请先登录.");
								}
							} else if (key.equals("help")) {
								TjEventReporter
										.reportUserAction(context,
												"gateway_page",
												22);
								Intent intent;
								intent = new Intent(context,
										UserActivity.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								intent.putExtra("type_tag", 7);
								intent.putExtra("visible", false);
								context.startActivity(intent);
							}
						}

					}).setTjCallback(new FloatManager.TjCallback() {

						@Override
						public void onCallback() {
							TjEventReporter.reportUserAction(context,
									"gateway_page",
									18);
						}
					});
		}
	}

	/**
	 * Passed to UpdateChecker during initSdk.
	 */
	public String sdkName = "zendanix";

	/**
	 * Precondition: activateResult must hold a successful init response. A device-info switch of
	 * "2" fails at once. Otherwise it posts a key, the time and a signature and returns the phone
	 * on code "0". Every failure reaches the caller as -1 with the same message, and tag comes
	 * back as passthrough.
	 */
	public void requestPhoneNumber(final Context currentContext, final ResultCallback phoneCallBack,
			int payType, final String tag) {
		DeviceInfoLoader.load(context);
		if ("2".equals(activateResult.getAuthGetDeviceInfo())) {
			phoneCallBack.onError(-1, "手机号获取失败", tag);
			return;
		}

		String keyTmp;
		String keyTmpTemp = (String) AccountStore.getPhoneInfo(currentContext, GameSdkCore.getInstance(currentContext).getDeviceId())
				.get("key");
		// The key saved for this device is reused, and a new random 10-character key is made only
		// when none is stored. The server sees the same key until a new phone record replaces it.
		if (StringUtil2.isEmpty(keyTmpTemp)) {
			keyTmp = RandomGenerator.getRandomString(10);
		} else {
			keyTmp = (String) AccountStore.getPhoneInfo(currentContext, GameSdkCore.getInstance(currentContext).getDeviceId())
					.get("key");
		}
		final String finalKeyString = keyTmp;

		PostTask<MobileAuthResult> requestCache = new PostTask<MobileAuthResult>(
				currentContext, new PhoneKeyResultParser(), new com.veldezo.zendanix.sdk.net.ResultCallback<MobileAuthResult>() {

			@Override
			public void onSuccess(MobileAuthResult object,
					String passthrough) {
				DebugLog.logDebug("初始化  MOBILE_GATEWAY_NO_SESSION_AUTH_MEM  onSuccess object = " + object);
				if ("0".equals(object.getCode())) {
					// Saves the phone under the device id together with the key that was sent, so
					// the next call reuses that key.
					AccountStore.savePhone(currentContext,
							GameSdkCore.getInstance(currentContext).getDeviceId(),
							object.getPhone(),
							"false",
							finalKeyString);

					phoneCallBack.onSuccess(object.getPhone(), passthrough);
				} else {
					phoneCallBack.onError(-1, "手机号获取失败", passthrough);
				}
			}

			@Override
			public void onError(int code, String errMsg, String passthrough) {
				DebugLog.logDebug(errMsg);
				phoneCallBack.onError(-1, "手机号获取失败", passthrough);
			}

		});
		LoadingDialog dialog = LoadingDialog.getInstance(currentContext);
		dialog.setContent("加载中...");
		dialog.setTask(requestCache);
		dialog.setShowCancel(false);
		requestCache.setProgressView(dialog);
		requestCache.setTag(tag);
		// Whole seconds, for example 1234567890123 ms gives "1234567890". The same string goes
		// into both "time" and the signature input.
		String timeTemp = String.valueOf(System.currentTimeMillis() / 1000);

		DebugLog.logDebug("time = " + timeTemp);

		JSONObject objTemp = GameSdkCore.buildRequestJson(currentContext);

		try {
			objTemp.put("time", timeTemp);
			objTemp.put("key", finalKeyString);
			// The signature is a digest of device id, seconds string and a fixed suffix joined in
			// that order. Changing the order or the time format changes the signature.
			objTemp.put("sign", CryptoUtil.digest(GameSdkCore.getInstance(currentContext).getDeviceId() + timeTemp + "YOUR_SIGN_SALT"));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String[] paramsTemp = { "http://passport.nimbo.example/user_api_v2/mobile_gateway_no_session_auth_mem", objTemp.toString() };
		requestCache.execute(paramsTemp);
	}

	/**
	 * Receives init failures from InitCallback.onError. It passes the code and message to the game
	 * and shows the retry dialog.
	 */
	@Override
	public void onResult(int code, String errMsg) {
		DebugLog.logDebug("系统错误：" + errMsg);
		if (initListener != null) {
			initListener.onInitFailed(code, errMsg);
		}
		showExitDialog();
	}

	private ExitDialog exitPopDialog;
	private LandscapeExitDialog landscapeExitDialog;

	private InitErrorDialog exitConfirmDialog;

	/**
	 * Runs the real-name check on the init activity with no listener, so a finished check also
	 * restores the countdown and may show the gift tip.
	 */
	public void checkRealNameDefault() {
		checkRealName(ZendaNixSDKManager.initActivity, null);
	}

	/**
	 * Real name is required only when the init response's realName is "1" or "2" and the user has
	 * none yet; then the certification dialog is shown. When it finishes, the user is saved with
	 * guest mode 1. The countdown restore and gift tip follow only when no listener was given. In
	 * every other case they run at once.
	 */
	public void checkRealName(final Context context,
							  final CertificationDialog.CertificationListener certificationListener) {
		if (activateResult != null
				&& ("1".equals(activateResult.getRealName()) || "2".equals(activateResult.getRealName()))) {
			if (StringUtil2.isEmpty(getUserInfo().getRealName())) {
				final CertificationDialog realNameValidationDlalog = CertificationDialog
						.getInstance(context);
				realNameValidationDlalog
						.setCertificationListener(certificationListener);
				realNameValidationDlalog
						.setFinishListener(new OnFinishListener() {

							@Override
							public void onFinish() {
								CertificationDialog.release();
								// 如果认证结束，就将是否实名制认证信息保存
								UserInfo2 userInfo = getUserInfo();
								userInfo.setGuestMode(1);
								saveUserInfo(userInfo);
								if (certificationListener == null) {
									// 重启倒计时
									OnlineDurationManager.getInstance()
											.restoreCountDown(context);
									// 如果是从设置中直接启动实名认证，就不弹框
									showGiftTips(context);
								}
							}

						});
				realNameValidationDlalog.show();
			} else {
				// 重启倒计时
				OnlineDurationManager.getInstance().restoreCountDown(context);
				showGiftTips(context);
			}

		} else {
			// 重启倒计时
			OnlineDurationManager.getInstance().restoreCountDown(context);
			showGiftTips(context);
		}

	}

	/**
	 * Asks the server about new gifts at most once per 15 days for each core user. The interval
	 * 1000*60*60*24*15 is 1,296,000,000 ms, which still fits in an int. The timestamp is stored as
	 * soon as the request is sent, whatever the response.
	 */
	private void showGiftTips(final Context context) {
		// 检查设置中是否有特权礼包,15天检查一次
		long lastTime = PrefsStore.obtain(context).getLong(
				getUserInfo().getCoreUser() + "gift_tips", 0);
		long currentTime = System.currentTimeMillis();
		if (currentTime - lastTime > 1000 * 60 * 60 * 24 * 15) {
			JSONObject object = GameSdkCore.buildRequestJson(context);
			try {
				object.put("flag", "if_have_new_gifts");
				object.put("core_user", getUserInfo().getCoreUser());
				object.put("session_id", getUserInfo().getSessionId());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			PostTask<CheckVipGiftResult> request = new PostTask<CheckVipGiftResult>(
					context, null, new CheckVipGiftParser(),
					new com.veldezo.zendanix.sdk.net.ResultCallback<CheckVipGiftResult>() {

						@Override
						public void onSuccess(CheckVipGiftResult object,
								String passthrough) {
							if ("0".equals(object.getCode())) {
								// A count above zero shows the marquee tip. Showing it reports
								// event 67, closing it reports 69, and tapping it opens the gift
								// tab and reports 68.
								if (object.getCount() > 0) {
									floatTipView = new FloatView(
											context,
											false,
											new View.OnClickListener() {

												@Override
												public void onClick(View v) {
													floatTipView.close();
													TjEventReporter
															.reportUserActionEvent(context,
																	"floating_window_page",
																	69,
																	String.valueOf(System
																			.currentTimeMillis()),
																	TjEventReporter
																			.nextCount(context),
																	true, "");
												}

											});
									floatTipView
											.setMarqueeContentAndColor(
													"我们为您准备了专属礼包哦，立即领取",
													0xff646464, true, 13, 17,
													0xff0000ff);
									floatTipView
											.setOnClickListener(new View.OnClickListener() {

												@Override
												public void onClick(View v) {
													// When the user tab is enabled it takes position 0
													// in openFloatTab's list, so 1 is passed; the gift
													// tab is at that position only if its flag is also
													// "1".
													openFloatTab(activateResult != null
															&& "1".equals(activateResult.getShowUser()) ? 1 : 0);

													floatTipView.close();
													TjEventReporter
															.reportUserActionEvent(context,
																	"floating_window_page",
																	68,
																	String.valueOf(System
																			.currentTimeMillis()),
																	TjEventReporter
																			.nextCount(context),
																	true, "");
												}

											});
									floatTipView.setTextClickable(true);
									FloatView.setLegacyDisplay(floatVisible);

									floatTipView.show();

									TjEventReporter
											.reportUserActionEvent(context,
													"floating_window_page",
													67,
													String.valueOf(System
															.currentTimeMillis()),
													TjEventReporter
															.nextCount(context),
													true, "");
								}
							}
						}

						@Override
						public void onError(int code, String errMsg,
								String passthrough) {
						}

					});
			request.execute(new String[] { "http://api.lumeno.example/service_api_v2/entry/new_gift/gift_check",
					object.toString() });
			PrefsStore.obtain(context).putLong(getUserInfo().getCoreUser() + "gift_tips", currentTime);
		}
	}

	public DeviceInfo getDeviceInfo() {
		return deviceInfo;
	}

	/**
	 * 保存用户设置信息
	 *
	 * @param context
	 * @param data
	 * @param callBack
	 */
	protected void saveUserMem(Context context, String data, com.veldezo.zendanix.sdk.net.ResultCallback<CodeResult> callBack) {
		PostTask<CodeResult> request = new PostTask<CodeResult>(context, null,
				new CodeResultParser(), callBack);

		JSONObject object = GameSdkCore.buildRequestJson(context);
		if (object != null) {
			try {
				String keyResult = computeRequestKey(object);
				object.put("key", keyResult);
				object.put("data", new JSONObject(data));

				String jsonStr = object.toString();
				request.execute(new String[]{ "http://passport.nimbo.example/rh_center/set_user_mem", jsonStr });
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 获取用户设置信息
	 *
	 * @param context
	 * @param callBack
	 */
	protected void fetchUserMem(Context context, com.veldezo.zendanix.sdk.net.ResultCallback<String> callBack) {
		PostTask<String> request = new PostTask<String>(context, null,
				new GetUserMemRequestBody(), callBack);

		JSONObject object = GameSdkCore.buildRequestJson(context);
		if (object != null) {
			try {
				String keyResult = computeRequestKey(object);
				object.put("key", keyResult);

				String jsonStr = object.toString();
				request.execute(new String[] { "http://passport.nimbo.example/rh_center/get_user_mem", jsonStr });
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Hashes imei, android_id and android_serial_number joined as one string. The bodies from
	 * buildRequestJson store the serial under serial_number, so the third optString adds an empty
	 * string and the key depends on imei and android_id only.
	 */
	private String computeRequestKey(JSONObject object) {
		String result = "";
		if (object != null) {
			String imei = object.optString("imei");
			String androidId = object.optString("android_id");
			String android_serial_number = object.optString("android_serial_number");
			result = StrongUpdateHash.hash(imei + androidId
					+ android_serial_number);
		}
		return result;
	}

	/**
	 * 用户行为数据
	 *
	 * @param gameInfo
	 */
	public void reportRoleInfo(GameRoleInfo gameInfo) {
		if (gameInfo != null) {
			checkLoginState();
			serverName = gameInfo.getServerName();
			roleId = gameInfo.getRoleId();
			roleName = gameInfo.getRoleName();
			roleLevel = gameInfo.getRoleLevel();
			vipLevel = gameInfo.getVipLevel();
			openId = gameInfo.getOpenid();

			UserInfo2 cache = getCachedUserInfo();
			if (TextUtils.isEmpty(openId)) {
				openId = cache.getOpenId();
			}

			String coreUser = cache.getCoreUser();
			if ("0".equals(gameInfo.getRoleType())) {

				TjEventReporter.reportRoleEvent(context, openId, coreUser,
						roleId, roleName, vipLevel, roleLevel,
						gameInfo.getServerId(), serverName,
						gameInfo.getCreationTime(),
						gameInfo.getLevelUpTime(), gameInfo.getTotalCoin(),
						gameInfo.getSociaty(),
						"third_role_create");
			} else if ("1".equals(gameInfo.getRoleType())) {

				TjEventReporter.reportRoleEvent(context, openId,
						coreUser, roleId, roleName,
						vipLevel, roleLevel, gameInfo.getServerId(),
						serverName, gameInfo.getCreationTime(),
						gameInfo.getLevelUpTime(), gameInfo.getTotalCoin(),
						gameInfo.getSociaty(),
						"role_login");
			} else if ("2".equals(gameInfo.getRoleType())) {

				TjEventReporter.reportRoleEvent(context, openId,
						coreUser, roleId, roleName,
						vipLevel, roleLevel, gameInfo.getServerId(),
						serverName, gameInfo.getCreationTime(),
						gameInfo.getLevelUpTime(), gameInfo.getTotalCoin(),
						gameInfo.getSociaty(),
						"third_role_level_up");
			}
		}
	}
	/**
	 * Returns the role-reported openId, or fills it from getCachedUserInfo when empty, so later
	 * calls skip the lookup.
	 */
	public String getOpenId2(){
		if (TextUtils.isEmpty(openId)) {
			openId = getCachedUserInfo().getOpenId();
		}
		return openId;
	}

	/**
	 * Picks a user from the cached openid and core-user list. With no cache string or an empty
	 * parsed list it uses getUserInfo. With a known openId it returns the entry whose openId
	 * matches, or else the first. For example, openId "b" with cached [a, b] gives b, and openId
	 * "c" gives a.
	 */
	public UserInfo2 getCachedUserInfo() {
		String caches = CacheStore.getString(context, "user_openid_and_coreuser_caches");
		UserInfo2 match = null;
		if (!TextUtils.isEmpty(caches)) {
			ArrayList<UserInfo2> usersList = StringUtil2.parseUserInfoList(caches);
			if (usersList.size() == 0) {
				match = getUserInfo();
			} else if (!TextUtils.isEmpty(openId)) {
				// 没有匹配的 openId 时取第一个缓存用户
				match = usersList.get(0);
				for (UserInfo2 uc : usersList) {
					if (uc.getOpenId().equals(openId)) {
						match = uc;
						break;
					}
				}
			} else if (usersList.size() != 0) {
				match = usersList.get(0);
			}

			return match;

		}
		match = getUserInfo();

		return match;
	}

	public void reportGoldStart(String goldKey, int amounts, String eventId,
			String where, int count) {
		checkLoginState();
	}

	public void reportGoldEnd(String goldKey, int amounts, String eventId,
			String where, int count) {
		checkLoginState();
	}

	/**
	 * The listener receives true only for code "0" with the anti-addiction state set. Any other
	 * code and any network error give false. The request carries the current core user and session
	 * id.
	 */
	public void checkPreventAddiction(final OnPreventAddictionListener onPreventAddictionListener) {
		checkLoginState();
		PostTask<PreventAddictionResult> request = new PostTask<PreventAddictionResult>(
				context, null, new PreventAddictionRequestBody(),
				new ResultCallback<PreventAddictionResult>() {

					@Override
					public void onSuccess(PreventAddictionResult object,
							String passthrough) {
						if ("0".equals(object.getCode())
								&& object.isPreventAddictionState()) {
							onPreventAddictionListener.onResult(true);
							
						} else {
							onPreventAddictionListener.onResult(false);
						}
					}

					@Override
					public void onError(int code, String errMsg,
							String passthrough) {
						onPreventAddictionListener.onResult(false);
					}
				});

		JSONObject object = GameSdkCore.buildRequestJson(context);
		try {
			object.put("core_user", getUserInfo().getCoreUser());
			object.put("session_id", getUserInfo().getSessionId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		request.execute(new String[] { "http://passport.nimbo.example/user_api_v2/get_prevent_addiction",
				object.toString() });
	}

	/**
	 * Warns without blocking. It checks init first, then treats an empty core user or a user code
	 * other than "0" as not logged in.
	 */
	private void checkLoginState() {
		if (!isInitialized()) {
			instance.makeToast("初始化失败，请退出程序后再试！");
		} else if (TextUtils.isEmpty(getUserInfo().getCoreUser())
				|| !"0".equals(getUserInfo().getCode())) {
			instance.makeToast("用户未登录");
		}
	}

	/**
	 * Stops the notification service, releases the action client, reports going offline, then
	 * clears context and instance. After this, the SDK must be reached through getInstance with a
	 * new context.
	 */
	public void destroy() {
		Intent intent = new Intent(context, NotificationService.class);
		context.stopService(intent);
		UserActionNet.release();
		TjEventReporter.reportDestroyOnline(context);

		context = null;
		instance = null;
	}

	public int getPackageId2() {
		return packageId;
	}

	public static void showToast(final Context contextIn, final String msg) {
		Toast.makeText(contextIn, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Starts the exit-pop config request and shows the dialog at once without waiting, choosing
	 * the landscape dialog for surface types 1 and 2. The title, link and image fill in when the
	 * response arrives.
	 */
	public void showExitPop(final Context context,
			final SDKInitInfo sdkInitInfo) {
		loadExitPopConfig();
		if (AppConfig.surfaceType == 1 || AppConfig.surfaceType == 2) {
			landscapeExitDialog = new LandscapeExitDialog(context, sdkInitInfo);
			landscapeExitDialog.show();
		} else {
			exitPopDialog = new ExitDialog(context, sdkInitInfo);
			exitPopDialog.show();
		}
	}

	public void loadExitPopConfig() {
		PostTask<AdInfo> request = new PostTask<AdInfo>(context,
				null, new ExitParser(), new ResultCallback<AdInfo>() {

			@Override
			public void onSuccess(AdInfo object, String passthrough) {
				if ("0".equals(object.getCode())) {
					exitPopLink = object.getLink();
					if (!TextUtils.isEmpty(object.getLinkType())) {
						// A non-empty link type must be decimal digits for parseInt. An empty one
						// keeps the previous type.
						type = Integer.parseInt(object.getLinkType());
					}
					exitPopTitle = object.getTitle();

					BitmapTask request = new BitmapTask(context,
							null,
							new ResultCallback<Bitmap>() {

								@Override
								public void onSuccess(Bitmap object,
										String passthrough) {

									try {
										if (object != null) {
											// The image is cached on the singleton so a later
											// popup can use it, then set into the box-style
											// dialog. If the download returns null, the bundled
											// default image is used. Exceptions from updating the
											// view are caught and printed.
											instance.exitBitmapCache = object;
											DebugLog.logDebug("更新图片=" +object);
											exitPopDialog.getAdImage().setImageBitmap(object);
										} else {
											DebugLog.logDebug("更新图片=图片为空");
											exitPopDialog
													.getAdImage()
													.setImageDrawable(
															ResourceLoader
																	.createDrawableFromResource("exit_default.jpg"));
										}
									} catch (Exception e) {
										e.printStackTrace();
									}

								}

								@Override
								public void onError(int code, String errMsg,
										String passthrough) {
									DebugLog.logDebug(errMsg);
								}
							});
					request.execute(new String[] { object.getImageUrl() });
				}
			}

			@Override
			public void onError(int code, String errMsg, String passthrough) {
			}

		});
		String[] params = { "http://api.lumeno.example/service_api_v2/entry/push/exit_pop",
				buildRequestJson(context).toString() };
		request.execute(params);
	}

	/**
	 * Holds the same fields as buildRequestJson but in a HashMap, and also logs the OAID. A
	 * HashMap keeps null values as entries, while the JSON version drops keys whose value is null.
	 */
	public static HashMap<String, String> buildDeviceParams(Context context) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("sdk_id", SdkConstants.userName);
		params.put("serial_id", SdkConstants.password);
		params.put("serial_version", SdkConstants.phone);
		params.put("channel_id", SdkConstants.token);
		params.put("channel_version", SdkConstants.userId);
		GameSdkCore.getInstance(context);
		params.put("platform", "" + GameSdkCore.platformId);
		params.put("game_id", "" + getInstance(context).getGameId());
		params.put("package_id", "" + getInstance(context).getPackageId2());
		params.put("device_code", getInstance(context).getDeviceId());
		params.put("spread_channel_id", SdkConstants.openId);
		params.put("py_version", SdkConstants.sessionId);
		// Uses payWay when it is non-empty, otherwise the subject from the init response; for
		// example, payWay "" and subject "1" send "1".
		params.put("subject_id", StringUtil2.isEmpty(SdkConstants.payWay) ? SdkConstants.coinPassword : SdkConstants.payWay);
		DeviceInfo infoMain = getInstance(context)
				.getDeviceInfo();
		params.put("imsi", infoMain == null ? "" : infoMain.getImsi());
		params.put("imei", infoMain == null ? "" : infoMain.getImei());
		params.put("mac", infoMain == null ? "" : infoMain.getMac());
		params.put("android_id", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
		params.put("serial_number", Build.SERIAL);

		//msa_oaid标识码
		Log.e("lumeno_debug", "OAID = " + ZendaNixTjSdk.getOAID());
		params.put("msa_oaid", ZendaNixTjSdk.getOAID());

		params.put("device_key", ZendaNixTjSdk.getDeviceKey(context));

		String doubtableId = CacheStore.getString(context, "suspicious_identity");
		params.put("doubtable_id", doubtableId);
		return params;
	}

	/**
	 * Base body for every request. It combines the SdkConstants values from loadGameData, the ids
	 * set in initSdk, the device code from init, device identifiers and the stored suspicious id.
	 * JSONObject.put with a null value drops the key, so device_code is missing before the first
	 * successful init, and imsi, imei and mac are empty strings while deviceInfo is null.
	 */
	public static JSONObject buildRequestJson(Context context) {
		JSONObject params = new JSONObject();

		try {
			params.put("sdk_id", SdkConstants.userName);
			params.put("serial_id", SdkConstants.password);
			params.put("serial_version", SdkConstants.phone);
			params.put("channel_id", SdkConstants.token);
			params.put("channel_version", SdkConstants.userId);
			GameSdkCore.getInstance(context);
			params.put("platform", "" + GameSdkCore.platformId);
			params.put("game_id", "" + getInstance(context).getGameId());
			params.put("package_id", "" + getInstance(context).getPackageId2());
			params.put("device_code", getInstance(context).getDeviceId());
			params.put("spread_channel_id", SdkConstants.openId);
			params.put("py_version", SdkConstants.sessionId);
			params.put("subject_id", StringUtil2.isEmpty(SdkConstants.payWay) ? SdkConstants.coinPassword : SdkConstants.payWay);
			DeviceInfo infoMain = getInstance(context).getDeviceInfo();
			params.put("imsi", infoMain == null ? "" : infoMain.getImsi());
			params.put("imei", infoMain == null ? "" : infoMain.getImei());
			params.put("mac", infoMain == null ? "" : infoMain.getMac());
			params.put("android_id", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
			params.put("serial_number", Build.SERIAL);

			//msa_oaid标识码
			params.put("msa_oaid", ZendaNixTjSdk.getOAID());

			params.put("device_key", ZendaNixTjSdk.getDeviceKey(context));

			String doubtableId = CacheStore.getString(context, "suspicious_identity");
			params.put("doubtable_id", doubtableId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}

	/**
	 * Keeps only the first id stored, so later calls change nothing while one is saved. Every
	 * request body sends it as doubtable_id.
	 */
	public static void saveSuspiciousId(Context context, final String suspiciousId) {
		String doubtableId = CacheStore.getString(context, "suspicious_identity");
		if (TextUtils.isEmpty(doubtableId)) {
			CacheStore.putString(context, "suspicious_identity", suspiciousId);
		}
	}
}
