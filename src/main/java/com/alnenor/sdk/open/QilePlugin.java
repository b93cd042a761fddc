/*
 * Bridges Unity callbacks (via CallbackCenterUnity) to the GameMethod SDK through a lazily created
 * singleton. init stores the Activity and registers the SDK listeners once. The calls for login,
 * pay, role reports, anti-addiction checks and finish requests then go to the SDK. Results come
 * back through the listeners, which update the cached account in UserInfoManager and notify Unity.
 * init must run before the other calls, because they pass the Activity it stores.
 */
package com.alnenor.sdk.open;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.alnenor.sdk.game.CallbackCenterUnity;
import com.alnenor.sdk.game.QileApkInfoHelper;
import com.alnenor.sdk.game.QileDeviceInfoHelper;
import com.alnenor.sdk.game.UserInfoManager;

import mobi.zendanix.integrate.game.GameSDKExitListener;
import mobi.zendanix.integrate.game.GameSDKInitListener;
import mobi.zendanix.integrate.game.GameSDKLoginListener;
import mobi.zendanix.integrate.game.GameSDKLogoutListener;
import mobi.zendanix.integrate.game.GameSDKPaymentListener;
import mobi.zendanix.integrate.game.GameSDKPreventAddictionListener;
import mobi.zendanix.integrate.game.PayInfo;
import mobi.zendanix.integrate.game.RoleInfo;
import mobi.zendanix.integrate.game.UserInfo;
import mobi.zendanix.integrate.game.method.GameMethod;

import org.json.JSONObject;

public class QilePlugin {
	/**
	 * 单例
	 */
	private static QilePlugin qileSDK = null;
	private final static Object _lock = new Object();
	/**
	 * Double-checked locking: the unlocked null test skips the lock once the instance exists. The
	 * second test inside the lock stops two threads that both saw null from each creating an
	 * instance.
	 */
	public static QilePlugin inst() {
		if (qileSDK == null) {
			synchronized (_lock) {
				if (qileSDK == null)
					qileSDK = new QilePlugin();
			}
		}
		return qileSDK;
	}

	private int channelType;
	private Activity _activity;

	/**
	 * True only between login(true) asking the SDK to log out and the matching logout callback.
	 * While set, it makes onLogoutSuccess start a new login instead of reporting a logout to
	 * Unity.
	 */
	private boolean isSwitchingAccount = false;
	public Activity getActivity() {
		return _activity;
	}

	/**
	 * The activity-taking getInstance call comes before initQkNotifiers, which uses the
	 * no-argument form. So the activity and the app_name meta-data value reach the SDK before any
	 * listener is registered.
	 */
	public void init(Activity activity) {
		_activity = activity;

		String appname = QileApkInfoHelper.getMetaData("app_name");
		GameMethod.getInstance(activity).setGameName(appname);

		initQkNotifiers();
	}

	public void log(String msg) {
		Log.i("qilesdk", msg);
	}

	/**
	 * Registers one listener per GameMethod event. showToast shows nothing, so the only visible
	 * effects are the Unity callbacks (login, logout, pay result, exit) and the SDK calls.
	 */
	private void initQkNotifiers() {
		// 初始化接口回调
		GameMethod.getInstance().setGameSDKInitListener(new GameSDKInitListener() {

			@Override
			public void onInitSuccess() {
				QilePlugin.this.showToast("初始化成功");
			}

			@Override
			public void onInitFailed(int code, String message) {
				QilePlugin.this.showToast("初始化失败");
			}

		});
		// 登录接口回调
		GameMethod.getInstance().setGameSDKLoginListener(new GameSDKLoginListener() {

			@Override
			public void onLoginFailed(int code, String message) {
				QilePlugin.this.showToast("登陆失败:"+message);
			}

			// A null userInfo is ignored, and Unity gets no login callback. Otherwise the account
			// and session id are cached before Unity is told, so a later login(false) can replay
			// them.
			@Override
			public void onLoginSuccess(UserInfo userInfo) {
				if (userInfo != null) {
					String LoginAccount = userInfo.getLoginAccount();
					String SessionId =userInfo.getSessionId();
					QilePlugin.this.showToast("登陆成功"+"LoginAccount:  "+LoginAccount+"SessionId:  "+SessionId);
					UserInfoManager.inst().setUserInfo(LoginAccount, SessionId);

					CallbackCenterUnity.loginSuccess(LoginAccount, SessionId);
				}
			}

			@Override
			public void onLoginCancel() {

				QilePlugin.this.showToast("登陆取消");

				
			}

		});
		// 注销接口回调
		GameMethod.getInstance().setGameSDKLogoutListener(new GameSDKLogoutListener() {

			// In a switch, the flag is cleared and a new SDK login starts, and Unity hears nothing
			// about a logout. A plain logout clears the cache, then calls finishSuccess("0") and
			// then Logout on Unity.
			@Override
			public void onLogoutSuccess() {
				if(QilePlugin.this.isSwitchingAccount){
					QilePlugin.this.isSwitchingAccount = false;
					GameMethod.getInstance().login(_activity);
				}else{
					UserInfoManager.inst().setUserInfo(null, null);
					CallbackCenterUnity.finishSuccess("0");
					CallbackCenterUnity.Logout();
					QilePlugin.this.showToast("注销成功");
				}

			}

			@Override
			public void onLogoutFailed(int code, String message) {
				QilePlugin.this.isSwitchingAccount = false;
				QilePlugin.this.showToast("注销取消");

			}

		});
		// 支付接口回调
		GameMethod.getInstance().setGameSDKPaymentListener(new GameSDKPaymentListener() {

						// Reports the cached uid together with CallbackCenterUnity.mProductId, a
						// static value set outside this class. That field must hold the product of
						// the payment being completed.
						@Override
						public void onPaySuccess() {
							QilePlugin.this.showToast("支付成功");
							CallbackCenterUnity.paySuccess(UserInfoManager.inst().getUid(), CallbackCenterUnity.mProductId);

						}

				@Override
				public void onPayFailed(int code, String message) {
					QilePlugin.this.showToast("支付失败:"+message);
					CallbackCenterUnity.payFail(message);

				}

				// Cancel and onPayFinished send nothing to Unity; only onPayFailed reports an
				// outcome, passing the SDK message.
				@Override
				public void onPayCancel() {
					QilePlugin.this.showToast("支付取消");

				}

				@Override
				public void onPayFinished(int code, String message) {
					QilePlugin.this.showToast("操作完成:"+message);
					
				}

		});
		// 退出接口回调
		GameMethod.getInstance().setGameSDKExitListener(new GameSDKExitListener() {

			@Override
			public void onExit(int code, String message) {
				QilePlugin.this.showToast("退出成功：");

				CallbackCenterUnity.GameExit();
				
				GameMethod.getInstance().onDestroy(QilePlugin.this._activity);
			}


			@Override
			public void onCancel(int code, String message) {
				QilePlugin.this.showToast("退出取消");
			}


		});
		// 防沉迷接口回调
		GameMethod.getInstance().setGameSDKPreventAddictionListener(new GameSDKPreventAddictionListener() {

			@Override
			public void onResult(boolean open) {
				//是否是防沉迷用户
				if(open == true){
					QilePlugin.this.showToast("该用户需要开启防沉迷！");
				} else {
					QilePlugin.this.showToast("该用户不需要开启防沉迷！");
				}
			}

		});
	}

	/**
	 * With isExchangeAccount, the cache is cleared and an SDK logout begins the switch, which
	 * onLogoutSuccess finishes. Otherwise the SDK login opens only when both uid and token are
	 * null. If either is set, the pair is sent straight to Unity; for example, uid "u1" with a
	 * null token is still replayed.
	 */
	public void login(boolean isExchangeAccount) {
		if (isExchangeAccount) {
			UserInfoManager.inst().setUserInfo(null, null);
			isSwitchingAccount = true;
			GameMethod.getInstance().logout(_activity);
		} else {
			if (UserInfoManager.inst().getUid()==null && UserInfoManager.inst().getToken() == null) {
				GameMethod.getInstance().login(_activity);
			}else{
				CallbackCenterUnity.loginSuccess(UserInfoManager.inst().getUid(), UserInfoManager.inst().getToken());
			}
		}
	}

	public void swtichLogin() {
		log("swtichLogin");
	}

	/**
	 * Any missing or wrongly typed key throws, is caught below and ends in a toast without paying.
	 * zoneid is read as an int for the server id and again as a string for the area id.
	 */
	public void pay(JSONObject json) {
		try {
			String appId = QileDeviceInfoHelper.inst().getAppID();
			PayInfo payInfo = new PayInfo();
			payInfo.setGameServerId(json.getInt("zoneid"));// 游戏服务器ID
			// Joins the app id and extrdata with a comma; for example, app id "A1" and extrdata
			// "x9" give "A1,x9".
			payInfo.setCpOrderId(appId+","+json.getString("extrdata")); // 扩展数据
			payInfo.setTotalFee(json.getInt("money"));// 支付金额
			payInfo.setRatio(10); // 兑换比例
			payInfo.setIsChange(false);
			payInfo.setCoinName(json.getString("itemname")+json.getString("account")); // 游戏货币
			payInfo.setAppId(appId); // 游戏ID
			RoleInfo roleInfo = new RoleInfo();
			roleInfo.setArea(json.getString("zonename"));
			roleInfo.setAreaId(json.getString("zoneid"));
			roleInfo.setRoleName(json.getString("username"));
			roleInfo.setLevel(json.getString("userlevel"));
			roleInfo.setVip(json.getString("userviplevel"));
			roleInfo.setSociaty(json.getString("leaguename"));
			roleInfo.setTotalCoin(json.getInt("gem"));
			payInfo.setRoleInfo(roleInfo);
			GameMethod.getInstance().pay(_activity, payInfo);
		} catch (Exception e) {
			// This is the only message in the class that the user sees, because showToast shows
			// nothing.
			Toast.makeText(getActivity(), "参数不正确,extdata不能为空", Toast.LENGTH_SHORT).show();
		}
	}

	public String getPlatId() {
		return "300";
	}

	public void userCenter() {

	}

	public void exchangeAccount() {

	}

	/**
	 * 风格适配
	 */
	public void adaption() {

	}

	/**
	 * Only 2 and 4 act: 2 hands exit to the SDK and 4 kills the current process at once. Other
	 * values are ignored.
	 */
	public void onFinish(int finish_type) {
		if (finish_type == 2) {
			GameMethod.getInstance().exit(_activity);
		} else if (finish_type == 4) {
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}

	/**
	 * "uid": "",                   //用户id  
     * "roleid": "",                //用户角色id   
     * "zoneid": "",                //区id  
     * "zonename": "",              //区名称 
     * "nickname": "",              //用户昵称 
     * "level": "",                 //用户等级  
     * "vipLevel": "",              //Vip等级   
     * "gem": "",                   // 钻石  
     * "rolecreatetime": "",        //角色创建时间
     * "logincount": "",            //登录次数   
     * "onlinetime": "",            //在线时长    
     * "paymoney": "",              //充值总额  
     * "ce": "",                    //角色战力   
     * "herolevel": "",             //英雄等级   
     * "totalstars": "",            //英雄总星级   
     * "leagueuid": "",             //军团ID   
     * "leaguename": "",            //军团 昵称   
     * "brolecreate": "",           //是否是新创建角色   
     * "stattype": "",         		//调用的类型  
	 */
	public void sendExtraData(JSONObject json) {
		// Every key is read even where the value is dropped. So any missing or non-numeric field
		// throws, is printed by the catch, and skips the role save.
		try
		{
			json.getString("uid");
			String roleid = json.getString("roleid");
			String zoneid = json.getString("zoneid");
			String zoneName = json.getString("zonename");
			String nickname = json.getString("nickname");
			String level = json.getString("level");
			String vipLevel = json.getString("vipLevel");
			long gem = json.getLong("gem");
			json.getString("logincount");
			json.getString("onlinetime");
			json.getString("paymoney");
			json.getString("ce");
			json.getString("herolevel");
			json.getString("totalstars");
			json.getString("leagueuid");
			String leaguename = json.getString("leaguename");
			long rolecreatetime = json.getLong("rolecreatetime");
			json.getString("brolecreate");
			int stattype = json.getInt("stattype");
			
			
			// Maps stattype to a role type: 1 or 3 give enterServer, 2 gives createRole and 4
			// gives levelUp. Other values keep the createRole default but are never saved, since
			// the check below allows only 1 to 4.
			String roletype="createRole";
			String openid = UserInfoManager.inst().getUid(); // 用户id
	        if(stattype == 1 || stattype ==3 )
	        	roletype = "enterServer" ;
	        else if(stattype == 2)
	        	roletype = "createRole";
	        else if(stattype == 4)
	        	roletype = "levelUp";

			RoleInfo roleInfo = new RoleInfo();
			roleInfo.setRoleId(roleid);
			roleInfo.setRoleName(nickname);
			roleInfo.setAreaId(zoneid);
			roleInfo.setArea(zoneName);
			roleInfo.setSociaty(leaguename);
			roleInfo.setVip(vipLevel);
			roleInfo.setLevel(level);
			roleInfo.setOpenId(openid);
			roleInfo.setTotalCoin(gem);
			roleInfo.setRoleType(roletype);
			roleInfo.setRoleCreateTime(rolecreatetime);
			if (stattype == 1 || stattype == 2 || stattype ==3 || stattype == 4) {
				GameMethod.getInstance().saveRoleInfo(_activity,roleInfo);
			}

		}
		catch (Exception  e)
		{
			e.printStackTrace();

		}
	}
	private void showToast(String msg) {
		// 不显示提示
	}

	/**
	 * checkType 2 requests an immediate check; any other value passes false.
	 */
	public void checkPrevent(int checkType)
	{
		boolean isImmediately = true;
		if(checkType == 2)
		{
			isImmediately = true;
		}
		else
		{
			isImmediately = false;
		}
		GameMethod.getInstance().checkPreventAddiction(_activity, isImmediately);
	}
}
