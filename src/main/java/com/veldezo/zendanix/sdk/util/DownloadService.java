package com.veldezo.zendanix.sdk.util;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The SDK's background download service. The exit dialogs and ZendaNixSDKManager.forceQuit stop
 * it when the game quits; nothing in the SDK starts it today, so it holds no work of its own and
 * is not restarted by the system.
 */
public class DownloadService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
