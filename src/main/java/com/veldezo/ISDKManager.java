/*
 * Every method returns void, and sdkPreventAddiction is the only one that takes a listener of its
 * own. onSdkResume and onSdkPause receive the Activity being resumed or paused, and sdkFloat's
 * flag selects whether the float is shown.
 */
package com.veldezo;

import android.app.Activity;

import com.veldezo.entity.ConsumptionGameGold;
import com.veldezo.entity.GainGameGold;
import com.veldezo.entity.GameRoleInfo;
import com.veldezo.entity.SDKInitInfo;
import com.veldezo.entity.SDKLoginInfo;
import com.veldezo.entity.SDKPaymentInfo;
import com.veldezo.listener.OnPreventAddictionListener;

/**
 * SDK 对外接口：游戏（或联运层）通过它初始化、登录、支付、上报角色和游戏币、查询防沉迷。
 * 结果经 SDKInitInfo 中的 OnSDKListener 回调。
 */
public interface ISDKManager {

	void sdkInit(SDKInitInfo info);

	void onSdkResume(Activity activity);

	void onSdkPause(Activity activity);

	void sdkLogin(SDKLoginInfo info);

	void sdkLogout();

	void sdkPay(SDKPaymentInfo info);

	void sdkRoleInfo(GameRoleInfo info);

	void sdkFloat(boolean isShow);

	void sdkDestroy();

	void sdkGainGameGold(GainGameGold gainGameGold);

	void sdkCsptGameGold(ConsumptionGameGold csptGameGold);

	void sdkPreventAddiction(OnPreventAddictionListener onPreventAddictionListener);
}
