/*
 * Adapts the DefaultGameMethod contract to ZendaNixSDKManager by forwarding lifecycle hooks,
 * login, logout, pay, exit and the floating button to the SDK. One OnSDKListener turns the SDK's
 * integer status codes back into calls on the inherited init, login, logout, payment and exit
 * listeners. onCreate posts initSdk to the UI thread; initSdk stores the manager in sdkManager and
 * registers that listener. The lifecycle methods use sdkManager directly, while the other SDK
 * calls fetch the manager through getInstance each time. saveRoleInfo caches the current role
 * name, role ID and server name, which payWithSdk later copies into each payment.
 */
package mobi.zendanix.integrate.game.method;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;

import com.veldezo.entity.CallbackInfo;
import com.veldezo.entity.ConsumptionGameGold;
import com.veldezo.entity.GainGameGold;
import com.veldezo.entity.GameRoleInfo;
import com.veldezo.entity.SDKInitInfo;
import com.veldezo.entity.SDKLoginInfo;
import com.veldezo.entity.SDKPaymentInfo;
import com.veldezo.listener.OnPreventAddictionListener;
import com.veldezo.listener.OnSDKListener;
import com.veldezo.zendanix.sdk.game.ZendaNixSDKManager;
import com.veldezo.zendanix.sdk.util.AssetUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import mobi.zendanix.integrate.game.Constants;
import mobi.zendanix.integrate.game.DefaultGameMethod;
import mobi.zendanix.integrate.game.GameCoinInfo;
import mobi.zendanix.integrate.game.PayInfo;
import mobi.zendanix.integrate.game.RoleInfo;
import mobi.zendanix.integrate.game.UserInfo;
import mobi.zendanix.integrate.i.Logger;

import org.json.JSONObject;

/**
 * Maps DefaultGameMethod calls onto ZendaNixSDKManager. Calls that open SDK UI are posted to the
 * activity's UI thread.
 */
public class BaseGameMethod extends DefaultGameMethod {

	protected BaseGameMethod(Context context) {
		super(context);
	}

	/**
	 * Assigned only inside initSdk, which onCreate posts to the UI thread. onDestroy, onResume,
	 * onPause, onRestart and onStop dereference it directly, so they rely on that posted
	 * initialization having already run.
	 */
	private ZendaNixSDKManager sdkManager;

	@Override
	public void pay(final Activity activity, final PayInfo payInfo) {
		// payWithSdk reads the cached role fields when the posted runnable runs, not at the moment
		// pay is called.
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				payWithSdk(activity, payInfo);
			}
		});
	}

	@Override
	public String getInnerChannelLabel() {
		return "zendanix";
	}

	@Override
	public String getChannelLabel() {
		return getInnerChannelLabel();
	}

	@Override
	public String getVersion() {
		return "3.4.5.1";
	}

	@Override
	public void applicationInit(Context context) {
		super.applicationInit(context);
		try {
			// Reads JSON from the asset data.sm. ZENDANIX_GAME_ID is required, because getInt
			// throws when it is missing. ZENDANIX_PACKET_ID falls back to 0. Any failure is only
			// printed, and the constants keep their prior values.
			String value = AssetUtil.readAsset(context, "data.sm");
			Logger.debug(value);
			gameConfig = new JSONObject(value);
			Constants.ZENDANIX_GAME_ID = gameConfig.getInt("ZENDANIX_GAME_ID");
			Constants.ZENDANIX_PACKET_ID = gameConfig.optInt("ZENDANIX_PACKET_ID", 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * SDK 初始化
	 * */
	private void initSdk(Activity activity) {
		sdkManager = ZendaNixSDKManager.getInstance(activity);
		SDKInitInfo sdkInitInfo = new SDKInitInfo();
		sdkInitInfo.setContext(activity);
		sdkInitInfo.setDebug(Logger.debugEnabled);

		// Registering sdkListener here is what routes SDK results into the inherited listeners;
		// this class attaches no other listener.
		sdkInitInfo.setSdkListener(sdkListener);
		// Only an exact match with ORIENTATION_LANDSCAPE sets the landscape flag; portrait or any
		// other value passes false.
		if (Constants.SCREENT_ORIENT == Configuration.ORIENTATION_LANDSCAPE) {
			sdkInitInfo.setIslandspace(true);
		} else {
			sdkInitInfo.setIslandspace(false);
		}
		sdkManager.sdkInit(sdkInitInfo);
	}

	/**
	 * SDK 登录
	 */
	private void loginSdk(Activity activity) {
		SDKLoginInfo loginInfo = new SDKLoginInfo();
		loginInfo.setActivity(activity);
		// The manager comes from getInstance rather than the sdkManager field, so login does not
		// itself depend on initSdk having stored it.
		ZendaNixSDKManager.getInstance(activity).sdkLogin(loginInfo);
	}

	/***
	 * SDK 登出
	 */
	private void logoutSdk(final Activity activity) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ZendaNixSDKManager.getInstance(activity).sdkLogout();
			}
		});
	}

	/**
	 * SDK 浮标显示设置
	 */
	private void setFloatVisible(final Activity activity, boolean isShow) {

		// Unlike login, logout, pay and exit, this call is not posted to the UI thread, so it runs
		// on whatever thread calls showFloatButton.
		ZendaNixSDKManager.getInstance(activity).sdkFloat(isShow);
	}

	@Override
	public void showFloatButton(final Activity activity, boolean isShow) {
		super.showFloatButton(activity, isShow);
		setFloatVisible(activity, isShow);
	}

	@Override
	public void onCreate(final Activity activity) {
		// doOnCreate runs synchronously on the calling thread before the SDK init is queued, so
		// the inherited setup happens before initSdk.
		doOnCreate(activity);
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				initSdk(activity);
			}
		});
	}

	@Override
	public void onDestroy(Activity activity) {
		sdkManager.sdkDestroy();
	}

	@Override
	public void onResume(Activity activity) {
		sdkManager.onSdkResume(activity);
	}

	@Override
	public void onPause(Activity activity) {
		sdkManager.onSdkPause(activity);
	}

	@Override
	public void onRestart(Activity activity) {
		sdkManager.onSdkRestart(activity);
	}

	@Override
	public void onStop(Activity activity) {
		sdkManager.onSdkStop(activity);
	}

	@Override
	public void login(final Activity activity) {
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				loginSdk(activity);
			}
		});
	}

	/** 存储当前角色名 **/
	private String roleName;
	/** 存储当前分区 **/
	private String serverName;
	/** 存储当前角色ID **/
	private String roleId;

	/**
	 * Builds the SDK order from PayInfo plus the role that reportRoleInfo cached. Until
	 * saveRoleInfo has received a non-null RoleInfo, the role ID, role name and server name are
	 * sent as null. The coin name fills both gameGold and productName, and the numeric server ID
	 * is turned into text, so 7 becomes "7".
	 */
	private void payWithSdk(final Activity activity, PayInfo payInfo) {
		// 接入支付系统
		SDKPaymentInfo sdkPaymentInfo = new SDKPaymentInfo();
		sdkPaymentInfo.setCpOrderId(payInfo.getCpOrderId());
		sdkPaymentInfo.setGameGold(payInfo.getCoinName());
		sdkPaymentInfo.setMoney(payInfo.getTotalFee());
		sdkPaymentInfo.setRate(payInfo.getRatio());
		// isChange true maps to pay type 0, and false maps to 1.
		sdkPaymentInfo.setPayType(payInfo.isChange() ? 0 : 1);
		sdkPaymentInfo.setProductName(payInfo.getCoinName());
		sdkPaymentInfo.setRoleId(roleId);
		sdkPaymentInfo.setRoleName(roleName);
		sdkPaymentInfo.setServerId(String.valueOf(payInfo.getGameServerId()));
		sdkPaymentInfo.setServerName(serverName);

		ZendaNixSDKManager.getInstance(activity).sdkPay(sdkPaymentInfo);
	}

	@Override
	public void logout(final Activity activity) {
		logoutSdk(activity);
	}

	private OnSDKListener sdkListener = new OnSDKListener() {

		@Override
		public void onPay(int statCode) {
			// Status 0 reports success, and 402, which the log calls pending confirmation, goes to
			// onPayFinished with the code. Every other code, for example 1 or -1, is reported as
			// failure or cancellation.
			if (statCode == 0) {
				logInfo("onPay支付结果：支付成功->" + statCode);
				paymentListener.onPaySuccess();
			} else if (402 == statCode) {
				logInfo("onPay支付结果：待确认->" + statCode);
				paymentListener.onPayFinished(statCode, "支付操作完成");
			} else {
				logInfo("onPay支付结果：支付失败或取消支付->" + statCode);
				paymentListener.onPayFailed(statCode, "支付失败或取消支付");
			}
		}

		@Override
		public void onExit(int stateCode) {
			// Only 0 and 201 are handled, and each is passed on only when exitListener is set: 0
			// becomes onExit(0, "exit") and 201 becomes onCancel(1, "cancel"). Any other code is
			// ignored.
			if (stateCode == 0) {
				logInfo("确定退出");
				if (exitListener != null) {
					exitListener.onExit(0, "exit");
				}
			} else if (201 == stateCode) {
				logInfo("退出取消");
				if (exitListener != null) {
					exitListener.onCancel(1, "cancel");
				}
			}
		}

		@Override
		public void onLogout(int stateCode) {
			// Any non-zero code becomes onLogoutFailed, carrying that code.
			if (stateCode == 0) {
				logoutListener.onLogoutSuccess();
			} else {
				logoutListener.onLogoutFailed(stateCode, "登出失败");
			}
		}

		@Override
		public void onLogin(CallbackInfo callbackInfo, int stateCode) {
			// Status 0 builds a UserInfo from the account, the shared instance's channel label and
			// the token as session ID, and records the account with setLoginAccount before
			// notifying. A 0 with null callbackInfo produces no callback at all, and neither does
			// any code other than 0, 201 and 203.
			if (stateCode == 0) {
				if (callbackInfo != null) {
					UserInfo userInfo = new UserInfo();
					userInfo.setLoginAccount(callbackInfo.getUserAccount());
					userInfo.setChannelLabel(instance.getChannelLabel());
					userInfo.setSessionId(callbackInfo.getTokenInfo());
					setLoginAccount(callbackInfo.getUserAccount());
					loginListener.onLoginSuccess(userInfo);
				}
			} else if (201 == stateCode) {
				loginListener.onLoginCancel();
			} else if (203 == stateCode) {
				loginListener.onLoginFailed(stateCode, "登录失败");
			}
		}

		@Override
		public void onInit(int stateCode) {
			if (stateCode == 0) {
				initListener.onInitSuccess();
			} else {
				// Every non-zero code counts as failure, and it is passed on with an empty
				// message.
				initListener.onInitFailed(stateCode, "");
			}
		}
	};

	@Override
	public void saveRoleInfo(Activity activity, RoleInfo roleInfo) {
		super.saveRoleInfo(activity, roleInfo);
		reportRoleInfo(activity, roleInfo);
	}

	private void reportRoleInfo(Activity activity, RoleInfo roleInfo) {
		// The fields are cached before the activity and roleInfo checks, so payments see the
		// latest role even when this report is skipped because the activity is null.
		if (roleInfo != null) {
			serverName = roleInfo.getArea();
			roleId = roleInfo.getRoleId();
			roleName = roleInfo.getRoleName();
		}

		if (activity == null) {
			logDebug("saveRoleInfo() activty is null");
			return;
		} else if (roleInfo == null) {
			logDebug("saveRoleInfo() roleInfo is null");
			return;
		} else {
			logDebug("saveRoleInfo():" + roleInfo.toString());
		}
		String roleType = roleInfo.getRoleType();
		long roleCTime = roleInfo.getRoleCreateTime();
		// An empty or null roleType, or a zero creation time, ends the method after the role
		// fields are cached but before any SDK role call.
		if (TextUtils.isEmpty(roleType) || roleCTime == 0) {
			logInfo("1.3.2及之前旧版融合sdk,不需调用手盟sdk角色接口");
			// 1.3.2及之前旧版融合sdk,不需调用手盟sdk角色接口
			return;
		}
		GameRoleInfo gameRoleInfo = new GameRoleInfo();
		gameRoleInfo.setOpenid(roleInfo.getOpenId());// 纯联登用户唯一标识
		gameRoleInfo.setServerId(roleInfo.getAreaId());// 游戏中服务器ID
		gameRoleInfo.setServerName(roleInfo.getArea());// 游戏中服务器名称
		gameRoleInfo.setRoleId(roleInfo.getRoleId());// 游戏中角色ID
		gameRoleInfo.setRoleName(roleInfo.getRoleName());// 游戏角色名称
		gameRoleInfo.setRoleLevel(roleInfo.getLevel());// 角色等级
		gameRoleInfo.setVipLevel(roleInfo.getVip());// vip等级
		gameRoleInfo.setCreationTime(roleInfo.getRoleCreateTime());// 角色创建时间
		gameRoleInfo.setLevelUpTime(roleInfo.getLevelChangeTime());// 角色升级时间
		gameRoleInfo.setTotalCoin(roleInfo.getTotalCoin());// 游戏币总量
		gameRoleInfo.setSociaty(roleInfo.getSociaty());// 公会名称

		// The three checks are separate ifs on exact strings; because the values differ, at most
		// one matches. For example, "levelUp" sets role type "2" and calls sdkRoleInfo once, while
		// an unknown type sends nothing.
		if (roleType.equals("createRole")) {
			gameRoleInfo.setRoleType("0");
			ZendaNixSDKManager.getInstance(activity).sdkRoleInfo(gameRoleInfo);
			logInfo("角色创建接口已调用");
		}
		if (roleType.equals("enterServer")) {
			gameRoleInfo.setRoleType("1");
			ZendaNixSDKManager.getInstance(activity).sdkRoleInfo(gameRoleInfo);
			logInfo("角色登录接口已调用");
		}
		if (roleType.equals("levelUp")) {
			gameRoleInfo.setRoleType("2");
			ZendaNixSDKManager.getInstance(activity).sdkRoleInfo(gameRoleInfo);
			logInfo("角色升级接口已调用");
		}
	}

	@Override
	public void exit(final Activity activity) {
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// The player's confirm or cancel choice is handled afterwards in
				// sdkListener.onExit.
				ZendaNixSDKManager.getInstance(activity).exit();
			}
		});
	}

	/**
	 * 将秒级时间戳格式化为 yyyy-MM-dd HH:mm:ss
	 */
	public String getTime(long t) {
		// The input is in seconds, so t = 90 becomes Date(90000 ms); it is formatted in the
		// device's default time zone and locale. A new formatter is built on every call, and the
		// result is also logged at error level under the tag "msg".
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date1 = new Date(t * 1000);
		String time = simpleDateFormat.format(date1);
		Log.e("msg", time);
		return time;
	}

	@Override
	public void gainGameCoin(Activity activity, GameCoinInfo gameCoinInfo) {
		super.gainGameCoin(activity, gameCoinInfo);
		gainCoin(activity, gameCoinInfo);
	}

	/**
	 * 玩家获取游戏币
	 */
	private void gainCoin(Activity activity, GameCoinInfo gameCoinInfo) {
		GainGameGold gainGameGold = new GainGameGold();
		gainGameGold.setGainGameGoldTime(getTime(gameCoinInfo.getCoinTime()));// 获取时间
																				// 格式(yyyy-MM-dd
																				// HH:mm:ss)
		gainGameGold.setGainGameGoldnumber(gameCoinInfo.getCoinNumber());// 获取数据
		gainGameGold.setRoleName(gameCoinInfo.getRoleName());// 角色名称
		gainGameGold.setServerId(gameCoinInfo.getServerId());// 服务器ID
		// A level that is not a plain integer, such as "12a", empty or null, makes parseInt throw,
		// so the report goes out with level 0; "12" becomes 12.
		int roleLevel = 0;
		try {
			roleLevel = Integer.parseInt(gameCoinInfo.getRoleLevel());
		} catch (Exception e) {
			e.printStackTrace();
		}
		gainGameGold.setRoleLevel(roleLevel);// 角色等级
		ZendaNixSDKManager.getInstance(activity).sdkGainGameGold(gainGameGold);
	}

	@Override
	public void consumeGameCoin(Activity activity, GameCoinInfo gameCoinInfo) {
		super.consumeGameCoin(activity, gameCoinInfo);
		consumeCoin(activity, gameCoinInfo);
	}

	/**
	 * 玩家消耗游戏币
	 */
	private void consumeCoin(Activity activity, GameCoinInfo gameCoinInfo) {
		ConsumptionGameGold csptGameGold = new ConsumptionGameGold();
		csptGameGold.setCsptGameGoldTime(getTime(gameCoinInfo.getCoinTime()));// 获取时间
																				// 格式(yyyy-MM-dd
																				// HH:mm:ss)
		csptGameGold.setCsptGameGoldnumber(gameCoinInfo.getCoinNumber());// 消耗数据
		csptGameGold.setRoleName(gameCoinInfo.getRoleName());// 角色名称
		csptGameGold.setServerId(gameCoinInfo.getServerId());// 服务器ID
		// Same fallback as in gainCoin: any level that cannot be parsed is sent as 0.
		int roleLevel = 0;
		try {
			roleLevel = Integer.parseInt(gameCoinInfo.getRoleLevel());
		} catch (Exception e) {
			e.printStackTrace();
		}
		csptGameGold.setRoleLevel(roleLevel);// 角色等级
		ZendaNixSDKManager.getInstance(activity).sdkCsptGameGold(csptGameGold);
	}

	@Override
	public void checkPreventAddiction(Activity activity, boolean open) {
		// The SDK result is relayed to preventAddictionListener when one is set; otherwise it is
		// only logged and dropped.
		ZendaNixSDKManager.getInstance(activity).sdkPreventAddiction(new OnPreventAddictionListener() {
			@Override
			public void onResult(boolean result) {
				if (preventAddictionListener != null) {
					preventAddictionListener.onResult(result);
				} else {
					logInfo("gameSDKPreventAddictionListener  为空");
				}
			}
		});
	}
}
