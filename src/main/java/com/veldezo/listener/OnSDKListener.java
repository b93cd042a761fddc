package com.veldezo.listener;

import com.veldezo.entity.CallbackInfo;

/**
 * SDK 结果回调，状态码见 StateCodes（0 为成功）。
 */
public interface OnSDKListener {

	void onInit(int stateCode);

	/**
	 * 登录成功时 callbackInfo 带用户信息，取消或失败时为 null。
	 */
	void onLogin(CallbackInfo callbackInfo, int stateCode);

	void onLogout(int stateCode);

	void onPay(int stateCode);

	void onExit(int stateCode);
}
