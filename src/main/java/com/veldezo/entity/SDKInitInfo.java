/*
 * Mutable holder that sdkInit reads. Every field stays null or false until it is set, so a caller
 * that skips setSdkListener supplies no listener to report to.
 */
package com.veldezo.entity;

import android.content.Context;
import com.veldezo.listener.OnSDKListener;

/**
 * 初始化参数：上下文、调试开关、是否横屏，以及接收全部结果的 OnSDKListener。
 */
public class SDKInitInfo {

	private Context context;
	private boolean debug;
	private boolean islandspace;
	private OnSDKListener sdkListener;

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public boolean isDebug() {
		return debug;
	}

	public void setDebug(boolean debug) {
		this.debug = debug;
	}

	/**
	 * This getter is named islandspace(), not isIslandspace().
	 */
	public boolean islandspace() {
		return islandspace;
	}

	public void setIslandspace(boolean islandspace) {
		this.islandspace = islandspace;
	}

	public OnSDKListener getSdkListener() {
		return sdkListener;
	}

	public void setSdkListener(OnSDKListener sdkListener) {
		this.sdkListener = sdkListener;
	}
}
