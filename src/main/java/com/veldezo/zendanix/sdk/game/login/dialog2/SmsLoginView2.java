/*
 * Builds a phone number and SMS code login panel in code and routes its taps. init lays out a
 * white card holding a title bar, a phone field, a countdown send button, a code field, a login
 * button and a bottom row of tabs. onClick picks its action by comparing the tapped view with the
 * stored fields. Sending a code goes through requestSmsCode: when the service asks for an image
 * code, a dialog collects one and passes it back into requestSmsCode. Login is not performed here;
 * the validated phone and code go to the LoginInfoListener, and back, account login and register
 * taps go to the other listeners. finishListener is called directly, so it must be set before back
 * or account login is tapped.
 */
package com.veldezo.zendanix.sdk.game.login.dialog2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.InputType;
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
import android.widget.Toast;

import com.veldezo.zendanix.sdk.app.stat.UserActionNet;
import com.veldezo.zendanix.sdk.base.BaseView;
import com.veldezo.zendanix.sdk.game.GameSdkCore;
import com.veldezo.zendanix.sdk.game.UiUtils;
import com.veldezo.zendanix.sdk.game.activity.web.CountdownButton;
import com.veldezo.zendanix.sdk.game.activity.web.ImageCodeDialog;
import com.veldezo.zendanix.sdk.game.callback.OnFinishListener;
import com.veldezo.zendanix.sdk.game.dialog.VerifyImageCodeDialog;
import com.veldezo.zendanix.sdk.game.login.callback.LoginInfoListener;
import com.veldezo.zendanix.sdk.game.login.callback.RegisterListener;
import com.veldezo.zendanix.sdk.game.model.VerifyServiceResult;
import com.veldezo.zendanix.sdk.resource.ResourceLoader;
import com.veldezo.zendanix.sdk.net.ResultCallback;
import com.veldezo.zendanix.sdk.util.AccountStore;
import com.veldezo.zendanix.sdk.util.AppConfig;
import com.veldezo.zendanix.sdk.util.DisplayUtil;
import com.veldezo.zendanix.sdk.util.StringUtil2;
import com.veldezo.zendanix.sdk.util.TjEventReporter;

/**
 * Registers itself as the click listener of the back button, send button, login button and both
 * tabs, so every tap on those views ends up in onClick.
 */
public class SmsLoginView2 extends BaseView implements View.OnClickListener {
	private TextView registerTab;
	private TextView accountLoginTab;
	private ImageView backButton;
	private EditText verifyCodeInput;
	private EditText phoneInput;
	private CountdownButton sendCodeButton;
	private Button loginButton;

	/**
	 * Overwritten from the phone field on each send or login tap, and read by requestSmsCode,
	 * including its image code retries, instead of reading the field again.
	 */
	private String phoneNumber;
	private Context mContext;
	
	private LoginInfoListener loginListener;
	private RegisterListener registerListener;
	private OnFinishListener finishListener;
    private RelativeLayout contentLayout;
    
    
    /**
     * Times in milliseconds of the last accepted login and send taps. Because they start at 0,
     * currentTimeMillis minus 0 is far above 3000, so the first tap of each kind always passes the
     * gate.
     */
    private long lastLoginClickTime = 0;
	private long lastSendClickTime = 0;
	

	public void setLoginListener(LoginInfoListener onLoginListener){
		loginListener = onLoginListener;
	}
	
	public void setRegisterListener(RegisterListener onRegisterListener){
		registerListener = onRegisterListener;
	}
	
	public void setFinishListener(OnFinishListener onFinishActivity) {
		finishListener = onFinishActivity;
	}

	public SmsLoginView2(Context context) {
		super(context);
	}

	/**
	 * Builds the whole view tree in one pass. Vertical positions are fixed top margins in dp
	 * rather than relative rules, so the rows sit at set offsets inside the 270 dp content area.
	 */
	@Override
	protected void init(Context context) {
		mContext = context;
		setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT));
		setGravity(Gravity.CENTER);
		
		LinearLayout backgroundLayout = new LinearLayout(context);
		// The outer card is 330 by 280 dp and the inner content 320 by 270 dp, so with centred
		// gravity the white rounded card shows a 5 dp border on every side.
		backgroundLayout.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtil.getDip(context, 330), DisplayUtil.getDip(context, 280)));
		backgroundLayout.setBackgroundDrawable(UiUtils.DrawableFactory.createRoundBackground(context, Color.WHITE, 8));
		backgroundLayout.setGravity(Gravity.CENTER);
		addView(backgroundLayout);
		
		//加入父布局
		contentLayout = new RelativeLayout(context);
		contentLayout.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtil.getDip(context, 320), DisplayUtil.getDip(context, 270)));
		contentLayout.setBackgroundDrawable(ResourceLoader.createNinePatchDrawable(context, "login_skin_bg.9.png"));
		contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		// setBackgroundColor installs a solid white ColorDrawable in place of the nine-patch set
		// just above, so the panel is drawn plain white.
		contentLayout.setBackgroundColor(0xffffffff);
		backgroundLayout.addView(contentLayout);
		
		// A 5 dp unit reused as the bottom margin of each row; the title uses it doubled, giving a
		// 10 dp bottom margin.
		int margin = DisplayUtil.getDip(context, 5);

		RelativeLayout tittleLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams tittleLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,DisplayUtil.getDip(context, 44));
		tittleLayout.setLayoutParams(tittleLayoutParams);
		tittleLayout.setGravity(Gravity.CENTER_VERTICAL);
		contentLayout.addView(tittleLayout);

		backButton = new ImageView(context);
		backButton.setImageDrawable(ResourceLoader.createDrawableFromResource("go_back.png"));
		RelativeLayout.LayoutParams backViewParams = new RelativeLayout.LayoutParams(DisplayUtil.getDip(context, 30), DisplayUtil.getDip(context, 30));
		backViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
		backViewParams.setMargins(DisplayUtil.getDip(context, 8), 0,0,0);
		backButton.setPadding(DisplayUtil.getDip(context, 8), DisplayUtil.getDip(context, 8), DisplayUtil.getDip(context, 8), DisplayUtil.getDip(context, 8));
		backButton.setOnClickListener(this);
		tittleLayout.addView(backButton, backViewParams);

		TextView tittleText = new TextView(context);
		RelativeLayout.LayoutParams tittleTextParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		tittleTextParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		tittleText.setGravity(Gravity.CENTER_VERTICAL);
		tittleTextParams.setMargins(0, 0, 0, margin*2);
		tittleText.setLayoutParams(tittleTextParams);
		tittleText.setText("手机登录");
		tittleText.setTextColor(0xff000000);
		tittleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		tittleLayout.addView(tittleText, tittleTextParams);

		//手机号输入框父布局
		FrameLayout loginPhoneLayout = new FrameLayout(context);
		loginPhoneLayout.setBackgroundDrawable(ResourceLoader.createNinePatchDrawable(context, "edit_text.9.png"));
		// Row offsets follow the 44 dp row height: the title fills 0 to 44, the phone row starts
		// at 49, the code row at 104, the login button at 163 and the tabs at 217, leaving gaps of
		// 5, 11, 15 and 10 dp.
		RelativeLayout.LayoutParams loginAccountLayoutParams = new RelativeLayout.LayoutParams(DisplayUtil.getDip(context, 180), DisplayUtil.getDip(context, 44));
		loginAccountLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		loginAccountLayoutParams.setMargins(
				DisplayUtil.getDip(context, 20),
				DisplayUtil.getDip(context, 49), 
				0, 
				margin);
		contentLayout.addView(loginPhoneLayout,loginAccountLayoutParams);

		//手机图标布局
		TextView loginPhoneLabel = new TextView(context);
		loginPhoneLabel.setLayoutParams(new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		loginPhoneLabel.setPadding(DisplayUtil.getDip(context, 7), 0, 0, 0);
		loginPhoneLabel.setGravity(Gravity.CENTER_VERTICAL);
		Drawable phoneDrawable = ResourceLoader.createDrawableFromResource("skin_phone.png");
		// setCompoundDrawables draws the drawable with the bounds it already has, so the bounds
		// are set here to 14 by 18 dp first.
		phoneDrawable.setBounds(0, 0, DisplayUtil.getDip(getContext(), 14), DisplayUtil.getDip(getContext(), 18));
		loginPhoneLabel.setCompoundDrawables(phoneDrawable, null, null, null);
		loginPhoneLayout.addView(loginPhoneLabel);

		phoneInput = new EditText(context);
		phoneInput.setLayoutParams(new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		// The 35 dp left padding keeps typed text clear of the icon label, which shares the same
		// FrameLayout and sits 7 dp in with a 14 dp wide icon.
		phoneInput.setPadding(DisplayUtil.getDip(context, 35), 0, 0, 0);
		phoneInput.setBackgroundColor(Color.TRANSPARENT);
		phoneInput.setInputType(InputType.TYPE_CLASS_TEXT);
		phoneInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		phoneInput.setHint("请输入手机号");
		phoneInput.setHintTextColor(Color.argb(0xff, 0xcf, 0xcf, 0xcf));
		// Prefills the field with the stored phone value only when it is non-empty; an empty or
		// missing value leaves the hint showing.
		if(!StringUtil2.isEmpty(AccountStore.getAccountInfo(context).get("phone"))){
			phoneInput.setText(AccountStore.getAccountInfo(context).get("phone"));
		}
		loginPhoneLayout.addView(phoneInput);

		//发送验证码按钮
		sendCodeButton = new CountdownButton(getContext(), "发送", 60);
		// The 180 dp phone field with a 20 dp left margin and this 80 dp button with a 20 dp right
		// margin take up 300 of the 320 dp width, leaving a 20 dp gap between them.
		RelativeLayout.LayoutParams sendBtnParams = new RelativeLayout.LayoutParams(DisplayUtil.getDip(context,80), DisplayUtil.getDip(context,44));
		sendBtnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		sendBtnParams.setMargins(0, DisplayUtil.getDip(context,49),DisplayUtil.getDip(context,20),margin);
		sendCodeButton.setTextColor(0xffffffff);
		sendCodeButton.setTextSize(18);
		sendCodeButton.setPadding(0, 0, 0, 0);
		sendCodeButton.setOnClickListener(this);
		contentLayout.addView(sendCodeButton,sendBtnParams);

		//验证码输入框父布局
		FrameLayout verifyCodeLayout = new FrameLayout(context);
		verifyCodeLayout.setBackgroundDrawable(ResourceLoader.createNinePatchDrawable(context, "edit_text.9.png"));
		RelativeLayout.LayoutParams passwordLayoutParams = new RelativeLayout.LayoutParams(DisplayUtil.getDip(context, 280), DisplayUtil.getDip(context, 44));
		// At 280 dp and centred horizontally, this row lines up with the 20 dp outer margins of
		// the phone row above it.
		passwordLayoutParams.setMargins(0, DisplayUtil.getDip(context,104), 0, margin);
		passwordLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		contentLayout.addView(verifyCodeLayout, passwordLayoutParams);

		//验证码图标布局
		TextView passwordLabel = new TextView(context);
		passwordLabel.setLayoutParams(new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		passwordLabel.setPadding(DisplayUtil.getDip(context, 5), 0, 0, 0);
		passwordLabel.setGravity(Gravity.CENTER_VERTICAL);
		Drawable passwordDrawable = ResourceLoader.createDrawableFromResource("skin_verify.png");
		passwordDrawable.setBounds(0, 0, DisplayUtil.getDip(getContext(), 18), DisplayUtil.getDip(getContext(), 18));
		passwordLabel.setCompoundDrawables(passwordDrawable, null, null, null);
		verifyCodeLayout.addView(passwordLabel);

		verifyCodeInput = new EditText(context);
		verifyCodeInput.setLayoutParams(new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		verifyCodeInput.setPadding(DisplayUtil.getDip(context, 35), 0, 0, 0);
		verifyCodeInput.setBackgroundColor(Color.TRANSPARENT);
		verifyCodeInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
		verifyCodeInput.setHint("输入4位数字的短信验证码");
		verifyCodeInput.setHintTextColor(Color.argb(0xff, 0xcf, 0xcf, 0xcf));
		verifyCodeLayout.addView(verifyCodeInput);

		loginButton = new Button(context);
		// The login button takes its fill colour from the configured theme color, with 4 as the
		// corner value passed to the factory.
		loginButton.setBackgroundDrawable(UiUtils.DrawableFactory.createRoundBackground(getContext(), AppConfig.getInstance().getThemeColor(), 4));
		RelativeLayout.LayoutParams buttonLayoutParam = new RelativeLayout.LayoutParams(DisplayUtil.getDip(context, 280), DisplayUtil.getDip(context, 44));
		buttonLayoutParam.setMargins(0,DisplayUtil.getDip(context, 163), 0, margin);
		buttonLayoutParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
		loginButton.setLayoutParams(buttonLayoutParam);
		loginButton.setText("登录");
		loginButton.setTextSize(18);
		loginButton.setPadding(0, 0, 0, 0);
		loginButton.setTextColor(Color.WHITE);
		loginButton.setOnClickListener(this);
		contentLayout.addView(loginButton);

		RelativeLayout tabLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams tabLayoutParams = new RelativeLayout.LayoutParams(DisplayUtil.getDip(context, 280), RelativeLayout.LayoutParams.WRAP_CONTENT);
		tabLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		tabLayoutParams.setMargins(0, DisplayUtil.getDip(context, 217), 0, 0);
		contentLayout.addView(tabLayout, tabLayoutParams);

		//激活配置开启时才显示注册入口
		if(GameSdkCore.getInstance(context).getActivateResult() != null && "1".equals(GameSdkCore.getInstance(context).getActivateResult().getRegister())){
			// Created only when the activate result exists and its register flag is "1". Otherwise
			// registerTab stays null, and since a tapped view is never null, the register branch
			// in onClick never matches.
			registerTab = new TextView(context);
			RelativeLayout.LayoutParams registerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			registerParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			registerTab.setText("账号注册");
			registerTab.setTextColor(0xff000000);
			registerTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
			registerTab.setOnClickListener(this);
			tabLayout.addView(registerTab, registerParams);
		}

		
		// The register tab is aligned left and this tab right within the 280 dp tab row, so both
		// line up with the edges of the input rows.
		accountLoginTab = new TextView(context);
		RelativeLayout.LayoutParams accountLoginParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		accountLoginParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		accountLoginTab.setText("账号登录");
		accountLoginTab.setTextColor(0xff000000);
		accountLoginTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		accountLoginTab.setOnClickListener(this);
		tabLayout.addView(accountLoginTab,accountLoginParams);
	}

	/**
	 * Each branch compares the tapped view by identity with a stored field. Back and account login
	 * share one branch, and a view that matches no branch is ignored.
	 */
	@Override
	public void onClick(View v) {
		if (v == backButton||v==accountLoginTab) {
			// Reports user action 10 for this page before handing control to the finish listener.
			TjEventReporter.reportUserAction(mContext, "sms_login_page", 10);
			finishListener.onFinish();
			
		} else if (v == sendCodeButton) {
			//发送验证码
			if(CountdownButton.isCounting){
				// isCounting is read through the class rather than this button, so a running
				// countdown blocks sending here without any toast.
				return;
			}
			// The phone number is checked before the throttle, so an invalid number shows a toast
			// on every tap and does not use up the 3 second window.
			phoneNumber = phoneInput.getText().toString();
			if(!StringUtil2.isPhoneNumber(phoneNumber)){
				GameSdkCore.getInstance(getContext()).makeToast("请输入正确的手机号码");
				return;
			}
			//3秒内防重复点击
			long currentTime = System.currentTimeMillis();
			// For example, a send accepted at 10000 ms blocks a tap at 12000 (difference 2000) but
			// allows one at 13000. The empty string means no image code has been entered yet.
			if ((currentTime - lastSendClickTime) >= 3000) {
				lastSendClickTime = currentTime;
				requestSmsCode("");				
			}		
			
		} else if(v==loginButton){
			//登陆
			long currentTime = System.currentTimeMillis();
			// Here the throttle runs before validation, so a rejected attempt still blocks a
			// retry: a tap at 5000 ms that fails on an empty code makes a tap at 7000 do nothing
			// at all.
			if ((currentTime - lastLoginClickTime) >= 3000) {
				lastLoginClickTime = currentTime;
				
				phoneNumber = phoneInput.getText().toString();
				String verifyCode = verifyCodeInput.getText().toString();
				if(StringUtil2.isEmpty(phoneNumber)){
					// Each failed check reports event 27 with the tap time, the next counter
					// value, false and the same message shown in the toast. Checks run in order:
					// empty phone, phone format, empty code.
					TjEventReporter.reportUserActionEvent(mContext, "sms_login_page",
							27,String.valueOf(currentTime),TjEventReporter.nextCount(mContext), false, "请输入手机号");
					Toast.makeText(getContext(), "请输入手机号", Toast.LENGTH_LONG).show();
					return;
				}
				
				if(!StringUtil2.isPhoneNumber(phoneNumber)){
					TjEventReporter.reportUserActionEvent(mContext, "sms_login_page",
							27,String.valueOf(currentTime),TjEventReporter.nextCount(mContext), false, "请输入正确的手机号");
					Toast.makeText(getContext(), "请输入正确的手机号", Toast.LENGTH_LONG).show();
					return;
				}
				if(StringUtil2.isEmpty(verifyCode)){
					TjEventReporter.reportUserActionEvent(mContext, "sms_login_page",
							27,String.valueOf(currentTime),TjEventReporter.nextCount(mContext), false, "请输入验证码");
					Toast.makeText(getContext(), "请输入验证码", Toast.LENGTH_LONG).show();
					return;
				}
				
				if(loginListener != null){
					// Passes the phone, the code, the value 1 and the tap time formatted with a
					// counter. Without a listener, a valid tap only updates the throttle time and
					// phoneNumber.
					loginListener.onLoginInfo(phoneNumber, verifyCode, 1, TjEventReporter.formatTimeWithCount(mContext, currentTime));
				}
			}
			
		} else if(v==registerTab) {
			// Reports user action 26 before calling the register listener, if one is set.
			TjEventReporter.reportUserAction(mContext, "sms_login_page", 26);
			if(registerListener != null){
				registerListener.onRegister();
			}
		}
	}

	/**
	 * verifyCode is the image code: empty on the first request and filled in on a retry from the
	 * image code dialog. phoneNumber must already hold a number that passed validation.
	 */
	private void requestSmsCode(String verifyCode){
		UserActionNet.requestMobileToken(mContext, 0, 6, "", "", "",  phoneNumber, verifyCode ,new ResultCallback<VerifyServiceResult>(){
			@Override
			public void onSuccess(VerifyServiceResult data, String passthrough) {
				// A code of "0" means the SMS was sent: the countdown starts, the hint names the
				// sequence value from getTimes so the user can match the right message, and the
				// server message is shown.
				if("0".equals(data.getCode())){
					sendCodeButton.start();
					verifyCodeInput.setHint("请输入序号为"+data.getTimes()+"的验证码");
					GameSdkCore.getInstance(getContext()).makeToast(data.getMessage());
				} else if("6".equals(data.getService())){
					//需要先输入图形验证码
					final VerifyImageCodeDialog imageVerifyCodeDlalog = new VerifyImageCodeDialog(mContext,phoneNumber, "6");
					// Entering a code closes the dialog and calls requestSmsCode again with it, so
					// if the service again reports service "6" a new dialog opens, and this
					// repeats until a different result arrives.
					imageVerifyCodeDlalog.setOnDialogClickListener(new ImageCodeDialog.ImageCodeListener() {
						@Override
						public void onCodeEntered(String verifyCode) {
							imageVerifyCodeDlalog.dismiss();
							requestSmsCode(verifyCode);
						}
					});
					imageVerifyCodeDlalog.show();
				} else {
					// Any other result shows the server message and leaves the countdown idle, so
					// the user can send again once the 3 second gate allows it.
					Toast.makeText(mContext, data.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onError(int errorCode, String errorMessage, String passthrough) {
				// A request failure only shows the error text; the countdown is not started, so
				// the send button stays usable.
				Toast.makeText(mContext, errorMessage, Toast.LENGTH_SHORT).show();
			}
		},"");
	}
	
}
