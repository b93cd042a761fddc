/*
 * Builds a password-reset form and drives the two requests behind it, one that sends a
 * verification code to a phone and one that submits the new password. Three text watchers keep
 * validity flags for phone, code and password, and together they switch the submit button's
 * clickable state and background. onClick dispatches every tap: the help link, back, send code,
 * captcha image and submit. Send code and submit each have a 3-second cooldown. A failed send-code
 * reply whose service is "3" reveals a hidden image-captcha row and loads a captcha. After a
 * successful reset, the login account, the new password and the passthrough go to the
 * CredentialListener.
 */
package com.veldezo.zendanix.sdk.game.login.dialog2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.text.method.PasswordTransformationMethod;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veldezo.zendanix.sdk.base.BaseLayout;
import com.veldezo.zendanix.sdk.app.stat.UserActionNet;
import com.veldezo.zendanix.sdk.game.GameSdkCore;
import com.veldezo.zendanix.sdk.game.activity.OtherActivity;
import com.veldezo.zendanix.sdk.game.activity.web.CountdownButton;
import com.veldezo.zendanix.sdk.game.dialog.LoadingDialog;
import com.veldezo.zendanix.sdk.game.login.callback.CancelListener;
import com.veldezo.zendanix.sdk.game.login.callback.CredentialListener;
import com.veldezo.zendanix.sdk.game.model.CaptchaResult;
import com.veldezo.zendanix.sdk.game.model.ResetPasswordResult;
import com.veldezo.zendanix.sdk.game.model.VerifyServiceResult;
import com.veldezo.zendanix.sdk.game.parser.ImageParser;
import com.veldezo.zendanix.sdk.game.parser.LoginAccountParser;
import com.veldezo.zendanix.sdk.resource.ResourceLoader;
import com.veldezo.zendanix.sdk.net.PostTask;
import com.veldezo.zendanix.sdk.net.ResultCallback;
import com.veldezo.zendanix.sdk.util.AccountStore;
import com.veldezo.zendanix.sdk.util.DisplayUtil;
import com.veldezo.zendanix.sdk.util.StringUtil2;
import com.veldezo.zendanix.sdk.util.TjEventReporter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Programmatic view with no XML. It acts as its own click listener, so onClick compares the tapped
 * view against the stored widget fields.
 */
public class RetrievePasswordView extends BaseLayout implements android.view.View.OnClickListener{

	/**
	 * Context kept for toasts, resources and requests. The constructor assigns it before init
	 * runs, because initSubmitButton and the text watchers read it.
	 */
	private Context mContext;
	
	/**
	 * Image-captcha row. It starts GONE and is shown only after a send-code reply asks for a
	 * picture code. Its visibility also decides whether send code requires imageCodeEdit to be
	 * filled.
	 */
	private RelativeLayout imageCodeLayout;
	private ImageView codeImage;
	private EditText imageCodeEdit;
	
	/**
	 * The 4-digit code field and the countdown button that requests the code. The button blocks
	 * repeat sends while it counts down.
	 */
	private EditText verifyCodeEdit;
	private CountdownButton sendCodeButton;
	
	/**
	 * Help line under the title. Tapping it opens the customer service page.
	 */
	private TextView serviceLinkView;
	private EditText phoneEdit;
	
	private Button submitButton;
	private LinearLayout backLayout;
	private EditText newPasswordEdit;
	
	/**
	 * Snapshots of the three inputs, taken only when submit is tapped. loadImageCode also reads
	 * phoneNumber, so before the first submit it is empty and the captcha request carries no
	 * phone.
	 */
	private String phoneNumber = "";
	private String verifyCode = "";
	private String newPassword = "";
	
	/**
	 * Validity flags, each written only by its field's text watcher. All three must be true for
	 * the submit button to be made clickable.
	 */
	private boolean phoneValid = false;
	private boolean verifyCodeValid = false;
	private boolean newPasswordValid = false;
	

	/**
	 * Time of the last accepted send-code tap in milliseconds. It enforces the 3000 ms cooldown in
	 * onClick.
	 */
	private long lastSendTime = 0;
	/**
	 * Time of the last submit tap that passed the cooldown. It is set before any field validation,
	 * so a tap rejected for bad input still starts a new 3-second wait.
	 */
	private long lastSubmitTime = 0;
	
	/**
	 * Receives the login account and new password after a successful reset. It must be set before
	 * a reset succeeds, since the success path calls it without a check.
	 */
	private CredentialListener resetPasswordCallback;
	/**
	 * Called when the back area is tapped. It must be set before that happens.
	 */
	private CancelListener goBackListener;
	
	public RetrievePasswordView(Context context){
		super(context);
		this.mContext = context;
		init(context);
	}

	public void setResetPasswordCallback(CredentialListener onResetPasswordCallback) {
		this.resetPasswordCallback = onResetPasswordCallback;
	}
	
	public void setGoBackListener(CancelListener onGoBackListener){
		this.goBackListener = onGoBackListener;
	}
	
	/**
	 * Order matters: the submit button is built before the body. initPhoneRow may call setText
	 * with a stored phone, which fires the phone watcher, and that watcher touches submitButton.
	 */
	@Override
	protected void init(Context context) {
		initTitleBar(context);
		initSubmitButton(context);
		initBody(context);
	}

	@Override
	protected void initTitleBar(Context context) {
		// Title bar. Id 17 lets initBody place the body below it.
		RelativeLayout tittleLayout = new RelativeLayout(context);
		tittleLayout.setId(17);
		LayoutParams tittleLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtil.getDip(context, 48));
		tittleLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		tittleLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		tittleLayout.setGravity(Gravity.CENTER);
		tittleLayout.setPadding(0, DisplayUtil.getDip(context, 6), 0, 0);
		addView(tittleLayout, tittleLayoutParams);

		LinearLayout titleTextLayout = new LinearLayout(context);
		titleTextLayout.setOrientation(LinearLayout.VERTICAL);
		RelativeLayout.LayoutParams titleTextLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		titleTextLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		tittleLayout.addView(titleTextLayout, titleTextLayoutParams);
		
		
		TextView bigTitleTxtView = new TextView(context);
		LayoutParams bigTitleTxtViewParams = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		bigTitleTxtViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
		bigTitleTxtView.setGravity(Gravity.CENTER);
		bigTitleTxtView.setText("找回密码");
		bigTitleTxtView.setTextSize(18);
		bigTitleTxtView.setTextColor(0xff353535);
		titleTextLayout.addView(bigTitleTxtView, bigTitleTxtViewParams);
		

		// Help text under the title. Html.fromHtml colours part of it orange, but the whole
		// TextView receives the tap.
		serviceLinkView = new TextView(context);
		LayoutParams littleTitleTxtViewParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		littleTitleTxtViewParams.setMargins(0, DisplayUtil.getDip(context, 4), 0, 0);
		littleTitleTxtViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
		serviceLinkView.setGravity(Gravity.CENTER);
		String tipsStr = ("未绑定手机,请<font color=\"#ED741E\"> 联系客服</font>找回");
		serviceLinkView.setText(Html.fromHtml(tipsStr));
		serviceLinkView.setTextSize(10);
		serviceLinkView.setTextColor(0xff353535);
		serviceLinkView.setOnClickListener(this);
		titleTextLayout.addView(serviceLinkView, littleTitleTxtViewParams);
		
		// Back area, 70x30 dp at the left of the title bar. A tap here is dispatched to
		// goBackListener in onClick.
		backLayout = new LinearLayout(context);
		backLayout.setOrientation(LinearLayout.HORIZONTAL);
		backLayout.setGravity(Gravity.CENTER_VERTICAL);
		LayoutParams goLoginBtnParams = new LayoutParams(DisplayUtil.getDip(context, 70), DisplayUtil.getDip(context, 30));
		goLoginBtnParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		goLoginBtnParams.addRule(RelativeLayout.CENTER_VERTICAL);
		goLoginBtnParams.setMargins(DisplayUtil.getDip(context, 10), 0, 0, 0);
		backLayout.setOnClickListener(this);
		backLayout.setContentDescription("image-back");
		tittleLayout.addView(backLayout, goLoginBtnParams);
		
    	ImageView backView = new ImageView(context);
		backView.setImageDrawable(ResourceLoader
				.createDrawableFromResource("go_back.png"));
		LinearLayout.LayoutParams backViewParams = new LinearLayout.LayoutParams(DisplayUtil.getDip(context, 30), DisplayUtil.getDip(context, 30));
		backView.setPadding(DisplayUtil.getDip(context, 8), DisplayUtil.getDip(context, 8), 0,DisplayUtil.getDip(context, 8));
		backLayout.addView(backView,backViewParams);
	}

	@Override
	protected void initBody(Context context) {
		RelativeLayout bodyLayout = new RelativeLayout(context);
		LayoutParams bodyLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		bodyLayoutParams.addRule(RelativeLayout.BELOW, 17);
		bodyLayoutParams.addRule(RelativeLayout.ABOVE, 18);
		bodyLayoutParams.setMargins(DisplayUtil.getDip(context, 30), DisplayUtil.getDip(context, 8), DisplayUtil.getDip(context, 30), 0);
		bodyLayout.setGravity(Gravity.CENTER);
		addView(bodyLayout, bodyLayoutParams);

		LinearLayout mainLayout = new LinearLayout(context);
		RelativeLayout.LayoutParams mainLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		mainLayoutParams.addRule(RelativeLayout.ABOVE, 20);
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		mainLayout.setPadding(0, 0, 0, DisplayUtil.getDip(context, 10));
		bodyLayout.addView(mainLayout, mainLayoutParams);
		
		initPhoneRow(context, mainLayout);
		initImageCodeRow(context, mainLayout);
		initVerifyCodeRow(context, mainLayout);
		initNewPasswordRow(context, mainLayout);
	}
	
	/**
	 * Phone row: an icon, a numeric input capped at 20 characters, and a 1 dp divider placed under
	 * the input by its id 21.
	 */
	private void initPhoneRow(Context context, LinearLayout mainLayout){
		RelativeLayout loginPhoneLayout = new RelativeLayout(context);
		LinearLayout.LayoutParams loginPhoneLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,DisplayUtil.getDip(context, 30));
		loginPhoneLayoutParams.weight = 1;
		loginPhoneLayout.setGravity(Gravity.CENTER_VERTICAL);
		mainLayout.addView(loginPhoneLayout, loginPhoneLayoutParams);

		TextView loginAccountLabel = new TextView(context);
		LayoutParams loginAccountLabelParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		loginAccountLabelParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		loginAccountLabel.setPadding(DisplayUtil.getDip(context, 10), 0, 0, 0);
		loginAccountLabel.setGravity(Gravity.CENTER_VERTICAL);
		// The drawable bounds are set to 18x18 dp explicitly, because setCompoundDrawables draws
		// with whatever bounds the drawable already has.
		Drawable accountDrawable = ResourceLoader.createDrawableFromResource("zendanix_phone.png");
		accountDrawable.setBounds(0, 0, DisplayUtil.getDip(getContext(), 18), DisplayUtil.getDip(getContext(), 18));
		loginAccountLabel.setCompoundDrawables(accountDrawable, null, null, null);
		loginPhoneLayout.addView(loginAccountLabel, loginAccountLabelParams);

		phoneEdit = new EditText(context);
		phoneEdit.setId(21);
		LayoutParams loginPhoneParams = new LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtil.getDip(context, 30));
		loginPhoneParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		loginPhoneParams.addRule(RelativeLayout.CENTER_VERTICAL);
		// The 40 dp left padding leaves room for the icon label drawn in the same RelativeLayout.
		phoneEdit.setPadding(DisplayUtil.getDip(context, 40), 0, 0, 0);
		phoneEdit.setBackgroundColor(Color.TRANSPARENT);
		phoneEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		phoneEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
		phoneEdit.setHint("输入手机号");
		phoneEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
		phoneEdit.setHintTextColor(0xffbfbfbf);
		phoneEdit.setTextColor(0xff646464);
		phoneEdit.setTextSize(12);
		phoneEdit.setSingleLine();
		phoneEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
			
			// Re-checks the phone on every edit with StringUtil2.isPhoneNumber. It then applies
			// the shared rule: clickable with the pressed background only when all three flags are
			// true, otherwise not clickable with the unpressed one.
			@Override
			public void afterTextChanged(Editable s) {
				String text = s.toString();
				phoneValid = StringUtil2.isPhoneNumber(text);
				if (verifyCodeValid && phoneValid && newPasswordValid) {
					submitButton.setClickable(true);
					submitButton.setBackgroundDrawable(ResourceLoader.createNinePatchDrawable(mContext,"zendanix_orange_press.9.png")) ;
				}else{
					submitButton.setClickable(false);
					submitButton.setBackgroundDrawable(ResourceLoader.createNinePatchDrawable(mContext,"zendanix_orange_unpress.9.png")) ;
				}
			}
		});
		// Pre-fills a stored phone. The setText fires the watcher above, so phoneValid reflects
		// the stored value from the start.
		if(!StringUtil2.isEmpty((String) AccountStore.getAccountInfo(context).get("phone"))){
			phoneEdit.setText((CharSequence) AccountStore.getAccountInfo(context).get("phone"));
		}
		loginPhoneLayout.addView(phoneEdit, loginPhoneParams);
		
      	TextView lineTextView = new TextView(context);
      	RelativeLayout.LayoutParams lineTextViewParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtil.getDip(context, 1));
      	lineTextViewParams.addRule(RelativeLayout.BELOW, 21);
      	lineTextView.setBackgroundColor(0xffc1c1c1);
      	loginPhoneLayout.addView(lineTextView,lineTextViewParams);
	}

	/**
	 * Captcha row: an icon, a text input capped at 4 characters, and a 50x20 dp image on the right
	 * that shows the decoded captcha.
	 */
	private void initImageCodeRow(Context context, LinearLayout mainLayout){
		imageCodeLayout = new RelativeLayout(context);
		LinearLayout.LayoutParams imgeVerifyCodeLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,DisplayUtil.getDip(context, 30));
		imgeVerifyCodeLayoutParams.weight = 1;
		imageCodeLayout.setGravity(Gravity.CENTER_VERTICAL);
		mainLayout.addView(imageCodeLayout, imgeVerifyCodeLayoutParams);
		// Hidden until sendVerifyCode gets a service "3" reply. Because it is GONE, it takes no
		// space in the weighted column.
		imageCodeLayout.setVisibility(View.GONE);
		
		TextView passwordLabel = new TextView(context);
		passwordLabel.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		passwordLabel.setPadding(DisplayUtil.getDip(context, 10), 0, 0, 0);
		passwordLabel.setGravity(Gravity.CENTER_VERTICAL);
		Drawable passwordDrawable = ResourceLoader.createDrawableFromResource("mm.png");
		passwordDrawable.setBounds(0, 0, DisplayUtil.getDip(getContext(), 18), DisplayUtil.getDip(getContext(), 18));
		passwordLabel.setCompoundDrawables(passwordDrawable, null, null, null);
		imageCodeLayout.addView(passwordLabel);
		
		imageCodeEdit = new EditText(context);
		imageCodeEdit.setId(19);
		LayoutParams imgVerifyCodeEdtParams = new LayoutParams(LayoutParams.MATCH_PARENT,DisplayUtil.getDip(context, 30));
		imgVerifyCodeEdtParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		imgVerifyCodeEdtParams.addRule(RelativeLayout.CENTER_VERTICAL);
		// The 50 dp right padding keeps typed text clear of the captcha image that overlaps the
		// field's right edge.
		imageCodeEdit.setPadding(DisplayUtil.getDip(context, 40), 0, DisplayUtil.getDip(context, 50), 0);
		imageCodeEdit.setBackgroundColor(Color.TRANSPARENT);
		imageCodeEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
		imageCodeEdit.setHint("输入右图验证码");
		imageCodeEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(4) });
		imageCodeEdit.setTextSize(12);
		imageCodeEdit.setSingleLine();
		imageCodeEdit.setHintTextColor(0xffbfbfbf);
        imageCodeEdit.setTextColor(0xff646464);
		imageCodeLayout.addView(imageCodeEdit, imgVerifyCodeEdtParams);
		
		
		codeImage = new ImageView(context);
		LayoutParams codeImageParams = new LayoutParams(DisplayUtil.getDip(context, 50), DisplayUtil.getDip(context, 20));
		codeImageParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		codeImageParams.addRule(RelativeLayout.CENTER_VERTICAL);
		
		// Tapping the captcha image reloads it through loadImageCode.
		codeImage.setOnClickListener(this);
		imageCodeLayout.addView(codeImage,codeImageParams);
		

      	TextView lineTextView = new TextView(context);
      	RelativeLayout.LayoutParams lineTextViewParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtil.getDip(context, 1));
      	lineTextViewParams.addRule(RelativeLayout.BELOW, 19);
      	lineTextView.setBackgroundColor(0xffc1c1c1);
      	imageCodeLayout.addView(lineTextView,lineTextViewParams);
	}
	
	/**
	 * Verification-code row: an icon, a digits-only 4-character input, a 60-second countdown send
	 * button, and a divider under id 22.
	 */
	private void initVerifyCodeRow(Context context, LinearLayout mainLayout){
		RelativeLayout verificationCodeLayout = new RelativeLayout(context);
		LinearLayout.LayoutParams verificationCodeLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtil.getDip(context, 30));
		verificationCodeLayoutParams.weight = 1;
		verificationCodeLayout.setGravity(Gravity.CENTER_VERTICAL);
		mainLayout.addView(verificationCodeLayout, verificationCodeLayoutParams);
		

		TextView passwordLabel = new TextView(context);
		passwordLabel.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		passwordLabel.setPadding(DisplayUtil.getDip(context, 10), 0, 0, 0);
		passwordLabel.setGravity(Gravity.CENTER_VERTICAL);
		Drawable passwordDrawable = ResourceLoader.createDrawableFromResource("yzm.png");
		passwordDrawable.setBounds(0, 0, DisplayUtil.getDip(getContext(), 18), DisplayUtil.getDip(getContext(), 18));
		passwordLabel.setCompoundDrawables(passwordDrawable, null, null, null);
		verificationCodeLayout.addView(passwordLabel);		
		
		verifyCodeEdit = new EditText(context);
		verifyCodeEdit.setId(22);
		LayoutParams verificationCodeParams = new LayoutParams(LayoutParams.MATCH_PARENT,DisplayUtil.getDip(context, 30));
		verificationCodeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		verificationCodeParams.addRule(RelativeLayout.CENTER_VERTICAL);
		verifyCodeEdit.setPadding(DisplayUtil.getDip(context, 40), 0, DisplayUtil.getDip(context, 50), 0);
		verifyCodeEdit.setBackgroundColor(Color.TRANSPARENT);
		verifyCodeEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
		verifyCodeEdit.setHint("输入验证码");
		verifyCodeEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(4) });
		// DigitsKeyListener accepts only 0-9. With the length filter of 4, the field can hold at
		// most four digits.
		verifyCodeEdit.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
		verifyCodeEdit.setTextSize(12);
		verifyCodeEdit.setSingleLine();
		verifyCodeEdit.setHintTextColor(0xffbfbfbf);
        verifyCodeEdit.setTextColor(0xff646464);
		verifyCodeEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				String text = s.toString();
				// Valid only at exactly 4 characters. For example, "123" leaves submit disabled
				// and "1234" enables it if the other two flags are true.
				verifyCodeValid = text.length() == 4;
				if (verifyCodeValid && phoneValid && newPasswordValid) {
					submitButton.setClickable(true);
					submitButton.setBackgroundDrawable(ResourceLoader.createNinePatchDrawable(mContext,"zendanix_orange_press.9.png")) ;
				}else{
					submitButton.setClickable(false);
					submitButton.setBackgroundDrawable(ResourceLoader.createNinePatchDrawable(mContext,"zendanix_orange_unpress.9.png")) ;
				}
			}
		});
		
		verificationCodeLayout.addView(verifyCodeEdit, verificationCodeParams);
		

		// The label and 60 passed here are the button's text and countdown length. sendVerifyCode
		// starts the countdown only after a successful reply.
		sendCodeButton = new CountdownButton(getContext(),"发送",60);
		LayoutParams sendBtnParams = new LayoutParams(DisplayUtil.getDip(context, 50), DisplayUtil.getDip(context, 20));
		sendBtnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		sendBtnParams.addRule(RelativeLayout.CENTER_VERTICAL);
		sendCodeButton.setTextColor(Color.WHITE);
		sendCodeButton.setTextSize(10);
		sendCodeButton.setOnClickListener(this);
		verificationCodeLayout.addView(sendCodeButton,sendBtnParams);
		

      	TextView lineTextView = new TextView(context);
      	RelativeLayout.LayoutParams lineTextViewParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,DisplayUtil.getDip(context, 1));
      	lineTextViewParams.addRule(RelativeLayout.BELOW, 22);
      	lineTextView.setBackgroundColor(0xffc1c1c1);
      	verificationCodeLayout.addView(lineTextView,lineTextViewParams);
	}
	
	/**
	 * New-password row: an icon, a masked text input capped at 20 characters, and a divider under
	 * id 32.
	 */
	private void initNewPasswordRow(Context context, LinearLayout mainLayout){
		RelativeLayout newPsswordLayout = new RelativeLayout(context);
		LinearLayout.LayoutParams newPsswordLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtil.getDip(context, 30));
		newPsswordLayoutParams.weight = 1;
		newPsswordLayout.setGravity(Gravity.CENTER_VERTICAL);
		mainLayout.addView(newPsswordLayout, newPsswordLayoutParams);
		
	
		TextView loginAccountLabel = new TextView(context);
		LayoutParams loginAccountLabelParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		loginAccountLabelParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		loginAccountLabel.setPadding(DisplayUtil.getDip(context, 10), 0, 0, 0);
		loginAccountLabel.setGravity(Gravity.CENTER_VERTICAL);
		Drawable accountDrawable = ResourceLoader.createDrawableFromResource("zendanix_password.png");
		accountDrawable.setBounds(0, 0, DisplayUtil.getDip(getContext(), 18), DisplayUtil.getDip(getContext(), 18));
		loginAccountLabel.setCompoundDrawables(accountDrawable, null, null, null);
		newPsswordLayout.addView(loginAccountLabel, loginAccountLabelParams);
	
		newPasswordEdit = new EditText(context);
		newPasswordEdit.setId(32);
		LayoutParams newPasswordEdtParams = new LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtil.getDip(context, 30));
		newPasswordEdtParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		newPasswordEdtParams.addRule(RelativeLayout.CENTER_VERTICAL);
		newPasswordEdit.setPadding(DisplayUtil.getDip(context, 40), 0, 0, 0);
		newPasswordEdit.setBackgroundColor(Color.TRANSPARENT);
		// The password input type and the PasswordTransformationMethod together mask the typed
		// characters.
		newPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		newPasswordEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
		newPasswordEdit.setHint("输入6~20位的新密码");
		newPasswordEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
		newPasswordEdit.setHintTextColor(0xffbfbfbf);
		newPasswordEdit.setTextColor(0xff646464);
		newPasswordEdit.setTextSize(12);
		newPasswordEdit.setSingleLine();
		newPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
		newPasswordEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				String text = s.toString();
				// Any non-empty text counts as valid here. Length and character rules are checked
				// only on submit, so "abc" enables the button but is rejected when tapped.
				newPasswordValid = !TextUtils.isEmpty(text);
				if (verifyCodeValid && phoneValid && newPasswordValid) {
					submitButton.setClickable(true);
					submitButton.setBackgroundDrawable(ResourceLoader.createNinePatchDrawable(mContext,"zendanix_orange_press.9.png")) ;
				}else{
					submitButton.setClickable(false);
					submitButton.setBackgroundDrawable(ResourceLoader.createNinePatchDrawable(mContext,"zendanix_orange_unpress.9.png")) ;
				}
			}
		});
		newPsswordLayout.addView(newPasswordEdit, newPasswordEdtParams);
		


      	TextView lineTextView = new TextView(context);
      	RelativeLayout.LayoutParams lineTextViewParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtil.getDip(context, 1));
      	lineTextViewParams.addRule(RelativeLayout.BELOW, 32);
      	lineTextView.setBackgroundColor(0xffc1c1c1);
      	newPsswordLayout.addView(lineTextView,lineTextViewParams);
	}

	/**
	 * Bottom bar with id 18, which initBody uses to place the body above it. It holds the
	 * full-width submit button.
	 */
	@Override
	protected void initSubmitButton(Context context){
		RelativeLayout tabLayout = new RelativeLayout(context);
		tabLayout.setId(18);
		LayoutParams tabLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,DisplayUtil.getDip(context, 40));
		tabLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		tabLayoutParams.setMargins(DisplayUtil.getDip(context, 30), 0, DisplayUtil.getDip(context, 30), 0);
		tabLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		addView(tabLayout, tabLayoutParams);
		
		
		submitButton = new Button(context);
		// Id 20 is what mainLayout's ABOVE rule in initBody refers to.
		submitButton.setId(20);
		LayoutParams loginButtonParams = new LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtil.getDip(context, 30));
		loginButtonParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		submitButton.setText("重置密码并登录");
		submitButton.setTextSize(12);
		submitButton.setTextColor(Color.WHITE);
		submitButton.setOnClickListener(this);
		// Starts with the unpressed background. The watchers swap it once the fields change.
		submitButton.setBackgroundDrawable(ResourceLoader.createNinePatchDrawable(mContext,"zendanix_orange_unpress.9.png")) ;
		tabLayout.addView(submitButton, loginButtonParams);
	}

	@Override
	public void onClick(View v) {
		if(v == serviceLinkView){
    		// Logs the help-link tap under the page key with action 11 before opening the service
    		// page.
    		TjEventReporter.reportUserAction(mContext, "retrieve_password_page", 11);

			Intent intent = new Intent(mContext, OtherActivity.class);
			intent.putExtra("type", "customer_service_center");
			intent.putExtra("title", "客服中心");
			intent.putExtra("url","http://api.feedback-host.example/sdk_feedback/index.html?hadTab=false");
			mContext.startActivity(intent);
		}else if(v == submitButton){//修改密码并登录
			// 3000 ms cooldown. Example: an accepted tap at t=10000 sets lastSubmitTime. A tap at
			// t=12000 (2000 < 3000) only shows a toast and leaves the time unchanged. A tap at
			// t=13000 is accepted.
			final long currentTime = System.currentTimeMillis();
			if(currentTime - lastSubmitTime < 3000){
				Toast.makeText(mContext, "按钮冷却中……", Toast.LENGTH_SHORT).show();
				return;
			}else{
				lastSubmitTime = currentTime;
			}
			// Takes snapshots into the fields. The success callback later reads newPassword from
			// the field, not from a local variable.
			phoneNumber = phoneEdit.getText().toString();
			
			verifyCode = verifyCodeEdit.getText().toString();
			newPassword = newPasswordEdit.getText().toString();
			
			// Each check below logs action 13 with a failure flag and the message, shows a long
			// toast, and stops before any request.
			if(StringUtil2.isEmpty(verifyCode)){
				TjEventReporter.reportUserActionEvent(mContext, "retrieve_password_page", 13,String.valueOf(currentTime), TjEventReporter.nextCount(mContext), false, "请输入4位数字的验证码");
				Toast.makeText(mContext, "请输入4位数字的验证码", Toast.LENGTH_LONG).show();
				return;
			}
			if(StringUtil2.isEmpty(newPassword)){
				TjEventReporter.reportUserActionEvent(mContext, "retrieve_password_page", 13,String.valueOf(currentTime), TjEventReporter.nextCount(mContext), false, "请输入密码");
				Toast.makeText(mContext, "请输入密码", Toast.LENGTH_LONG).show();
				return;
			}
			// Length must be 6 to 20. The input filter already caps it at 20, so in practice this
			// rejects lengths 1 to 5.
			if(newPassword.length() < 6 || newPassword.length() > 20){
				TjEventReporter.reportUserActionEvent(mContext, "retrieve_password_page", 13,String.valueOf(currentTime), TjEventReporter.nextCount(mContext), false, "密码格式错误");
				Toast.makeText(mContext, "密码格式错误", Toast.LENGTH_LONG).show();
				return;
			}
			// Only ASCII letters and digits are allowed. For example, "abc 123" fails here, and
			// because it contains a space it also writes a debug log line.
			if(!newPassword.matches("[A-Za-z0-9]+")) {
				TjEventReporter.reportUserActionEvent(mContext, "retrieve_password_page", 13,String.valueOf(currentTime), TjEventReporter.nextCount(mContext), false, "密码不能包含特殊字符");
				Toast.makeText(mContext, "密码不能包含特殊字符", Toast.LENGTH_LONG).show();
                if( newPassword.contains(" ")) {
                    Log.e("sdk_debug","密码包含空格");
                }
				return;
			}
			
	        // Reset request. LoginAccountParser turns the response into a ResetPasswordResult, and
	        // the callback reports the outcome.
	        PostTask<ResetPasswordResult> m = new PostTask<ResetPasswordResult>(mContext,new LoginAccountParser(), new ResultCallback<ResetPasswordResult>() {

				@Override
				public void onSuccess(ResetPasswordResult object, String passthrough) {
					String[] strs = null;
					// The passthrough is split on commas. The reporting calls below use the first
					// part as a string and parse the second part as an int.
					if(!TextUtils.isEmpty(passthrough)){
						strs = passthrough.split(",");
					}
					// Code "0" means success: the keyboard is hidden, then the login account and
					// new password go to resetPasswordCallback. Any other code logs the server
					// message with the phone and shows it as a toast.
					if("0".equals(object.getCode())){
						InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
				    	imm.hideSoftInputFromWindow(getWindowToken(), 0);
				    	resetPasswordCallback.onSubmitCredentials(object.getLoginAccount(), newPassword,passthrough);
					}else{
				    	TjEventReporter.reportUserActionEvent(mContext, "retrieve_password_page", 13,strs[0], Integer.parseInt(strs[1]), false, object.getMessage() + "(phoneNumber = " + phoneNumber + ")");
						GameSdkCore.showToast(mContext, object.getMessage());
					}
				}

				@Override
				public void onError(int errorCode, String errorMessage,
						String passthrough) {
					// Transport or parse failure: the error is logged as a failed action 13 and
					// the message is shown.
					String[] strs = null;
					if(!TextUtils.isEmpty(passthrough)){
						strs = passthrough.split(",");
					}
					TjEventReporter.reportUserActionEvent(mContext, "retrieve_password_page", 13,strs[0], Integer.parseInt(strs[1]), false, errorMessage);

					GameSdkCore.showToast(mContext, errorMessage);
				}
			});
	        
	        // The loading dialog is tied to this task with no cancel option, so the user cannot
	        // cancel the request from the dialog.
	        LoadingDialog dialog = LoadingDialog.getInstance(mContext);
			dialog.setContent("加载中...");
			dialog.setTask(m);
			dialog.setShowCancel(false);
			m.setProgressView(dialog);
	        
			// The tag is built from the tap time by TjEventReporter.formatTimeWithCount.
			m.setTag(TjEventReporter.formatTimeWithCount(mContext,currentTime));
			// Starts from the common request JSON and adds the reset fields. If put throws, the
			// exception is only printed and the request is still sent with whatever was added.
			JSONObject object = GameSdkCore.buildRequestJson(mContext);
			try {
				object.put("password",newPassword);
				object.put("verify_code",verifyCode);
				object.put("login_account",phoneNumber);
				object.put("type","1");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			m.execute(new String[]{"https://passport.account-host.example/user_api_v2/forget_password",object.toString()});
		}else if(v == backLayout){
			// Back simply hands control to the caller's listener. The form state is left as it is.
			goBackListener.onCancel();
		}else if(v == sendCodeButton){
			// ignore taps while the countdown is running
			if(CountdownButton.isCounting){
				return;
			}
			// Same 3000 ms cooldown pattern as submit, tracked separately in lastSendTime.
			long currentTime = System.currentTimeMillis();
			if(currentTime - lastSendTime < 3000){
				Toast.makeText(mContext, "按钮冷却中……", Toast.LENGTH_SHORT).show();
				return;
			}else{
				lastSendTime = currentTime;
			}
			String account = phoneEdit.getText().toString();
			String imgeVerifyCode = imageCodeEdit.getText().toString();
			// Send code checks only for exactly 11 characters, not the isPhoneNumber test that
			// drives phoneValid. For example, "1234567890" is refused here.
			if(account.length() != 11){
				Toast.makeText(mContext, "手机号格式不正确", Toast.LENGTH_SHORT).show();
				TjEventReporter.reportUserActionEvent(mContext, "retrieve_password_page", 12,String.valueOf(currentTime), TjEventReporter.nextCount(mContext), false, "未输入正确的手机号");
				return;
			}else if(imageCodeLayout.getVisibility() == View.VISIBLE && TextUtils.isEmpty(imgeVerifyCode)){
				GameSdkCore.getInstance(getContext()).makeToast("请输入图片验证码");
				TjEventReporter.reportUserActionEvent(mContext, "retrieve_password_page", 12,String.valueOf(currentTime), TjEventReporter.nextCount(mContext), false, "未输入图片验证码");
				return;
			}
            sendVerifyCode(account, imgeVerifyCode, currentTime);
		}else if(v == codeImage){
			loadImageCode();
		}
	}
	
	/**
	 * Requests a code for the phone with the typed captcha. The send button starts counting only
	 * on success, and a service "3" failure switches the form into captcha mode.
	 */
	private void sendVerifyCode(String phone,String imageCode,long currentTime){
		UserActionNet.requestMobileToken(mContext, 0, 3, phone, "", "","", imageCode, new ResultCallback<VerifyServiceResult>() {

				@Override
				public void onSuccess(VerifyServiceResult object,
						String passthrough) {
					String[] strs = null;
					if(!TextUtils.isEmpty(passthrough)){
						strs = passthrough.split(",");
					}
					// On code "0", the countdown starts and the code field's hint shows the
					// sequence number from getTimes, so the user can match the right message.
					if("0".equals(object.getCode())){
                        sendCodeButton.start();

                        verifyCodeEdit.setHint("请输入序号为" +object.getTimes() + "的验证码");
						GameSdkCore.showToast(getContext(), object.getMessage());
						TjEventReporter.reportUserActionEvent(mContext, "retrieve_password_page", 12,strs[0], Integer.parseInt(strs[1]), true, object.getMessage());
					}else{
						// Service "3" means a picture code is needed: the row is shown if hidden,
						// a fresh captcha is loaded, and the server message is shown.
						if("3".equals(object.getService())){//图片验证码
					    	TjEventReporter.reportUserActionEvent(mContext, "retrieve_password_page", 12,strs[0], Integer.parseInt(strs[1]), false, "请输入图片验证码");
							
                            if(imageCodeLayout.getVisibility() != View.VISIBLE) {
                                imageCodeLayout.setVisibility(View.VISIBLE);
                            }
                            loadImageCode();
							GameSdkCore.showToast(getContext(), object.getMessage());
						}else{
					    	// Any other failure is logged with the server message and shown as a
					    	// short toast.
					    	TjEventReporter.reportUserActionEvent(mContext, "retrieve_password_page", 12,strs[0], Integer.parseInt(strs[1]), false, object.getMessage());
							Toast.makeText(mContext, object.getMessage(), Toast.LENGTH_SHORT).show();
						}
					}
				}

				@Override
				public void onError(int errorCode, String errorMessage,
						String passthrough) {
					// Network or parse error: logged as a failed action 12 with the error message,
					// then shown.
					String[] strs = null;
					if(!TextUtils.isEmpty(passthrough)){
						strs = passthrough.split(",");
					}
			    	TjEventReporter.reportUserActionEvent(mContext, "retrieve_password_page", 12,strs[0], Integer.parseInt(strs[1]), false, errorMessage);
					Toast.makeText(mContext, errorMessage, Toast.LENGTH_SHORT).show();
				}
			},TjEventReporter.formatTimeWithCount(mContext,currentTime));
	}
	
    /**
     * Fetches a new captcha and puts the decoded image into codeImage. It runs when the captcha
     * row is revealed and each time the image is tapped.
     */
    public void loadImageCode() {
    	PostTask<CaptchaResult> m = new PostTask<CaptchaResult>(mContext,null,new ImageParser(), new ResultCallback<CaptchaResult>() {

			@Override
			public void onSuccess(CaptchaResult object, String passthrough) {
				// Null-guarded because the reply arrives asynchronously, and the image view is
				// read only when it does.
				if(codeImage != null) {
					codeImage.setImageBitmap(decodeBase64Image(object.getContent()));
				}
			}

			@Override
			public void onError(int errorCode, String errorMessage,
					String passthrough) {
				Toast.makeText(mContext, errorMessage, Toast.LENGTH_SHORT).show();
			}
		});
		JSONObject object = GameSdkCore.buildRequestJson(mContext);
		try {
            // The phone is added only when phoneNumber is non-empty. That field is set only by a
            // submit tap, so a phone typed but not yet submitted is not sent.
            if (!StringUtil2.isEmpty(phoneNumber))  {
                object.put("phone", phoneNumber);
            }
            object.put("service", "3");
        } catch (JSONException e) {
			e.printStackTrace();
		}
		// The captcha reply is read without decryption, unlike the other requests here, which keep
		// the task's default.
		m.setNeedDecrypt(false);
		m.execute(new String[]{"https://passport.account-host.example/user_api_v2/get_verify_code", object.toString()});
    }
    
    /**
     * Turns Base64 text into a Bitmap. It returns null if decoding throws, and BitmapFactory also
     * returns null for bytes it cannot decode, which leaves the ImageView empty.
     */
    public Bitmap decodeBase64Image(String content) {
        Bitmap bitmap = null;
        try {
            // Base64.DEFAULT accepts standard Base64 and ignores line breaks in the input.
            byte[] bitmapArray = Base64.decode(content, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

}
