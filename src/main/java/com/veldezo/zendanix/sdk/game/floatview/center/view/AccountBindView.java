/*
 * Builds a dimmed, centred panel where a user whose account is flagged as weak can register a new
 * account name and password linked to the current session. The constructor runs init, which lays
 * out the backdrop and a card sized for landscape or portrait, then the title bar, an empty extra
 * section and the body holding the inputs and the submit button. onClick routes back and close to
 * the finish listener and clears the fields on the clear button. On submit it validates the input,
 * then posts a JSON request through PostTask with a LoadingDialog showing progress. A response
 * code of "0" updates and persists the user info and saved credentials, then notifies
 * AccountBindCallback.
 */
package com.veldezo.zendanix.sdk.game.floatview.center.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veldezo.zendanix.sdk.game.GameSdkCore;
import com.veldezo.zendanix.sdk.game.callback.OnFinishListener;
import com.veldezo.zendanix.sdk.game.dialog.LoadingDialog;
import com.veldezo.zendanix.sdk.game.UiUtils.DrawableFactory;
import com.veldezo.zendanix.sdk.game.login.timer.LoginAccountStore;
import com.veldezo.zendanix.sdk.game.model.UserInfo2;
import com.veldezo.zendanix.sdk.game.parser.UserInfoParser;
import com.veldezo.zendanix.sdk.net.PostTask;
import com.veldezo.zendanix.sdk.net.ResultCallback;
import com.veldezo.zendanix.sdk.resource.ResourceLoader;
import com.veldezo.zendanix.sdk.util.AppConfig;
import com.veldezo.zendanix.sdk.util.DisplayUtil;
import com.veldezo.zendanix.sdk.util.StringUtil2;
import com.veldezo.zendanix.sdk.base.BaseLayout;
import com.veldezo.zendanix.sdk.button.OrangePressButton;

import org.json.JSONObject;

/**
 * 功能描述：帐号注册view<br/>
 */

public class AccountBindView extends BaseLayout implements
		View.OnClickListener {
	/**
	 * Kept from init so the submit handler and its network callbacks, which run after
	 * construction, can build the request, show toasts and reach GameSdkCore.
	 */
	private Context context;

	public static final int ACCOUNT_VIEW_ID = 1211;
	/**
	 * Called only after a successful registration (code "0"). It is used without a null check, so
	 * it must be set before a submit can succeed.
	 */
	private AccountBindCallback correlationCallBack;// 注册关联帐号成功回调
	private ImageView closeButton;// 关闭按钮
	private OrangePressButton submitButton;// 提交按钮
	private RelativeLayout mainLayout;
	/**
	 * Both the back and close buttons call this without a null check, so it must be set before
	 * either is clicked.
	 */
	private OnFinishListener finishListener;// 完成的回调
	private EditText accountEdit;// 帐号输入框
	private EditText passwordEdit;// 密码输入框
	private ImageView backButton;
	/**
	 * Read once while the password row is built, to pick the starting mask and icon, then flipped
	 * by each toggle click.
	 */
	private boolean passwordHidden = true;// 密码是否隐藏
	private ImageView passwordToggleButton;// 密码显示隐藏按钮
	private ImageView clearAccountButton;// 清空帐号按钮
	/**
	 * Holds the toggle drawable last applied, either the masked or the shown icon.
	 */
	private Drawable passwordToggleIcon;

	/**
	 * 构造函数
	 * 
	 * @param context
	 */
	public AccountBindView(Context context) {
		super(context);
		// init runs inside the constructor, so every child view, including passwordToggleButton
		// and the edit fields, exists before any setter or click can touch it.
		init(context);
	}

	/**
	 * 设置退出无界面回调
	 * 
	 * @param onFinishActivity
	 */
	public void setFinishListener(OnFinishListener onFinishActivity) {
		this.finishListener = onFinishActivity;
	}

	/**
	 * 设置关联帐号回调
	 * 
	 * @param correlationAccountCallBack
	 */
	public void setCorrelationCallBack(
			AccountBindCallback correlationAccountCallBack) {
		this.correlationCallBack = correlationAccountCallBack;
	}

	/**
	 * The password row is built during construction, so calling this afterwards does not change
	 * the current mask. It only decides which branch the next toggle click takes. For example,
	 * setting false on a fresh view leaves the text masked, and the first click masks it again;
	 * only the second click reveals it.
	 */
	public void setPasswordHidden(boolean isChecked) {
		this.passwordHidden = isChecked;

	}

	@Override
	protected void init(Context context) {
		// Stored here rather than in the constructor because the later click and network code
		// reads this field, not a parameter.
		this.context = context;

		// 背景大布局
		LinearLayout backgroundLayout = new LinearLayout(context);
		// A full-size layer tinted 0x22000000 dims whatever is behind the panel. It is added first
		// so it draws beneath the card.
		RelativeLayout.LayoutParams backgroundLayoutParams1 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		backgroundLayout.setBackgroundColor(0x22000000);
		addView(backgroundLayout, backgroundLayoutParams1);

		mainLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams mianLayoutParams1;
		// The card size depends on orientation: 490x270 dp in landscape and 320x470 dp in
		// portrait, converted to pixels by DisplayUtil.getDip and centred in the parent.
		if (GameSdkCore.getInstance(context).isSdkLandscape()) {// 横屏状态
			mianLayoutParams1 = new RelativeLayout.LayoutParams(
					DisplayUtil.getDip(context, 490),
					DisplayUtil.getDip(context, 270));

		} else {// 竖屏状态
			mianLayoutParams1 = new RelativeLayout.LayoutParams(
					DisplayUtil.getDip(context, 320),
					DisplayUtil.getDip(context, 470));

		}
		mianLayoutParams1.addRule(RelativeLayout.CENTER_IN_PARENT);
		mainLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		addView(mainLayout, mianLayoutParams1);

		// 图片背景
		LinearLayout backGroudLayout = new LinearLayout(context);
		RelativeLayout.LayoutParams backGroudLayoutParams1 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		// The 20 dp top margin starts the framed background below the top edge, so the 38 dp title
		// bar added later overlaps its upper part.
		backGroudLayoutParams1.setMargins(0, DisplayUtil.getDip(context, 20), 0,
				0);
		if (GameSdkCore.getInstance(context).isSdkLandscape()) {// 横屏
			backGroudLayout.setBackgroundDrawable(ResourceLoader
					.createNinePatchDrawable(context, "float_big_bg.9.png"));
		} else {// 竖屏
			backGroudLayout.setBackgroundDrawable(ResourceLoader
					.createNinePatchDrawable(context,
							"portrait_float_big_bg.9.png"));
		}
		mainLayout.addView(backGroudLayout, backGroudLayoutParams1);

		// Order matters because mainLayout draws children in the order they are added: the
		// background sits under the title, and the body comes last. All three calls add into
		// mainLayout, so it must already exist.
		initTitleView(context);
		initExtraView(context);
		initBodyView(context);

	}

	@Override
	protected void initTitleView(Context context) {
		// 标题背景
		RelativeLayout tittleLayout = new RelativeLayout(context);
		// The title height of 38 dp matches the body's 38 dp top margin, so the body begins
		// directly under the title bar.
		RelativeLayout.LayoutParams tittleLayoutParams1 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				DisplayUtil.getDip(context, 38));
		tittleLayout.setGravity(Gravity.CENTER_VERTICAL);
		if (GameSdkCore.getInstance(context).isSdkLandscape()) {// 横屏
			tittleLayout.setBackgroundDrawable(ResourceLoader
					.createNinePatchDrawable(context, "title_orange_bg.9.png"));
		} else {// 竖屏
			tittleLayout.setBackgroundDrawable(ResourceLoader
					.createNinePatchDrawable(context,
							"portrait_title_bg.9.png"));
		}
		mainLayout.addView(tittleLayout, tittleLayoutParams1);

		// 标题布局
		LinearLayout tabLayout = new LinearLayout(context);
		tabLayout.setOrientation(LinearLayout.HORIZONTAL);
		tabLayout.setGravity(Gravity.BOTTOM);
		RelativeLayout.LayoutParams tabLayoutParams1 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		tabLayoutParams1.setMargins(DisplayUtil.getDip(context, 24),
				DisplayUtil.getDip(context, 2), 0, 0);
		tittleLayout.addView(tabLayout, tabLayoutParams1);

		TextView userView = new TextView(context);
		LinearLayout.LayoutParams userViewParams1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		userViewParams1.setMargins(0, 0, DisplayUtil.getDip(context, 34), 0);
		userView.setGravity(Gravity.CENTER);
		userView.setText("注册关联账号");
		userView.setTextSize(18);
		userView.setTextColor(0xFFFFFFFF);
		tabLayout.addView(userView, userViewParams1);

		// 关闭按钮
		closeButton = new ImageView(context);
		closeButton.setImageDrawable(ResourceLoader
				.createDrawableFromResource("close_4.png"));
		RelativeLayout.LayoutParams closeViewParams1 = new RelativeLayout.LayoutParams(
				DisplayUtil.getDip(context, 30), DisplayUtil.getDip(context, 30));
		closeViewParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closeViewParams1.setMargins(0, 0, DisplayUtil.getDip(context, 10), 0);
		closeButton.setPadding(DisplayUtil.getDip(context, 8),
				DisplayUtil.getDip(context, 8), DisplayUtil.getDip(context, 8),
				DisplayUtil.getDip(context, 8));
		closeButton.setOnClickListener(this);
		tittleLayout.addView(closeButton, closeViewParams1);

		// 回退按钮
		backButton = new ImageView(context);
		backButton.setImageDrawable(ResourceLoader
				.createDrawableFromResource("go_back2.png"));
		RelativeLayout.LayoutParams backViewParams1 = new RelativeLayout.LayoutParams(
				DisplayUtil.getDip(context, 30), DisplayUtil.getDip(context, 30));
		backViewParams1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		backViewParams1.setMargins(DisplayUtil.getDip(context, 6), 0, 0, 0);
		backButton.setPadding(DisplayUtil.getDip(context, 8),
				DisplayUtil.getDip(context, 8), DisplayUtil.getDip(context, 8),
				DisplayUtil.getDip(context, 8));
		backButton.setOnClickListener(this);
		tittleLayout.addView(backButton, backViewParams1);

	}

	@Override
	protected void initBodyView(Context context) {
		// 主体布局
		RelativeLayout bodyLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams bodyLayoutParams1;
		// In landscape the body fills the card; in portrait it gets a fixed 202 dp height.
		if (GameSdkCore.getInstance(context).isSdkLandscape()) {
			bodyLayoutParams1 = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
		} else {
			bodyLayoutParams1 = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					DisplayUtil.getDip(context, 202));
		}
			
		// Bottom padding of 30 dp applies to the submit button aligned to the parent bottom, so it
		// sits 30 dp above the body's lower edge; the 26 dp top padding insets the tips text.
		bodyLayoutParams1.setMargins(0, DisplayUtil.getDip(context, 38), 0, 0);
		bodyLayout.setPadding(0, DisplayUtil.getDip(context, 26), 0,
				DisplayUtil.getDip(context, 30));
		mainLayout.addView(bodyLayout, bodyLayoutParams1);

		// 提示信息
		TextView tipsView = new TextView(context);
		RelativeLayout.LayoutParams tipsViewParams1 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		tipsView.setGravity(Gravity.CENTER);
		tipsView.setText("账号安全性低，注册关联账号，\n提升安全性，关联账号只能为新账号");
		tipsView.setTextColor(0xFFED741E);
		tipsView.setTextSize(12);
		bodyLayout.addView(tipsView, tipsViewParams1);

		// 提交按钮
		submitButton = new OrangePressButton(context);
		RelativeLayout.LayoutParams loginButtonParams1 = new RelativeLayout.LayoutParams(
				DisplayUtil.getDip(context, 240),
				DisplayUtil.getDip(context, 26));
		// surfaceType 1 or 2 switches to a rounded shape filled with the configured theme colour
		// and corner radius 4; any other value uses the bundled nine-patch.
		if (AppConfig.surfaceType == 1 || AppConfig.surfaceType == 2) {
			// 自定义颜色
			submitButton.setPadding(0, 0, 0, 0);
			submitButton.setBackgroundDrawable(DrawableFactory
					.createRoundBackground(getContext(),
							AppConfig.getInstance().getThemeColor(), 4));
		} else {
			submitButton.setBackgroundDrawable(ResourceLoader
					.createNinePatchDrawable(context,
							"zendanix_orange_press.9.png"));
		}
		loginButtonParams1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		loginButtonParams1.addRule(RelativeLayout.CENTER_HORIZONTAL);
		submitButton.setText("完成设置");
		submitButton.setTextSize(12);
		submitButton.setTextColor(0xFFFFFFFF);
		submitButton.setOnClickListener(this);
		bodyLayout.addView(submitButton, loginButtonParams1);

		// The input rows position themselves with BELOW rules that refer to ids 102 and 103.
		// RelativeLayout resolves those by id, so adding them after the submit button does not
		// change their placement.
		initAccountInput(bodyLayout, context);
		initPasswordInput(bodyLayout, context);

	}

	/**
	 * 帐号输入区域
	 * 
	 * @param parent
	 * @param context
	 */
	private void initAccountInput(final RelativeLayout parent, final Context context) {

		// 帐号布局
		FrameLayout loginAccountLayout = new FrameLayout(context);
		// Id 102 is the anchor that both the account underline and the password row reference with
		// BELOW, so it must stay unique inside the body layout.
		loginAccountLayout.setId(102);
		RelativeLayout.LayoutParams loginAccountLayoutParams1 = new RelativeLayout.LayoutParams(
				DisplayUtil.getDip(context, 240),
				DisplayUtil.getDip(context, 30));
		loginAccountLayoutParams1.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// The 40 dp top margin, measured from the body's padded top, puts this row below the
		// two-line tips text.
		loginAccountLayoutParams1.setMargins(0, DisplayUtil.getDip(context, 40),
				0, 0);
		parent.addView(loginAccountLayout, loginAccountLayoutParams1);

		TextView loginAccountLabel = new TextView(context);
		LinearLayout.LayoutParams loginAccountLabelParams1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		loginAccountLabel.setLayoutParams(loginAccountLabelParams1);
		loginAccountLabel.setPadding(DisplayUtil.getDip(context, 10), 0, 0, 0);
		loginAccountLabel.setGravity(Gravity.CENTER_VERTICAL);
		Drawable accountDrawable = ResourceLoader
				.createDrawableFromResource("zendanix_user_account.png");
		// setCompoundDrawables uses the drawable's current bounds, so without this 18x18 dp
		// setBounds the icon would not draw at its intended size.
		accountDrawable.setBounds(0, 0,
				DisplayUtil.getDip(getContext(), 18), DisplayUtil.getDip(
						getContext(), 18));
		loginAccountLabel.setCompoundDrawables(accountDrawable, null, null,
				null);
		loginAccountLayout.addView(loginAccountLabel);

		accountEdit = new EditText(context);
		LinearLayout.LayoutParams loginAccountEditParams1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		accountEdit.setLayoutParams(loginAccountEditParams1);
		// The 40 dp left padding keeps typed text clear of the label overlaid in the same
		// FrameLayout, which has 10 dp padding plus an 18 dp icon.
		accountEdit.setPadding(DisplayUtil.getDip(context, 40), 0, 0, 0);
		accountEdit.setBackgroundColor(0x00000000); // 透明色
		accountEdit.setInputType(InputType.TYPE_CLASS_TEXT); // 文本输入型
		accountEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT); // 显示为“下一步”
		accountEdit.setHint("6-20位字母、数字,首位为字母");
		accountEdit.setHintTextColor(0xffbfbfbf);
		accountEdit.setTextColor(0xff646464);
		accountEdit.setTextSize(12);
		loginAccountLayout.addView(accountEdit);

		clearAccountButton = new ImageView(context);
		FrameLayout.LayoutParams clearLayoutParams = new FrameLayout.LayoutParams(
				DisplayUtil.getDip(context, 30), DisplayUtil.getDip(context, 30));
		clearLayoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT; // 右边居中
		clearAccountButton.setLayoutParams(clearLayoutParams);
		clearAccountButton.setPadding(DisplayUtil.getDip(context, 8),
				DisplayUtil.getDip(context, 8), DisplayUtil.getDip(context, 8),
				DisplayUtil.getDip(context, 8));
		clearAccountButton.setImageDrawable(ResourceLoader
				.createDrawableFromResource("shoumeg_close_dele.png"));
		clearAccountButton.setOnClickListener(this);
		// Starts hidden. The text watcher below then keeps the clear button's visibility matched
		// to whether the field has any text.
		clearAccountButton.setVisibility(View.GONE); // 默认隐藏，有帐号时显示
		if (!accountEdit.getText().toString().equals("")) { // 有内容时显示
			clearAccountButton.setVisibility(View.VISIBLE);
		}
		loginAccountLayout.addView(clearAccountButton);

		accountEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// afterTextChanged also fires when the clear button calls setText(""), so clearing
				// hides the button through this path as well.
				if (TextUtils.isEmpty(s.toString())) {// 输入框为空，隐藏“清除”按钮
					clearAccountButton.setVisibility(View.GONE);
				} else {// 输入框不为空，显示“清除”按钮
					clearAccountButton.setVisibility(View.VISIBLE);
				}
			}
		});

		TextView lineTextView = new TextView(context);
		RelativeLayout.LayoutParams lineTextViewParams1 = new RelativeLayout.LayoutParams(
				DisplayUtil.getDip(context, 240),
				DisplayUtil.getDip(context, 1));
		lineTextViewParams1.addRule(RelativeLayout.BELOW, 102);
		lineTextViewParams1.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// The -1 dp top margin pulls this 1 dp line up onto the bottom edge of the account row, so
		// it reads as an underline.
		lineTextViewParams1
				.setMargins(0, DisplayUtil.getDip(context, -1), 0, 0);
		lineTextView.setBackgroundColor(0xffc1c1c1);
		parent.addView(lineTextView, lineTextViewParams1);

	}

	private void initPasswordInput(final RelativeLayout parent, final Context context) {
		FrameLayout passwordLayout = new FrameLayout(context);
		passwordLayout.setId(103);
		RelativeLayout.LayoutParams passwordLayoutParams1 = new RelativeLayout.LayoutParams(
				DisplayUtil.getDip(context, 240),
				DisplayUtil.getDip(context, 30));
		// Placed 22 dp below row 102. The account underline also sits BELOW 102, but its -1 dp
		// margin keeps it within the row's edge, so it does not push this row down.
		passwordLayoutParams1.addRule(RelativeLayout.BELOW, 102);
		passwordLayoutParams1.addRule(RelativeLayout.CENTER_HORIZONTAL);
		passwordLayoutParams1
				.setMargins(0, DisplayUtil.getDip(context, 22), 0, 0);
		parent.addView(passwordLayout, passwordLayoutParams1);

		TextView passwordLabel = new TextView(context);
		LinearLayout.LayoutParams passwordLabelParams1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		passwordLabel.setLayoutParams(passwordLabelParams1);
		passwordLabel.setPadding(DisplayUtil.getDip(context, 10), 0, 0, 0);
		passwordLabel.setGravity(Gravity.CENTER_VERTICAL);
		Drawable passwordDrawable = ResourceLoader
				.createDrawableFromResource("zendanix_password.png");
		passwordDrawable.setBounds(0, 0,
				DisplayUtil.getDip(getContext(), 18), DisplayUtil.getDip(
						getContext(), 18));
		passwordLabel.setCompoundDrawables(passwordDrawable, null, null, null);
		passwordLayout.addView(passwordLabel);

		passwordEdit = new EditText(context);
		LinearLayout.LayoutParams loginPasswordEditParams1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		passwordEdit.setLayoutParams(loginPasswordEditParams1);
		// The 30 dp right padding reserves space for the 30 dp toggle button, so typed text does
		// not run underneath it.
		passwordEdit.setPadding(DisplayUtil.getDip(context, 40), 0,
				DisplayUtil.getDip(context, 30), 0);
		passwordEdit.setBackgroundColor(0x00000000); // 透明色
		// The password input type only sets the starting keyboard and masking. The visible masking
		// is then driven by the transformation method, which the toggle swaps.
		passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		passwordEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
		passwordEdit.setHint("6-20位的密码");
		passwordEdit.setHintTextColor(0xffbfbfbf);
		passwordEdit.setTextColor(0xff646464);
		passwordEdit.setTextSize(12);
		passwordLayout.addView(passwordEdit);

		passwordToggleButton = new ImageView(context);
		FrameLayout.LayoutParams clearLayoutParams = new FrameLayout.LayoutParams(
				DisplayUtil.getDip(context, 30), DisplayUtil.getDip(context, 30));
		clearLayoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT; // 右边居中
		passwordToggleButton.setPadding(DisplayUtil.getDip(context, 10),
				DisplayUtil.getDip(context, 10), DisplayUtil.getDip(context, 10),
				DisplayUtil.getDip(context, 10));
		passwordToggleButton.setLayoutParams(clearLayoutParams);
		// This 8 dp padding replaces the 10 dp set just above, giving the same 14 dp icon area as
		// the clear button.
		passwordToggleButton.setPadding(DisplayUtil.getDip(context, 8),
				DisplayUtil.getDip(context, 8), DisplayUtil.getDip(context, 8),
				DisplayUtil.getDip(context, 8));
		// Initial state from passwordHidden: true masks with PasswordTransformationMethod and the
		// ycmm icon; false shows plain text with HideReturnsTransformationMethod and the xsmm
		// icon.
		if (passwordHidden) { // 密码隐藏

			passwordToggleIcon = ResourceLoader
					.createDrawableFromResource("zendanix_ycmm.png");
			passwordEdit.setTransformationMethod(PasswordTransformationMethod
					.getInstance());
		} else { // 密码显示

			passwordToggleIcon = ResourceLoader
					.createDrawableFromResource("zendanix_xsmm.png");
			passwordEdit
					.setTransformationMethod(HideReturnsTransformationMethod
							.getInstance());
		}
		// Each click flips passwordHidden and swaps the transformation and the icon together, so
		// the icon always matches the masking. A fresh drawable is loaded on every click.
		passwordToggleButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (passwordHidden) { // 密码隐藏

					passwordHidden = false;
					passwordEdit
							.setTransformationMethod(HideReturnsTransformationMethod
									.getInstance());
					passwordToggleIcon = ResourceLoader
							.createDrawableFromResource("zendanix_xsmm.png");
					setPasswordToggleIcon(passwordToggleIcon);
				} else { // 密码显示

					passwordHidden = true;
					passwordEdit
							.setTransformationMethod(PasswordTransformationMethod
									.getInstance());
					passwordToggleIcon = ResourceLoader
							.createDrawableFromResource("zendanix_ycmm.png");
					setPasswordToggleIcon(passwordToggleIcon);
				}
			}
		});

		// Hidden until the field has text. The icon is applied now so it is already correct when
		// the watcher makes the button visible.
		passwordToggleButton.setVisibility(View.GONE); // 默认隐藏，有密码时显示
		setPasswordToggleIcon(passwordToggleIcon);
		passwordLayout.addView(passwordToggleButton);

		passwordEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Keeps the toggle visible only while the password field has text, so it
				// disappears again when the field is cleared.
				if (TextUtils.isEmpty(s.toString())) {// 输入框为空，隐藏密码显示切换按钮
					passwordToggleButton.setVisibility(View.GONE);
				} else {// 输入框不为空，显示密码显示切换按钮
					passwordToggleButton.setVisibility(View.VISIBLE);
				}
			}
		});

		TextView lineTextView = new TextView(context);
		RelativeLayout.LayoutParams lineTextViewParams1 = new RelativeLayout.LayoutParams(
				DisplayUtil.getDip(context, 240),
				DisplayUtil.getDip(context, 1));
		lineTextViewParams1.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// Same 1 dp underline technique as the account row, anchored under id 103.
		lineTextViewParams1.addRule(RelativeLayout.BELOW, 103);
		lineTextViewParams1
				.setMargins(0, DisplayUtil.getDip(context, -1), 0, 0);
		lineTextView.setBackgroundColor(0xffc1c1c1);
		parent.addView(lineTextView, lineTextViewParams1);

	}

	/**
	 * Safe to call only after construction, since passwordToggleButton is created in
	 * initPasswordInput during init.
	 */
	public void setPasswordToggleIcon(Drawable drawable) {
		passwordToggleButton.setImageDrawable(drawable);

	}

	/**
	 * Left empty, but init still calls it between the title and the body, so anything added here
	 * would draw above the title and under the body.
	 */
	@Override
	protected void initExtraView(Context context) {

	}

	@Override
	public void onClick(View v) {
		// Back and close both just call onFinish; the view does not detach or clear itself.
		if (v == backButton) {
			finishListener.onFinish();
		} else if (v == closeButton) {// 关闭按钮
			finishListener.onFinish();
		} else if (v == submitButton) {// 提交按钮
			// The raw text is read without trimming, so leading or trailing spaces count toward
			// the length and then fail the alphanumeric check.
			final String account = accountEdit.getText().toString();
			final String pwd = passwordEdit.getText().toString();

			// Checks run in a fixed order and only the first failure is shown: empty account,
			// empty password, password length, account length, first letter, then characters.
			if (StringUtil2.isEmpty(account)) {
				Toast.makeText(getContext(), "请输入帐号", Toast.LENGTH_LONG).show();
			} else if (StringUtil2.isEmpty(pwd)) {
				Toast.makeText(getContext(), "请输入密码", Toast.LENGTH_LONG).show();
			} else if (pwd.length() < 6 || pwd.length() > 20) {
				Toast.makeText(getContext(), "请输入6-20位的密码", Toast.LENGTH_LONG).show();
			} else if (account.length() < 6 || account.length() > 20) {
				Toast.makeText(getContext(), "请输入6-20位由字母或数字组成的账号",
						Toast.LENGTH_LONG).show();
			}

			else if (!StringUtil2.startsWithLetter(account)) {// 帐号首位必须为字母
				Toast.makeText(getContext(), "账号首位必须为字母", Toast.LENGTH_LONG)
						.show();
			} else if (!pwd.matches("[A-Za-z0-9]+")
					|| !account.matches("[A-Za-z0-9]+")) {
				Toast.makeText(getContext(), "帐号或密码不能包含特殊字符",
						Toast.LENGTH_LONG).show();
			} else {
				try {

					// Starts from the SDK's common request fields, then adds input_id "5", the new
					// account and password, the requested field list, and the current session id
					// and core user taken from the stored UserInfo.
					JSONObject jsonObj = GameSdkCore
							.buildRequestJson(context);
					jsonObj.put("input_id", "5");
					jsonObj.put("login_account", account);
					jsonObj.put(
							"input_field",
							"qq,email,birth,phone,coin,id_num,user_real_name,is_verified,coin_pwd,mobile");
					jsonObj.put("password", pwd);
					jsonObj.put("session_id", GameSdkCore.getInstance(context)
							.getUserInfo().getSessionId());
					jsonObj.put("contact_user", GameSdkCore
							.getInstance(context).getUserInfo().getCoreUser());
					PostTask<UserInfo2> postTask = new PostTask<UserInfo2>(
							context, new UserInfoParser(),
							new ResultCallback<UserInfo2>() {
								@Override
								public void onSuccess(
										UserInfo2 object, String managStr) {
									// Only code "0" counts as success. The in-memory user gets the
									// new login account and the contact flag, is saved, then the
									// credentials and doubtable id are stored. The callback runs
									// last, after all of these saves; any other code shows the
									// server message and keeps the panel open.
									if ("0".equals(object.getCode())) {
										UserInfo2 userInfo = GameSdkCore
												.getInstance(context)
												.getUserInfo();
										userInfo.setLoginAccount(account);
										userInfo.setNeedContact(object
												.isNeedContact());
										GameSdkCore.getInstance(context)
												.saveUserInfo(userInfo);
										LoginAccountStore
												.saveLoginCredentials(context,
														account, pwd);
										GameSdkCore.saveSuspiciousId(context,
												object.getDoubtableId());
										correlationCallBack
												.onAccountBound(account);
									} else {
										Toast.makeText(context,
												object.getMessage(),
												Toast.LENGTH_SHORT).show();
									}

								}

								@Override
								public void onError(int errorCode,
										String errorMsg, String managStr) {
									Toast.makeText(context, errorMsg,
											Toast.LENGTH_SHORT).show();

								}
							});

					// The dialog is told about the task and registered as its progress view, and
					// cancelling is turned off, so the request cannot be abandoned from the dialog
					// while registration runs.
					final LoadingDialog loadingDialog = LoadingDialog
							.getInstance(context);
					loadingDialog.setContent("注册中...");
					loadingDialog.setTask(postTask);
					loadingDialog.setShowCancel(false);
					postTask.setProgressView(loadingDialog);
					// PostTask receives two strings: the endpoint first, then the JSON body
					// serialised with toString.
					postTask.execute(new String[] {
							"https://passport.sdk.example/user_api_v2/register",
							jsonObj.toString() });
				} catch (Exception e) {
					// Exceptions from building the JSON or starting the task are caught and only
					// printed; nothing is shown in the panel.
					e.printStackTrace();
				}
			}
		} else if (v == clearAccountButton) {
			// Clearing empties both fields, not just the account. The two text watchers then hide
			// the clear and toggle buttons; the explicit GONE below repeats that for the clear
			// button.
			accountEdit.setText("");
			passwordEdit.setText("");
			clearAccountButton.setVisibility(View.GONE);
		}

	}

	/**
	 * 功能描述： 注册回调<br/>
	 */
	public interface AccountBindCallback {
		/**
		 * Receives the account name that was just registered and saved, after the user info and
		 * credentials have been stored.
		 */
		public void onAccountBound(String account);

	}

}
