package com.veldezo.zendanix.sdk.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Message-notification service of the logged-in account. LoginManager starts it after each login
 * with the action {@link #ACTION_START} and the extras "login_account" and "sid"; GameSdkCore
 * stops it when the SDK is destroyed. It keeps the account and session of the latest start; the
 * SDK names no notification address, so it requests nothing itself.
 */
public class NotificationService extends Service {

	public static final String ACTION_START = "com.meng.notification.start";

	private String loginAccount;
	private String sessionId;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && ACTION_START.equals(intent.getAction())) {
			loginAccount = intent.getStringExtra("login_account");
			sessionId = intent.getStringExtra("sid");
		}
		// Not restarted by the system: the next login starts it again with fresh extras.
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
