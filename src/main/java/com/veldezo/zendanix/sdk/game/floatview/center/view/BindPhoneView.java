/*
 * Builds the form that removes the phone number from the logged-in account and runs its two
 * network calls. The two-argument constructor reads the cached user info and lays out an account
 * line, a phone line, a code input row, a code button and a submit button, and all of their clicks
 * go to onClick. The code button calls requestVerifyCode, which may pass through an image-code
 * dialog before the SMS is sent. Submit posts the typed code. On a zero result it clears the
 * stored phone in the user info and in the account store, then finishes the host activity with
 * RESULT_OK.
 */
package com.veldezo.zendanix.sdk.game.floatview.center.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.veldezo.zendanix.sdk.app.stat.UserActionNet;
import com.veldezo.zendanix.sdk.game.GameSdkCore;
import com.veldezo.zendanix.sdk.game.activity.web.CountdownButton;
import com.veldezo.zendanix.sdk.game.activity.web.ImageCodeDialog;
import com.veldezo.zendanix.sdk.game.dialog.LoadingDialog;
import com.veldezo.zendanix.sdk.game.dialog.VerifyImageCodeDialog;
import com.veldezo.zendanix.sdk.game.UiUtils.DrawableFactory;
import com.veldezo.zendanix.sdk.game.model.BindMobileResult;
import com.veldezo.zendanix.sdk.game.model.UserInfo2;
import com.veldezo.zendanix.sdk.game.model.VerifyServiceResult;
import com.veldezo.zendanix.sdk.game.parser.ServiceParser;
import com.veldezo.zendanix.sdk.net.PostTask;
import com.veldezo.zendanix.sdk.net.ResultCallback;
import com.veldezo.zendanix.sdk.resource.ResourceLoader;
import com.veldezo.zendanix.sdk.util.AccountStore;
import com.veldezo.zendanix.sdk.util.AppConfig;
import com.veldezo.zendanix.sdk.util.DisplayUtil;
import com.veldezo.zendanix.sdk.util.StringUtil2;

import org.json.JSONException;
import org.json.JSONObject;

public class BindPhoneView extends BaseCenterView {

	/**
	 * Snapshot taken in the two-argument constructor; initViews builds the account and phone text
	 * from it, while the request paths fetch the current user info again from GameSdkCore.
	 */
	private UserInfo2 userInfo;
	private InputRowView inputRow;
	private CountdownButton verifyCodeButton;
	private Button submitButton;
	/**
	 * Host activity used as the context for requests, toasts and the account store, and finished
	 * with RESULT_OK after a successful unbind; it stays null with the one-argument constructor.
	 */
	private Activity activity;

	private Button backButton;

	/**
	 * Creates the base view only: initViews is not called, and activity, userInfo and the button
	 * fields stay unset.
	 */
	public BindPhoneView(Context context) {
		super(context);
	}

	/**
	 * userInfo must be loaded before initViews, because the account and phone lines are built from
	 * it.
	 */
	public BindPhoneView(Context context, Activity activity) {
		super(context);
		this.activity = activity;
		userInfo = GameSdkCore.getInstance(context).getUserInfo();
		initViews();
	}

	/**
	 * Fills the base view's titleBar and contentLayout from top to bottom, so both must already
	 * exist when the constructor calls this.
	 */
	private void initViews() {
		setTitle("解绑手机");
		backButton = new Button(getContext());
		backButton.setBackgroundColor(Color.TRANSPARENT);
		RelativeLayout.LayoutParams serviceButtonLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		serviceButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		serviceButtonLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		int tPaing = DisplayUtil.getDip(getContext(), 5);
		serviceButtonLayoutParams.setMargins(tPaing * 2, 0, 0, 0);
		backButton.setLayoutParams(serviceButtonLayoutParams);
		// Its clicks reach onClick, where only super.onClick can act on them, because the branches
		// there test just the code and submit buttons.
		backButton.setOnClickListener(this);
		backButton.setPadding(tPaing, tPaing, tPaing, tPaing);
		titleBar.addView(backButton);

		int margin = DisplayUtil.getDip(getContext(), 5);
		int margin3 = DisplayUtil.getDip(getContext(), 3);

		ScrollView scrollView = new ScrollView(getContext());
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		scrollView.setPadding(margin * 2, margin * 2, margin * 2, margin * 2);
		scrollView.setLayoutParams(params);
		contentLayout.addView(scrollView);

		LinearLayout mainLayout = new LinearLayout(getContext());
		LinearLayout.LayoutParams mainLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		mainLayout.setLayoutParams(mainLayoutParams);
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		scrollView.addView(mainLayout);

		// 账号
		TextView accountView = new TextView(getContext());
		String strAccount = "账号：" + userInfo.getLoginAccount();
		accountView.setText(strAccount);
		accountView.setTextColor(0xFF333333);
		accountView.setTextSize(16);
		accountView.setGravity(Gravity.LEFT);
		RelativeLayout.LayoutParams accountParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		accountView.setPadding(0, margin * 2, 0, margin);
		accountView.setLayoutParams(accountParams);
		mainLayout.addView(accountView);

		// 绑定手机号
		String info = "<font color=\"#333333\" weight=\"bold\"  >绑定手机：";
		// Picks the phone number colour for surfaceType 0, 1 or 2; for any other value no phone
		// segment is appended and the line shows only the label.
		if (AppConfig.surfaceType == 0) {
			info = info + "</font> <font color=\"#EE751A\">"
					+ userInfo.getPhone() + "</font><br>";
		} else if (AppConfig.surfaceType == 1) {
			info = info + "</font> <font color=\"#5AA6E4\">"
					+ userInfo.getPhone() + "</font><br>";
		} else if (AppConfig.surfaceType == 2) {
			info = info + "</font> <font color=\"#66CDCC\">"
					+ userInfo.getPhone() + "</font><br>";
		}

		// The prompt line is appended for every surfaceType, after a blank line.
		info = info + "<br><font color=\"#333333\" >发送解绑短信验证码</font>";

		TextView infoView = new TextView(getContext());
		// Html.fromHtml turns the font tags into coloured spans; the text colour set next applies
		// only to text outside those tags.
		infoView.setText(Html.fromHtml(info));
		infoView.setTextColor(0xFF666666);
		infoView.setTextSize(16);
		infoView.setGravity(Gravity.LEFT);
		LinearLayout.LayoutParams infoParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		infoView.setPadding(0, 0, 0, margin);
		infoView.setLayoutParams(infoParams);
		mainLayout.addView(infoView);

		LinearLayout verifyCodeLayout = new LinearLayout(getContext());
		RelativeLayout.LayoutParams verifyCodeLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		verifyCodeLayoutParams.setMargins(margin, margin * 2, margin,
				margin * 2);
		verifyCodeLayout.setLayoutParams(verifyCodeLayoutParams);
		verifyCodeLayout.setOrientation(LinearLayout.HORIZONTAL);
		verifyCodeLayout.setGravity(Gravity.CENTER_VERTICAL);
		mainLayout.addView(verifyCodeLayout);

		inputRow = new InputRowView(getContext());

		// The drawable becomes the background of the row's small title view, so it acts as an icon
		// in place of a text label.
		Drawable passwordDrawable = ResourceLoader
				.createDrawableFromResource("zendanix_verification.png");
		passwordDrawable.setBounds(0, 0, DisplayUtil.getDip(getContext(), 18),
				DisplayUtil.getDip(getContext(), 18));
		inputRow.getTitleView().setBackgroundDrawable(passwordDrawable);
		inputRow.getEditText().setHint("请输入验证码");
		// The row has layout weight 1, so it takes the width left over after the fixed 120dp code
		// button added next.
		verifyCodeLayout.addView(inputRow);

		verifyCodeButton = new CountdownButton(getContext(), "获取验证码");
		verifyCodeButton.countdownSeconds = 0;
		verifyCodeButton.applyStyle(true);
		LinearLayout.LayoutParams getVerifyCodeButtonParams = new LinearLayout.LayoutParams(
				DisplayUtil.getDip(getContext(), 120),
				DisplayUtil.getDip(getContext(), 45));
		getVerifyCodeButtonParams.setMargins(margin3, margin3, 0, margin3);
		verifyCodeButton.setLayoutParams(getVerifyCodeButtonParams);
		verifyCodeButton.setTextColor(0xFFFFFFFF);
		verifyCodeButton.setPadding(0, 0, 0, 0);
		verifyCodeButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		verifyCodeButton.setOnClickListener(this);
		verifyCodeLayout.addView(verifyCodeButton);

		// 提交按钮
		submitButton = new Button(getContext());
		LinearLayout.LayoutParams submitButtonParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				DisplayUtil.getDip(getContext(), 45));
		submitButtonParams.setMargins(0, margin3, 0, margin3);
		submitButton.setLayoutParams(submitButtonParams);
		submitButton.setText("确定解绑");

		submitButton.setPadding(0, 0, 0, 0);
		submitButton.setBackgroundDrawable(DrawableFactory.createRoundBackground(getContext(), AppConfig
				.getInstance().getThemeColor(), 5));
		submitButton.setTextColor(0xFFFFFFFF);
		submitButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		submitButton.setOnClickListener(this);
		mainLayout.addView(submitButton);

	}

	/**
	 * Time in ms of the last accepted code request; because it starts at 0, the first click always
	 * passes the 3-second check.
	 */
	private long lastSendTime = 0;

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Example: an accepted click at 10,000 ms sets lastSendTime; a click at 12,000 ms is only
		// 2,000 ms later and is dropped, while one at 13,000 ms passes. isCounting is read through
		// the class, so a countdown running on any CountdownButton blocks the request.
		if (v == verifyCodeButton) {
			// 倒计时中或3秒内不重复请求验证码
			if (!CountdownButton.isCounting) {
				long timeNow = System.currentTimeMillis();
				if (timeNow - lastSendTime >= 3 * 1000) {
					lastSendTime = timeNow;
					// An empty code makes the first request without an image answer;
					// requestVerifyCode calls itself again with a code if the server asks for one.
					requestVerifyCode("");
				}
			}
		} else if (v == submitButton) {
			// 提交验证码

			final String verifyCode = inputRow.getEditText().getText()
					.toString();
			// Blank or whitespace-only input stops here with a toast and sends nothing; otherwise
			// the untrimmed text is sent.
			if (verifyCode.trim().equals("")) {
				GameSdkCore.showToast(getContext(), "请输入校验码");
			} else {

				ResultCallback<BindMobileResult> hintDialog = new ResultCallback<BindMobileResult>() {
					@Override
					public void onSuccess(BindMobileResult object, String txt) {
						// Only code "0" counts as success; any other code shows the server message
						// and leaves the form open.
						if ("0".equals(object.getCode())) { // 成功
							// 解绑成功！
							GameSdkCore.showToast(getContext(), "手机号码解绑成功");
							// 修改手机号码为""

							UserInfo2 userInfo = GameSdkCore.getInstance(
									getContext()).getUserInfo();
							// Clearing and saving the cached user info keeps later reads of it
							// from showing the removed number; this local variable shadows the
							// userInfo field.
							userInfo.setPhone("");
							GameSdkCore.getInstance(getContext()).saveUserInfo(
									userInfo);

							// 账号管理
							String phone = (String) AccountStore
									.getAccountInfo(activity).get("phone");
							if (!StringUtil2.isEmpty(phone)) {
								AccountStore.saveAccount(activity, phone, "");
							}

							// 小号
							String phoneString = (String) AccountStore.getDeviceAccountInfo(
									activity, GameSdkCore.getInstance(activity)
											.getDeviceId()).get("phone");
							String key = (String) AccountStore.getDeviceAccountInfo(activity,
									GameSdkCore.getInstance(activity)
											.getDeviceId()).get("key");
							if (!StringUtil2.isEmpty(phoneString)
									&& !"none".equals(phoneString)) {
								AccountStore.saveDeviceAccount(activity, GameSdkCore
										.getInstance(activity).getDeviceId(),
										phoneString, "false", key);
							}

							// This runs only after both local stores are updated, so the caller
							// sees RESULT_OK with the phone already cleared.
							activity.setResult(Activity.RESULT_OK);
							activity.finish();
						} else {
							GameSdkCore.showToast(activity, object.getMessage());
						}
					}

					@Override
					public void onError(int code, String dsc, String txt) {
						// Network or parse failures show the error description and leave the form
						// as it is.
						GameSdkCore.showToast(activity, dsc);
					}
				};
				PostTask<BindMobileResult> request = new PostTask<BindMobileResult>(
						activity, new ServiceParser(), hintDialog);

				// The shared dialog obtained through getInstance is bound to this request as its
				// progress view, with its cancel option hidden.
				LoadingDialog dialog = LoadingDialog.getInstance(activity);
				dialog.setContent("加载中...");
				dialog.setTask(request);
				dialog.setShowCancel(false);
				request.setProgressView(dialog);

				// The base request JSON gets the user's core_user, session_id and the typed code;
				// a JSONException is only printed, and the request is still sent with whatever
				// fields were added.
				JSONObject object = GameSdkCore.buildRequestJson(activity);
				try {
					object.put("core_user", GameSdkCore.getInstance(activity)
							.getUserInfo().getCoreUser());
					object.put("session_id", GameSdkCore.getInstance(activity)
							.getUserInfo().getSessionId());
					object.put("verify_code", verifyCode);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				request.execute("https://passport.gamesdk.example/user_api_v2/unbind_mobile", object.toString());

			}

		}

	}

	/**
	 * Asks the server to send an SMS code to the current user, passing code as the image-code
	 * answer (empty on the first try). On code "0" it starts the countdown and sets the hint to
	 * the code's sequence number from getTimes, so 3 gives a hint asking for code number 3. When
	 * service is "1" it opens an image-code dialog, and the entered code reruns this method. Any
	 * other failure or error shows a short toast.
	 */
	private void requestVerifyCode(String code) {
		UserActionNet.requestMobileToken(activity, 0,
				1,
				GameSdkCore.getInstance(activity).getUserInfo()
						.getLoginAccount(), GameSdkCore
						.getInstance(activity).getUserInfo().getCoreUser(),
				GameSdkCore.getInstance(activity).getUserInfo().getSessionId(),
				"", code, new ResultCallback<VerifyServiceResult>() {

					@Override
					public void onSuccess(
							VerifyServiceResult object, String txt) {
						if ("0".equals(object.getCode())) {
							// 发送成功！
							GameSdkCore.showToast(getContext(),
									object.getMessage());
							verifyCodeButton.start();
							inputRow.getEditText().setHint(
									"请输入序号为"+object.getTimes()+"的验证码");

						} else {
							if ("1".equals(object.getService())) { // 需要验证码
								final VerifyImageCodeDialog imageVerifyCodeDlalog = new VerifyImageCodeDialog(
										activity, "", "1");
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
								// 发送失败！
								Toast.makeText(activity, object.getMessage(),
										Toast.LENGTH_SHORT).show();
							}
						}

					}

					@Override
					public void onError(int code, String dsc,
							String txt) {
						Toast.makeText(activity, dsc, Toast.LENGTH_SHORT)
								.show();

					}
				}, "");

	}

}
