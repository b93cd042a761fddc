/*
 * Builds an Android screen in code where the player enters the SMS code sent to the current user's
 * phone and submits it to bind that phone. The two-argument constructor stores the context and
 * back-button listener, then builds the title row (id 48), an empty bottom strip (id 49) and a
 * body placed between them. The send button goes through a countdown check and a 3-second click
 * gate before sendVerifyCode asks for a new code. If the server wants an image code, a dialog
 * collects one and sendVerifyCode runs again with it. The verify button posts the code with the
 * session fields and, on success, records the bound phone in the shared GameSdkCore user info and
 * calls the finish listener.
 */
package com.veldezo.zendanix.sdk.game.login.dialog2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veldezo.zendanix.sdk.app.stat.UserActionNet;
import com.veldezo.zendanix.sdk.base.BaseLayout;
import com.veldezo.zendanix.sdk.button.OrangePressButton;
import com.veldezo.zendanix.sdk.game.GameSdkCore;
import com.veldezo.zendanix.sdk.game.UiUtils.DrawableFactory;
import com.veldezo.zendanix.sdk.game.activity.web.CountdownButton;
import com.veldezo.zendanix.sdk.game.activity.web.ImageCodeDialog;
import com.veldezo.zendanix.sdk.game.callback.OnFinishListener;
import com.veldezo.zendanix.sdk.game.dialog.LoadingDialog;
import com.veldezo.zendanix.sdk.game.dialog.VerifyImageCodeDialog;
import com.veldezo.zendanix.sdk.game.model.BindMobileResult;
import com.veldezo.zendanix.sdk.game.model.VerifyServiceResult;
import com.veldezo.zendanix.sdk.game.parser.ServiceParser;
import com.veldezo.zendanix.sdk.net.PostTask;
import com.veldezo.zendanix.sdk.net.ResultCallback;
import com.veldezo.zendanix.sdk.resource.ResourceLoader;
import com.veldezo.zendanix.sdk.util.AppConfig;
import com.veldezo.zendanix.sdk.util.DisplayUtil;
import com.veldezo.zendanix.sdk.util.StringUtil2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All user data comes from GameSdkCore's shared user info, read fresh at each use rather than
 * cached in fields.
 */
public class VerifyCodeView extends BaseLayout implements View.OnClickListener {

	private ImageView backButton;

	private EditText verifyCodeInput;
	private Button verifyButton;
	private CountdownButton sendCodeButton;
	/**
	 * Holds the time in milliseconds of the last accepted send click. It starts at 0, so the first
	 * click always passes the 3000 ms gate, because the current time is far above 3000.
	 */
	private long lastSendTime = 0;
	/**
	 * 验证码发送提示文字
	 */
	private TextView tipText;
	  /**
	 * 返回按钮监听
	 */
	private View.OnClickListener clickListener;

	/**
	 * Must be set through setOnFinishActivity before a verification succeeds, because the success
	 * callback calls it directly.
	 */
	private OnFinishListener finishCallback;

	public void setOnFinishActivity(OnFinishListener onFinishActivity) {
        this.finishCallback = onFinishActivity;
    }


	public EditText getVerifyCodeInput() {
		return verifyCodeInput;
	}

	/**
	 * Only the two-argument constructor sets this field; every click and network path reads it.
	 */
	private Context mContext;

	/**
	 * Only passes the context to the superclass, so mContext and clickListener stay unset and this
	 * constructor does not call init itself.
	 */
	public VerifyCodeView(Context context) {
		super(context);
	}

	/**
	 * The context and listener are stored before init because initTitle attaches clickListener to
	 * the back button and the click handlers use mContext.
	 */
	public VerifyCodeView(Context context, View.OnClickListener onClickListener) {
		super(context);
		this.mContext = context;
		this.clickListener = onClickListener;
		init(context);
	}

	@Override
	protected void init(Context context) {
		// Title and tab run first so that ids 48 and 49 exist on sibling views; the body's BELOW
		// and ABOVE rules refer to them.
		initTitle(context);
		initTab(context);
		initBody(context);

	}

	@Override
	protected void initTitle(Context context) {
		RelativeLayout tittleLayout = new RelativeLayout(context);
		// The body uses id 48 as its upper anchor.
		tittleLayout.setId(48);
		LayoutParams tittleLayoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, DisplayUtil.getDip(context, 38f));
		tittleLayoutParams.addRule(ALIGN_PARENT_TOP);
		// -1 is RelativeLayout.TRUE, which turns the rule on.
		tittleLayoutParams.addRule(CENTER_HORIZONTAL, -1);
		tittleLayout.setGravity(Gravity.CENTER);
		tittleLayout.setPadding(0, DisplayUtil.getDip(context, 8f), 0,0);
		this.addView(tittleLayout, tittleLayoutParams);

		TextView titleTxtView = new TextView(context);
		LayoutParams titleTxtViewParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		titleTxtView.setGravity(Gravity.CENTER_HORIZONTAL);
		titleTxtView.setText("输入验证码");
		titleTxtView.setTextSize(18f);
		titleTxtView.setTextColor(0xFF333333);
		tittleLayout.addView(titleTxtView, titleTxtViewParams);
		
		backButton = new ImageView(context);
		
		backButton.setImageDrawable(ResourceLoader.createDrawableFromResource("go_back.png"));
		LayoutParams backViewParams = new LayoutParams(
				DisplayUtil.getDip(context, 30f), DisplayUtil.getDip(context, 30f));
		backViewParams.addRule(ALIGN_PARENT_LEFT, -1);
		backViewParams.setMargins(DisplayUtil.getDip(context, 10f), 0, 0, 0);
		backButton.setPadding(DisplayUtil.getDip(context, 8f), DisplayUtil.getDip(context, 8f), DisplayUtil.getDip(context, 8f), DisplayUtil.getDip(context, 8f));
		// The back button reuses the constructor's listener; if that listener is null, tapping the
		// button does nothing.
		backButton.setOnClickListener(clickListener);
		tittleLayout.addView(backButton, backViewParams);
	

	}

	@Override
	protected void initBody(Context context) {

		RelativeLayout bodyLayout = new RelativeLayout(context);
		LayoutParams bodyLayoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// The body stretches between the title row (48) and the bottom strip (49).
		bodyLayoutParams.addRule(BELOW, 48);
		bodyLayoutParams.addRule(ABOVE, 49);
		bodyLayoutParams.setMargins(DisplayUtil.getDip(context, 30f),
				DisplayUtil.getDip(context, 10f),
				DisplayUtil.getDip(context, 30f), 0);
		bodyLayout.setGravity(Gravity.CENTER_VERTICAL);

		this.addView(bodyLayout, bodyLayoutParams);

		verifyButton = new OrangePressButton(context);
		verifyButton.setId(50);
		LayoutParams verificationButtonParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, DisplayUtil.getDip(context, 26f));
		// surfaceType 1 or 2 selects a rounded background in the theme colour; any other value
		// uses the nine-patch image. The same switch picks the tip colour and the input icon
		// below.
		if(AppConfig.surfaceType==1 || AppConfig.surfaceType==2){
			verifyButton.setPadding(0, 0, 0, 0);
			verifyButton.setBackgroundDrawable(DrawableFactory.createRoundBackground(getContext(), AppConfig.getInstance().getThemeColor(), 4));
		}else{
			verifyButton.setBackgroundDrawable(ResourceLoader
					.createNinePatchDrawable(context,
							"zendanix_orange_press.9.png"));
		}
	
		verifyButton.setTextSize(12f);
		// The verify button sits at the bottom of the body, under the tip and input rows.
		verificationButtonParams.addRule(ALIGN_PARENT_BOTTOM, -1);
		verifyButton.setText("验证并进入游戏");
		verifyButton.setTextColor(Color.WHITE);
		verifyButton.setOnClickListener(this);
		bodyLayout.addView(verifyButton, verificationButtonParams);

		tipText = new TextView(context);
		// Id 119 is the anchor for the input row's BELOW rule.
		tipText.setId(119);
		LayoutParams tipTextViewParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		tipTextViewParams.setMargins(0, DisplayUtil.getDip(context, 30f), 0, 0);
		tipText.setGravity(Gravity.CENTER);

		// replace(3, 8) swaps the characters at indexes 3 to 7 for five stars, so 13812345678
		// becomes 138*****678. An end past the length is clipped, but a phone shorter than 3
		// characters throws, and a null phone fails in the StringBuilder constructor.
		StringBuilder sb = new StringBuilder(GameSdkCore.getInstance(context).getUserInfo().getPhone());
		String tipStr = "短信验证码已发送至"
				+ sb.replace(3, 8, "*****");
		tipText.setText(tipStr);
		if(AppConfig.surfaceType==1 || AppConfig.surfaceType==2){
			tipText.setTextColor(AppConfig.getInstance().getThemeColor());
		}else{
			tipText.setTextColor(0xFFED741E);
		}
		tipText.setTextSize(12f);
		bodyLayout.addView(tipText, tipTextViewParams);
		
		
		RelativeLayout verificationLayout = new RelativeLayout(context);
		LayoutParams verificationLayoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, DisplayUtil.getDip(context, 30f));
		verificationLayoutParams.addRule(BELOW, 119);

		verificationLayoutParams.setMargins(0, DisplayUtil.getDip(context, 30f),	0, 0);
		verificationLayout.setGravity(Gravity.CENTER_VERTICAL);

		bodyLayout.addView(verificationLayout, verificationLayoutParams);

	
		TextView loginAccountLabel = new TextView(context);
		LayoutParams loginAccountLabelParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		loginAccountLabelParams.addRule(ALIGN_PARENT_LEFT);

		loginAccountLabel.setPadding(DisplayUtil.getDip(context, 10f), 0,
				0, 0);
		loginAccountLabel.setGravity(Gravity.CENTER_VERTICAL);
		Drawable accountDrawable;
		if(AppConfig.surfaceType==1 || AppConfig.surfaceType==2){
			accountDrawable = ResourceLoader
					.createDrawableFromResource("skin_verify.png");
		}else{
			accountDrawable = ResourceLoader
					.createDrawableFromResource("zendanix_password.png");
		}
		accountDrawable.setBounds(0, 0,
				DisplayUtil.getDip(getContext(), 18f),
				DisplayUtil.getDip(getContext(), 18f));
		loginAccountLabel.setCompoundDrawables(accountDrawable, null, null,
				null);

		verificationLayout.addView(loginAccountLabel, loginAccountLabelParams);

		verifyCodeInput = new EditText(context);
		LayoutParams verificationEdtParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, DisplayUtil.getDip(context, 30f));
		verificationEdtParams.addRule(ALIGN_PARENT_RIGHT);
		verificationEdtParams.addRule(CENTER_VERTICAL);

		// The 40dp left padding clears the 18dp icon label. The 46dp right padding equals the send
		// button's width, so typed digits never run under it.
		verifyCodeInput.setPadding(
				DisplayUtil.getDip(context, 40f), 0,
				DisplayUtil.getDip(context, 46f), 0);
		verifyCodeInput.setBackgroundColor(Color.TRANSPARENT);
		// The numeric keyboard limits input to digits, and the filter below caps the text at six
		// characters.
		verifyCodeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		verifyCodeInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
		verifyCodeInput.setHint("请输入4位数字的短信验证码");
		verifyCodeInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
		verifyCodeInput.setHintTextColor(0xFFBFBFBF);
		verifyCodeInput.setTextColor(0xFF646464);
		verifyCodeInput.setTextSize(12f);
		verifyCodeInput.setSingleLine();

		verificationLayout.addView(verifyCodeInput, verificationEdtParams);

		// Counting starts as soon as the view is built, so the screen assumes a code was just
		// sent. Send clicks are ignored until the count ends.
		sendCodeButton = new CountdownButton(getContext(), "发送", 60);
		LayoutParams sendBtnParams = new LayoutParams(
				DisplayUtil.getDip(context, 46f),
				DisplayUtil.getDip(context, 20f));
		sendBtnParams.addRule(ALIGN_PARENT_RIGHT);
		sendBtnParams.addRule(CENTER_VERTICAL);
		sendCodeButton.setTextColor(Color.WHITE);
		sendCodeButton.setTextSize(10f);
		sendCodeButton.setOnClickListener(this);
		sendCodeButton.start();
		verificationLayout.addView(sendCodeButton, sendBtnParams);

		// A 1dp grey view along the row's bottom edge draws the underline.
		TextView lineTextView = new TextView(context);
		LayoutParams lineTextViewParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, DisplayUtil.getDip(context, 1f));
		lineTextViewParams.addRule(ALIGN_PARENT_BOTTOM);
		lineTextView.setBackgroundColor(0xFFC1C1C1);

		verificationLayout.addView(lineTextView, lineTextViewParams);

	}

	@Override
	protected void initTab(Context context) {
		// This strip has no children; it serves as the body's lower anchor (id 49) and reserves
		// bottom space.
		RelativeLayout tabLayout = new RelativeLayout(context);
		tabLayout.setId(49);
		LayoutParams tabLayoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, DisplayUtil.getDip(context, 30f));
		tabLayout.setPadding(0, DisplayUtil.getDip(context, 8f), 0,
				DisplayUtil.getDip(context, 8f));
		tabLayoutParams.setMargins(DisplayUtil.getDip(context, 30f), 0,
				DisplayUtil.getDip(context, 30f), 0);
		tabLayoutParams.addRule(ALIGN_PARENT_BOTTOM, -1);

		this.addView(tabLayout, tabLayoutParams);

	}

	@Override
	public void onClick(View v) {
		// isCounting is a static field of CountdownButton, so the check reflects any counting
		// instance, not only this one.
		if (v == sendCodeButton) {
			if (CountdownButton.isCounting) {
				//倒计时中
				return;
			} else {
				long currentTime = System.currentTimeMillis();
				// Example: with lastSendTime at 10000, a click at 12000 gives 2000, is dropped,
				// and leaves the stored time as it was. A click at 13500 gives 3500, passes, and
				// stores 13500.
				if(currentTime-lastSendTime<3000){
					//太频繁
					return;
				} else {
					lastSendTime = currentTime;
				}
			}
			
			// The empty string means no image code accompanies the request.
			sendVerifyCode("");
		} else if (v == verifyButton) {
			String verifyCode = verifyCodeInput.getText().toString();
			// Only emptiness is checked; the input type and filter already limit content to at
			// most six digits.
			if (StringUtil2.isEmpty(verifyCode)) {
				Toast.makeText(mContext, "请输入4位数字的短信验证码", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			

			PostTask<BindMobileResult> request = new PostTask<BindMobileResult>(
					mContext, new ServiceParser(),
					new ResultCallback<BindMobileResult>() {
						@Override
						public void onSuccess(BindMobileResult object, String passthrough) {
							// A server code of "0" means success: the keyboard is hidden, the
							// login phone is copied into the bound phone, a toast is shown and the
							// finish listener runs. Any other code shows the server message.
							if ("0".equals(object.getCode())) {
								InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(getWindowToken(),0);
								GameSdkCore.getInstance(mContext).getUserInfo().setBindPhone(GameSdkCore.getInstance(mContext).getUserInfo().getPhone());
								GameSdkCore.showToast(mContext, "验证成功");
								finishCallback.onFinish();
							} else {
								GameSdkCore.showToast(mContext, object.getMessage());
							}
						}
						@Override
						public void onError(int errorCode, String errorMessage,String passthrough) {
							GameSdkCore.showToast(mContext, errorMessage);
						}
					});
			// The loading dialog is tied to the request and shows no cancel button, so the user
			// waits for the request to finish.
			LoadingDialog dialog = LoadingDialog.getInstance(mContext);
			dialog.setContent("验证中...");
			dialog.setTask(request);
			dialog.setShowCancel(false);
			request.setProgressView(dialog);
			JSONObject object = GameSdkCore.buildRequestJson(mContext);
			// If a put throws, the trace is printed and the request is still sent with whichever
			// fields were already added.
			try {
				object.put("core_user", GameSdkCore.getInstance(mContext).getUserInfo().getCoreUser());
				object.put("session_id", GameSdkCore.getInstance(mContext).getUserInfo().getSessionId());
				object.put("verify_code", verifyCode);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The JSON body goes out as a string alongside the endpoint URL.
			request.execute("https://passport.example/user_api_v2/bind_mobile", object.toString());

		}
	}

	/**
	 * 发送验证码
	 */
	private void sendVerifyCode(String verifyCode) {
		// The login account, core user and session id come from the shared user info. verifyCode
		// is the image code, which is empty on a first request.
		UserActionNet.requestMobileToken(
				mContext,
				0,
				0,
				GameSdkCore.getInstance(mContext).getUserInfo().getLoginAccount(),
				GameSdkCore.getInstance(mContext).getUserInfo().getCoreUser(),
				GameSdkCore.getInstance(mContext).getUserInfo().getSessionId(), "", verifyCode,
				new ResultCallback<VerifyServiceResult>() {

					@Override
					public void onSuccess(VerifyServiceResult object, String passthrough) {
						// On success the countdown restarts, and the hint asks for the code whose
						// sequence number the server returned in getTimes.
						if ("0".equals(object.getCode())) {
							sendCodeButton.start();
							verifyCodeInput.setHint("请输入序号为"+object.getTimes()+"的验证码");
							GameSdkCore.showToast(getContext(), object.getMessage());
						} else if("0".equals(object.getService())){
							// 弹出图片验证码
							final VerifyImageCodeDialog imageVerifyCodeDlalog = new VerifyImageCodeDialog(
									mContext, "", "0");
							// When the code is not "0" but the service field is "0", an image code
							// dialog opens. Entering a code dismisses it and calls sendVerifyCode
							// again with that code; this repeat skips the countdown and 3-second
							// checks, and it can open another dialog if the server asks again.
							imageVerifyCodeDlalog
									.setOnDialogClickListener(new ImageCodeDialog.ImageCodeListener() {
										@Override
										public void onCodeEntered(String code) {
											imageVerifyCodeDlalog.dismiss();
											sendVerifyCode(code);
										}
									});
							imageVerifyCodeDlalog.show();
							return;
						} else {
							// Any other failure shows the server's message.
							Toast.makeText(mContext, object.getMessage(),
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onError(int errorCode, String errorMessage,String passthrough) {
						// Transport or parse errors surface only as a toast, so the user can tap
						// send again once the countdown and the gate allow it.
						Toast.makeText(mContext, errorMessage, Toast.LENGTH_SHORT)
								.show();
					}

				}, "");

	}

}
