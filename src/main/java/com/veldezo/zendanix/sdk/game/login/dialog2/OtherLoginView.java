/*
 * Builds an alternative-login page in code: a title bar with a back row, a bottom bar with a
 * version label, and a body holding a single phone one-key login button. A click on that button
 * takes one of three paths: an authorization dialog, a direct fast login with the phone number
 * stored for this device, or a phone-number request to GameSdkCore followed by a fast login. Each
 * login path ends in a listener that reports the result to TjEventReporter and then finishes the
 * hosting Activity, so the context passed in must be an Activity. A click on the back row goes to
 * the listener given to setLoginSwitchListener.
 */
package com.veldezo.zendanix.sdk.game.login.dialog2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veldezo.zendanix.sdk.base.BaseLayout;
import com.veldezo.zendanix.sdk.game.GameSdkCore;
import com.veldezo.zendanix.sdk.game.login.LoginManager;
import com.veldezo.zendanix.sdk.game.login.callback.AccountLoginListener;
import com.veldezo.zendanix.sdk.game.login.callback.LogoutListener;
import com.veldezo.zendanix.sdk.game.login.dialog.AuthorizationDialog;
import com.veldezo.zendanix.sdk.game.login.dialog.PackageInfoDialog;
import com.veldezo.zendanix.sdk.game.model.UserInfo2;
import com.veldezo.zendanix.sdk.resource.ResourceLoader;
import com.veldezo.zendanix.sdk.net.ResultCallback;
import com.veldezo.zendanix.sdk.util.AccountStore;
import com.veldezo.zendanix.sdk.util.DisplayUtil;
import com.veldezo.zendanix.sdk.util.PrefsHelper;
import com.veldezo.zendanix.sdk.util.TjEventReporter;

/**
 * 其他登录方式
 */
public class OtherLoginView extends BaseLayout implements View.OnClickListener {

	// 手机一键登录按钮
	private Button oneKeyLoginButton;
	/**
	 * Receives onLogout when the back row is clicked; onClick calls it without a null check, so it
	 * has to be set before the page can be tapped.
	 */
	private LogoutListener loginSwitchListener;
	/**
	 * Kept for the click listeners and callbacks, which use it for the singletons, preferences,
	 * reports and toasts, and for the final cast to Activity.
	 */
	private Context mContext;
	// 屏蔽快速点击事件
	private long lastClickTime = 0;
	/**
	 * Bound to the looper of the thread that constructs the view; onError posts its toast through
	 * it so the toast is shown on that thread.
	 */
	private Handler handler = new Handler();

    /**
     * Row holding the back arrow and the 登录 label; the click listener sits on the whole row, so
     * onClick compares the clicked view against this field.
     */
    private LinearLayout backLayout;

	public OtherLoginView(Context context) {
		super(context);
		mContext = context;
		init(context);

	}

	/**
	 * Builds the title bar (id 17), then the bottom bar (id 18), then the body, whose layout rules
	 * place it between those two ids.
	 */
	@Override
	protected void init(Context context) {
		i(context);
		k(context);
		j(context);
	}

	/**
	 * 其他登录标题
	 */
    @Override
    protected void i(Context context) {
        RelativeLayout tittleLayout = new RelativeLayout(context);
        // The body's BELOW rule in j refers to this id.
        tittleLayout.setId(17);
        RelativeLayout.LayoutParams tittleLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT, DisplayUtil.getDip(context, 48));
        tittleLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        tittleLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL,
                RelativeLayout.TRUE);
        tittleLayout.setGravity(Gravity.CENTER);
        tittleLayout.setPadding(0, DisplayUtil.getDip(context, 6), 0, 0);
        addView(tittleLayout, tittleLayoutParams);

        TextView bigTitleTxtView = new TextView(context);
        RelativeLayout.LayoutParams bigTitleTxtViewParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        bigTitleTxtViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
        bigTitleTxtView.setGravity(Gravity.CENTER);

        bigTitleTxtView.setText("其他登录方式");
        bigTitleTxtView.setTextSize(18);
        bigTitleTxtView.setTextColor(-13290187);
        tittleLayout.addView(bigTitleTxtView, bigTitleTxtViewParams);

        backLayout = new LinearLayout(context);
		backLayout.setOrientation(LinearLayout.HORIZONTAL);
		backLayout.setGravity(Gravity.CENTER_VERTICAL);
		// The row is 70 by 30 dip, pinned to the left edge with a 10 dip margin and centred
		// vertically in the 48 dip title bar.
		RelativeLayout.LayoutParams goLoginBtnParams = new RelativeLayout.LayoutParams(
				DisplayUtil.getDip(context, 70), DisplayUtil.getDip(context,
						30));
		goLoginBtnParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT,
				RelativeLayout.TRUE);
		goLoginBtnParams.addRule(RelativeLayout.CENTER_VERTICAL);
		goLoginBtnParams.setMargins(DisplayUtil.getDip(context, 10), 0, 0, 0);
		backLayout.setOnClickListener(this);
		backLayout.setContentDescription("image-back");
		tittleLayout.addView(backLayout, goLoginBtnParams);

		ImageView backView = new ImageView(context);
		backView.setImageDrawable(ResourceLoader
				.createDrawableFromResource("go_back.png"));
		LinearLayout.LayoutParams backViewParams = new LinearLayout.LayoutParams(
				DisplayUtil.getDip(context, 30),
				DisplayUtil.getDip(context, 30));
		// Padding of 8 dip on the top, left and bottom inside the 30 dip square leaves 22 dip of
		// width and 14 dip of height for the arrow.
		backView.setPadding(DisplayUtil.getDip(context, 8),
				DisplayUtil.getDip(context, 8), 0,
				DisplayUtil.getDip(context, 8));
		backLayout.addView(backView, backViewParams);
		TextView tipView = new TextView(context);
		tipView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		RelativeLayout.LayoutParams tipViewParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, DisplayUtil.getDip(context, 30));
		tipView.setText("登录");
		tipView.setTextSize(15);
		tipView.setTextColor(-13290187);
		backLayout.addView(tipView, tipViewParams);

    }

	/**
	 * The body sits below id 17 and above id 18, with 30 dip side margins and an 8 dip top margin;
	 * the login button inside it fills the width, is 40 dip tall and is centred.
	 */
	@Override
	protected void j(Context context) {

		RelativeLayout bodyLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams bodyLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		bodyLayoutParams.addRule(RelativeLayout.BELOW, 17);
		bodyLayoutParams.addRule(RelativeLayout.ABOVE, 18);
		bodyLayoutParams.setMargins(DisplayUtil.getDip(context, 30),
				DisplayUtil.getDip(context, 8),
				DisplayUtil.getDip(context, 30), 0);
		bodyLayout.setGravity(Gravity.CENTER);

		addView(bodyLayout, bodyLayoutParams);

		oneKeyLoginButton = new Button(context);
		oneKeyLoginButton.setId(20);
		RelativeLayout.LayoutParams loginButtonParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, DisplayUtil.getDip(context, 40));

		loginButtonParams.addRule(RelativeLayout.CENTER_IN_PARENT);

		oneKeyLoginButton.setText("手机一键登录");
		oneKeyLoginButton.setTextSize(12);
		oneKeyLoginButton.setTextColor(Color.WHITE);
		oneKeyLoginButton.setOnClickListener(this);
		oneKeyLoginButton.setBackgroundDrawable(ResourceLoader
				.createNinePatchDrawable(context,
						"zendanix_orange_press.9.png"));
		bodyLayout.addView(oneKeyLoginButton, loginButtonParams);
	}

	/**
	 * The bottom bar is 40 dip tall with 8 dip padding above and below, so 24 dip remains for the
	 * version text; its 30 dip side margins match the body.
	 */
	@Override
	protected void k(Context context) {

		RelativeLayout tabLayout = new RelativeLayout(context);

		tabLayout.setId(18);
		RelativeLayout.LayoutParams tabLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, DisplayUtil.getDip(context, 40));
		tabLayout
				.setPadding(0, DisplayUtil.getDip(context, 8), 0, DisplayUtil
						.getDip(context, 8));
		tabLayoutParams.setMargins(DisplayUtil.getDip(context, 30), 0,
				DisplayUtil.getDip(context, 30), 0);
		tabLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
				RelativeLayout.TRUE);
		addView(tabLayout, tabLayoutParams);

		TextView versionMsg = new TextView(context);

		RelativeLayout.LayoutParams versionMsgParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		versionMsg.setGravity(Gravity.CENTER);
		versionMsg.setTextSize(10);
		versionMsg.setText("V3.4.5.1");

		// Tapping the version label shows the PackageInfoDialog returned by getInstance.
		versionMsg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PackageInfoDialog serviceDlalog = PackageInfoDialog
						.getInstance(mContext);
				serviceDlalog.show();
			}

		});
		tabLayout.addView(versionMsg, versionMsgParams);

	}

	/**
	 * Handles both the login button and the back row; clicks on any other view do nothing.
	 */
	@Override
	public void onClick(View view) {

		if (view == oneKeyLoginButton) {
			// Ignores a button click that comes within 3000 ms of the last accepted one: if a
			// click is accepted at 10000, one at 12500 (difference 2500) is dropped and one at
			// 13000 (difference 3000) goes through. Only accepted clicks move lastClickTime, so
			// dropped clicks do not extend the wait, and the starting value 0 lets the first click
			// pass.
			long curTime = System.currentTimeMillis();
			if (curTime - lastClickTime < 3000) {
				return;
			}
			lastClickTime = curTime;
			// The authorization dialog is used only when an activate result exists, its
			// authorization switch is the string "1", and the stored hadAuthorization value is the
			// string "false", which is also the default when nothing is stored; every other case
			// goes to the phone login below.
			if (GameSdkCore.getInstance(mContext).getActivateResult() != null
					&& "1".equals(GameSdkCore.getInstance(mContext)
							.getActivateResult().getAuthorizationSwitch())
					&& "false".equals(PrefsHelper.getInstance(mContext).getString(
							"hadAuthorization", "false"))) {
				// Obtains the dialog with getInstance and argument 1, and gives it a LoginManager
				// callback handler built with 4 around the listener below before showing it.
				AuthorizationDialog authorizationGetPhoneDlalog = AuthorizationDialog
						.getInstance(mContext, 1);
				authorizationGetPhoneDlalog
						.setLoginCallback(LoginManager.getInstance(mContext).new LoginCallbackHandler(
								4,
								new AccountLoginListener() {
									@Override
									public void onAccountLogin(
											UserInfo2 userInfo,
											String resultMsg,
											String passthrough) {
										// The passthrough is split on commas; the report uses the
										// first part as text and parses the second as an int, so
										// it must look like "a,5", which reports "a" and 5.
										String[] strs = null;
										if (!TextUtils
												.isEmpty(passthrough)) {
											strs = passthrough.split(",");
										}
										// A non-null userInfo is reported as a successful login
										// and null as a failed one; both use the page tag
										// other_login_page and event 63, and the Activity is
										// finished after either.
										if (userInfo != null) {
											// 有效登录上报
											TjEventReporter
													.reportUserActionEvent(
															mContext,
															"other_login_page",
															63,
															strs[0],
															Integer.parseInt(strs[1]),
															true, resultMsg);
										} else {
											// 无效登录上报
											TjEventReporter
													.reportUserActionEvent(
															mContext,
															"other_login_page",
															63,
															strs[0],
															Integer.parseInt(strs[1]),
															false, resultMsg);
										}
										((Activity) mContext).finish();
									}
								}));
				authorizationGetPhoneDlalog.show();
			} else {
				// Looks up the account info stored under this device's id and takes its phone
				// entry.
				String phoneString = (String) AccountStore.getAccountInfo(
						mContext,
						GameSdkCore.getInstance(mContext)
								.getDeviceId()).get(
						"phone");
				// An empty value or the literal none means no phone is stored, so the number is
				// requested from GameSdkCore instead.
				if (!TextUtils.isEmpty(phoneString)
						&& !"none".equals(phoneString)) {
					// Logs in with the stored number at once; the last argument is built from
					// curTime by TjEventReporter.formatTimeWithCount.
					LoginManager
							.loginWithPhoneFast(
									mContext,
									phoneString,
									LoginManager
											.getInstance(mContext)
											.new LoginCallbackHandler(
													4,
													new AccountLoginListener() {
														@Override
														public void onAccountLogin(
																UserInfo2 userInfo,
																String resultMsg,
																String passthrough) {
															String[] strs = null;
															if (!TextUtils
																	.isEmpty(passthrough)) {
																strs = passthrough
																		.split(",");
															}
															if (userInfo != null) {
																// 有效登录上报
																TjEventReporter
																		.reportUserActionEvent(
																				mContext,
																				"other_login_page",
																				63,
																				strs[0],
																				Integer.parseInt(strs[1]),
																				true,
																				resultMsg);
															} else {
																// 无效登录上报
																TjEventReporter
																		.reportUserActionEvent(
																				mContext,
																				"other_login_page",
																				63,
																				strs[0],
																				Integer.parseInt(strs[1]),
																				false,
																				resultMsg);
															}

															((Activity) mContext).finish();
														}
													}),
									TjEventReporter.formatTimeWithCount(
											mContext, curTime));
				} else {
					// Asks GameSdkCore for the phone number with argument 1 and a value formatted
					// from curTime; the callback below receives the outcome.
					GameSdkCore
							.getInstance(mContext)
							.requestPhoneNumber(
									mContext,
									new ResultCallback() {
										// Helper called from onSuccess that forwards the phone and
										// the passthrough it got to a fast login, using the same
										// reporting listener as the other paths.
										public void loginWithPhone(
												String phone,
												String passthrough) {
											LoginManager
													.loginWithPhoneFast(
															mContext,
															phone,
															LoginManager
																	.getInstance(
																			mContext)
																	.new LoginCallbackHandler(
																			4,
																			new AccountLoginListener() {
																				@Override
																				public void onAccountLogin(
																						UserInfo2 userInfo,
																						String resultMsg,
																						String passthrough) {
																					String[] strs = null;
																					if (!TextUtils
																							.isEmpty(passthrough)) {
																						strs = passthrough
																								.split(",");
																					}
																					if (userInfo != null) {
																						// 有效登录上报
																						TjEventReporter
																								.reportUserActionEvent(
																										mContext,
																										"other_login_page",
																										63,
																										strs[0],
																										Integer.parseInt(strs[1]),
																										true,
																										resultMsg);
																					} else {
																						// 无效登录上报
																						TjEventReporter
																								.reportUserActionEvent(
																										mContext,
																										"other_login_page",
																										63,
																										strs[0],
																										Integer.parseInt(strs[1]),
																										false,
																										resultMsg);
																					}
																					((Activity) mContext)
																							.finish();
																				}
																			}),
															passthrough);
										}

										@Override
										public void onSuccess(
												Object result,
												String passthrough) {
											// The result is cast to String and used as the phone
											// number.
											loginWithPhone(
													(String) result,
													passthrough);
										}

										// A failed number request is reported as a failed login
										// with errorMessage and then shown as a toast; unlike the
										// login paths, this path does not finish the Activity.
										@Override
										public void onError(
												int errorCode,
												String errorMessage,
												String passthrough) {
											String[] strs = null;
											if (!TextUtils
													.isEmpty(passthrough)) {
												strs = passthrough
														.split(",");
											}
											// 无效登录上报
											TjEventReporter
													.reportUserActionEvent(
															mContext,
															"other_login_page",
															63,
															strs[0],
															Integer.parseInt(strs[1]),
															false,
															errorMessage);
											handler.post(new Runnable() {
												public void run() {
													Toast.makeText(
															mContext,
															errorMessage,
															Toast.LENGTH_SHORT)
															.show();
												}
											});
										}
									}, 1,
									TjEventReporter.formatTimeWithCount(
											mContext, curTime));
				}
			}
		} else if (view == backLayout) {
			// Back row: hands control to the listener without starting any login.
			loginSwitchListener.onLogout();
		}

	}

	public void setLoginSwitchListener(LogoutListener sl) {
		this.loginSwitchListener = sl;
	}
}
