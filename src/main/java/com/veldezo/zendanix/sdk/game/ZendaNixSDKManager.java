/*
 * Singleton that receives the game's SDK calls and forwards them to GameSdkCore and to the login,
 * payment, float-view and online-duration managers. Results come back to the game through the
 * listener held by the stored SDKInitInfo, as StateCodes values. sdkInit must run first: it stores
 * the SDKInitInfo and context, may show a permission dialog, and only then starts the core. After
 * core init succeeds, a Handler message triggers a request whose reply fills GameSdkCore's static
 * appKey, appSecret, loginUrl and payUrl. Login, pay, logout, exit and forceQuit send nothing to
 * the game while sdkInitInfo is null, and sdkDestroy clears the static instance and contexts.
 */
package com.veldezo.zendanix.sdk.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.veldezo.ISDKManager;
import com.veldezo.entity.CallbackInfo;
import com.veldezo.entity.ConsumptionGameGold;
import com.veldezo.entity.GainGameGold;
import com.veldezo.entity.GameRoleInfo;
import com.veldezo.entity.SDKInitInfo;
import com.veldezo.entity.SDKLoginInfo;
import com.veldezo.entity.SDKPaymentInfo;
import com.veldezo.listener.OnPreventAddictionListener;
import com.veldezo.zendanix.sdk.app.stat.UserActionNet;
import com.veldezo.zendanix.sdk.game.dialog2.CertificationDialog;
import com.veldezo.zendanix.sdk.game.floatview.FloatManager;
import com.veldezo.zendanix.sdk.game.floatview.FloatSettings;
import com.veldezo.zendanix.sdk.game.login.LoginManager;
import com.veldezo.zendanix.sdk.game.login.timer.OnlineDurationManager;
import com.veldezo.zendanix.sdk.game.model.UserInfo2;
import com.veldezo.zendanix.sdk.game.parser.RemarkResult;
import com.veldezo.zendanix.sdk.game.payment.PayManager;
import com.veldezo.zendanix.sdk.net.PostTask;
import com.veldezo.zendanix.sdk.net.ResultCallback;
import com.veldezo.zendanix.sdk.permission.PermissionDialog;
import com.veldezo.zendanix.sdk.permission.PermissionHelper;
import com.veldezo.zendanix.sdk.permission.PermissionListener;
import com.veldezo.zendanix.sdk.response.RemarkResponseParser;
import com.veldezo.zendanix.sdk.util.AccountStore;
import com.veldezo.zendanix.sdk.util.CacheStore;
import com.veldezo.zendanix.sdk.util.DebugConfig;
import com.veldezo.zendanix.sdk.util.DownloadService;
import com.veldezo.zendanix.sdk.util.GatewayUtil;
import com.veldezo.zendanix.sdk.util.PrefsHelper;
import com.veldezo.zendanix.sdk.util.StringUtil2;
import com.veldezo.zendanix.sdk.util.TjEventReporter;

import mobi.zendanix.tj.ZendaNixTjSdk;

/**
 * SDK 外部调用API
 */
public class ZendaNixSDKManager implements ISDKManager {
	/**
	 * Lazily created singleton; sdkDestroy sets it back to null so the next getInstance builds a
	 * new manager and fetches the core again.
	 */
	private static ZendaNixSDKManager instance;

	private GameSdkCore core;
	private SDKInitInfo sdkInitInfo;
	private boolean paymentPending = false;
	/**
	 * Current game activity, set by onSdkResume and sdkLogin; logout, pay and float calls rely on
	 * one of those having run first.
	 */
	protected Activity activity;
	/**
	 * Static context taken from SDKInitInfo and later replaced by the login activity; the entry
	 * request, exit pop-up and forceQuit use it, and sdkDestroy clears it.
	 */
	public static Context initActivity;
	/**
	 * Copied from SDKInitInfo.islandspace() in sdkInit and handed to the core's setSdkLandscape
	 * once init succeeds.
	 */
	public static boolean sdkIslandspace = true;
	/**
	 * While true, sdkLogin returns at once without logging in or calling back.
	 */
	public static boolean isStrongUpdate = false;// 强制更新标记

	/**
	 * Message code the Handler maps to requestLoginGameInfo.
	 */
	private final int entryRequestCode = 1001;

	public static boolean isStrongUpdate() {
		return isStrongUpdate;
	}

	public static void setIsStrongUpdate(boolean isStrongUpdate) {
		ZendaNixSDKManager.isStrongUpdate = isStrongUpdate;
	}

	public SDKInitInfo getSdkInitInfo() {
		return sdkInitInfo;
	}

	/**
	 * 请求SDK入口信息
	 */
	private void requestLoginGameInfo() {
		PostTask<RemarkResult> retask = new PostTask<RemarkResult>(initActivity, null, new RemarkResponseParser(), new ResultCallback<RemarkResult>() {
			@Override
			public void onSuccess(RemarkResult body, String passthrough) {
				// RemarkResponseParser fills url, urlText, rightTop and rightBottom from
				// data.link_url, content, line_1 and line_2. A code other than "0" blanks all four
				// static fields instead of keeping earlier values.
				if (!"0".equals(body.getCode())) {
					GameSdkCore.appKey = "";
					GameSdkCore.appSecret = "";
					GameSdkCore.loginUrl = "";
					GameSdkCore.payUrl = "";
				} else {
					GameSdkCore.appKey = body.getUrl();
					GameSdkCore.appSecret = body.getUrlText();
					GameSdkCore.loginUrl = body.getRightTop();
					GameSdkCore.payUrl = body.getRightBottom();
				}
			}

			// A network error leaves the four static fields as they were.
			@Override
			public void onError(int code, String message, String passthrough) {
			}
		});

		retask.execute(new String[] { "https://api.sdkvendor.example/service_api_v2/entry/init/login_game_info",
				GameSdkCore.buildRequestJson(initActivity).toString() });
	}

	/**
	 * Runs after the permission dialog returns; initialization continues whatever the grant
	 * results are.
	 */
	public PermissionListener permissionListion = new PermissionListener() {
		@Override
		public void onPermissionResult(int grantResults[]) {
			initCore(getSdkInitInfo());
		}
	};

	/**
	 * The core is fetched with the context of the first getInstance call.
	 */
	private ZendaNixSDKManager(Context context) {
		core = GameSdkCore.getInstance(context);
	}

	/**
	 * Later calls ignore the context argument and return the existing instance.
	 */
	public static ZendaNixSDKManager getInstance(Context context) {
		if (null == instance) {
			synchronized (ZendaNixSDKManager.class) {
				if (null == instance) {
					instance = new ZendaNixSDKManager(context);
				}
			}
		}
		return instance;
	}

	@Override
	public void sdkInit(SDKInitInfo info) {
		// Must be stored before initCore, because the init callbacks and every later listener
		// notification read it from this field.
		sdkInitInfo = info;
		initActivity = info.getContext();
		TjEventReporter.reportUserActionUploadNow(initActivity);
		DebugConfig.debug = info.isDebug();
		DebugLog.debugEnabled = info.isDebug();
		sdkIslandspace = info.islandspace();
		DebugLog.logDebug("targetSdkVersion = " + initActivity.getApplicationInfo().targetSdkVersion);
		// Runtime permissions apply from API 23, so lower targets initialize directly.
		if (initActivity.getApplicationInfo().targetSdkVersion >= 23) {
			// A stored "true" under this key skips the permission check entirely.
			if ("true".equals(CacheStore.getString(initActivity, "cancellation_authority_grant"))) {/** 是否不再询问授权标记 */
				initCore(info);
			} else {
				String[] permissions = { "android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE" };
				if (PermissionHelper.hasPermissions(permissions, initActivity)) {
					Log.d("abc", "请求权限全被授予，无需再弹窗，直接做有权限的处理");
					initCore(info);
				} else {
					Log.d("abc", "请求权限组有权限没有被授予，开启弹窗进行权限请求的操作");
					// The listener is registered before the dialog is shown so its result can
					// resume with initCore; in that case sdkInit returns before initialization
					// finishes.
					PermissionHelper.setPermissionListener(permissionListion);
					PermissionDialog dialog = new PermissionDialog(initActivity, permissions);
					dialog.show();
				}
			}
		} else {
			initCore(info);
		}
	}

	/**
	 * 开始初始化core
	 */
	private void initCore(SDKInitInfo info) {
		TjEventReporter.initTracking(info.getContext());
		// Failure is forwarded only as INIT_FAILURE (-1), and the core's code and message are
		// dropped.
		core.initSdk(info, new GameSDKInitListener2() {

			@Override
			public void onInitSuccess() {
				// Applied before the game's onInit callback runs.
				GameSdkCore.getInstance(initActivity).setSdkLandscape(sdkIslandspace); // 在这里添加Sdk是否支持横竖屏切换
				sdkInitInfo.getSdkListener().onInit(StateCodes.INIT_SUCCESS);
				DebugLog.logDebug("初始化成功。。。。。。。。。。。。");

				// The thread only posts a message; requestLoginGameInfo itself runs on the
				// Handler's looper.
				new Thread(new Runnable() {

					@Override
					public void run() {

						try {
							mHandler.sendEmptyMessage(entryRequestCode);
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				}).start();

			}

			@Override
			public void onInitFailed(int code, String message) {
				sdkInitInfo.getSdkListener().onInit(StateCodes.INIT_FAILURE);
			}
		});
	}

	@Override
	public void onSdkResume(Activity activity) {
		this.activity = activity;
		ZendaNixTjSdk.onResume(activity);
		// Module "3" gates every float-view call here; the float view resumes only after a login
		// has set FloatSettings.account to a non-empty value.
		if (!GatewayUtil.isModuleExcluded(activity, "3")) {
			if (!"".equals(FloatSettings.account)) {
				FloatManager.getInstance(activity);
				FloatManager.onResume(activity);
			}
		}
		// Every resume clears the core's loginDisabled flag.
		GameSdkCore.loginDisabled = false;
		DebugLog.logDebug("弹框绑定。。。。。。。onSdkResume" + System.currentTimeMillis() + paymentPending);
		if (paymentPending) {
			paymentPending = false;
		}
	}

	@Override
	public void onSdkPause(Activity activity) {
		ZendaNixTjSdk.onPause(activity);
		if (!GatewayUtil.isModuleExcluded(activity, "3")) {
			if (!"".equals(FloatSettings.account)) {
				FloatManager.getInstance(activity);
				FloatManager.onPause(activity);
			}
		}
	}

	/******************* 防沉迷onRestart onStop ********************/

	public void onSdkRestart(Activity activity) {
		// Resumes the countdown kept by OnlineDurationManager; onSdkStop pauses it, and logout and
		// forceQuit clear it.
		DebugLog.logDebug("onSdkRestart");
		OnlineDurationManager.getInstance().resumeCountDown(activity);
	}

	public void onSdkStop(Activity activity) {
		DebugLog.logDebug("onSdkStop");
		OnlineDurationManager.getInstance().pauseCountDown(activity);
	}

	@Override
	public void sdkLogin(SDKLoginInfo info) {
		// Both fields switch to the login activity, so later logout, pay and exit calls use it.
		activity = info.getActivity();
		initActivity = info.getActivity();
		if (isStrongUpdate()) {// 如果强更弹框
			return;
		}

		// When module "1" is excluded, a toast is shown and the game gets no login callback.
		if (GatewayUtil.isModuleExcluded(activity, "1")) {
			Toast.makeText(activity, "该SDK不包含登录模块，请确认", Toast.LENGTH_SHORT).show();
		} else {
			GameSdkCore.getInstance(activity).getDeviceInfo();
			// The callbacks map as follows: onDataReceived gives LOGIN_SUCCESS (0) with user id,
			// open id and session id; onFailure gives LOGIN_CANCEL (201); onSuccess gives
			// LOGIN_FAIL (203), the last two with null info.
			LoginManager.getInstance(activity).login(activity, new SdkCallback() {
				@Override
				public void onDataReceived(UserInfo2 e) {
					if (sdkInitInfo != null) {
						CallbackInfo callback = new CallbackInfo();
						callback.setUserId(String.valueOf(e.getUserId()));
						callback.setUserAccount(e.getOpenId());
						callback.setTokenInfo(e.getSessionId());
						notifyLogin(callback, StateCodes.LOGIN_SUCCESS);
						// The session id is also kept in UserActionNet for action reporting.
						UserActionNet.sessionId = e.getSessionId();
						if (!GatewayUtil.isModuleExcluded(ZendaNixSDKManager.this.activity, "3")) {
							// Storing the open id here lets later onSdkResume and onSdkPause calls
							// show and hide the float view.
							FloatSettings.account = e.getOpenId();
							FloatManager.getInstance(ZendaNixSDKManager.this.activity);
							FloatManager.onResume(ZendaNixSDKManager.this.activity);
						}

					}
				}

				@Override
				public void onFailure() {
					notifyLogin(null, StateCodes.LOGIN_CANCEL);
				}

				@Override
				public void onSuccess() {
					notifyLogin(null, StateCodes.LOGIN_FAIL);
				}
			});
		}
	}

	/**
	 * Does nothing if sdkInit never ran.
	 */
	private void notifyLogin(CallbackInfo callbackInfo, int errorCode) {
		if (sdkInitInfo != null) {
			sdkInitInfo.getSdkListener().onLogin(callbackInfo, errorCode);
		}
	}

	/**************************** logout ******************************/

	@Override
	public void sdkLogout() {
		DebugLog.logDebug("登出执行");
		TjEventReporter.reportStopOnline(activity);
		if (!GatewayUtil.isModuleExcluded(activity, "3")) {
			FloatManager.getInstance(activity);
			FloatManager.onPause(activity);
			// An empty account stops onSdkResume from showing the float view again until the next
			// login.
			FloatSettings.account = "";
		}
		OnlineDurationManager.getInstance().clearCountDown(activity);
		if (core != null) {
			// Reported before saveUserInfo(null) so that the event still carries the stored
			// account.
			TjEventReporter.reportLogout(activity, core.getUserInfo().getLoginAccount(), core.getUserInfo().getCoreUser());
			core.saveUserInfo((UserInfo2) null);
			if (core.floatTipView != null) {
				core.floatTipView.close();
			}
		}
		CertificationDialog.release();
		if (sdkInitInfo != null) {
			// logout writes "true" here, while forceQuit writes "false".
			PrefsHelper.getInstance(activity).putString("logout_autologin", "true");
			// If a bound phone is stored, it is saved again with an empty second value.
			String linkedPhone = (String) AccountStore.getBoundPhone(activity).get("phone");
			if (!StringUtil2.isEmpty(linkedPhone)) {
				AccountStore.saveBoundPhone(activity, linkedPhone, "");
			}
			// The device account is looked up by device id; if its phone is set and not "none", it
			// is saved again with "false", keeping the phone and key.
			String phoneNumber = (String) AccountStore.getDeviceAccount(activity, GameSdkCore.getInstance(activity).getDeviceId()).get("phone");
			String userName = (String) AccountStore.getDeviceAccount(activity, GameSdkCore.getInstance(activity).getDeviceId()).get("key");
			if (!StringUtil2.isEmpty(phoneNumber) && !"none".equals(phoneNumber)) {
				AccountStore.saveDeviceAccount(activity, GameSdkCore.getInstance(activity).getDeviceId(), phoneNumber, "false", userName);
			}
			sdkInitInfo.getSdkListener().onLogout(StateCodes.LOGOUT_SUCCESS);
		}
	}

	@Override
	public void sdkPay(final SDKPaymentInfo info) {
		// When module "2" is excluded, a toast is shown and onPay is never called.
		if (GatewayUtil.isModuleExcluded(activity, "2")) {
			Toast.makeText(activity, "该SDK不包含支付模块，请确认", Toast.LENGTH_SHORT).show();
		} else {
			// Results map as: success gives PAYMENT_SUCCESS (0) plus a report of the amount;
			// cancel gives PAYMENT_FAIL (401); failure gives PAYMENT_CONFIRMATION (402).
			PayManager.getInstance(activity).startPayment(activity, info.getServerId(), info.getCpOrderId(), info.getMoney(), info.getRate(), info.getGameGold(),
					info.getRoleName(), info.getServerName(), new PayCallback() {
						@Override
						public void onPaySuccess() {
							paymentPending = true;
							if (sdkInitInfo != null) {
								TjEventReporter.reportThirdPay(activity, info.getMoney());
								sdkInitInfo.getSdkListener().onPay(StateCodes.PAYMENT_SUCCESS);
							}
						}

						@Override
						public void onPayCancelled() {
							if (sdkInitInfo != null) {
								sdkInitInfo.getSdkListener().onPay(StateCodes.PAYMENT_FAIL);
							}
						}

						@Override
						public void onPayFailed() {
							if (sdkInitInfo != null) {
								sdkInitInfo.getSdkListener().onPay(StateCodes.PAYMENT_CONFIRMATION);
							}
						}
					});
		}
	}

	@Override
	public void sdkRoleInfo(GameRoleInfo info) {
		// The core is null only after sdkDestroy, so role, gold and anti-addiction reports are
		// then dropped.
		if (core != null) {
			core.reportRoleInfo(info);
		}
	}

	@Override
	public void sdkFloat(boolean isShow) {
		if (!GatewayUtil.isModuleExcluded(activity, "3")) {
			FloatManager.getInstance(activity).setVisible(isShow);
		}
	}

	@Override
	public void sdkDestroy() {
		if (!GatewayUtil.isModuleExcluded(activity, "3")) {
			FloatManager.destroy();
		}
		if (core != null) {
			core.destroy();
		}
		// Static flags such as isStrongUpdate and sdkIslandspace are not reset here.
		core = null;
		activity = null;
		initActivity = null;
		instance = null;
	}

	@Override
	public void sdkGainGameGold(GainGameGold gainGameGold) {
		if (core != null) {
			core.reportGoldStart(gainGameGold.getGainGameGoldTime(), gainGameGold.getGainGameGoldnumber(), gainGameGold.getRoleName(), gainGameGold.getServerId(), gainGameGold.getRoleLevel());
		}
	}

	@Override
	public void sdkCsptGameGold(ConsumptionGameGold csptGameGold) {
		if (core != null) {
			core.reportGoldEnd(csptGameGold.getCsptGameGoldTime(), csptGameGold.getCsptGameGoldnumber(), csptGameGold.getRoleName(), csptGameGold.getServerId(), csptGameGold.getRoleLevel());
		}

	}

	@Override
	public void sdkPreventAddiction(OnPreventAddictionListener onPreventAddictionListener) {
		if (core != null) {
			core.checkPreventAddiction(onPreventAddictionListener);
		}
	}

	/**
	 * Uploads pending user actions and shows the core's exit pop-up; this method does not call
	 * onExit itself, forceQuit does.
	 */
	public void exit() {
		if (sdkInitInfo != null) {
			TjEventReporter.reportUserActionUploadNow(sdkInitInfo.getContext());
			if (core != null) {
				core.showExitPop(initActivity, sdkInitInfo);
			}
		}
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the manager, so
	 * that thread needs a looper.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case entryRequestCode:
				requestLoginGameInfo();
				break;

			default:
				break;
			}
		}
	};

	public void forceQuit() {
		if (sdkInitInfo != null) {
			// Stops the download service, reports the end of online time, disables auto-login and
			// clears the countdown before onExit(EXIT_SUCCESS).
			Intent it = new Intent(initActivity, DownloadService.class);
			initActivity.stopService(it);
			TjEventReporter.reportDestroyOnline(initActivity);
			PrefsHelper.getInstance(initActivity).putString("logout_autologin", "false");
			OnlineDurationManager.getInstance().clearCountDown(initActivity);
			sdkInitInfo.getSdkListener().onExit(StateCodes.EXIT_SUCCESS);
		}
	}
}
