/*
 * Builds and runs a registration screen whose shape depends on AppConfig.surfaceType. For types 1
 * and 2 it lays out its own account, password and hidden captcha fields plus a submit button, and
 * checks the input itself before handing it to the RegisterListener. For any other type it hosts a
 * RegisterView and a UserAgreementView, shows one at a time, and forwards the listeners and the
 * account and password accessors to the RegisterView. Each accessor and listener setter branches
 * on the same surfaceType test, so only the widgets built by init for the current type are ever
 * touched. A failed registration reported back through RegisterResultListener reveals the captcha
 * row and fetches a new captcha image.
 */
package com.veldezo.zendanix.sdk.game.login.dialog2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Base64;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veldezo.zendanix.sdk.base.BaseView;
import com.veldezo.zendanix.sdk.game.GameSdkCore;
import com.veldezo.zendanix.sdk.game.model.CaptchaResult;
import com.veldezo.zendanix.sdk.game.parser.ImageParser;
import com.veldezo.zendanix.sdk.game.UiUtils.DrawableFactory;
import com.veldezo.zendanix.sdk.resource.ResourceLoader;
import com.veldezo.zendanix.sdk.net.PostTask;
import com.veldezo.zendanix.sdk.net.ResultCallback;
import com.veldezo.zendanix.sdk.util.AppConfig;
import com.veldezo.zendanix.sdk.util.BrowserUtils;
import com.veldezo.zendanix.sdk.util.DisplayUtil;
import com.veldezo.zendanix.sdk.util.PrefsHelper;
import com.veldezo.zendanix.sdk.util.StringUtil2;
import com.veldezo.zendanix.sdk.util.TjEventReporter;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Root view of the registration screen; it handles clicks on the submit button, the back label and
 * the captcha image itself, while the two-panel layout delegates submission to RegisterView.
 */
public class RegisterView2 extends BaseView implements OnClickListener {
    /** 记录上次选中的注册面板的key */
	public static final String KEY_REGISTER_VIEW = "register_view";
	/** 默认注册样式 */
	private RegisterView accountPanel;
	/** 切换后显示的面板 */
	private UserAgreementView quickPanel;

	/**
	 * Widgets from here to captchaImage exist only when surfaceType is 1 or 2; in the two-panel
	 * layout they stay null and the panels are used instead.
	 */
	private EditText accountInput;
	private EditText passwordInput;
	private ImageView passwordToggle;
	/**
	 * Chooses the password field's transformation and toggle icon; when true the field uses
	 * PasswordTransformationMethod with the "ycmm" icon, when false
	 * HideReturnsTransformationMethod with the "xsmm" icon.
	 */
	private boolean passwordVisible = false;
	private Drawable toggleIcon;
	private TextView backButton;
	private Button okButton;
	private RelativeLayout mainContainer;
	private FrameLayout captchaLayout;
	private EditText captchaInput;
	private ImageView captchaImage;

	/**
	 * Time in milliseconds of the last submit that got past the debounce check in onClick; 0 lets
	 * the first tap through.
	 */
	private long lastClickTime = 0;

	private Context mContext;
	
	private Handler handler = new Handler();
	private long pendingTime = 0;

	/**
	 * Only affects the two-panel layout; in the inline layout accountPanel is null and the call
	 * does nothing.
	 */
	public void setChecked(boolean isChecked) {
		if (accountPanel != null){
	        accountPanel.setPasswordVisible(isChecked);
		}
	}

	public RegisterView2(Activity activity) {
		super(activity);
	}

	public RegisterView2(Context context) {
		super(context);
	}

	/**
	 * Builds the whole view tree once and records the context in mContext, which the reporting,
	 * preference and network calls below depend on.
	 */
	@Override
	protected void init(Context activity) {
		this.mContext = activity;
		// Reports a user action under the "reg_page" key each time the screen is built.
		TjEventReporter
				.reportUserAction(mContext, "reg_page",
						45);

		setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT));
		setBackgroundColor(Color.TRANSPARENT);
		setGravity(Gravity.CENTER);

		// surfaceType 1 or 2 selects the inline form; every other value falls through to the
		// two-panel layout in the else branch.
		if (AppConfig.surfaceType == 1 || AppConfig.surfaceType == 2) {
			int margin = DisplayUtil.getDip(activity, 5);
			// The 330x280dp rounded white layout wraps the 320x270dp main layout, leaving a 5dp
			// rim on each side where the rounded corners show.
			LinearLayout backgroundLayout = new LinearLayout(activity);
			android.widget.LinearLayout.LayoutParams backgroundLayoutParams = new LinearLayout.LayoutParams(
					DisplayUtil.getDip(activity, 330), DisplayUtil.getDip(
							activity, 280));
			backgroundLayout.setLayoutParams(backgroundLayoutParams);
			backgroundLayout
					.setBackgroundDrawable(DrawableFactory
							.createRoundBackground(activity, 0xffffffff,
									8));
			backgroundLayout.setGravity(Gravity.CENTER);
			addView(backgroundLayout);

			LinearLayout mainLayout = new LinearLayout(activity);
			android.widget.LinearLayout.LayoutParams mainLayoutParams = new LinearLayout.LayoutParams(
					DisplayUtil.getDip(activity, 320), DisplayUtil.getDip(
							activity, 270));
			mainLayout.setLayoutParams(mainLayoutParams);
			mainLayout.setBackgroundDrawable(ResourceLoader
					.createNinePatchDrawable(activity, "login_skin_bg.9.png"));

			mainLayout.setOrientation(LinearLayout.VERTICAL);
			mainLayout.setGravity(Gravity.CENTER_HORIZONTAL);
			// This call runs after the nine-patch above, so the white colour is what the layout is
			// left with as its background.
			mainLayout.setBackgroundColor(0xffffffff);
			backgroundLayout.addView(mainLayout);

			// 标题
			FrameLayout tittleFrame = new FrameLayout(activity);
			android.widget.LinearLayout.LayoutParams tittleFrameLayoutParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.getDip(
							activity, 40));
			tittleFrame.setLayoutParams(tittleFrameLayoutParams);
			mainLayout.addView(tittleFrame);

			// Back label in the title's top-left corner; its clicks reach onClick, which fires the
			// cancel listener.
			backButton = new TextView(activity);
			android.widget.FrameLayout.LayoutParams backButtonLayoutParams = new FrameLayout.LayoutParams(
					DisplayUtil.getDip(activity, 50), DisplayUtil.getDip(
							activity, 24));
			backButtonLayoutParams.setMargins(margin * 2, margin * 2, 0, 0);
			backButton.setGravity(Gravity.CENTER_VERTICAL);
			backButton.setLayoutParams(backButtonLayoutParams);
			backButton.setText("<登录");
			backButton.setTextColor(Color.parseColor("#595959"));
			backButton.setOnClickListener(this);
			backButton.setCompoundDrawablePadding(DisplayUtil
					.getDip(getContext(), 0));
			tittleFrame.addView(backButton);
			
			//标题中心布局
			LinearLayout tittleLayout = new LinearLayout(activity);
			FrameLayout.LayoutParams tittleLayoutParams = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			tittleLayoutParams.setMargins(0, margin * 2, 0, margin);
			tittleLayout.setLayoutParams(tittleLayoutParams);
			tittleLayout.setOrientation(LinearLayout.HORIZONTAL);
			tittleLayout.setGravity(Gravity.CENTER);
			tittleFrame.addView(tittleLayout);
			
			ImageView imageView = new ImageView(activity);
			Drawable decodeDrawable = ResourceLoader
					.createDrawableFromResource("logo_login_201606.png");
			imageView.setImageDrawable(decodeDrawable);
			LinearLayout.LayoutParams imageLayout = new LinearLayout.LayoutParams(
					DisplayUtil.getDip(activity, 140), DisplayUtil.getDip(
							activity, 40));
			imageView.setLayoutParams(imageLayout);
			// Tapping the logo opens a fixed web address in the browser through BrowserUtils.
			imageView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					BrowserUtils.openUrl(getContext(), "http://m.gameportal.example");
				}

			});

			TextView tittleText = new TextView(activity);
			RelativeLayout.LayoutParams tittleTextParams = new RelativeLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT);
			tittleTextParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			tittleText.setLayoutParams(tittleTextParams);
			tittleText.setText("注册");
			tittleText.setTextColor(0xff000000);
			tittleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
			tittleLayout.addView(tittleText);

			LinearLayout contentLayout = new LinearLayout(activity);
			android.widget.LinearLayout.LayoutParams contentLayoutParams = new LinearLayout.LayoutParams(
					DisplayUtil.getDip(activity, 320), DisplayUtil.getDip(
							activity, 220));
			contentLayout.setLayoutParams(contentLayoutParams);
			contentLayout.setOrientation(LinearLayout.VERTICAL);
			contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
			contentLayout.setBackgroundColor(0xffffffff);
			mainLayout.addView(contentLayout);

			// 添加账号输入框
			addAccountField(activity, margin, contentLayout);

			// One weighted, zero-height params object is shared by the three spacer views, so each
			// gap gets an equal share of the height the fields and button leave free in the 220dp
			// content area.
			LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, 0, 1);
			View view1 = new View(activity);
			contentLayout.addView(view1, viewParams);

			// 添加密码输入框
			addPasswordField(activity, margin, contentLayout);

			View view2 = new View(activity);
			contentLayout.addView(view2, viewParams);

			// 添加验证码输入框
			addCaptchaField(activity, margin, contentLayout);

			View view3 = new View(activity);
			contentLayout.addView(view3, viewParams);

			// 进入游戏按钮
			okButton = new Button(activity);
			// The button colour comes from the configured theme colour, drawn as a rounded
			// background with radius 4.
			okButton.setBackgroundDrawable(DrawableFactory
					.createRoundBackground(getContext(),
							AppConfig.getInstance().getThemeColor(),
							4));
			android.widget.LinearLayout.LayoutParams okButtonParams = new LinearLayout.LayoutParams(
					DisplayUtil.getDip(activity, 280), DisplayUtil.getDip(
							activity, 50));
			okButtonParams
					.setMargins(0, 0, 0, DisplayUtil.getDip(activity, 20));
			okButton.setText("进入游戏");
			okButton.setTextSize(18);
			okButton.setPadding(0, 0, 0, 0);
			okButton.setTextColor(0xffffffff);
			okButton.setOnClickListener(this);
			contentLayout.addView(okButton, okButtonParams);
		} else {
            // Two-panel layout: both panels sit in one centred 300x250dp container, and only one
            // of them is visible at a time.
            RelativeLayout allLayout = new RelativeLayout(activity);
    		allLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
    				RelativeLayout.LayoutParams.FILL_PARENT));
    		addView(allLayout);
    		
            // 注册面板容器
            mainContainer = new RelativeLayout(mContext);
            RelativeLayout.LayoutParams mainContainerParams = new RelativeLayout.LayoutParams(
                    DisplayUtil.getDip(activity, 300), DisplayUtil.getDip(activity, 250));
            mainContainer.setBackgroundDrawable(ResourceLoader
                    .createNinePatchDrawable(activity, "login_bg.9.png"));
            mainContainer.setGravity(Gravity.CENTER);
            mainContainerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            allLayout.addView(mainContainer, mainContainerParams);
            
			// 默认注册样式
			accountPanel = new RegisterView(mContext);
            mainContainer.addView(accountPanel);
            // 切换后显示的面板
            quickPanel = new UserAgreementView(mContext);
            mainContainer.addView(quickPanel);
            // 初始样式隐藏
            quickPanel.setVisibility(View.GONE);

    		// Switching from the account panel to the agreement panel loads the agreement content
    		// and stores 1 under KEY_REGISTER_VIEW.
    		accountPanel.setAgreementListener(new SwitchListener(){

    			@Override
    			public void onSwitch() {
    				accountPanel.setVisibility(View.GONE);
    				quickPanel.setVisibility(View.VISIBLE);
    				quickPanel.loadAgreement();
    				PrefsHelper.getInstance(mContext).putInt(KEY_REGISTER_VIEW, 1);
    			}
    		});
    		
    		// Switching back shows the account panel again and stores 0, the same value
    		// onBackPressed writes.
    		quickPanel.setAgreementListener(new SwitchListener(){

    			@Override
    			public void onSwitch() {
    				accountPanel.setVisibility(View.VISIBLE);
    				quickPanel.setVisibility(View.GONE);
    				PrefsHelper.getInstance(mContext).putInt(KEY_REGISTER_VIEW, 0);
    			}
    		});
		}
	}

	/**
	 * Adds a 280x40dp framed row holding an icon label and the account EditText; the 35dp left
	 * padding on the EditText keeps its text clear of the 18dp icon that sits underneath in the
	 * same FrameLayout.
	 */
	private void addAccountField(Context activity, int margin,
			LinearLayout contentLayout) {
		FrameLayout loginAccountLayout = new FrameLayout(activity);
		loginAccountLayout.setBackgroundDrawable(ResourceLoader
				.createNinePatchDrawable(activity, "edit_text.9.png"));
		LinearLayout.LayoutParams loginAccountLayoutParams = new LinearLayout.LayoutParams(
				DisplayUtil.getDip(activity, 280), DisplayUtil.getDip(activity,
						40));
		loginAccountLayoutParams.setMargins(0, margin * 2, 0, 0);
		loginAccountLayout.setLayoutParams(loginAccountLayoutParams);
		contentLayout.addView(loginAccountLayout);

		TextView loginAccountLabel = new TextView(activity);
		loginAccountLabel.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		loginAccountLabel.setPadding(DisplayUtil.getDip(activity, 5), 0, 0, 0);
		Drawable drawable1 = ResourceLoader
				.createDrawableFromResource("zendanix_user_account.png");
		drawable1.setBounds(0, 0, DisplayUtil.getDip(getContext(), 18),
				DisplayUtil.getDip(getContext(), 18));

		loginAccountLabel.setCompoundDrawables(drawable1, null, null, null);
		loginAccountLabel.setGravity(Gravity.CENTER);
		loginAccountLayout.addView(loginAccountLabel);

		accountInput = new EditText(activity);
		accountInput
				.setLayoutParams(new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
		accountInput.setPadding(DisplayUtil.getDip(activity, 35), 0,
				0, 0);
		accountInput.setBackgroundColor(0x00000000);
		accountInput.setInputType(InputType.TYPE_CLASS_TEXT);
		accountInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		accountInput.setHint("6-20位数字或字母组成的账号");
		accountInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		accountInput.setHintTextColor(Color.argb(0xFF, 0xCF, 0xCF, 0xCF));
		// The first-letter rule is checked when the field loses focus, as an early warning;
		// onClick checks it again before submitting.
		accountInput
				.setOnFocusChangeListener(new OnFocusChangeListener() {
					@Override
					public void onFocusChange(View view, boolean hasFetchFocus) {
						if (!hasFetchFocus) {
							if (!StringUtil2
									.startsWithLetter(getLoginAccount())) {
								Toast.makeText(getContext(), "账号首字母必须为字母，请重新输入",
										Toast.LENGTH_LONG).show();
							}
						}
					}
				});
		loginAccountLayout.addView(accountInput);
	}

	/**
	 * Builds the password row in the same way as the account row, adding a visibility toggle at
	 * its right edge that appears only while the field has text.
	 */
	private void addPasswordField(Context activity, int margin,
			LinearLayout contentLayout) {
		FrameLayout passwordLayout = new FrameLayout(activity);
		passwordLayout.setBackgroundDrawable(ResourceLoader
				.createNinePatchDrawable(activity, "edit_text.9.png"));
		LinearLayout.LayoutParams passwordLayoutParams = new LinearLayout.LayoutParams(
				DisplayUtil.getDip(activity, 280), DisplayUtil.getDip(activity,
						40));
		passwordLayout.setLayoutParams(passwordLayoutParams);
		contentLayout.addView(passwordLayout);

		TextView passwordLabel = new TextView(activity);
		passwordLabel.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		passwordLabel.setPadding(DisplayUtil.getDip(activity, 5), 0, 0, 0);
		Drawable drawable2 = ResourceLoader
				.createDrawableFromResource("zendanix_password.png");
		drawable2.setBounds(0, 0, DisplayUtil.getDip(getContext(), 18),
				DisplayUtil.getDip(getContext(), 18));
		passwordLabel.setCompoundDrawables(drawable2, null, null, null);
		passwordLabel.setGravity(Gravity.CENTER);
		passwordLayout.addView(passwordLabel);

		passwordInput = new EditText(activity);
		passwordInput
				.setLayoutParams(new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
		// 40dp of right padding is reserved on the right-hand side, where the toggle image sits
		// over the field.
		int right = DisplayUtil.getDip(activity, 40);
		passwordInput.setPadding(DisplayUtil.getDip(activity, 35), 0, right, 0);
		passwordInput.setBackgroundColor(0x00000000);
		passwordInput.setInputType(InputType.TYPE_CLASS_TEXT);
		passwordInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
		passwordInput.setHint("6-20位数字或字母的密码");
		passwordInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		passwordInput.setHintTextColor(Color.argb(0xFF, 0xCF, 0xCF, 0xCF));
		passwordLayout.addView(passwordInput);

		passwordToggle = new ImageView(activity);
		FrameLayout.LayoutParams clearLayoutParams = new FrameLayout.LayoutParams(
				DisplayUtil.getDip(activity, 38), DisplayUtil.getDip(activity,
						44));
		clearLayoutParams.gravity = Gravity.CENTER_VERTICAL
				| Gravity.RIGHT;
		clearLayoutParams.setMargins(0, 0,
				DisplayUtil.getDip(activity, 10), 0);
		passwordToggle.setLayoutParams(clearLayoutParams);
		passwordToggle.setPadding(DisplayUtil.getDip(activity, 8),
				DisplayUtil.getDip(activity, 8),
				DisplayUtil.getDip(activity, 8),
				DisplayUtil.getDip(activity, 8));
		// The toggle starts hidden; the TextWatcher below shows it once the field has text.
		passwordToggle.setVisibility(View.GONE);
		// Picks the starting icon and transformation from passwordVisible, which is false at this
		// point unless something set it earlier.
		if (passwordVisible) {
			toggleIcon = ResourceLoader
					.createDrawableFromResource("zendanix_ycmm.png");
			passwordInput
					.setTransformationMethod(PasswordTransformationMethod
							.getInstance());
		} else {
			toggleIcon = ResourceLoader
					.createDrawableFromResource("zendanix_xsmm.png");
			passwordInput
					.setTransformationMethod(HideReturnsTransformationMethod
							.getInstance());
		}

		// Each tap flips passwordVisible and swaps both the transformation method and the icon
		// together, so the icon always matches the current transformation.
		passwordToggle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (passwordVisible) {
					passwordVisible = false;
					passwordInput
							.setTransformationMethod(HideReturnsTransformationMethod
									.getInstance());
					toggleIcon = ResourceLoader
							.createDrawableFromResource("zendanix_xsmm.png");
					setToggleIcon(toggleIcon);
				} else {
					passwordVisible = true;
					passwordInput
							.setTransformationMethod(PasswordTransformationMethod
									.getInstance());
					toggleIcon = ResourceLoader
							.createDrawableFromResource("zendanix_ycmm.png");
					setToggleIcon(toggleIcon);
				}

			}

		});

		// Applies the icon chosen above before the toggle is added, so it is not blank the first
		// time it appears.
		setToggleIcon(toggleIcon);
		passwordLayout.addView(passwordToggle);
		
        // Only afterTextChanged does work: it hides the toggle when the field is empty and shows
        // it otherwise, so clearing the text hides it again.
        passwordInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i,
					int i1, int i2) {
			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1,
					int i2) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				String s = editable.toString();
				if (TextUtils.isEmpty(s)) {
					passwordToggle.setVisibility(View.GONE);
				} else {
					passwordToggle.setVisibility(View.VISIBLE);
				}
			}

		});
	}

	//验证码面板
	private void addCaptchaField(Context activity, int margin,
			LinearLayout contentLayout) {
		// Kept in a field because onClick's failure callback makes this row visible later.
		captchaLayout = new FrameLayout(activity);
		this.captchaLayout.setBackgroundDrawable(ResourceLoader
				.createNinePatchDrawable(activity, "edit_text.9.png"));
		LinearLayout.LayoutParams imgeVerifyCodeLayoutParams = new LinearLayout.LayoutParams(
				DisplayUtil.getDip(activity, 280), DisplayUtil.getDip(activity,
						40));
		captchaLayout.setLayoutParams(imgeVerifyCodeLayoutParams);
		contentLayout.addView(captchaLayout);
		// The captcha row stays hidden until a registration attempt fails.
		captchaLayout.setVisibility(View.GONE);

		TextView passwordLabel = new TextView(activity);
		passwordLabel.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		passwordLabel.setPadding(DisplayUtil.getDip(activity, 5), 0, 0, 0);
		Drawable drawable2 = ResourceLoader
				.createDrawableFromResource("mm.png");
		drawable2.setBounds(0, 0, DisplayUtil.getDip(getContext(), 18),
				DisplayUtil.getDip(getContext(), 18));
		passwordLabel.setCompoundDrawables(drawable2, null, null, null);
		passwordLabel.setGravity(Gravity.CENTER);
		captchaLayout.addView(passwordLabel);

		captchaInput = new EditText(activity);
		RelativeLayout.LayoutParams imgVerifyCodeEdtParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// 50dp of right padding matches the 50dp-wide captcha image placed at the right edge, so
		// typed text never runs under the image.
		int right = DisplayUtil.getDip(activity, 50);
		captchaInput.setPadding(DisplayUtil.getDip(activity, 35), 0, right, 0);
		captchaInput.setBackgroundColor(0x00000000);
		captchaInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
		captchaInput.setHint("输入右图验证码");
		// Input is capped at 4 characters; longer pastes or typing are truncated by the filter.
		captchaInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(4) });
		captchaInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		captchaInput.setSingleLine();
		captchaInput.setHintTextColor(0xffbfbfbf);
		captchaInput.setTextColor(0xff646464);
		captchaLayout.addView(captchaInput, imgVerifyCodeEdtParams);

		captchaImage = new ImageView(activity);
		android.widget.FrameLayout.LayoutParams codeImageParams = new FrameLayout.LayoutParams(
				DisplayUtil.getDip(activity, 50), DisplayUtil.getDip(activity, 40));
		codeImageParams.gravity = Gravity.CENTER_VERTICAL
				| Gravity.RIGHT;
		// Tapping the captcha image is routed to onClick, which requests a fresh image.
		captchaImage.setOnClickListener(this);
		captchaLayout.addView(captchaImage, codeImageParams);
	}

	/**
	 * Must only be called after addPasswordField has created passwordToggle.
	 */
	public void setToggleIcon(Drawable drawable) {
		passwordToggle.setImageDrawable(drawable);
	}

	/**
	 * Reads from the inline EditText or from RegisterView depending on surfaceType, and returns an
	 * empty string when the relevant view was never built.
	 */
	public String getLoginAccount() {
		if (AppConfig.surfaceType == 1
				|| AppConfig.surfaceType == 2) {
			return accountInput != null ? accountInput.getText().toString()
					: "";
		} else {
			return accountPanel != null ? accountPanel.getLoginAccount()
					: "";
		}
	}

	/**
	 * Unlike the getter, this has no null check, so it needs init to have built the view for the
	 * current surfaceType first.
	 */
	public void setLoginAccount(String username) {
		if (AppConfig.surfaceType == 1
				|| AppConfig.surfaceType == 2) {
			accountInput.setText(username);
		} else {
			accountPanel.setLoginAccount(username);
		}
	}

	/**
	 * Same branching as getLoginAccount, returning an empty string when the relevant view is
	 * missing.
	 */
	public String getPassword() {
		if (AppConfig.surfaceType == 1
				|| AppConfig.surfaceType == 2) {
			return passwordInput != null ? passwordInput.getText().toString()
					: "";
		} else {
			return accountPanel != null ? accountPanel.getPassword() : "";
		}
	}

	/**
	 * Like setLoginAccount, this expects the view for the current surfaceType to exist already.
	 */
	public void setPassword(String password) {
		if (AppConfig.surfaceType == 1
				|| AppConfig.surfaceType == 2) {
			passwordInput.setText(password);
		} else {
			accountPanel.setPassword(password);
		}
	}

	/**
	 * Receives validated credentials plus the captcha text and a formatted event string, and
	 * reports a failure back through the RegisterResultListener it is given.
	 */
	public interface RegisterListener {
		/**
		 * @param loginAccount
		 * @param password
		 * @param captcha 验证码
		 * @param tjEvent 统计事件
		 */
		public void register(String loginAccount, String password, String captcha,
				String tjEvent, RegisterResultListener registerResultListener);
	}

	/**
	 * In the inline layout the listener is kept for onClick; otherwise it goes to RegisterView,
	 * which runs its own submission.
	 */
	public void setOnRegisterListener(RegisterListener onRegisterOKListener) {
		if (AppConfig.surfaceType == 1
				|| AppConfig.surfaceType == 2) {
			registerListener = onRegisterOKListener;
		} else {
			accountPanel.setRegisterOKListener(onRegisterOKListener);
		}
	}

	private RegisterListener registerListener;

	public interface CancelListener {
		public void onCancel();
	}

	/**
	 * Same split as setOnRegisterListener: stored for the back label in the inline layout,
	 * forwarded to RegisterView otherwise.
	 */
	public void setOnCancelListener(CancelListener onRegisterCancelListener) {
		if (AppConfig.surfaceType == 1
				|| AppConfig.surfaceType == 2) {
			cancelListener = onRegisterCancelListener;
		} else {
			accountPanel.setRegisterCancelListener(onRegisterCancelListener);
		}
	}

	private CancelListener cancelListener;

	/**
	 * Dispatches on which child was tapped; in the two-panel layout okButton and the other inline
	 * widgets are null, so none of the branches match.
	 */
	@Override
	public void onClick(View view) {
		if (view == okButton) {
			// Debounce: a tap less than 3000ms after the last accepted one is dropped without
			// updating lastClickTime; with an accepted tap at 10000, a tap at 12000 is ignored and
			// one at 13000 goes through.
			long curTime = System.currentTimeMillis();
			if (curTime - lastClickTime < 3000)
				return;

			// The time is recorded before validation, so a rejected submit still starts a new
			// 3-second window.
			lastClickTime = curTime;
			String loginAccount = getLoginAccount();
			String password = getPassword();
			// Checks run in a fixed order, and the first failure reports an event with that
			// message, shows a toast and stops: empty account, empty password, first letter,
			// account length, password characters.
			if (StringUtil2.isEmpty(loginAccount)) {
				TjEventReporter
						.reportUserActionEvent(
								mContext,
								"reg_page",
								2,
								String.valueOf(curTime),
								TjEventReporter.nextCount(mContext),
								false,
								"请输入帐号");
				Toast.makeText(
						getContext(),
						"请输入帐号",
						Toast.LENGTH_LONG).show();
				return;
			}

			if (StringUtil2.isEmpty(password)) {
				TjEventReporter
						.reportUserActionEvent(
								mContext,
								"reg_page",
								2,
								String.valueOf(curTime),
								TjEventReporter.nextCount(mContext),
								false,
								"请输入密码");
				Toast.makeText(
						getContext(),
						"请输入密码",
						Toast.LENGTH_LONG).show();
				return;
			}
			
	        // Repeats the rule the account field's focus listener warns about, because focus may
	        // never leave the field before the tap.
	        if(!StringUtil2.startsWithLetter(loginAccount)){
		        TjEventReporter.reportUserActionEvent(mContext, "reg_page", 2, String.valueOf(curTime),
		        		TjEventReporter.nextCount(mContext), false, "账号首位必须为字母");
		        Toast.makeText(getContext(), "账号首位必须为字母", Toast.LENGTH_LONG).show();
				return;
	        }
	        // Bounds are inclusive: 6 and 20 characters pass, while 5 or 21 are rejected.
	        if(loginAccount.length()<6 || loginAccount.length()>20){
		        TjEventReporter.reportUserActionEvent(mContext, "reg_page", 2, String.valueOf(curTime),
		        		TjEventReporter.nextCount(mContext), false, "请输入6-20位由字母或数字组成的账号");
		        Toast.makeText(getContext(), "请输入6-20位由字母或数字组成的账号", Toast.LENGTH_LONG).show();
				return;
	        }
	        // Requires one or more ASCII letters or digits across the whole password, so any
	        // symbol, space or other character fails here.
	        if (!password.matches("[A-Za-z0-9]+")) {
				TjEventReporter.reportUserActionEvent(mContext, "reg_page", 2, String.valueOf(curTime),
						TjEventReporter.nextCount(mContext), false, "密码不能包含特殊字符");
				Toast.makeText(getContext(), "密码不能包含特殊字符", Toast.LENGTH_LONG).show();
				return;
			}
			// Without a listener, a submit that passes the checks above does nothing further.
			if (registerListener != null) {
	        	// Password length is only checked here, inside the listener branch, using the same
	        	// inclusive 6 to 20 range as the account.
	        	if (password.length()<6 ||password.length() > 20) {
					TjEventReporter.reportUserActionEvent(mContext, "reg_page", 2, String.valueOf(curTime),
							TjEventReporter.nextCount(mContext), false, "请输入6-20位由字母或数字组成的密码");
					Toast.makeText(getContext(), "请输入6-20位由字母或数字组成的密码", Toast.LENGTH_LONG).show();
					return;
				}
				
	            // The account has not yet been checked for characters at this point, so it is
	            // tested here together with the password before anything is sent.
	            if (isAlphanumeric(loginAccount) && isAlphanumeric(password) && hasNoChineseChars(loginAccount) && hasNoChineseChars(password)) {
	            	// The captcha text is sent even while its row is hidden, in which case it is
	            	// whatever the field holds, empty before any failure.
	            	registerListener.register(loginAccount, password, captchaInput.getText().toString(),
	            			TjEventReporter.formatTimeWithCount(mContext, curTime),
	            			new RegisterResultListener() {

	            		// On failure the captcha row is revealed if needed and a new image is
	            		// requested, so each later attempt has a fresh code to enter.
	            		@Override
	            		public void onRegisterFailed(String tjEvent) {
	            			if(captchaLayout.getVisibility()!=View.VISIBLE){
	            				captchaLayout.setVisibility(View.VISIBLE);
	            			}
	            			refreshCaptcha();
	            		}
	            	});

	            } else {
	    	        TjEventReporter.reportUserActionEvent(mContext, "reg_page", 2, String.valueOf(curTime),
	    	        		TjEventReporter.nextCount(mContext), false, "用户名或密码不能包含中文或非法字符");
	    	        Toast.makeText(getContext(), "用户名或密码不能包含中文或非法字符", Toast.LENGTH_LONG).show();
	            }
	        }
		} else if (view == backButton) {
			// Reports the back action before notifying the cancel listener, which may be null.
			TjEventReporter
					.reportUserAction(mContext, "reg_page",
							4);
			if (cancelListener != null) {
				cancelListener.onCancel();
			}
		} else if (view == captchaImage) {
			// Requests a new captcha image, replacing the one shown.
			refreshCaptcha();
		}
	}
	
    /**
     * Posts a captcha request built from GameSdkCore's common request JSON and shows the returned
     * image; errors only show the message as a toast.
     */
    public void refreshCaptcha() {
        PostTask<CaptchaResult> request = new PostTask<CaptchaResult>(mContext,
        		null, new ImageParser(),
        		new ResultCallback<CaptchaResult>() {

					@Override
					public void onSuccess(CaptchaResult result, String extra) {
		                // Guarded because the ImageView exists only in the inline layout; a body
		                // that fails to decode gives a null bitmap, which clears the image.
		                if (captchaImage != null) {
		                	captchaImage.setImageBitmap(decodeBase64Bitmap(result.getContent()));
		                }
					}

					@Override
					public void onError(int resultCode, String msg,
							String extra) {
		                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
					}
				});
        // The "service" value is added to the common request fields; if put throws, the request is
        // still sent without it.
        JSONObject requestJson = GameSdkCore.buildRequestJson(mContext);
        try {
			requestJson.put("service", "6");
		} catch (JSONException e) {
			e.printStackTrace();
		}
        // Tells PostTask not to decrypt the response before ImageParser reads it.
        request.setNeedDecrypt(false);
		// The URL and the JSON body are passed as the two string arguments of execute.
		request.execute(new String[] {"http://passport.gameportal.example/user_api_v2/get_verify_code", requestJson.toString()});
    }

	/**
	 * Turns a Base64 string into a Bitmap, returning null instead of throwing when the string is
	 * not valid Base64, is null, or the bytes are not an image BitmapFactory can read.
	 */
	public Bitmap decodeBase64Bitmap(String baseStr) {
		Bitmap bitmap = null;
		try {
			// Base64.DEFAULT accepts line breaks in the input, so wrapped Base64 still decodes.
			byte[] bytes = Base64.decode(baseStr, Base64.DEFAULT);
			bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}
    
    /**
     * Callback passed along with each register call; onClick uses it to show the captcha row and
     * reload the captcha after a failure.
     */
    public interface RegisterResultListener{
    	public void onRegisterFailed(String tjEvent);
    }

	/**
	 * Returns true only when the whole string is ASCII letters or digits; an empty string returns
	 * false because the pattern needs at least one character.
	 */
	public boolean isAlphanumeric(String userName) {
		// The pattern is compiled again on every call; it accepts the same strings as the
		// "[A-Za-z0-9]+" check in onClick.
		String regex = "([a-z]|[A-Z]|[0-9])+";
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(userName);
		return m.matches();
	}
	/**
	 * 是否不包含中文
	 * @param userName
	 * @return
	 */
	public boolean hasNoChineseChars(String userName) {
		// matches() needs the whole string to be one or more characters outside the excluded
		// range, so an empty string returns false.
		String regex = "([^\u4e00-\\u9fa5])+";
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(userName);
		return m.matches();
	}

    /**
     * Only the two-panel layout reacts: it returns to the account panel and stores 0 under
     * KEY_REGISTER_VIEW, whichever panel was showing; the inline layout ignores back presses here.
     */
    public void onBackPressed() {
		if (AppConfig.surfaceType != 1
				&& AppConfig.surfaceType != 2) {
			if(accountPanel!=null&&quickPanel!=null){
				accountPanel.setVisibility(View.VISIBLE);
				quickPanel.setVisibility(View.GONE);
				PrefsHelper.getInstance(mContext).putInt(KEY_REGISTER_VIEW, 0);
			}
		}
	}
	
	
	/**
	 * 两个注册面板间切换的监听
	 */
	public interface SwitchListener{
		/**
		 * 在两个注册面板间切换
		 */
		public void onSwitch();
	}
}
