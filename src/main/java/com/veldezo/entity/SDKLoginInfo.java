/*
 * Wraps the single Activity that a login starts from; it is null until setActivity is called.
 */
package com.veldezo.entity;

import android.app.Activity;

/**
 * 登录参数：发起登录的 Activity。
 */
public class SDKLoginInfo {

	private Activity activity;

	public Activity getActivity() {
		return activity;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}
}
