/*
 * Builds a form view that runs in one of two modes, chosen by showFootView at construction. In
 * account mode it takes an account name and requests a verification code for password recovery,
 * with a 3-second tap throttle and an image-code retry, and it shows a footer with a
 * customer-service link and a version label. In code mode it takes an SMS code and posts a
 * phone-binding request for phoneNumber. The title bar, bottom bar and body are children of one
 * RelativeLayout, tied together by the view ids 39, 40, 41 and 73. Results reach the caller only
 * through the listeners set on this view, so those must be set before the matching control is
 * tapped.
 */
package com.veldezo.zendanix.sdk.game.login.dialog2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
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
import android.widget.Toast;

import com.veldezo.zendanix.sdk.app.stat.UserActionNet;
import com.veldezo.zendanix.sdk.base.BaseLayout;
import com.veldezo.zendanix.sdk.button.OrangePressButton;
import com.veldezo.zendanix.sdk.game.activity.OtherActivity;
import com.veldezo.zendanix.sdk.game.activity.web.ImageCodeDialog.ImageCodeListener;
import com.veldezo.zendanix.sdk.game.dialog.LoadingDialog;
import com.veldezo.zendanix.sdk.game.dialog.VerifyImageCodeDialog;
import com.veldezo.zendanix.sdk.game.callback.OnFinishListener;
import com.veldezo.zendanix.sdk.game.login.dialog.PackageInfoDialog;
import com.veldezo.zendanix.sdk.game.login.callback.CancelListener;
import com.veldezo.zendanix.sdk.game.login.callback.ResetListener;
import com.veldezo.zendanix.sdk.game.model.BindMobileResult;
import com.veldezo.zendanix.sdk.game.model.UserInfo2;
import com.veldezo.zendanix.sdk.game.model.VerifyServiceResult;
import com.veldezo.zendanix.sdk.game.parser.ServiceParser;
import com.veldezo.zendanix.sdk.game.GameSdkCore;
import com.veldezo.zendanix.sdk.net.PostTask;
import com.veldezo.zendanix.sdk.net.ResultCallback;
import com.veldezo.zendanix.sdk.resource.ResourceLoader;
import com.veldezo.zendanix.sdk.util.StringUtil2;
import com.veldezo.zendanix.sdk.util.TjEventReporter;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneVerifyView extends BaseLayout implements View.OnClickListener {
	private EditText codeInput;

	private Button confirmButton;

	private ImageView backButton;

	private TextView customerServiceView;

	/**
	 * Number being bound in code mode; it is sent with the request and masked into the saved user
	 * info on success, so setPhoneNumber must be called before confirming.
	 */
	private String phoneNumber;

	/**
	 * Assigned only by the three-argument constructor; used for toasts, requests, dialogs and
	 * starting activities.
	 */
	private Context mContext;

	/**
	 * Label for the confirm button, read by createBodyLayout.
	 */
	private String buttonText;

	private CancelListener goBackListener;
	private OnFinishListener finishListener;

	/**
	 * True selects account mode (account input, verification-code send, footer); false selects
	 * SMS-code mode for binding phoneNumber.
	 */
	private boolean showFootView;

	/**
	 * Time in ms of the last accepted send tap; starting at 0 lets the first tap through, since
	 * the current time is far past 3000 ms.
	 */
	private long lastSendTime = 0L;

	/**
	 * Called after a verification code is sent successfully in account mode.
	 */
	private ResetListener resetPasswordListener;

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public void setResetPasswordListener(ResetListener onResetPasswordListener) {
		this.resetPasswordListener = onResetPasswordListener;
	}

	public void setGoBackListener(CancelListener onGoBackListener) {
		this.goBackListener = onGoBackListener;
	}

	public void setFinishListener(OnFinishListener onFinishActivity) {
		this.finishListener = onFinishActivity;
	}

	public EditText getCodeInput() {
		return codeInput;
	}

	public PhoneVerifyView(Context context) {
		super(context);
	}

	/**
	 * Fields are assigned before init because the bar and body builders read buttonText and
	 * showFootView.
	 */
	public PhoneVerifyView(Context context, String btnStr, boolean showFootView) {
		super(context);
		mContext = context;
		this.buttonText = btnStr;
		this.showFootView = showFootView;
		init(context);
	}

	@Override
	protected void init(Context context) {
		createTitleBar(context);
		createBottomBar(context);
		createBodyLayout(context);
	}

	@Override
	protected void createTitleBar(Context context) {
		RelativeLayout tittleLayout = new RelativeLayout(context);
		// Id 39 is the anchor for the body's BELOW rule.
		tittleLayout.setId(39);
		LayoutParams tittleLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, com.veldezo.zendanix.sdk.util.DisplayUtil.getDip(context, 48));
		tittleLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		tittleLayout.setGravity(Gravity.CENTER);
		addView(tittleLayout, tittleLayoutParams);

		// title
		TextView titleTxtView = new TextView(context);
		LayoutParams titleTxtViewParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		titleTxtViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
		titleTxtView.setGravity(Gravity.CENTER);
		titleTxtView.setText("短信验证");
		titleTxtView.setTextSize(18);
		titleTxtView.setTextColor(0xff353535);
		tittleLayout.addView(titleTxtView, titleTxtViewParams);

		// go back
		backButton = new ImageView(context);
		backButton.setImageDrawable(ResourceLoader.createDrawableFromResource("go_back.png"));
		LayoutParams backViewParams = new LayoutParams(com.veldezo.zendanix.sdk.util.DisplayUtil.getDip(context, 30), com.veldezo.zendanix.sdk.util.DisplayUtil.getDip(context, 30));
		backViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
		backViewParams.setMargins(com.veldezo.zendanix.sdk.util.DisplayUtil.getDip(context, 10), 0, 0, 0);
		backButton.setPadding(com.veldezo.zendanix.sdk.util.DisplayUtil.getDip(context, 8), com.veldezo.zendanix.sdk.util.DisplayUtil.getDip(context, 8), com.veldezo.zendanix.sdk.util.DisplayUtil.getDip(context, 8), com.veldezo.zendanix.sdk.util.DisplayUtil.getDip(context, 8));
		// goBackListener must be set before the back icon is tapped.
		backButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				goBackListener.onCancel();
			}
		});
		tittleLayout.addView(backButton, backViewParams);
	}

	@Override
	protected void createBodyLayout(Context context) {
		RelativeLayout bodyLayout = new RelativeLayout(context);
		LayoutParams bodyLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// The body fills the space between the title bar (id 39) and the bottom bar (id 40).
		bodyLayoutParams.addRule(RelativeLayout.BELOW, 39);
		bodyLayoutParams.addRule(RelativeLayout.ABOVE, 40);
		bodyLayoutParams.setMargins(com.veldezo.zendanix.sdk.util.DisplayUtil.getDip(context, 30), com.veldezo.zendanix.sdk.util.DisplayUtil.getDip(context, 10), com.veldezo.zendanix.sdk.util.DisplayUtil.getDip(context, 30), 0);
		addView(bodyLayout, bodyLayoutParams);

		confirmButton = new OrangePressButton(context);
		// Id 41 lets the middle layout sit above this button, which is pinned to the body's
		// bottom.
		confirmButton.setId(41);
		LayoutParams verificationButtonParams = new LayoutParams(LayoutParams.MATCH_PARENT, com.veldezo.zendanix.sdk.util.DisplayUtil.getDip(context, 26));
		verificationButtonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		confirmButton.setText(buttonText);
		confirmButton.setTextSize(12);
		confirmButton.setTextColor(Color.WHITE);
		confirmButton.setOnClickListener(this);
		bodyLayout.addView(confirmButton, verificationButtonParams);

		RelativeLayout midLayout = new RelativeLayout(context);
		LayoutParams midLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		midLayoutParams.addRule(RelativeLayout.ABOVE, 41);
		midLayout.setGravity(Gravity.CENTER);
		bodyLayout.addView(midLayout, midLayoutParams);

		FrameLayout verificationLayout = new FrameLayout(context);
		// Id 73 anchors the divider line drawn under this input row.
		verificationLayout.setId(73);
		LayoutParams verificationLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, com.veldezo.zendanix.sdk.util.DisplayUtil.getDip(context, 30));
		midLayout.addView(verificationLayout, verificationLayoutParams);

		// Icon and input overlap inside the FrameLayout; the input's 40dp left padding keeps typed
		// text clear of the icon, which takes 10dp padding plus an 18dp drawable, 28dp in all.
		TextView usernameLabel = new TextView(context);
		usernameLabel.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		usernameLabel.setPadding(com.veldezo.zendanix.sdk.util.DisplayUtil.getDip(context, 10), 0, 0, 0);
		usernameLabel.setGravity(Gravity.CENTER_VERTICAL);
		Drawable passwordDrawable = null;
		if (showFootView) {
			passwordDrawable = ResourceLoader.createDrawableFromResource("zendanix_user_account.png");
		} else {
			passwordDrawable = ResourceLoader.createDrawableFromResource("zendanix_password.png");
		}
		// setCompoundDrawables uses the drawable's own bounds, so an explicit 18dp square is
		// needed for the icon to get a size.
		passwordDrawable.setBounds(0, 0, com.veldezo.zendanix.sdk.util.DisplayUtil.getDip(getContext(), 18), com.veldezo.zendanix.sdk.util.DisplayUtil.getDip(getContext(), 18));
		usernameLabel.setCompoundDrawables(passwordDrawable, null, null, null);
		verificationLayout.addView(usernameLabel);

		codeInput = new EditText(context);
		codeInput.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		codeInput.setPadding(com.veldezo.zendanix.sdk.util.DisplayUtil.getDip(context, 40), 0, 0, 0);
		codeInput.setBackgroundColor(Color.TRANSPARENT);
		codeInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
		// Account mode caps input at 20 characters of any kind; code mode caps it at 6 and accepts
		// digits only.
		if (showFootView) {
			codeInput.setHint("请输入6-20位字母、数字的账号");
			codeInput.setFilters(new InputFilter[] {new InputFilter.LengthFilter(20)});
		} else {
			codeInput.setHint("请输入4位短信验证码");
			codeInput.setFilters(new InputFilter[] {new InputFilter.LengthFilter(6)});
			codeInput.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
		}
		codeInput.setTextSize(12);
		codeInput.setSingleLine();
		codeInput.setHintTextColor(Color.argb(0xff, 0x9c, 0x9c, 0x9c));
		codeInput.setTextColor(Color.argb(0xff, 0x9c, 0x9c, 0x9c));
		verificationLayout.addView(codeInput);

		TextView lineTextView = new TextView(context);
		LayoutParams lineTextViewParams = new LayoutParams(LayoutParams.MATCH_PARENT, com.veldezo.zendanix.sdk.util.DisplayUtil.getDip(context, 1));
		lineTextViewParams.addRule(RelativeLayout.BELOW, 73);
		// The -1dp top margin pulls the 1dp divider up onto the bottom edge of the input row.
		lineTextViewParams.setMargins(0, com.veldezo.zendanix.sdk.util.DisplayUtil.getDip(context, -1), 0, 0);
		lineTextView.setBackgroundColor(0xffc1c1c1);
		midLayout.addView(lineTextView, lineTextViewParams);
	}

	@Override
	protected void createBottomBar(Context context) {
		// Id 40 anchors the body's ABOVE rule; in code mode this 40dp strip stays empty.
		RelativeLayout tabLayout = new RelativeLayout(context);
		tabLayout.setId(40);
		LayoutParams tabLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, com.veldezo.zendanix.sdk.util.DisplayUtil.getDip(context, 40));
		tabLayout.setPadding(0, com.veldezo.zendanix.sdk.util.DisplayUtil.getDip(context, 8), 0, com.veldezo.zendanix.sdk.util.DisplayUtil.getDip(context, 8));
		tabLayoutParams.setMargins(com.veldezo.zendanix.sdk.util.DisplayUtil.getDip(context, 30), 0, com.veldezo.zendanix.sdk.util.DisplayUtil.getDip(context, 30), 0);
		tabLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		addView(tabLayout, tabLayoutParams);

		LinearLayout textLayout = new LinearLayout(context);
		textLayout.setOrientation(LinearLayout.HORIZONTAL);
		RelativeLayout.LayoutParams textLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		textLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		textLayout.setGravity(Gravity.CENTER_VERTICAL);
		tabLayout.addView(textLayout, textLayoutParams);

		if (showFootView) {
			customerServiceView = new TextView(context);
			LinearLayout.LayoutParams contactServiceTextViewParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			// The font tag colors only the customer-service phrase, while the whole text view is
			// the click target.
			String strusername = "未绑定手机,请<font color=\"#ED741E\"> 联系客服</font>找回";
			customerServiceView.setText(Html.fromHtml(strusername));
			customerServiceView.setTextColor(Color.argb(0xff, 0x8f, 0x8f, 0x8f));
			customerServiceView.setTextSize(10);
			customerServiceView.setOnClickListener(this);
			customerServiceView.setGravity(10);
			textLayout.addView(customerServiceView, contactServiceTextViewParams);

			TextView versionMsg = new TextView(context);
			// Zero width with weight 1 gives this label all the width left after the
			// customer-service text, so right gravity puts it at the far edge.
			LinearLayout.LayoutParams versionMsgParams = new LinearLayout.LayoutParams(0, RelativeLayout.LayoutParams.MATCH_PARENT, 1);
			versionMsg.setGravity(Gravity.RIGHT | Gravity.TOP);
			versionMsg.setTextSize(10);
			versionMsg.setText("V3.4.5.1");
			versionMsg.setOnClickListener(new Button.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Shows the dialog returned by PackageInfoDialog.getInstance for the stored
					// context.
					PackageInfoDialog serviceDlalog = PackageInfoDialog.getInstance(mContext);
					serviceDlalog.show();
				}
			});
			textLayout.addView(versionMsg, versionMsgParams);
		}
	}

	@Override
	public void onClick(View view) {
		if (view == confirmButton) {
			// Account mode: validate the input, apply the throttle, then request a verification
			// code for the typed account.
			if (showFootView) {
				String account = codeInput.getText().toString();
				if (StringUtil2.isEmpty(account)) {
					Toast.makeText(mContext, "请输入6-20位字母、数字的账号", Toast.LENGTH_SHORT).show();
					return;
				}

				long currentTime = System.currentTimeMillis();
				// Taps within 3000 ms of the last accepted one are dropped: with the last at
				// 10000, a tap at 12500 gives 2500 and is ignored, while a tap at 13000 gives 3000
				// and goes through. The time is recorded before the request, so a failed send
				// still blocks taps for 3 seconds.
				if (currentTime - lastSendTime < 3000) {
					return;
				}
				lastSendTime = currentTime;
				// The first attempt carries an empty image code; the image-code dialog path
				// resends with the typed code.
				sendVerifyCode(account, "", currentTime);
			} else {
				// Code mode: post the typed SMS code to bind phoneNumber to the current user.
				String code = codeInput.getText().toString();
				if (StringUtil2.isEmpty(code)) {
					Toast.makeText(mContext, "请输入4位数字的验证码", Toast.LENGTH_SHORT).show();
					return;
				}
				PostTask<BindMobileResult> request = new PostTask<BindMobileResult>(mContext, new ServiceParser(), new ResultCallback<BindMobileResult>() {
					@Override
					public void onSuccess(BindMobileResult object, String passthrough) {
						// Code "0" means success; any other code shows the server's message.
						if ("0".equals(object.getCode())) {
							GameSdkCore.showToast(mContext, "验证成功");
							// Characters 3 to 6 are masked before saving, so 12345678901 becomes
							// 123****8901; a number shorter than 8 characters leaves the saved
							// phone unchanged.
							if (phoneNumber.length() >= 8) {
								StringBuilder sb = new StringBuilder(phoneNumber);
								UserInfo2 userInfo = GameSdkCore.getInstance(mContext).getUserInfo();
								userInfo.setPhone(sb.replace(3, 7, "****").toString());
								GameSdkCore.getInstance(mContext).saveUserInfo(userInfo);
							}
							// finishListener runs first, then the default real-name check starts;
							// finishListener must be set beforehand.
							finishListener.onFinish();
							GameSdkCore.getInstance(mContext).checkRealNameDefault();
						} else {
							GameSdkCore.showToast(getContext(), object.getMessage());
						}
					}

					@Override
					public void onError(int errorCode, String errorMessage, String passthrough) {
						GameSdkCore.showToast(getContext(), errorMessage);
					}
				});
				// The shared loading dialog is given this request as its task and serves as its
				// progress view, with its cancel option hidden.
				LoadingDialog dialog = LoadingDialog.getInstance(mContext);
				dialog.setContent("加载中...");
				dialog.setTask(request);
				dialog.setShowCancel(false);
				request.setProgressView(dialog);

				// Base fields come from buildRequestJson, with phone, core_user and session_id
				// from the stored user info, plus the typed code. If a put throws, the trace is
				// printed and the request is still sent with the fields added so far.
				JSONObject object = GameSdkCore.buildRequestJson(mContext);
				try {
					object.put("phone", phoneNumber);
					object.put("core_user", GameSdkCore.getInstance(mContext).getUserInfo().getCoreUser());
					object.put("session_id", GameSdkCore.getInstance(mContext).getUserInfo().getSessionId());
					object.put("verify_code", code);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				// Posts the JSON to the bind-mobile endpoint; the callback above handles the
				// result.
				request.execute("https://passport.gamesdk.example/user_api_v2/bind_mobile", object.toString());
			}

		} else if (view == customerServiceView) {
			// Records action 11 on the retrieve-password page, then opens OtherActivity on the
			// customer service center page with type, title and URL extras.
			TjEventReporter.reportUserAction(mContext, "retrieve_password_page", 11);
			Intent intent = new Intent(mContext, OtherActivity.class);
			intent.putExtra("type", "customer_service_center");
			intent.putExtra("title", "客服中心");
			intent.putExtra("url", "http://api.gamesdk.example/sdk_feedback/index.html?hadTab=false");
			mContext.startActivity(intent);
		}
	}

	/**
	 * Requests a verification code for account through UserActionNet.requestMobileToken. It passes
	 * ext as the image code and a passthrough string built from time by formatTimeWithCount. Each
	 * outcome except the image-code prompt is reported as action 12 on the retrieve-password page
	 * with a success flag.
	 */
	private void sendVerifyCode(final String account, String ext, final long time) {
		UserActionNet.requestMobileToken(mContext, 0, 3, account, "", "", "", ext, new ResultCallback<VerifyServiceResult>() {
			@Override
			public void onSuccess(VerifyServiceResult result, String passthrough) {
				// The passthrough is split on commas, and the report uses the first part and the
				// second part parsed as an int, so it must hold at least two parts with an integer
				// second.
				String[] strs = null;
				if (!TextUtils.isEmpty(passthrough)) {
					strs = passthrough.split(",");
				}
				if ("0".equals(result.getCode())) {
					TjEventReporter.reportUserActionEvent(mContext, "retrieve_password_page", 12, strs[0], Integer.parseInt(strs[1]), true, result.getMessage());
					GameSdkCore.showToast(getContext(), result.getMessage());
					// resetPasswordListener must be set before a send can succeed.
					resetPasswordListener.onReset();
				} else if ("3".equals(result.getService())) {
					final VerifyImageCodeDialog imageVerifyCodeDlalog = new VerifyImageCodeDialog(mContext, "", "3");
					imageVerifyCodeDlalog.setOnDialogClickListener(new ImageCodeListener() {
						@Override
						public void onCodeEntered(String code) {
							imageVerifyCodeDlalog.dismiss();
							sendVerifyCode(account, code, System.currentTimeMillis());
						}
					});
					imageVerifyCodeDlalog.show();
				} else {
					TjEventReporter.reportUserActionEvent(mContext, "retrieve_password_page", 12, strs[0], Integer.parseInt(strs[1]), false, result.getMessage());
					Toast.makeText(mContext, result.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onError(int errorCode, String errorMessage, String passthrough) {
				String[] strs = null;
				if (!TextUtils.isEmpty(passthrough)) {
					strs = passthrough.split(",");
				}
				// Request errors are reported as failures and shown to the user as a toast.
				TjEventReporter.reportUserActionEvent(mContext, "retrieve_password_page", 12, strs[0], Integer.parseInt(strs[1]), false, errorMessage);
				Toast.makeText(mContext, errorMessage, Toast.LENGTH_SHORT).show();
			}
		}, TjEventReporter.formatTimeWithCount(mContext, time));
	}

}
