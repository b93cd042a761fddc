package com.veldezo.zendanix.sdk.game;

/**
 * 核心初始化回调：GameSdkCore.initSdk 的结果，由 ZendaNixSDKManager 转给游戏的 onInit。
 */
public interface GameSDKInitListener2 {

	void onInitSuccess();

	void onInitFailed(int code, String message);
}
