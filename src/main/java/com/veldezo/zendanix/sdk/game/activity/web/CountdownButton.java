/*
 * A button that shows a seconds countdown with a disabled background while counting, then restores
 * its label and enabled style. start sets the shared counter, posts a task that lowers it once per
 * second, and starts a display loop that redraws the text every 500 ms until the counter reaches
 * 0. The counter and the counting flag are static, so all instances share one countdown.
 */
package com.veldezo.zendanix.sdk.game.activity.web;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;

import com.veldezo.zendanix.sdk.game.UiUtils.DrawableFactory;
import com.veldezo.zendanix.sdk.resource.ResourceLoader;
import com.veldezo.zendanix.sdk.util.AppConfig;
import com.veldezo.zendanix.sdk.util.ImageLoader;

/**
 * 倒计时按钮
 */
public class CountdownButton extends Button {
	/**
	 * Redraws twice a second, so each number is usually shown twice. The loop stops itself once
	 * the counter reaches 0.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == countdownWhat) {
				if (countdownSeconds > 0) {
					isCounting = true;
					setText(countdownSeconds + "s");
					handler.sendEmptyMessageDelayed(countdownWhat, 500);
				} else {
					isCounting = false;
					setText(name);
					// 在倒计时结束后重设样式
					applyStyle(true);
				}
			}
		}
	};

	// 倒计时的秒数
	public static int countdownSeconds = 0;

	// 是否正在倒计时
	public static boolean isCounting = false;
	// 按钮上的文字
	private String name;

	// 刷新倒计时显示的消息标识
	private int countdownWhat = 10011;
	
	private int duration = 0;
	// 每秒递减倒计时的任务
	private Runnable countdownTask = new Runnable() {

		Handler delayHandler = new Handler();

		@Override
		public void run() {
			// start posts this task before the first display message on the same queue, so the
			// first decrement runs at once: with the default 90, the first text shown is "89s".
			countdownSeconds--;
			if (countdownSeconds > 0) {
				delayHandler.removeCallbacks(countdownTask);
				delayHandler.postDelayed(countdownTask, 1000);
			}
		}
	};

	/**
	 * Leaves name unset and skips init, so no text or style is applied.
	 */
	public CountdownButton(Context context) {
		super(context);
	}

	// 普通构造函数
	public CountdownButton(Context context, String name) {
		super(context);
		this.name = name;
		init();
	}

	// 指定倒计时时长的构造函数
	public CountdownButton(Context context, String name, int duration) {
		super(context);
		this.duration = duration;
		this.name = name;
		init();
	}

	private void init() {
		setText(name);
		// 是否处于倒计时的状态
		if (countdownSeconds > 0) {
			// Because countdownSeconds is static, a button built mid-countdown shows the remaining
			// time, restarts its own display loop and starts disabled.
			setText(countdownSeconds + "s");
			handler.sendEmptyMessage(countdownWhat);
			applyStyle(false);
		} else {
			setText(name);
			applyStyle(true);
		}
	}

	/**
	 * 开始倒计时
	 */
	public void start() {
		// A duration of 0, which is what the two shorter constructors leave, means 90 seconds.
		if(duration == 0){
			countdownSeconds = 90;
		}else{
			countdownSeconds = duration;
		}
		applyStyle(false);
		handler.post(countdownTask);
		handler.sendEmptyMessage(countdownWhat);
	}

	/**
	 * 设置按钮的灰色或者亮色样式
	 */
	public void applyStyle(Boolean isAble) {
		// styleType 1 or 2 gives a rounded theme-colour background for all three states; otherwise
		// red nine-patch images are used. The disabled background stays until the display loop
		// sees 0.
		if (isAble) {
			// 如果使用皮肤
			if (AppConfig.surfaceType == 1
					|| AppConfig.surfaceType == 2) {
				ImageLoader
				.setStateImage(
						this,
										DrawableFactory
												.createRoundBackground(
														getContext(),
														AppConfig
																.getInstance()
																.getThemeColor(),
														4),
										DrawableFactory
												.createRoundBackground(
														getContext(),
														AppConfig
																.getInstance()
																.getThemeColor(),
														4),
										DrawableFactory
												.createRoundBackground(
														getContext(),
														AppConfig
																.getInstance()
																.getThemeColor(),
														4));
			} else {
				ImageLoader
						.setStateImage(
						this,
								ResourceLoader
										.createNinePatchDrawable(
												getContext(),
												"button_red_1.9.png"),
								ResourceLoader
										.createNinePatchDrawable(
												getContext(),
												"button_red_2.9.png"),
								ResourceLoader
										.createNinePatchDrawable(
												getContext(),
												"button_red_1.9.png"));
			}
		} else {
			setBackgroundDrawable(ResourceLoader.createNinePatchDrawable(
					getContext(), "button_disable.9.png"));
		}
	}
}
