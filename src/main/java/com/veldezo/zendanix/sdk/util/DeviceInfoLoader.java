package com.veldezo.zendanix.sdk.util;

import android.content.Context;

import mobi.zendanix.integrate.i.DeviceInfo;
import mobi.zendanix.integrate.i.DeviceInfoProvider;

/**
 * The device snapshot the SDK's requests look at (network type, IMEI, MAC …), collected by
 * DeviceInfoProvider. load reads the device afresh and keeps the result; getDeviceInfo gives the
 * kept one, and reads the device the first time. Either may be null when collecting fails.
 */
public class DeviceInfoLoader {

	private static DeviceInfo deviceInfo;

	public static synchronized DeviceInfo load(Context context) {
		deviceInfo = DeviceInfoProvider.collectDeviceInfo(context);
		return deviceInfo;
	}

	public static synchronized DeviceInfo getDeviceInfo(Context context) {
		if (deviceInfo == null) {
			deviceInfo = DeviceInfoProvider.collectDeviceInfo(context);
		}
		return deviceInfo;
	}
}
