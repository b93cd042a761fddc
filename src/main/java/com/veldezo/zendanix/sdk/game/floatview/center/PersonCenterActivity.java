/*
 * Hosts a CenterHomeView as its whole content and publishes itself in a static field, so other
 * screens such as UserActivity can finish it. When a started activity returns RESULT_OK for
 * request code 1, 2 or 1211, the view is refreshed. Orientation is reapplied on every resume from
 * the ZendaNixSDKManager.sdkIslandspace flag.
 */
package com.veldezo.zendanix.sdk.game.floatview.center;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.veldezo.zendanix.sdk.game.DebugLog;
import com.veldezo.zendanix.sdk.game.ZendaNixSDKManager;
import com.veldezo.zendanix.sdk.game.activity.BaseActivity;
import com.veldezo.zendanix.sdk.game.floatview.center.view.CenterHomeView;

public class PersonCenterActivity extends BaseActivity {

	public static Activity currentActivity;
	
	CenterHomeView centerView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before the view is built; UserActivity reads it to close this screen.
		currentActivity = this;
		centerView = new CenterHomeView(this);
		setContentView(centerView);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		DebugLog.logDebug("onActivityResult requestCode  = " + requestCode + ", resultCode = " + resultCode);
		if(resultCode == RESULT_OK){
			if(requestCode == 1 || requestCode == 2 || requestCode == 1211){
				if(centerView != null){
					centerView.refresh();
				}
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Orientation errors are only printed, so the screen keeps its current orientation.
		try {
			if (ZendaNixSDKManager.sdkIslandspace) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			} else {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onDestroy() {
		if (currentActivity == this) {
			currentActivity = null;
		}
		super.onDestroy();
	}
	
}
