/*
 * Builds a phone-binding screen inside the SDK's center panel and drives its two network steps.
 * initLayout builds the account label, the phone and code rows and the bind button once. onClick
 * then routes taps: the code button checks the phone, throttles repeats and calls sendVerifyCode,
 * which may pass through an image-code dialog before the countdown starts. The submit button posts
 * the phone, user ids and code to the bind endpoint. Both paths share the phone field, and after a
 * successful bind it is masked, saved into the stored user info and the host activity finishes
 * with RESULT_OK.
 */
package com.veldezo.zendanix.sdk.game.floatview.center.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.veldezo.zendanix.sdk.app.stat.UserActionNet;
import com.veldezo.zendanix.sdk.game.GameSdkCore;
import com.veldezo.zendanix.sdk.game.UiUtils;
import com.veldezo.zendanix.sdk.game.activity.web.CountdownButton;
import com.veldezo.zendanix.sdk.game.activity.web.ImageCodeDialog;
import com.veldezo.zendanix.sdk.game.dialog.LoadingDialog;
import com.veldezo.zendanix.sdk.game.dialog.VerifyImageCodeDialog;
import com.veldezo.zendanix.sdk.game.model.BindMobileResult;
import com.veldezo.zendanix.sdk.game.model.UserInfo2;
import com.veldezo.zendanix.sdk.game.model.VerifyServiceResult;
import com.veldezo.zendanix.sdk.game.parser.ServiceParser;
import com.veldezo.zendanix.sdk.resource.ResourceLoader;
import com.veldezo.zendanix.sdk.net.PostTask;
import com.veldezo.zendanix.sdk.net.ResultCallback;
import com.veldezo.zendanix.sdk.util.AppConfig;
import com.veldezo.zendanix.sdk.util.DisplayUtil;
import com.veldezo.zendanix.sdk.util.StringUtil2;

import org.json.JSONException;
import org.json.JSONObject;

public class BindPhoneView3 extends BaseCenterView{
	private InputRowView phoneInput;
	private InputRowView verifyCodeInput;
	private CountdownButton verifyCodeButton;
	private Button submitButton;

	private UserInfo2 userInfo;
	private  Activity activity;
	/**
	 * Last phone number read from the input. sendVerifyCode and the image-code retry send this
	 * value, and a successful bind overwrites it with the masked form.
	 */
	private   String phone ="";
	private  boolean bound =true;
	// 上次请求短信验证码的时间
	private long lastSendTime = 0L;
	
	
	
	public boolean getBound() {
		return bound;
	}
	public void setBound(boolean isBind) {
		this.bound = isBind;
		
		
	}
	/**
	 * Does not call init, so no layout is built and activity stays null.
	 */
	public BindPhoneView3(Context context) {
		super(context);
	}
	/**
	 * Only this constructor calls init. activity must be non-null because init uses its window.
	 * Each instance keeps its own activity.
	 */
	public BindPhoneView3(Context context, Activity activity){
		super(context);
		this.activity = activity;
		init(getContext());
		
	}

	@SuppressWarnings("deprecation")
	public void init(Context context) {
		// ADJUST_RESIZE shrinks the window when the keyboard opens, so the scroll view below can
		// keep the inputs reachable. STATE_HIDDEN keeps the keyboard closed when the screen first
		// shows.
		activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
				| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// Read once here. initLayout builds the account label from this snapshot, so later changes
		// to the stored user info are not reflected.
		userInfo = GameSdkCore.getInstance(context).getUserInfo();
		setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));
		setGravity(Gravity.CENTER);
		initLayout();

	}

	private void initLayout() {
		// 标题栏
		setTitle("绑定手机");

		Button serviceButton = new Button(getContext());
		serviceButton.setBackgroundColor(Color.TRANSPARENT);
		RelativeLayout.LayoutParams serviceButtonLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		serviceButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		serviceButtonLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		int dip5 = DisplayUtil.getDip(getContext(), 5);
		serviceButtonLayoutParams.setMargins(dip5 * 2, 0, 0, 0);
		serviceButton.setLayoutParams(serviceButtonLayoutParams);
		// Its clicks go to onClick, which only passes them on to super.onClick.
		serviceButton.setOnClickListener(this);
		serviceButton.setPadding(dip5, dip5, dip5, dip5);
		titleBar.addView(serviceButton);
		
		int paddingTB = DisplayUtil.getDip(getContext(), 5);
		int mainMarginTop = DisplayUtil.getDip(getContext(), 3);
		
		// The form sits in a scroll view so it can still be scrolled after the soft keyboard
		// resizes the window.
		ScrollView scrollView = new ScrollView(getContext());
		RelativeLayout.LayoutParams scrollViewLp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		
		scrollView.setPadding(paddingTB*2, paddingTB*2, paddingTB*2, paddingTB*2);
		scrollView.setLayoutParams(scrollViewLp);
		contentLayout.addView(scrollView);
		
		// 主要布局
		LinearLayout mainLayout = new LinearLayout(getContext());

		LinearLayout.LayoutParams mainLayoutParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

		mainLayout.setLayoutParams(mainLayoutParam);
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		scrollView.addView(mainLayout);
		// 账号
		TextView textViewAccount = new TextView(getContext());
		String strAccount = "账号：" + userInfo.getLoginAccount();
		textViewAccount.setText(strAccount);
		textViewAccount.setTextColor(Color.BLACK);
		textViewAccount.setTextSize(16);
		textViewAccount.setGravity(Gravity.LEFT);
		
		RelativeLayout.LayoutParams accountRl = new RelativeLayout.LayoutParams(
		RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		
		textViewAccount.setPadding(0,paddingTB , 0, paddingTB*2);
		textViewAccount.setLayoutParams(accountRl);
		mainLayout.addView(textViewAccount);
		
		// 手机号码
		LinearLayout phoneNumberLayout = new LinearLayout(getContext());
		
		RelativeLayout.LayoutParams phoneNumberLayoutParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		phoneNumberLayout.setLayoutParams(phoneNumberLayoutParams);
		phoneNumberLayout.setOrientation(LinearLayout.HORIZONTAL);
		phoneNumberLayout.setGravity(Gravity.CENTER_VERTICAL);
		mainLayout.addView(phoneNumberLayout);
		// 图标
		
		Drawable phoneDrawable = ResourceLoader.createDrawableFromResource("zendanix_phone_icon.png");
		phoneDrawable.setBounds(0, 0, DisplayUtil.getDip(getContext(),18),DisplayUtil.getDip(getContext(),18));

		phoneInput = new InputRowView(getContext());

		phoneInput.getTitleView().setBackgroundDrawable(phoneDrawable);
		phoneInput.getEditText().setHint("请输入要绑定的手机号码");
		phoneInput.getEditText().setInputType(InputType.TYPE_CLASS_PHONE);
		phoneNumberLayout.addView(phoneInput);
		
		// 获取短信验证码
		verifyCodeButton = new CountdownButton(getContext(), "获取验证码");
		LinearLayout.LayoutParams verifyCodeParams = new LinearLayout.LayoutParams(DisplayUtil.getDip(getContext(),120),
				DisplayUtil.getDip(getContext(),45));
		verifyCodeParams.setMargins(paddingTB, mainMarginTop, 0,mainMarginTop);
		verifyCodeButton.setLayoutParams(verifyCodeParams);
		verifyCodeButton.setTextColor(Color.WHITE);
		verifyCodeButton.setPadding(0, 0, 0, 0);
		verifyCodeButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		// Taps reach onClick, which ignores them while a countdown is running.
		verifyCodeButton.setOnClickListener(this);
		phoneNumberLayout.addView(verifyCodeButton);

		

		// 验证码
		LinearLayout verifyCodeLayout = new LinearLayout(getContext());
		RelativeLayout.LayoutParams verifyCodeLayoutParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		verifyCodeLayoutParams.setMargins(0, paddingTB*2, 0, paddingTB*2);
		verifyCodeLayout.setLayoutParams(verifyCodeLayoutParams);
		verifyCodeLayout.setOrientation(LinearLayout.HORIZONTAL);
		verifyCodeLayout.setGravity(Gravity.CENTER_VERTICAL);
		mainLayout.addView(verifyCodeLayout);
		

		verifyCodeInput = new InputRowView(getContext());
		Drawable veriftDrawable = ResourceLoader.createDrawableFromResource("zendanix_verification.png");
		veriftDrawable.setBounds(0, 0, DisplayUtil.getDip(getContext(),18),DisplayUtil.getDip(getContext(),18));

		verifyCodeInput.getTitleView().setBackgroundDrawable(veriftDrawable);
		verifyCodeInput.getEditText().setHint("请输入短信验证码");
		verifyCodeInput.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
		
		verifyCodeLayout.addView(verifyCodeInput);
		
		// 提交
		submitButton = new Button(getContext());
		LinearLayout.LayoutParams subParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				DisplayUtil.getDip(getContext(),45));
		subParams.setMargins(0, mainMarginTop, 0, mainMarginTop);
		submitButton.setLayoutParams(subParams);
		submitButton.setBackgroundDrawable(UiUtils.DrawableFactory.createRoundBackground(getContext(),
				AppConfig.getInstance().getThemeColor(), 5));

		submitButton.setText("立即绑定");
		submitButton.setPadding(0, 0, 0, 0);
		submitButton.setTextColor(Color.WHITE);
		submitButton.setTextSize(16);
		submitButton.setOnClickListener(this);
		mainLayout.addView(submitButton);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Views are matched by reference against the fields set in initLayout. Any other view is
		// handled only by super.onClick.
		if (v == verifyCodeButton) {

			// isCounting is read through the class, so a countdown started by any CountdownButton
			// blocks new requests here.
			if (!CountdownButton.isCounting) {

				phone = phoneInput.getEditText().getText().toString();
				if (!StringUtil2.isPhoneNumber(phone)) {
					GameSdkCore.getInstance(getContext()).makeToast("请输入正确的手机号码");
					return;
				}
				
				long thisTime = System.currentTimeMillis();
				// Repeat taps within 3000 ms return silently. For example, with a send at t=0, a
				// tap at t=2000 is dropped and a tap at t=3500 sends again. lastSendTime only
				// moves once the phone passes validation.
				if (thisTime - lastSendTime < 3000) {
					return;
				}

				lastSendTime = thisTime;
				// The first request carries no image code. A code entered in the image dialog is
				// passed back in as ext.
				sendVerifyCode("");
		
			}
			
		} else if(v ==submitButton){
			
			
			 // The phone is read again here, so the bound number is whatever the field holds at
			 // submit time, not the number the SMS was sent to.
			 phone  = phoneInput.getEditText().getText().toString();
			 String verifyCode = verifyCodeInput.getEditText().getText().toString();
			if (!StringUtil2.isPhoneNumber(phone)) {
				GameSdkCore.getInstance(getContext()).makeToast("请输入正确的手机号码");
				return;
			}
			// A code of only spaces is rejected, but the untrimmed text is what gets sent.
			if (verifyCode.trim().equals("")) {
				GameSdkCore.getInstance(getContext()).makeToast("请输入校验码");
				return;
			}
			PostTask<BindMobileResult> request = new PostTask<BindMobileResult>(activity, new ServiceParser(), new ResultCallback<BindMobileResult>() {
				

				@Override
				public void onSuccess(BindMobileResult object, String passthrough) {
					// Only code "0" counts as success. Any other code shows the server's message
					// and leaves the screen open.
					if("0".equals(object.getCode())){
						GameSdkCore.showToast(getContext(), "手机号码绑定成功");
						// Masks characters 5 to 7 before the number is stored. For example,
						// 12345678901 becomes 12345***901. Numbers shorter than 8 characters are
						// saved unmasked.
						if(phone.length()>=8){
							
							StringBuilder sb = new StringBuilder(phone);
							phone = sb.replace(5, 8, "***").toString();
							
						}
						// The user info is fetched from the core again rather than taken from the
						// field, so the phone is set on the current stored object before it is
						// saved.
						UserInfo2 userInfo = GameSdkCore.getInstance(activity).getUserInfo();
						userInfo.setPhone(phone);
						GameSdkCore.getInstance(activity).saveUserInfo(userInfo);
						
						// RESULT_OK tells the caller of this activity that binding succeeded.
						// finish then closes the whole screen.
						activity.setResult(Activity.RESULT_OK);
						activity.finish();
						
					}else{
						GameSdkCore.showToast(getContext(), object.getMessage());
					}
					
				}
				
				@Override
				public void onError(int errorCode, String errorMessage, String passthrough) {
					GameSdkCore.showToast(getContext(), errorMessage);
				}
			});
			

			// The dialog is linked to the request as its progress view, and cancel is turned off,
			// so the user cannot dismiss it while the post runs.
			LoadingDialog dialog = LoadingDialog.getInstance(activity);
			dialog.setContent("加载中...");
			dialog.setTask(request);
			dialog.setShowCancel(false);
			request.setProgressView(dialog);
			
			// The common request fields come from buildRequestJson. The binding fields are added
			// on top of them.
			JSONObject requestJson = GameSdkCore.buildRequestJson(activity);

			try {
				requestJson.put("phone", phone);
				requestJson.put("core_user", GameSdkCore.getInstance(activity).getUserInfo().getCoreUser());
				requestJson.put("session_id", GameSdkCore.getInstance(activity).getUserInfo().getSessionId());
				requestJson.put("verify_code", verifyCode);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			request.execute("https://passport.service.example/user_api_v2/bind_mobile", requestJson.toString());
			
		}

	}
	/**
	 * ext carries the image code. It is an empty string on the first attempt and the entered code
	 * on a retry. The account, user ids and phone are read at call time.
	 */
	private void sendVerifyCode(final String ext) {
		UserActionNet.requestMobileToken(activity, 0, 0, GameSdkCore.getInstance(activity).getUserInfo().getLoginAccount(), GameSdkCore.getInstance(activity).getUserInfo().getCoreUser(),
				GameSdkCore.getInstance(activity).getUserInfo().getSessionId(),
				phone, ext,new ResultCallback<VerifyServiceResult>() {

				@Override
				public void onSuccess(VerifyServiceResult object, String passthrough) {
					
					// On success the countdown starts and the hint shows the sequence number the
					// server returned, so the user can match the hint to the SMS.
					if ("0".equals(object.getCode())) {
						GameSdkCore.showToast(getContext(), object.getMessage());
						
						verifyCodeButton.start();
						// For example, if times is 3, the hint asks for the code with sequence
						// number 3.
						verifyCodeInput.getEditText().setHint("请输入序号为" + object.getTimes() + "的验证码");
					} else if("0".equals(object.getService())){

						// A non-success reply with service "0" asks for an image code. The dialog
						// gets the current phone, and the entered code is sent back through
						// sendVerifyCode.
						VerifyImageCodeDialog imageVerifyCodeDlalog = new VerifyImageCodeDialog(activity, phone, "0");
						imageVerifyCodeDlalog.setOnDialogClickListener(new ImageCodeDialog.ImageCodeListener()
						{
							@Override
							public void onCodeEntered(String code)
							{
								// The dialog is dismissed before the retry. The retry may open a
								// new dialog if the server asks for another image code.
								imageVerifyCodeDlalog.dismiss();
								
								sendVerifyCode(code);
							}
						});
						imageVerifyCodeDlalog.show();
						
					}else {
						// Any other reply shows the server's message, and the countdown is not
						// started.
						Toast.makeText(activity, object.getMessage(), Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				public void onError(int errorCode, String errorMessage, String passthrough) {
					// Network or parse errors only show a toast. lastSendTime has already been
					// set, so a retry must wait at least 3000 ms.
					Toast.makeText(activity, errorMessage, Toast.LENGTH_SHORT).show();
				}
	
	}, "");
	}

}
