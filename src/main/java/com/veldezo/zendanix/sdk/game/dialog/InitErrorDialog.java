/*
 * Shows one shared error prompt, built in code, with a logo, a fixed message, and retry and exit
 * buttons. The click handlers for both buttons come from the caller. Callers get the dialog
 * through getInstance, set both listeners, then show it. dismissInstance closes the dialog and
 * forgets it, so the next getInstance builds a new one. Back presses and outside touches are
 * ignored, so the dialog stays until a listener or dismissInstance closes it.
 */
package com.veldezo.zendanix.sdk.game.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.resource.ResourceLoader;
import com.veldezo.zendanix.sdk.button.OrangePressButton;
import com.veldezo.zendanix.sdk.util.DisplayUtil;

public class InitErrorDialog extends BaseDialog {

	private View.OnClickListener retryListener;
	
	private View.OnClickListener exitListener;
	
	private Context mContext;
	/**
	 * dialog
	 */
	private static InitErrorDialog instance;

	/**
	 * buildContent reads this listener only once, so set it before the first show; later calls do
	 * not change the button already built.
	 */
	public void setRetryListener(View.OnClickListener reTryOnClickListener) {
		this.retryListener = reTryOnClickListener;
	}
	
	/**
	 * Follows the same timing as setRetryListener: the listener takes effect only when onCreate
	 * builds the exit button.
	 */
	public void setExitListener(View.OnClickListener exitOnClickListener) {
		this.exitListener = exitOnClickListener;
	}

	private InitErrorDialog(Context context) {
		super(context);
		mContext = context;
	}

	/**
	 * The context is used only on the first call after creation or after dismissInstance. Later
	 * calls return the existing dialog whatever context is passed.
	 */
	public static InitErrorDialog getInstance(Context context) {
		if (instance == null) {
			synchronized (InitErrorDialog.class) {
				if (instance == null) {
					instance = new InitErrorDialog(context);
				}
			}
		}
		return instance;
	}

	/**
	 * Being static, this can be called without a reference to the dialog. A later getInstance then
	 * creates a fresh dialog whose listeners are unset again.
	 */
	public static void dismissInstance() {
		if (instance != null) {
			instance.dismiss();
			instance = null;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before buildContent calls setContentView, so
		// configureWindow has to run first.
		configureWindow();
		buildContent();
	}

	private void buildContent() {
		LinearLayout backgroudLayout = new LinearLayout(getContext());
		backgroudLayout.setBackgroundColor(0x44EFEFEF);
		LinearLayout.LayoutParams backgroudParams = new LinearLayout.LayoutParams(DisplayUtil.getDip(getContext(), 300), DisplayUtil.getDip(getContext(), 250));
		backgroudLayout.setOrientation(LinearLayout.HORIZONTAL);
		backgroudLayout.setGravity(Gravity.CENTER);
		backgroudLayout.setLayoutParams(backgroudParams);
		setContentView(backgroudLayout);

		LinearLayout mainLinearLayout = new LinearLayout(mContext);
		mainLinearLayout.setBackgroundDrawable(ResourceLoader.createNinePatchDrawable(mContext, "login_bg.9.png"));
		LinearLayout.LayoutParams mainLinearLayoutParams = new LinearLayout.LayoutParams(DisplayUtil.getDip(mContext, 300), DisplayUtil.getDip(mContext, 250));
		mainLinearLayout.setOrientation(LinearLayout.VERTICAL);
		mainLinearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		mainLinearLayout.setLayoutParams(mainLinearLayoutParams);
		backgroudLayout.addView(mainLinearLayout);
		
		ImageView imageView = new ImageView(mContext);
		imageView.setImageDrawable(ResourceLoader.createDrawableFromResource("logo_login_201606.png"));
		LinearLayout.LayoutParams imageLayout = new LinearLayout.LayoutParams(DisplayUtil.getDip(mContext, 236), DisplayUtil.getDip(mContext, 44));
		imageView.setPadding(DisplayUtil.getDip(mContext, 8), DisplayUtil.getDip(mContext, 8), DisplayUtil.getDip(mContext, 8), DisplayUtil.getDip(mContext, 8));
		mainLinearLayout.addView(imageView, imageLayout);
		
		TextView tipsTv = new TextView(mContext);
		// A height of 0 with weight 1 makes the message take whatever height the logo and the two
		// buttons leave in the 250 dp column.
		LinearLayout.LayoutParams tipsTvParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0, 1);
		tipsTv.setText("初始化失败，请检查网络");
		tipsTv.setTextSize(16);
		tipsTv.setTextColor(0xFF333333);
		tipsTv.setGravity(Gravity.CENTER);
		mainLinearLayout.addView(tipsTv, tipsTvParams);
		
		OrangePressButton reTryBtn = new OrangePressButton(mContext);
		LinearLayout.LayoutParams reTryBtnParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, DisplayUtil.getDip(mContext, 32));
		// Both buttons span the width minus 20 dp on each side, and the exit button adds 14 dp
		// above and 20 dp below.
		reTryBtnParams.setMargins(DisplayUtil.getDip(mContext, 20), 0, DisplayUtil.getDip(mContext, 20), 0);
		reTryBtn.setText("重试");
		reTryBtn.setTextSize(16);
		reTryBtn.setTextColor(Color.WHITE);
		reTryBtn.getPaint().setFakeBoldText(false);
		// If retryListener is still null at this point, tapping the button does nothing.
		reTryBtn.setOnClickListener(retryListener);
		mainLinearLayout.addView(reTryBtn, reTryBtnParams);
		
		Button exitBtn = new Button(mContext);
		exitBtn.setBackgroundDrawable(ResourceLoader.createNinePatchDrawable(mContext, "zendanix_kuang.9.png"));
		LinearLayout.LayoutParams exitBtnParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, DisplayUtil.getDip(mContext, 32));
		exitBtnParams.setMargins(DisplayUtil.getDip(mContext, 20), DisplayUtil.getDip(mContext, 14), DisplayUtil.getDip(mContext, 20), DisplayUtil.getDip(mContext, 20));
		exitBtn.setText("退出游戏");
		exitBtn.setTextSize(16);
		exitBtn.setTextColor(0xFFED741E);
		exitBtn.setOnClickListener(exitListener);
		mainLinearLayout.addView(exitBtn, exitBtnParams);
	}

	/**
	 * 获取弹框，可以在此处做些配置调整
	 */
	private void configureWindow() {
		Window dialogWindow = getWindow();
		dialogWindow.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
		dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
		// 隐藏标题
		dialogWindow.requestFeature(Window.FEATURE_NO_TITLE);
		dialogWindow.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;


		// 设置显示位置
		lp.x = 0;
		lp.y = 0;

		dialogWindow.setAttributes(lp);
		setCanceledOnTouchOutside(false);
	}
	
	@Override
	public void onBackPressed() {
		// 屏蔽返回键
	}

}
