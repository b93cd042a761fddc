package com.veldezo.zendanix.sdk.game.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

/**
 * Base of the SDK's own activities (login, register, pay, web pages, user centre). They build
 * their whole screen in code, title bars included, so the window gets none of its own. Subclasses
 * call super.onCreate before setContentView, as the window feature must be set first.
 */
public class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}
}
