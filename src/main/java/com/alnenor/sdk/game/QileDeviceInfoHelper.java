/*
 * Supplies device and channel values for the Unity bridge. One lazily created shared instance
 * reads the platform id from QilePlugin, the game id from Constants, the channel from GameMethod,
 * and the model from Build. The device id needs a context: the activity given to QilePlugin.init,
 * or Unity's current activity until then.
 */
package com.alnenor.sdk.game;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.alnenor.sdk.open.QilePlugin;
import com.unity3d.player.UnityPlayer;

import mobi.zendanix.integrate.game.Constants;
import mobi.zendanix.integrate.game.method.GameMethod;

/**
 * 设备和渠道信息，拼进发给Unity的登录结果（platid|uuid|token|channelid|driverId|appid）和支付参数。
 */
public class QileDeviceInfoHelper {

	private static QileDeviceInfoHelper instance;

	/**
	 * Synchronized, so concurrent first calls still create only one instance.
	 */
	public static synchronized QileDeviceInfoHelper inst() {
		if (instance == null) {
			instance = new QileDeviceInfoHelper();
		}
		return instance;
	}

	/**
	 * QilePlugin.init 传入的 Activity；init 之前用 Unity 的当前 Activity。
	 */
	public Context getContext() {
		Activity activity = QilePlugin.inst().getActivity();
		return activity != null ? activity : UnityPlayer.currentActivity;
	}

	/**
	 * 平台号
	 */
	public String getPlatID() {
		return QilePlugin.inst().getPlatId();
	}

	/**
	 * 游戏ID（data.sm 中的 ZENDANIX_GAME_ID）
	 */
	public String getAppID() {
		// The numeric constant is returned as text, as the other getters return strings.
		return String.valueOf(Constants.ZENDANIX_GAME_ID);
	}

	/**
	 * 渠道标识
	 */
	public String getChannelID() {
		return GameMethod.getInstance().getChannelLabel();
	}

	/**
	 * 设备标识（ANDROID_ID）
	 */
	public String getDriverId() {
		// Reads ANDROID_ID through getContext, so it needs QilePlugin.init or
		// UnityPlayer.currentActivity to have supplied an activity first.
		return Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * 设备型号
	 */
	public String getMobileType() {
		return Build.MODEL;
	}
}
