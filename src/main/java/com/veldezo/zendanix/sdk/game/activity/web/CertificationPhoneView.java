/*
 * Shows a dimmed full-screen overlay with a centred card where the user enters a phone number to
 * get an SMS verification code for the current login account. init builds the card background and
 * then calls initTitleBar, initFooter (empty) and initBody, and each of these adds views into
 * rootLayout. Tapping send checks the number, allows at most one request per 3 seconds, and calls
 * requestVerifyCode. The server reply then does one of three things: it reports success through
 * PhoneCodeListener, it opens an image-code dialog that passes the entered code back into
 * requestVerifyCode, or it shows the error. The close and back icons both end the page through
 * OnFinishListener.
 */
package com.veldezo.zendanix.sdk.game.activity.web;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veldezo.zendanix.sdk.app.stat.UserActionNet;
import com.veldezo.zendanix.sdk.base.BaseLayout;
import com.veldezo.zendanix.sdk.button.OrangePressButton;
import com.veldezo.zendanix.sdk.game.GameSdkCore;
import com.veldezo.zendanix.sdk.game.callback.OnFinishListener;
import com.veldezo.zendanix.sdk.game.dialog.VerifyImageCodeDialog;
import com.veldezo.zendanix.sdk.game.model.VerifyServiceResult;
import com.veldezo.zendanix.sdk.net.ResultCallback;
import com.veldezo.zendanix.sdk.resource.ResourceLoader;
import com.veldezo.zendanix.sdk.util.DisplayUtil;
import com.veldezo.zendanix.sdk.util.StringUtil2;

/**
 * 验证手机号的页面
 */
public class CertificationPhoneView extends BaseLayout {

	// 游戏界面的上下文
	private Context context;

	// 最后一个发送短信请求的时间戳
	private long lastSendTime = 0;
	// 主要内容布局
	private RelativeLayout rootLayout;
	// 手机号码框
	private EditText phoneEditText;
	/**
	 * Overwritten on every send click, even one that fails validation. The response handler and
	 * the image-code retry read this field when they run, not the value it had when the request
	 * was sent.
	 */
	private String phoneNumber;

	// 发送短信成功接口回调
	public interface PhoneCodeListener {
		// 当服务器回调完成后，提供给调用者的接口回调
		void onCodeSent(String phoneNum, int times);
	}

	// 发送短信成功接口回调
	private PhoneCodeListener successCallback;

	/**
	 * onSuccess calls this listener without a null check, so it must be set before any send can
	 * succeed.
	 */
	public void setSuccessCallback(PhoneCodeListener sendSuccessCallBack) {
		this.successCallback = sendSuccessCallBack;
	}

	// 结束本页面的回调
	private OnFinishListener finishListener;

	/**
	 * The close and back icons both call this listener directly, so it must be set before either
	 * is tapped.
	 */
	public void setFinishListener(OnFinishListener onFinishActivity) {
		this.finishListener = onFinishActivity;
	}

	public CertificationPhoneView(Context context) {
		super(context);
		init(context);
	}

	@Override
	protected void init(Context context) {
		// Kept for the click handlers and network callbacks, which use it for toasts, the input
		// method service and the image-code dialog.
		this.context = context;
		// 整个全屏背景半透明
		LinearLayout backgroundLayout = new LinearLayout(context);
		RelativeLayout.LayoutParams backgroundLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// This first child fills the whole view with translucent black, so the game behind shows
		// through dimmed.
		backgroundLayout.setBackgroundColor(0x22000000);
		addView(backgroundLayout, backgroundLayoutParams);
		// 创建主布局
		rootLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams mianLayoutParams;
		// 根据横竖屏加载相应的资源
		if (GameSdkCore.getInstance(context).isSdkLandscape()) {
			mianLayoutParams = new RelativeLayout.LayoutParams(
					DisplayUtil.getDip(context, 490),
					DisplayUtil.getDip(context, 270));
		} else {
			mianLayoutParams = new RelativeLayout.LayoutParams(
					DisplayUtil.getDip(context, 320),
					DisplayUtil.getDip(context, 470));
		}
		mianLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		rootLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		addView(rootLayout, mianLayoutParams);
		// 主要背景
		LinearLayout backGroudLayout = new LinearLayout(context);
		RelativeLayout.LayoutParams backGroudLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// The card background starts 20 dip below the card top, so the 38-dip title bar added
		// later overlaps its upper edge.
		backGroudLayoutParams.setMargins(0, DisplayUtil.getDip(context, 20), 0,
				0);
		if (GameSdkCore.getInstance(context).isSdkLandscape()) {
			backGroudLayout.setBackgroundDrawable(ResourceLoader
					.createNinePatchDrawable(context, "float_big_bg.9.png"));
		} else {
			backGroudLayout
					.setBackgroundDrawable(ResourceLoader
							.createNinePatchDrawable(context,
									"portrait_float_big_bg.9.png"));
		}
		// Added before the title bar and body so it is drawn beneath them. The three init calls
		// that follow depend on rootLayout already existing.
		rootLayout.addView(backGroudLayout, backGroudLayoutParams);
		// 布局标题栏
		initTitleBar(context);
		// 布局页脚
		initFooter(context);
		// 布局页面主要内容
		initBody(context);
	}

	@Override
	protected void initTitleBar(Context context) {
		// 使用RelativeLayout来摆放头部
		RelativeLayout tittleLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams tittleLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, DisplayUtil.getDip(context, 38));
		tittleLayout.setGravity(Gravity.CENTER_VERTICAL);
		if (GameSdkCore.getInstance(context).isSdkLandscape()) {
			tittleLayout.setBackgroundDrawable(ResourceLoader
					.createNinePatchDrawable(context, "title_orange_bg.9.png"));
		} else {
			tittleLayout.setBackgroundDrawable(ResourceLoader
					.createNinePatchDrawable(context, "portrait_title_bg.9.png"));
		}
		rootLayout.addView(tittleLayout, tittleLayoutParams);
		// 使用RelativeLayout来摆放头部的tab
		LinearLayout tabLayout = new LinearLayout(context);
		tabLayout.setOrientation(LinearLayout.HORIZONTAL);
		tabLayout.setGravity(Gravity.BOTTOM);
		RelativeLayout.LayoutParams tabLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		tabLayoutParams.setMargins(DisplayUtil.getDip(context, 24),
				DisplayUtil.getDip(context, 2), 0, 0);
		tittleLayout.addView(tabLayout, tabLayoutParams);
		TextView userView = new TextView(context);
		LinearLayout.LayoutParams userViewParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		userViewParams.setMargins(0, 0, DisplayUtil.getDip(context, 34), 0);
		userView.setGravity(Gravity.CENTER);
		userView.setText("验证手机");
		userView.setTextSize(18);
		userView.setTextColor(0xffffffff);
		tabLayout.addView(userView, userViewParams);
		// 关闭按钮
		ImageView closeView = new ImageView(context);
		closeView.setImageDrawable(ResourceLoader
				.createDrawableFromResource("close_4.png"));
		RelativeLayout.LayoutParams closeViewParams = new RelativeLayout.LayoutParams(
				DisplayUtil.getDip(context, 30), DisplayUtil.getDip(context, 30));
		closeViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closeViewParams.setMargins(0, 0, DisplayUtil.getDip(context, 10), 0);
		closeView.setPadding(DisplayUtil.getDip(context, 8),
				DisplayUtil.getDip(context, 8), DisplayUtil.getDip(context, 8),
				DisplayUtil.getDip(context, 8));
		// Closing does nothing beyond the callback; removing or hiding this view is left to the
		// listener.
		closeView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 关闭本页面的回调
				finishListener.onFinish();
			}
		});
		tittleLayout.addView(closeView, closeViewParams);
		// 返回键
		ImageView backView = new ImageView(context);
		backView.setImageDrawable(ResourceLoader
				.createDrawableFromResource("go_back2.png"));
		RelativeLayout.LayoutParams backViewParams = new RelativeLayout.LayoutParams(
				DisplayUtil.getDip(context, 30), DisplayUtil.getDip(context, 30));
		backViewParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		backViewParams.setMargins(DisplayUtil.getDip(context, 6), 0, 0, 0);
		backView.setPadding(DisplayUtil.getDip(context, 8),
				DisplayUtil.getDip(context, 8), DisplayUtil.getDip(context, 8),
				DisplayUtil.getDip(context, 8));
		// The back icon behaves exactly like the close icon and also ends the page through
		// finishListener.
		backView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 关闭本页面的回调
				finishListener.onFinish();
			}
		});
		tittleLayout.addView(backView, backViewParams);
	}

	@Override
	protected void initFooter(Context context) {
		// 不需要这个信息方块
	}

	@Override
	protected void initBody(Context context) {
		// 主体内容
		RelativeLayout bodyLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams bodyLayoutParams;
		if (GameSdkCore.getInstance(context).isSdkLandscape()) {
			bodyLayoutParams = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		} else {
			bodyLayoutParams = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT,
					DisplayUtil.getDip(context, 232));
		}
		// The 38-dip top margin equals the title bar height, so the body starts just below it. The
		// 50-dip bottom padding lifts every bottom-aligned child off the card edge.
		bodyLayoutParams.setMargins(0, DisplayUtil.getDip(context, 38), 0, 0);
		bodyLayout.setPadding(0, 0, 0, DisplayUtil.getDip(context, 50));
		rootLayout.addView(bodyLayout, bodyLayoutParams);
		// 顶部提示文字
		TextView tipsView = new TextView(context);
		RelativeLayout.LayoutParams tipsViewParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// The tips text fills the body except 10 dip at the top and 82 dip at the bottom, which
		// keeps it above the phone row and the button; Gravity.CENTER centres it in that space.
		tipsViewParams.setMargins(0, DisplayUtil.getDip(context, 10), 0,
				DisplayUtil.getDip(context, 82));
		tipsView.setGravity(Gravity.CENTER);
		// Shows the label in dark grey and the current login account in orange.
		tipsView.setText(Html
				.fromHtml("<font color=\"#343434\">当前账号 : </font><font color=\"#ED741E\">"
						+ GameSdkCore.getInstance(context).getUserInfo()
								.getLoginAccount() + "</font>"));
		tipsView.setTextSize(12);
		bodyLayout.addView(tipsView, tipsViewParams);
		// 发送短信按钮
		OrangePressButton okButton = new OrangePressButton(context);
		// 定义按钮的位置
		RelativeLayout.LayoutParams loginButtonParams = new RelativeLayout.LayoutParams(
				DisplayUtil.getDip(context, 240), DisplayUtil.getDip(context, 26));
		// Aligned to the bottom inside the body's 50-dip padding, so the button sits 50 dip above
		// the body's lower edge.
		loginButtonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		loginButtonParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

		okButton.setText("发送短信");
		okButton.setTextSize(12);
		okButton.setTextColor(Color.WHITE);
		okButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {// 发送短信
				phoneNumber = phoneEditText.getText().toString();
				// An empty number is rejected first and a bad format second. Only input that
				// passes both checks reaches the throttle.
				if (StringUtil2.isEmpty(phoneNumber)) {
					Toast.makeText(context, "手机号不能为空", Toast.LENGTH_SHORT)
							.show();

				} else if (!StringUtil2.isPhoneNumber(phoneNumber)) {
					Toast.makeText(context, "请输入11位的手机号", Toast.LENGTH_SHORT)
							.show();
				} else {
					// 限制发送的时间间隔
					long currentTime = System.currentTimeMillis();
					// 距离上次不到3秒钟不能再次发送
					if (currentTime - lastSendTime < 3000)
						return;
					// The timestamp changes only when a request actually goes out, so invalid
					// input never starts the wait. Example: with the last send at 8000 ms, a click
					// at 10500 ms gives 2500 < 3000 and is ignored silently; a click at 11000 ms
					// passes and sets lastSendTime to 11000.
					lastSendTime = currentTime;
					// 没有图像验证码,向服务器发起请求
					requestVerifyCode("");
				}
			}
		});
		bodyLayout.addView(okButton, loginButtonParams);
		// 手机号输入框区域
		RelativeLayout phoneLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams phoneLayoutParams = new RelativeLayout.LayoutParams(
				DisplayUtil.getDip(context, 240), DisplayUtil.getDip(context, 30));
		phoneLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		phoneLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// The 50-dip bottom margin plus the body padding puts this 240 by 30 dip row directly
		// above the button, at the same width.
		phoneLayoutParams.setMargins(0, 0, 0, DisplayUtil.getDip(context, 50));
		phoneLayout.setGravity(Gravity.CENTER_VERTICAL);
		bodyLayout.addView(phoneLayout, phoneLayoutParams);
		TextView loginAccountLabel = new TextView(context);
		RelativeLayout.LayoutParams loginAccountLabelParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		loginAccountLabelParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		loginAccountLabel.setPadding(DisplayUtil.getDip(context, 10), 0, 0, 0);
		loginAccountLabel.setGravity(Gravity.CENTER_VERTICAL);
		Drawable accountDrawable = ResourceLoader
				.createDrawableFromResource("zendanix_phone.png");
		// setCompoundDrawables draws the drawable at the bounds it is given, so bounds must be set
		// first; here they are 18 by 18 dip.
		accountDrawable.setBounds(
				0,
				0,
				DisplayUtil.getDip(getContext(), 18),
				DisplayUtil.getDip(getContext(), 18));
		loginAccountLabel.setCompoundDrawables(accountDrawable, null, null,
				null);
		phoneLayout.addView(loginAccountLabel, loginAccountLabelParams);
		// 手机号输入框
		phoneEditText = new EditText(context);
		RelativeLayout.LayoutParams phoneEditTextParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, DisplayUtil.getDip(context, 30));
		phoneEditTextParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		phoneEditTextParams.addRule(RelativeLayout.CENTER_VERTICAL);
		// The 40-dip left padding keeps typed text clear of the phone icon, which sits 10 dip in
		// from the left and is 18 dip wide.
		phoneEditText.setPadding(DisplayUtil.getDip(context, 40), 0, 0, 0);
		phoneEditText.setBackgroundColor(0);
		// Only a numeric keyboard and a 20-character cap are set here; the 11-digit rule is left
		// to the send click handler.
		phoneEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
		phoneEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
		phoneEditText.setHint("输入手机号");
		phoneEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				20) });
		phoneEditText.setHintTextColor(0xffbfbfbf);
		phoneEditText.setTextColor(0xff646464);
		phoneEditText.setTextSize(12);
		phoneEditText.setSingleLine();
		phoneLayout.addView(phoneEditText, phoneEditTextParams);
		// 底部横线
		TextView lineTextView = new TextView(context);
		RelativeLayout.LayoutParams lineTextViewParams = new RelativeLayout.LayoutParams(
				DisplayUtil.getDip(context, 240), DisplayUtil.getDip(context, 1));
		lineTextViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lineTextViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// This line has the same width and bottom offset as the phone row, so the 1-dip grey line
		// runs along the row's lower edge as an underline.
		lineTextViewParams.setMargins(0, 0, 0, DisplayUtil.getDip(context, 50));
		lineTextView.setBackgroundColor(0xffc1c1c1);
		bodyLayout.addView(lineTextView, lineTextViewParams);
	}

	// 发起网络请求,获取短信验证码
	private void requestVerifyCode(String ext) {
		// 向服务端请求发送短信验证码
		UserActionNet.requestMobileToken(
				context,
				0,
				0,
				GameSdkCore.getInstance(context).getUserInfo()
						.getLoginAccount(),
				GameSdkCore.getInstance(context).getUserInfo().getCoreUser(),
				GameSdkCore.getInstance(context).getUserInfo().getSessionId(),
				phoneNumber, ext, new ResultCallback<VerifyServiceResult>() {

					// Runs for every reply the server delivers. Only a code of "0" moves on to
					// onCodeSent; every other reply keeps the user on this page.
					@Override
					public void onSuccess(VerifyServiceResult result,
							String passthrough) {
						// 返回码为0，则弹出toast提示，提示文案见message字段，后续验证码验证流程继续
						if ("0".equals(result.getCode())) {
							GameSdkCore.showToast(getContext(),
									result.getMessage());

							// 隐藏软键盘
							InputMethodManager imm = (InputMethodManager) context
									.getSystemService(Context.INPUT_METHOD_SERVICE);
							// Closes the keyboard opened for phoneEditText before the caller moves
							// on to the next step.
							imm.hideSoftInputFromWindow(
									CertificationPhoneView.this
											.getWindowToken(), 0);

							// 服务器返回的结果，回调成功
							successCallback.onCodeSent(phoneNumber,
									result.getTimes());
						} else {
							// 需要弹出图像验证码对话框
							if ("0".equals(result.getService())) {
								// The dialog gets the same phoneNumber. Entering a code dismisses
								// it and repeats the request with that code as ext. This retry
								// skips the 3-second throttle because it does not go through the
								// click handler, and it can happen again if the server keeps
								// asking.
								final VerifyImageCodeDialog imageVerifyCodeDlalog = new VerifyImageCodeDialog(
										context, phoneNumber, "0");
								imageVerifyCodeDlalog
										.setOnDialogClickListener(new ImageCodeDialog.ImageCodeListener() {

											@Override
											public void onCodeEntered(String code) {
												imageVerifyCodeDlalog.dismiss();
												requestVerifyCode(code);
											}
										});
								imageVerifyCodeDlalog.show();
							} else {
								// 其他情况为错误提示情况
								Toast.makeText(context, result.getMessage(),
										Toast.LENGTH_SHORT).show();
							}
						}
					}

					@Override
					public void onError(int errorCode, String errorMessage,
							String passthrough) {
						// Errors only show a message. lastSendTime keeps its value, so the user
						// must wait out the rest of the 3 seconds before sending again.
						Toast.makeText(context, errorMessage,
								Toast.LENGTH_SHORT).show();
					}
				}, "");
	}
}
