/*
 * Asks the user whether to authorize reading this phone's number and log in with it, in a small
 * centred dialog with yes and no buttons. The dialog is held as a single static instance:
 * getInstance creates it on first use, and dismissInstance dismisses it and clears the reference
 * so the next getInstance builds a fresh one. The yes button runs only the caller's listener,
 * while no reports a user action and then closes the dialog. Neither the back key nor a tap
 * outside closes it.
 */
package com.veldezo.zendanix.sdk.game.login.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.game.dialog.BaseDialog;
import com.veldezo.zendanix.sdk.resource.ResourceLoader;
import com.veldezo.zendanix.sdk.util.DisplayUtil;
import com.veldezo.zendanix.sdk.util.TjEventReporter;

/**
 * 手机一键登录提示框
 */
public class PhoneLoginConfirmDialog extends BaseDialog {

	// 上下文
	private Context mContext;

	// 确认按钮
	private Button yesButton;
	private Button noButton;

	// 确认监听器
	private View.OnClickListener clickListener;

	// 获取当前类实例
	private static PhoneLoginConfirmDialog instance;

	private PhoneLoginConfirmDialog(Context context,
			View.OnClickListener onClickListener) {
		super(context);
		mContext = context;
		clickListener = onClickListener;
	}

	/**
	 * Double-checked creation. Once an instance exists, later calls return it unchanged and ignore
	 * the new context and listener until dismissInstance clears it.
	 */
	public static PhoneLoginConfirmDialog getInstance(Context context,
			View.OnClickListener onClickListener) {
		if (instance == null) {
			synchronized (PhoneLoginConfirmDialog.class) {
				if (instance == null) {
					instance = new PhoneLoginConfirmDialog(context,
							onClickListener);
				}
			}
		}
		return instance;
	}

	/**
	 * Does nothing when no instance exists. Otherwise it dismisses the dialog and drops the
	 * reference, so the next getInstance builds a new one.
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
		// The window must be configured before the layout, since requestFeature fails once content
		// has been set.
		configureWindow();
		buildLayout();
	}

	private void buildLayout() {
		// 对话框背景布局
		LinearLayout backgroudLayout = new LinearLayout(getContext());
		backgroudLayout.setBackgroundColor(0x44EFEFEF);
		// A translucent 220x120dp backdrop. The content panel uses the same size, so it covers the
		// backdrop exactly.
		LinearLayout.LayoutParams backgroudParams = new LinearLayout.LayoutParams(
				DisplayUtil.getDip(getContext(), 220F),
				DisplayUtil.getDip(getContext(), 120F));
		backgroudLayout.setGravity(Gravity.CENTER);
		backgroudLayout.setLayoutParams(backgroudParams);
		setContentView(backgroudLayout);

		// 内容布局
		LinearLayout mainLayout = new LinearLayout(mContext);
		mainLayout.setBackgroundDrawable(ResourceLoader
				.createNinePatchDrawable(mContext, "login_bg.9.png"));
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
				DisplayUtil.getDip(getContext(), 220F),
				DisplayUtil.getDip(getContext(), 120F));
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		mainLayout.setGravity(Gravity.CENTER);
		mainLayout.setLayoutParams(layoutParams);
		backgroudLayout.addView(mainLayout);

		// 提示文字1
		TextView tipTv1 = new TextView(mContext);
		tipTv1.setGravity(Gravity.CENTER_HORIZONTAL);
		LinearLayout.LayoutParams tipTv1Params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		tipTv1Params.setMargins(0, DisplayUtil.getDip(getContext(), 10F), 0, 0);
		// The question is split over two centred lines. This one asks about authorizing and using
		// the number; the next ends with logging in with it.
		tipTv1.setText("是否授权获取本机号码并使用");
		tipTv1.setTextSize(10F);
		tipTv1.setTextColor(0xFF353535);
		mainLayout.addView(tipTv1, tipTv1Params);

		// 提示文字2
		TextView tipTv2 = new TextView(mContext);
		tipTv2.setGravity(Gravity.CENTER_HORIZONTAL);
		LinearLayout.LayoutParams tipTv2Params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		tipTv2Params.setMargins(0, 0, 0, DisplayUtil.getDip(getContext(), 10F));
		tipTv2.setText("本机号码进行登录？");
		tipTv2.setTextSize(10F);
		tipTv2.setTextColor(0xFF353535);
		mainLayout.addView(tipTv2, tipTv2Params);

		// 是按钮
		yesButton = new Button(mContext);
		// Both buttons are 160x26dp with a 10dp bottom margin and are stacked below the two text
		// lines.
		LinearLayout.LayoutParams yesBtnParams = new LinearLayout.LayoutParams(
				DisplayUtil.getDip(getContext(), 160F),
				DisplayUtil.getDip(mContext, 26f));
		yesBtnParams
				.setMargins(0, 0, 0, DisplayUtil.getDip(getContext(), 10F));
		yesButton.setText("是");
		yesButton.setTextSize(12F);
		yesButton.setTextColor(Color.WHITE);
		yesButton.setOnClickListener(clickListener);
		yesButton.setBackgroundDrawable(ResourceLoader.createNinePatchDrawable(
				mContext, "zendanix_orange_press.9.png"));
		mainLayout.addView(yesButton, yesBtnParams);

		// 否按钮
		noButton = new Button(mContext);
		LinearLayout.LayoutParams notBtnParams = new LinearLayout.LayoutParams(
				DisplayUtil.getDip(getContext(), 160F),
				DisplayUtil.getDip(mContext, 26f));
		notBtnParams
				.setMargins(0, 0, 0, DisplayUtil.getDip(getContext(), 10F));
		noButton.setText("否");
		noButton.setTextSize(12F);
		noButton.setTextColor(Color.argb(255, 143, 143, 143));
		// Declining logs the action under the page name and code 44, then closes and releases the
		// single instance.
		noButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				TjEventReporter.reportUserAction(mContext, "sms_login_page", 44);
				dismissInstance();
			}
		});
		noButton.setBackgroundDrawable(ResourceLoader.createNinePatchDrawable(
				mContext, "not_phone_login_btn_bg.9.png"));
		mainLayout.addView(noButton, notBtnParams);

	}

	private void configureWindow() {
		// 设置当前对话框为全屏
		Window dialogWindow = getWindow();
		dialogWindow.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
		dialogWindow.requestFeature(Window.FEATURE_NO_TITLE);
		dialogWindow.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// Replaces all existing window flags with fullscreen only.
		lp.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
		lp.x = 0;
		lp.y = 0;

		dialogWindow.setAttributes(lp);
		// 禁止点击取消
		setCanceledOnTouchOutside(false);

	}

	/**
	 * Empty override: back does nothing, so the dialog closes only through dismissInstance, as the
	 * no button does.
	 */
	@Override
	public void onBackPressed() {

	}

}
