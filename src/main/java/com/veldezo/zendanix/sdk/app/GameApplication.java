package com.veldezo.zendanix.sdk.app;

import android.app.Application;

import com.veldezo.zendanix.sdk.game.GameSdkCore;
import com.veldezo.zendanix.sdk.util.TjEventReporter;

/**
 * SDK 自身的 Application：读入 assets/data.sm 中的 SDK 参数，并创建统计（tj）。
 * 统计创建要用 Application 本身，所以放在这里而不是 Activity 中。
 * 游戏的 Application 继承它（联运层为 mobi.zendanix.integrate.game.method.GameApplication）。
 */
public class GameApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		GameSdkCore.loadGameData(this);
		TjEventReporter.createSdk(this);
	}
}
