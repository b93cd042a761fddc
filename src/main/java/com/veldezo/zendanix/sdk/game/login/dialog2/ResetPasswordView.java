/*
 * Builds a password-reset form for the login dialog and passes the user's choice to a
 * ResetActionListener. The form has an SMS code field, a button that requests a code, a masked
 * new-password field with a show/hide toggle, and a submit button. Requesting a code starts a
 * network PostTask and a 60-second countdown. The countdown is shared between a background
 * HandlerThread and a Handler on the thread that ran init: the background Runnable sleeps one
 * second and decrements the shared countdown field, and the handler relabels the button and
 * reposts the Runnable until the count reaches zero. Submit validates both fields, ignores repeat
 * taps, and reports rejections through TjEventReporter before calling the listener; init must have
 * run first, since it creates every widget and both handlers.
 */
package com.veldezo.zendanix.sdk.game.login.dialog2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.InputType;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.base.BaseView;
import com.veldezo.zendanix.sdk.game.GameSdkCore;
import com.veldezo.zendanix.sdk.game.dialog.LoadingDialog;
import com.veldezo.zendanix.sdk.game.model.PayResult;
import com.veldezo.zendanix.sdk.game.parser.PayResultParser;
import com.veldezo.zendanix.sdk.game.UiUtils.DrawableFactory;
import com.veldezo.zendanix.sdk.resource.ResourceLoader;
import com.veldezo.zendanix.sdk.net.PostTask;
import com.veldezo.zendanix.sdk.net.ResultCallback;
import com.veldezo.zendanix.sdk.util.AppConfig;
import com.veldezo.zendanix.sdk.util.DisplayUtil;
import com.veldezo.zendanix.sdk.util.TjEventReporter;

/**
 * Acts as the click listener for the code, submit and close controls; the password toggle gets its
 * own anonymous listener instead.
 */
public class ResetPasswordView extends BaseView implements View.OnClickListener {

	/**
	 * Action codes passed as the first argument of ResetActionListener.onResetAction.
	 */
	public static final int ACTION_SUBMIT = 2;
	public static final int ACTION_CLOSE = 3;

	private TextView tipView;
	private EditText verifyEdit;// 验证码输入框
	private Button getCodeButton;// 获取短信验证码按钮

	private Button confirmButton;// 确认修改 并登录按钮
	private EditText newPasswordEdit; // 新密码输入框

	private ResetActionListener listener;

	/**
	 * Background looper thread on which countdownTask sleeps between ticks, so the one-second
	 * waits never block the UI thread.
	 */
	private HandlerThread countThread; // 倒计时线程
	/**
	 * Created with the no-argument Handler constructor, so it is bound to the looper of the thread
	 * that ran init; it receives one message per tick with the remaining seconds in arg1.
	 */
	public Handler countdownHandler; // 倒计时handler

	private TextView newPasswordIcon; // 新密码图标
	private TextView verifyIcon;// 验证码图标

	/**
	 * Tracks the toggle state that the anonymous toggle listener flips; init overwrites this
	 * default before the first tap.
	 */
	private boolean passwordHidden = true;
	private Drawable iconDrawable;

	/**
	 * Remaining seconds, written by sendVerifyCode and cancelCountdown and decremented by
	 * countdownTask on the count thread; it stays within 0 to 60.
	 */
	private int countdown = 60;
	/**
	 * Used only as the view id given to closeView.
	 */
	private final int slotIndex = 4;
	/**
	 * Passed to the HandlerThread constructor as the count thread's priority.
	 */
	private final int threadPriority = 5;
	/**
	 * Posts countdownTask onto countThread's looper.
	 */
	private Handler countHandler;

	private ImageView passwordToggle;// 显示密码
	private Drawable toggleDrawable;

	/**
	 * Set by cancelCountdown so the next tick reports zero and the countdown loop stops.
	 */
	private boolean countdownCancelled = false;
	/**
	 * Time of the last accepted submit tap, in milliseconds, used for the three-second throttle.
	 */
	private long lastClickTime = 0;
	private TextView closeView;

	public ResetPasswordView(Context context) {
		super(context);
	}

	public ResetPasswordView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ResetPasswordView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ResetPasswordView(Context context, String phone) {
		super(context, phone);
	}

	public EditText getVerifyEdit() {
		return verifyEdit;
	}

	/**
	 * Without a listener, onClick ignores every click, including the code request.
	 */
	public void setResetListener(ResetActionListener onVerifyViewButtonClickListener) {
		listener = onVerifyViewButtonClickListener;
	}

	@Override
	public void onClick(View v) {
		// The whole dispatch is skipped while no listener is set, so no code request, validation
		// or close happens.
		if (listener != null) {
			if (v == getCodeButton) {
				// 获取验证码
				sendVerifyCode(getContext());
			} else if (v == confirmButton) {
				// 提交
				long reportTime = System.currentTimeMillis();
				// Throttle example: an accepted tap at 1000 ms followed by a tap at 3500 ms gives
				// 2500 < 3000, so the second tap is dropped and lastClickTime stays 1000.
				if ((reportTime - lastClickTime) < 3000) {
					return;
				}
				// Stored before validation, so a tap that fails validation still blocks further
				// taps for three seconds.
				lastClickTime = reportTime;
				// An entry of only spaces counts as empty because it is trimmed first.
				if (verifyEdit.getText().toString().trim().equals("")) {
					TjEventReporter.reportUserActionEvent(getContext(), "retrieve_password_page",
							13, String.valueOf(reportTime), TjEventReporter.nextCount(getContext()),
							false, "请输入校验码");
					GameSdkCore.getInstance(getContext()).makeToast("请输入校验码");
					return;
				}
				// The trimmed check rejects blank input, but the length check uses the untrimmed
				// text: five characters fail, while six characters that include spaces pass.
				if (newPasswordEdit.getText().toString().trim().equals("") || newPasswordEdit.getText().length() < 6) {
					TjEventReporter.reportUserActionEvent(getContext(), "retrieve_password_page",
							13, String.valueOf(reportTime), TjEventReporter.nextCount(getContext()),
							false, "请输入大于6位字符的新密码");
					GameSdkCore.getInstance(getContext()).makeToast("请输入大于6位字符的新密码");
					return;
				}
				// The code is sent trimmed but the password untrimmed, together with a time string
				// built from reportTime.
				listener.onResetAction(ACTION_SUBMIT, verifyEdit.getText().toString().trim(), newPasswordEdit.getText()
						.toString(), TjEventReporter.formatTimeWithCount(getContext(), reportTime));
			} else if (v == closeView) {
				// Closing passes null code and password and an empty report string.
				listener.onResetAction(ACTION_CLOSE, null, null, "");
			}
		}
	}

	@Override
	protected void init(Context context) {
		// The count thread is started before any click can post to it; its looper only exists once
		// start has run.
		countThread = new HandlerThread("count", threadPriority);
		countThread.start();
		countHandler = new Handler(countThread.getLooper());
		// Runs on the init thread. A positive count relabels the button and schedules the next
		// tick. Zero re-enables the button, clears its text and restores the request-code image.
		countdownHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Trace: countdown 1 becomes 0 in countdownTask, arg1 is 0, and the else branch
				// ends the loop; while arg1 is positive, each message posts exactly one further
				// tick.
				if (msg.arg1 > 0) {
					getCodeButton.setText(msg.arg1 + "s");
					countHandler.post(countdownTask);
				}
				else {
					getCodeButton.setEnabled(true);
					getCodeButton.setText("");
					getCodeButton.setBackgroundDrawable(ResourceLoader.createDrawableFromResource("getverifycode.png"));
				}
			}
		};
		setLayoutParams(new RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT,
				android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT));
		setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		LinearLayout backgroundLayout = new LinearLayout(context);
		backgroundLayout.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtil.getDip(context, 330), DisplayUtil
				.getDip(context, 280)));
		// The white rounded backgroundLayout is 10 dp larger each way than mainLayout (330x280 vs
		// 320x270), leaving a border around it.
		backgroundLayout.setBackgroundDrawable(DrawableFactory.createRoundBackground(context, Color.WHITE, 8));
		backgroundLayout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		addView(backgroundLayout);
		LinearLayout mainLayout = new LinearLayout(context);
		mainLayout.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtil.getDip(context, 320), DisplayUtil.getDip(
				context, 270)));
		mainLayout.setBackgroundDrawable(ResourceLoader.createNinePatchDrawable(context, "login_bg.9.png"));
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		mainLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		// This call comes after the nine-patch background is set and replaces it with plain white.
		mainLayout.setBackgroundColor(Color.WHITE);
		backgroundLayout.addView(mainLayout);
		int margin = DisplayUtil.getDip(context, 5);
		// 标题
		RelativeLayout tittleLayout = new RelativeLayout(context);
		LinearLayout.LayoutParams tittleLayoutParams = new LinearLayout.LayoutParams(DisplayUtil.getDip(context, 300),
				DisplayUtil.getDip(context, 44));
		tittleLayout.setLayoutParams(tittleLayoutParams);
		mainLayout.addView(tittleLayout);
		// 返回按钮
		closeView = new TextView(getContext());
		RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(DisplayUtil.getDip(getContext(), 50),
				DisplayUtil.getDip(getContext(), 24));
		closeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		closeParams.addRule(RelativeLayout.CENTER_VERTICAL);
		closeView.setGravity(Gravity.CENTER_VERTICAL);
		closeView.setText("<");
		// closeView reports clicks through this class's onClick, which matches it by reference
		// rather than by this id.
		closeView.setId(slotIndex);
		closeView.setTextColor(Color.parseColor("#595959"));
		closeView.setLayoutParams(closeParams);
		closeView.setOnClickListener(this);
		tittleLayout.addView(closeView);
		// 标题
		TextView tittleText = new TextView(context);
		android.widget.RelativeLayout.LayoutParams tittleTextParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tittleTextParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		tittleText.setLayoutParams(tittleTextParams);
		tittleText.setText("设置密码");
		tittleText.setTextColor(Color.BLACK);
		tittleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
		tittleLayout.addView(tittleText);

		// 中间的layout
		LinearLayout contentLayout = new LinearLayout(context);
		contentLayout.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtil.getDip(context, 320), DisplayUtil
				.getDip(context, 228)));
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		contentLayout.setBackgroundColor(Color.WHITE);
		mainLayout.addView(contentLayout);
		// 提示输入验证码
		TextView methodOneText = new TextView(context);
		RelativeLayout.LayoutParams methodOneTextParams = new RelativeLayout.LayoutParams(DisplayUtil.getDip(context,
				280), LayoutParams.WRAP_CONTENT);
		methodOneTextParams.setMargins(margin, margin * 2, margin, margin * 2);
		methodOneText.setLayoutParams(methodOneTextParams);
		methodOneText.setText("请输入4位的短信验证码和新密码");
		methodOneText.setTextColor(Color.BLACK);
		methodOneText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		contentLayout.addView(methodOneText);
		// 验证码输入框
		FrameLayout verifyLayout = new FrameLayout(context);
		verifyLayout.setBackgroundDrawable(ResourceLoader.createNinePatchDrawable(context, "edit_text.9.png"));
		LinearLayout.LayoutParams verifyLayoutParams = new LinearLayout.LayoutParams(DisplayUtil.getDip(context, 280),
				DisplayUtil.getDip(context, 44));
		verifyLayoutParams.setMargins(0, DisplayUtil.getDip(context, 10), 0, margin);
		verifyLayout.setLayoutParams(verifyLayoutParams);
		contentLayout.addView(verifyLayout);
		// 验证码图标
		verifyIcon = new TextView(context);
		verifyIcon.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		verifyIcon.setPadding(DisplayUtil.getDip(context, 10), 0, 0, 0);
		verifyIcon.setGravity(Gravity.CENTER_VERTICAL);
		Drawable verificationDrawable = ResourceLoader.createDrawableFromResource("zendanix_verification.png");
		// A Drawable used with setCompoundDrawables needs explicit bounds; here it is 18 dp
		// square.
		verificationDrawable.setBounds(0, 0, DisplayUtil.getDip(getContext(), 18), DisplayUtil.getDip(getContext(), 18));
		verifyIcon.setCompoundDrawables(verificationDrawable, null, null, null);
		verifyLayout.addView(verifyIcon);
		// 验证输入框
		verifyEdit = new EditText(context);
		verifyEdit.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// The 35 dp left padding keeps typed text clear of the 18 dp icon drawn at 10 dp inside
		// the same FrameLayout.
		verifyEdit.setPadding(DisplayUtil.getDip(context, 35), 0, 0, 0);
		verifyEdit.setBackgroundColor(0x00000000);
		verifyEdit.setInputType(InputType.TYPE_CLASS_TEXT);
		verifyEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
		verifyEdit.setHint("输入4位验证码");
		verifyEdit.setHintTextColor(Color.argb(255, 207, 207, 207));
		verifyLayout.addView(verifyEdit);
		// 获取验证码按钮
		getCodeButton = new Button(context);
		RelativeLayout.LayoutParams getCodeButtonParams = new RelativeLayout.LayoutParams(DisplayUtil.getDip(context,
				80), LayoutParams.MATCH_PARENT);
		getCodeButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		getCodeButton.setLayoutParams(getCodeButtonParams);
		getCodeButton.setBackgroundDrawable(ResourceLoader.createDrawableFromResource("getverifycode.png"));
		getCodeButton.setOnClickListener(this);
		
		//新密码输入框
		FrameLayout newPSWLayout = new FrameLayout(context);
		newPSWLayout.setBackgroundDrawable(ResourceLoader.createNinePatchDrawable(context, "edit_text.9.png"));
		LinearLayout.LayoutParams newPSWLayoutParams = new LinearLayout.LayoutParams(DisplayUtil.getDip(context, 280),
				DisplayUtil.getDip(context, 44));
		newPSWLayoutParams.setMargins(0, DisplayUtil.getDip(context, 8), 0, margin);
		newPSWLayout.setLayoutParams(newPSWLayoutParams);
		contentLayout.addView(newPSWLayout);
		//新密码图标
		newPasswordIcon = new TextView(context);
		newPasswordIcon.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		newPasswordIcon.setPadding(DisplayUtil.getDip(context, 10), 0, 0, 0);
		newPasswordIcon.setGravity(Gravity.CENTER_VERTICAL);
		Drawable newPswDrawable = ResourceLoader.createDrawableFromResource("zendanix_password.png");
		newPswDrawable.setBounds(0, 0, DisplayUtil.getDip(getContext(), 18), DisplayUtil.getDip(getContext(), 18));
		newPasswordIcon.setCompoundDrawables(newPswDrawable, null, null, null);
		newPSWLayout.addView(newPasswordIcon);
		//新密码输入框
		newPasswordEdit = new EditText(context);
		newPasswordEdit.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		newPasswordEdit.setPadding(DisplayUtil.getDip(context, 35), 0, 0, 0);
		newPasswordEdit.setBackgroundColor(0x00000000);
		// Combined with the password transformation set below, this keeps the new password masked
		// until the toggle reveals it.
		newPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT |  InputType.TYPE_TEXT_VARIATION_PASSWORD);
		newPasswordEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
		newPasswordEdit.setHint("输入新密码");
		newPasswordEdit.setHintTextColor(Color.argb(255, 207, 207, 207));
		newPSWLayout.addView(newPasswordEdit);
		// 显示密码存在按钮
		passwordToggle = new ImageView(context);
		FrameLayout.LayoutParams clearLayoutParams = new FrameLayout.LayoutParams(DisplayUtil.getDip(context, 38),
				DisplayUtil.getDip(context, 44));
		clearLayoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
		clearLayoutParams.setMargins(0, 0, DisplayUtil.getDip(context, 10), 0);
		passwordToggle.setLayoutParams(clearLayoutParams);
		passwordToggle.setPadding(DisplayUtil.getDip(context, 8), DisplayUtil.getDip(context, 8),
				DisplayUtil.getDip(context, 8), DisplayUtil.getDip(context, 8));
		passwordHidden = false;
		newPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
		toggleDrawable = ResourceLoader.createDrawableFromResource("zendanix_ycmm.png");
		// This registration is replaced by the anonymous listener on the next line, because a view
		// keeps only one click listener.
		passwordToggle.setOnClickListener(this);
		// Each tap flips passwordHidden, switches between a plain-text and a masking
		// transformation method, and loads the matching icon.
		passwordToggle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (passwordHidden) {
					passwordHidden = false;
					newPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					toggleDrawable = ResourceLoader.createDrawableFromResource("zendanix_xsmm.png");
					setToggleDrawable(toggleDrawable);
				} else {
					passwordHidden = true;
					newPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
					toggleDrawable = ResourceLoader.createDrawableFromResource("zendanix_ycmm.png");
					setToggleDrawable(toggleDrawable);
				}
			}
		});
		// Shows the initial icon, which matches the masking transformation applied above.
		setToggleDrawable(toggleDrawable);
		newPSWLayout.addView(passwordToggle);
		// 登录按钮
		confirmButton = new Button(context);
		// The button colour comes from the app-wide theme colour in AppConfig.
		confirmButton.setBackgroundDrawable(DrawableFactory.createRoundBackground(getContext(),
				AppConfig.getInstance().getThemeColor(), 4));
		LinearLayout.LayoutParams resetPSWButtonParams = new LinearLayout.LayoutParams(DisplayUtil.getDip(context, 280),
				DisplayUtil.getDip(context, 44));
		resetPSWButtonParams.setMargins(0, margin * 4, 0, margin);
		confirmButton.setLayoutParams(resetPSWButtonParams);
		confirmButton.setOnClickListener(this);
		confirmButton.setText("修改并登录");
		confirmButton.setTextSize(18);
		confirmButton.setTextColor(Color.WHITE);
		confirmButton.setOnClickListener(this);
		contentLayout.addView(confirmButton);
	}

	// 倒计时
	Runnable countdownTask = new Runnable() {
		@Override
		public void run() {
			// The message is obtained before sleeping, so it belongs to countdownHandler even if
			// the sleep is interrupted; an interrupted sleep just shortens that tick.
			Message msg = countdownHandler.obtainMessage();
			try {
				Thread.sleep(1000);
			} catch (Exception e) {
			}
			// Trace from a fresh request: 60 becomes 59 after one second and 59 is sent, and so
			// on, until 1 becomes 0 and 0 is sent.
			if (countdown > 0 && !countdownCancelled) {
				countdown--;
				msg.arg1 = countdown;
				countdownHandler.sendMessage(msg);
			} else {
				// This branch is reached after cancelCountdown or once the count is already zero;
				// it always sends 0, so the handler stops the loop.
				msg.arg1 = 0;
				countdownHandler.sendMessage(msg);
			}
		}
	};

	// 中止倒计时
	public void cancelCountdown() {
		// Resetting the count as well as the flag means a tick already sleeping still sends 0.
		countdownCancelled = true;
		countdown = 0;
	}

	/** 请求校验码 */
	public void sendVerifyCode(Context context) {
		// The request's result goes to ResetCallback, and the response is parsed by
		// PayResultParser.
		PostTask<PayResult> resetPasswordPostTask = new PostTask<PayResult>(context, new PayResultParser(),
				new ResetCallback());
		// The shared loading dialog is bound to this task as its progress view, and its cancel
		// option is hidden.
		final LoadingDialog dialog = LoadingDialog.getInstance(context);
		dialog.setContent("加载中...");
		dialog.setTask(resetPasswordPostTask);
		dialog.setShowCancel(false);
		resetPasswordPostTask.setProgressView(dialog);
		resetPasswordPostTask.execute();
		// The countdown starts right after the request is launched, without waiting for its
		// result; clearing the cancel flag lets a new countdown run after an earlier cancel.
		countdownCancelled = false;
		countdown = 60;
		getCodeButton.setText("60s");
		getCodeButton.setEnabled(false);
		getCodeButton.setBackgroundDrawable(ResourceLoader.createDrawableFromResource("regetverifycode.png"));
		// Starts the tick loop on the count thread; the button stays disabled until a message
		// carrying zero arrives.
		countHandler.post(countdownTask);
	}

	/**
	 * Sets the image on the toggle; used at setup and on every toggle tap.
	 */
	public void setToggleDrawable(Drawable drawable) {
		passwordToggle.setImageDrawable(drawable);
	}

	/** 网络请求监听 */
	private class ResetCallback implements ResultCallback<PayResult> {
		@Override
		public void onSuccess(PayResult resetpassword, String reportInfo) {
			// On success the button is kept disabled and one more tick is queued on the count
			// thread.
			getCodeButton.setEnabled(false);
			countHandler.post(countdownTask);
		}

		@Override
		public void onError(int errorCode, String errorInfo, String reportInfo) {
			// On failure the error text from the server is shown as a toast, and the countdown is
			// left running.
			GameSdkCore.getInstance(getContext()).makeToast(errorInfo);
		}
	}

	/**
	 * Implemented by the hosting dialog to handle a validated submit (ACTION_SUBMIT) or a close
	 * (ACTION_CLOSE).
	 */
	public interface ResetActionListener {
		/**
		 * 提交或返回时调用
		 */
		public void onResetAction(int action, String verifyCode, String password, String reportInfo);
	}

}
