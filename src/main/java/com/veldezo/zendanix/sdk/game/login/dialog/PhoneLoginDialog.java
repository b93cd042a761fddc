/*
 * Runs a two-step phone login inside one static dialog: a phone input view, then an SMS code view
 * that takes its place in the same 300x250 dp container. getInstance reuses the stored dialog
 * unless its activity is finishing or destroyed. When the input view reports a sent SMS, it is
 * hidden and the code view is shown; that view is created on the first send and reused afterwards.
 * Going back from the code view, by its own back action or the back key, shows the input view
 * again. Finishing either view, or pressing back on the input step, goes through dismissInstance,
 * which closes the dialog and clears the static field.
 */
package com.veldezo.zendanix.sdk.game.login.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.veldezo.zendanix.sdk.game.GameSdkCore;
import com.veldezo.zendanix.sdk.game.callback.OnFinishListener;
import com.veldezo.zendanix.sdk.game.dialog.BaseDialog;
import com.veldezo.zendanix.sdk.game.login.callback.CancelListener;
import com.veldezo.zendanix.sdk.game.login.dialog2.PhoneInputView2;
import com.veldezo.zendanix.sdk.game.login.dialog2.PhoneVerifyView;
import com.veldezo.zendanix.sdk.resource.ResourceLoader;
import com.veldezo.zendanix.sdk.util.DisplayUtil;

/**
 * 手机号验证对话框（单例）：先输入手机号，再输入短信验证码进入游戏。
 */
public class PhoneLoginDialog extends BaseDialog {

	/**
	 * Comes from the first getInstance() call; later calls with another context get this same
	 * dialog until dismissInstance() clears it or its activity is finishing or destroyed.
	 */
	private Context mContext;
	private static PhoneLoginDialog instance = null;
	private PhoneInputView2 phoneView;
	private PhoneVerifyView smsView;
	private RelativeLayout rootLayout;

	private PhoneLoginDialog(Context context) {
		super(context);
		mContext = context;
	}

	public static PhoneLoginDialog getInstance(Context context) {
		// Drops the stored dialog when its activity is finishing or destroyed; a context that is
		// not an Activity is never treated as stale.
		if (instance != null && instance.mContext instanceof Activity
				&& (((Activity) instance.mContext).isFinishing() || ((Activity) instance.mContext).isDestroyed())) {
			instance = null;
		}
		if (instance == null) {
			// The second null check inside the lock keeps two threads that both saw null from
			// creating two dialogs.
			synchronized (PhoneLoginDialog.class) {
				if (instance == null) {
					instance = new PhoneLoginDialog(context);
				}
			}
		}
		return instance;
	}

	public static void dismissInstance() {
		if (instance != null) {
			instance.dismiss();
			instance = null;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window setup runs first because requestFeature has to be called before
		// setContentView.
		super.onCreate(savedInstanceState);
		// 设置LP
		configureWindow();
		// 界面初始化
		buildLayout();
	}

	/**
	 * 构建对话框界面
	 */
	private void buildLayout() {
		LinearLayout backgroudLayout = new LinearLayout(getContext());
		backgroudLayout.setBackgroundColor(0x44efefef);
		LinearLayout.LayoutParams backgroudParams = new LinearLayout.LayoutParams(
				DisplayUtil.getDip(getContext(), 300), DisplayUtil.getDip(getContext(), 250));
		backgroudLayout.setOrientation(LinearLayout.HORIZONTAL);
		backgroudLayout.setGravity(Gravity.CENTER);
		backgroudLayout.setLayoutParams(backgroudParams);
		setContentView(backgroudLayout);

		rootLayout = new RelativeLayout(mContext);
		rootLayout.setBackgroundDrawable(ResourceLoader.createNinePatchDrawable(mContext, "login_bg.9.png"));
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(DisplayUtil.getDip(mContext, 300),
				DisplayUtil.getDip(mContext, 250));
		rootLayout.setGravity(Gravity.CENTER);
		rootLayout.setLayoutParams(layoutParams);
		backgroudLayout.addView(rootLayout);

		phoneView = new PhoneInputView2(mContext);
		RelativeLayout.LayoutParams safeBindViewParams = new RelativeLayout.LayoutParams(
				DisplayUtil.getDip(mContext, 300), DisplayUtil.getDip(mContext, 250));

		phoneView.setOnFinishListener(new OnFinishListener() {

			@Override
			public void onFinish() {
				dismissInstance();
			}
		});
		// Both views sit in rootLayout and fill the same area, so only one is visible at a time
		// and setVisibility switches between them.
		phoneView.setSmsListener(new PhoneInputView2.PhoneInputListener() {

			@Override
			public void onSmsSent(String phoneNumber, int times) {
				// The input step is hidden first, since the code view covers the same space.
				phoneView.setVisibility(View.GONE);
				// The SMS view is created on the first phone input only; the number and the hint
				// with times are set on every input.
				if (smsView == null) {
					smsView = new PhoneVerifyView(mContext, "验证并进入游戏", false);
					smsView.setPhoneNumber(phoneNumber);
					RelativeLayout.LayoutParams smsVerificationViewParams = new RelativeLayout.LayoutParams(
							DisplayUtil.getDip(mContext, 300), DisplayUtil.getDip(mContext, 250));
					
					smsView.setFinishListener(new OnFinishListener() {

						@Override
						public void onFinish() {
							dismissInstance();
						}
					});
					// Going back only switches visibility; the code view stays in the layout, and
					// the code typed into it stays until the next send clears it.
					smsView.setGoBackListener(new CancelListener() {

						@Override
						public void onCancel() {
							smsView.setVisibility(View.GONE);
							phoneView.setVisibility(View.VISIBLE);
						}
					});
					rootLayout.addView(smsView, smsVerificationViewParams);
					// The hint carries the times value from onSmsSent, so a send that reports 2
					// asks for the code with sequence number 2.
					smsView.getCodeInput().setHint("请输入序号为" + times + "的验证码");
				} else {
					// Later inputs reuse that view, update the number and hint, and clear the code typed before.
					smsView.setPhoneNumber(phoneNumber);
					smsView.getCodeInput().setHint("请输入序号为" + times + "的验证码");
					// Clears a code left over from an earlier send before the view is shown again.
					smsView.getCodeInput().setText("");
					smsView.setVisibility(View.VISIBLE);
				}

			}
		});
		// Added after its listeners are attached; the code view is added later and stacks above
		// it, but it is only visible while this view is hidden.
		rootLayout.addView(phoneView, safeBindViewParams);


	}

	private void configureWindow() {
		Window dialogWindow = getWindow();
		dialogWindow.setLayout(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
		dialogWindow.requestFeature(Window.FEATURE_NO_TITLE);
		dialogWindow.setGravity(Gravity.CENTER);


		LayoutParams lp = dialogWindow.getAttributes();

		// Assigning flags replaces any existing window flags with FLAG_FULLSCREEN alone.
		lp.flags = LayoutParams.FLAG_FULLSCREEN;
		lp.x = 0;
		lp.y = 0;

		dialogWindow.setAttributes(lp);
		this.setCanceledOnTouchOutside(false);

	}

	@Override
	public void onBackPressed() {
		// On the code step, back returns to phone input without closing, the same as the code
		// view's go-back action.
		if (smsView != null && smsView.getVisibility() == View.VISIBLE) {
			smsView.setVisibility(View.GONE);
			phoneView.setVisibility(View.VISIBLE);
		} else {
			dismissInstance();
			// Leaving by the back key dismisses first and then calls checkRealNameDefault; closing
			// through a view's finish listener skips that call.
			GameSdkCore.getInstance(mContext).checkRealNameDefault();
		}
	}
}
