/*
 * Hosts the password-retrieval view in a centred 300x250dp dialog that is kept as one static
 * instance. getInstance creates the dialog once, and dismissInstance dismisses it and clears the
 * reference. The view's go-back action and the back key both close the dialog through
 * dismissInstance. The reset callback set on this dialog is handed to the view when the layout is
 * built in onCreate.
 */
package com.veldezo.zendanix.sdk.game.login.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.veldezo.zendanix.sdk.game.dialog.BaseDialog;
import com.veldezo.zendanix.sdk.game.login.callback.CancelListener;
import com.veldezo.zendanix.sdk.game.login.callback.CredentialListener;
import com.veldezo.zendanix.sdk.game.login.dialog2.RetrievePasswordView;
import com.veldezo.zendanix.sdk.resource.ResourceLoader;
import com.veldezo.zendanix.sdk.util.DisplayUtil;

/**
 * 找回密码登录在dialog
 */
public class ResetPasswordDialog extends BaseDialog {

	// 上下文
	private Context mContext;

	// 登录用户名
	private String loginAccount;

	// 重置密码回调
	private CredentialListener resetPasswordCallback;

	// 获取当前类实例
	private static ResetPasswordDialog instance;

	// 父视图
	private RelativeLayout contentLayout;

	private ResetPasswordDialog(Context context, String loginAccount) {
		super(context);
		mContext = context;
		this.loginAccount = loginAccount;
	}

	/**
	 * Later calls return the existing dialog and ignore the new context and account until
	 * dismissInstance clears it.
	 */
	public static ResetPasswordDialog getInstance(Context context,
			String loginAccount) {
		if (instance == null) {
			synchronized (ResetPasswordDialog.class) {
				if (instance == null) {
					instance = new ResetPasswordDialog(context, loginAccount);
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
		super.onCreate(savedInstanceState);
		// The window is configured before the layout so that the no-title feature request comes
		// before any content is set.
		configureWindow();
		buildLayout();
	}

	private void buildLayout() {
		// 对话框背景布局
		LinearLayout backgroudLayout = new LinearLayout(getContext());
		// A translucent 300x250dp backdrop, with a content panel of the same size on top.
		backgroudLayout.setBackgroundColor(0x44EFEFEF);
		LinearLayout.LayoutParams backgroudParams = new LinearLayout.LayoutParams(
				DisplayUtil.getDip(getContext(), 300F),
				DisplayUtil.getDip(getContext(), 250F));
		backgroudLayout.setOrientation(LinearLayout.HORIZONTAL);
		backgroudLayout.setGravity(Gravity.CENTER);
		backgroudLayout.setLayoutParams(backgroudParams);
		setContentView(backgroudLayout);

		// 内容布局
		contentLayout = new RelativeLayout(mContext);
		contentLayout.setBackgroundDrawable(ResourceLoader
				.createNinePatchDrawable(mContext, "login_bg.9.png"));
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
				DisplayUtil.getDip(mContext, 300f),
				DisplayUtil.getDip(mContext, 250f));
		contentLayout.setGravity(Gravity.CENTER);
		contentLayout.setLayoutParams(layoutParams);
		backgroudLayout.addView(contentLayout);

		// 找回密码和login模块
		RetrievePasswordView findPasswordAndLoginView = new RetrievePasswordView(
				mContext);
		RelativeLayout.LayoutParams findPasswordAndLoginViewParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// Passes whatever callback is held at this moment, which is null if
		// setResetPasswordCallback was not called before the dialog was shown.
		findPasswordAndLoginView.setResetPasswordCallback(resetPasswordCallback);
		// Going back from the view closes and releases the single instance.
		findPasswordAndLoginView.setGoBackListener(new CancelListener() {
			
			@Override
			public void onCancel() {
				ResetPasswordDialog.dismissInstance();
			}
		});
		contentLayout.addView(findPasswordAndLoginView,
				findPasswordAndLoginViewParams);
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
	 * Must be called before the dialog is first shown, because buildLayout reads this field once
	 * in onCreate. A later call does not reach the view.
	 */
	public void setResetPasswordCallback(
			CredentialListener resetPasswordCallback) {
		this.resetPasswordCallback = resetPasswordCallback;
	}

	@Override
	public void onBackPressed() {
		// Back closes the dialog the same way as the view's go-back action.
		ResetPasswordDialog.dismissInstance();
	}

}
