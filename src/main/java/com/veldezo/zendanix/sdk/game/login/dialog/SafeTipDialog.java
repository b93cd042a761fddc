/*
 * Shows a security prompt that can request a verification code for the current user and then
 * switch to a code-entry view in the same panel. The prompt's button calls requestVerifyCode, and
 * its result decides between showing the entry view, asking for an image code and retrying, or
 * showing a toast. Both views sit in the shared contentLayout and are swapped by visibility; the
 * entry view is created on the first successful request and reused afterwards. Every finishing
 * path shown, from either view or from the back key on the prompt, dismisses the single static
 * instance and then calls checkRealNameDefault on the SDK core.
 */
package com.veldezo.zendanix.sdk.game.login.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.veldezo.zendanix.sdk.app.stat.UserActionNet;
import com.veldezo.zendanix.sdk.game.GameSdkCore;
import com.veldezo.zendanix.sdk.game.activity.web.ImageCodeDialog;
import com.veldezo.zendanix.sdk.game.callback.OnFinishListener;
import com.veldezo.zendanix.sdk.game.dialog.BaseDialog;
import com.veldezo.zendanix.sdk.game.dialog.VerifyImageCodeDialog;
import com.veldezo.zendanix.sdk.game.login.dialog2.SafeTipView;
import com.veldezo.zendanix.sdk.game.login.dialog2.VerifyCodeView;
import com.veldezo.zendanix.sdk.game.model.VerifyServiceResult;
import com.veldezo.zendanix.sdk.net.ResultCallback;
import com.veldezo.zendanix.sdk.resource.ResourceLoader;
import com.veldezo.zendanix.sdk.util.DisplayUtil;

/** 安全提示对话框 */
public class SafeTipDialog extends BaseDialog {

	// 上下文
	private Context mContext;

	// 对话框view
	private SafeTipView safeTipView;

	// 输入验证码view
	private VerifyCodeView inputVerificationView;

	// 内容布局
	private RelativeLayout contentLayout;

	// 获取当前类实例
	private static SafeTipDialog instance;

	/** 按钮点击时间，防止重复点击 */
	private long lastClickTime = 0L;

	private SafeTipDialog(Context context) {
		super(context);
		mContext = context;
	}

	/**
	 * Later calls return the existing dialog with its original context until dismissInstance
	 * clears it.
	 */
	public static SafeTipDialog getInstance(Context context) {
		if (instance == null) {
			synchronized (SafeTipDialog.class) {
				if (instance == null) {
					instance = new SafeTipDialog(context);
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
		configureWindow();
		// The window is configured before the layout so that the no-title feature request comes
		// before any content is set.
		buildLayout();
	}

	private void buildLayout() {
		// 对话框背景布局
		LinearLayout backgroudLayout = new LinearLayout(getContext());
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

		// 安全提示view
		safeTipView = new SafeTipView(mContext, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				long currentTime = System.currentTimeMillis();
				// 防止3秒内重复点击
				if (currentTime - lastClickTime >= 3000) {
					lastClickTime = currentTime;
					// An empty string means no image code has been entered yet.
					requestVerifyCode("");
				}
			}
		});
		safeTipView.setOnFinishListener(new OnFinishListener() {

			@Override
			public void onFinish() {
				SafeTipDialog.dismissInstance();
				GameSdkCore.getInstance(mContext).checkRealNameDefault();
			}
		});
		// The prompt fills the whole 300x250dp panel. The entry view added later uses the same
		// size and takes its place through visibility.
		RelativeLayout.LayoutParams safeTipViewParams = new RelativeLayout.LayoutParams(
				DisplayUtil.getDip(mContext, 300f),
				DisplayUtil.getDip(mContext, 250f));
		contentLayout.addView(safeTipView, safeTipViewParams);

	}

	/**
	 * 请求验证码
	 * 
	 * @param verifyCode 图片验证码，可为空
	 */
	private void requestVerifyCode(String verifyCode) {
		// Sends the current user's login account, core user and session id together with the
		// optional image code.
		UserActionNet.requestMobileToken(mContext, 0, 0, GameSdkCore
				.getInstance(mContext).getUserInfo().getLoginAccount(),
				GameSdkCore.getInstance(mContext).getUserInfo().getCoreUser(),
				GameSdkCore.getInstance(mContext).getUserInfo().getSessionId(), "",
				verifyCode, new ResultCallback<VerifyServiceResult>() {

					@Override
					public void onError(int errorNo, String errorInfo,
							String input) {
						// A failed request only shows the message, and the prompt stays as it is.
						Toast.makeText(mContext, errorInfo, Toast.LENGTH_SHORT)
								.show();
					}

					@Override
					public void onSuccess(VerifyServiceResult result,
							String input) {
						// A code of "0" hides the prompt and shows the entry view, with a hint
						// naming the code number taken from getTimes().
						if ("0".equals(result.getCode())) {
							safeTipView.setVisibility(View.GONE);
							if (inputVerificationView == null) {
								// The entry view's back action returns to the prompt without
								// closing the dialog.
								inputVerificationView = new VerifyCodeView(
										mContext, new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												inputVerificationView
														.setVisibility(View.GONE);
												safeTipView
														.setVisibility(View.VISIBLE);
											}
										});
								RelativeLayout.LayoutParams inPutVerificationViewParams = new RelativeLayout.LayoutParams(
										DisplayUtil.getDip(mContext, 300f),
										DisplayUtil.getDip(mContext, 250f));
								inputVerificationView
										.setOnFinishActivity(new OnFinishListener() {

											@Override
											public void onFinish() {
												SafeTipDialog.dismissInstance();
												GameSdkCore.getInstance(mContext).checkRealNameDefault();
											}
										});
								contentLayout.addView(inputVerificationView,
										inPutVerificationViewParams);
								// 设置提示内容
								inputVerificationView
										.getVerifyCodeInput()
										.setHint(
												"请输入序号为"
														+ result.getTimes()
														+ "的验证码");

							} else {
								// On later successful requests the existing view is reused: the
								// old input is cleared and the hint is refreshed before the view
								// is shown again.
								inputVerificationView.getVerifyCodeInput()
										.setText("");
								inputVerificationView.getVerifyCodeInput()
										.setHint("请输入序号为" + result.getTimes() + "的验证码");
								inputVerificationView
										.setVisibility(View.VISIBLE);
							}
						} else if ("0".equals(result.getService())) {
							// Otherwise, a service value of "0" asks for an image code first. The
							// entered code is sent by calling requestVerifyCode again, which
							// repeats this whole decision.
							final VerifyImageCodeDialog imageVerifyCodeDlalog = new VerifyImageCodeDialog(
									mContext, "", "0");
							imageVerifyCodeDlalog
									.setOnDialogClickListener(new ImageCodeDialog.ImageCodeListener() {

										@Override
										public void onCodeEntered(String imgCode) {
											imageVerifyCodeDlalog.dismiss();
											requestVerifyCode(imgCode);
										}
									});
							imageVerifyCodeDlalog.show();
						} else {
							// Any other result shows the server's message and leaves the prompt in
							// place.
							Toast.makeText(mContext, result.getMessage(),
									Toast.LENGTH_SHORT).show();
						}
					}
				}, "");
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

	@Override
	public void onBackPressed() {
		// Back first steps from the entry view back to the prompt. Only from the prompt does it
		// close the dialog and continue to the real-name check.
		if(inputVerificationView != null && inputVerificationView.getVisibility() == View.VISIBLE) {
			inputVerificationView.setVisibility(View.GONE);
			safeTipView.setVisibility(View.VISIBLE);
		} else {
			SafeTipDialog.dismissInstance();
			GameSdkCore.getInstance(mContext).checkRealNameDefault();
		}
	}

}
