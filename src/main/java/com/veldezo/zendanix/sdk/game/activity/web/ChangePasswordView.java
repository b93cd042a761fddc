/*
 * Builds a full-screen overlay for password management with two tabs: one for the login password
 * and one for the payment password. The tab type passed to the constructor decides which tab
 * starts selected and which middle panel is built first. The other tab's panel is built only when
 * the user first switches to it. The action button's label doubles as state: each panel builder
 * writes its own label, and onClick picks the request to send by comparing the current label text.
 * On the payment tab, a successful SMS code request hides the tips panel and builds a panel for
 * the code and the new payment password. selectedTab, the two saved button labels and the two
 * middle-panel fields are shared by every handler, so switching tabs restores the right label and
 * panel.
 */
package com.veldezo.zendanix.sdk.game.activity.web;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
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
import com.veldezo.zendanix.sdk.game.GameSdkCore;
import com.veldezo.zendanix.sdk.game.activity.OtherActivity;
import com.veldezo.zendanix.sdk.game.callback.OnFinishListener;
import com.veldezo.zendanix.sdk.game.dialog.LoadingDialog;
import com.veldezo.zendanix.sdk.game.dialog.VerifyImageCodeDialog;
import com.veldezo.zendanix.sdk.game.model.BindMobileResult;
import com.veldezo.zendanix.sdk.game.model.CoinPwdResult;
import com.veldezo.zendanix.sdk.game.model.UserInfo2;
import com.veldezo.zendanix.sdk.game.model.VerifyServiceResult;
import com.veldezo.zendanix.sdk.game.parser.CoinPwdParser;
import com.veldezo.zendanix.sdk.game.parser.ServiceParser;
import com.veldezo.zendanix.sdk.net.PostTask;
import com.veldezo.zendanix.sdk.net.ResultCallback;
import com.veldezo.zendanix.sdk.resource.ResourceLoader;
import com.veldezo.zendanix.sdk.util.DisplayUtil;
import com.veldezo.zendanix.sdk.util.StringUtil2;

import mobi.zendanix.sdk.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码的view
 * 包括支付密码的修改和登录密码的设置
 */
public class ChangePasswordView extends BaseLayout implements View.OnClickListener {

	/**
	 * Types 1 and 2 lead to the same result: the payment tab is selected and the SMS tips panel is
	 * built.
	 */
	public final static int TAB_TYPE_1 = 1;// 支付密码的提示
	public final static int TAB_TYPE_2 = 2;// 支付密码的提示（同TAB_TYPE_1）

	/**
	 * Type 3 selects the login tab with the set-password panel. Type 4 selects it with the old/new
	 * change panel.
	 */
	public final static int TAB_TYPE_3 = 3;// 登录密码的提示
	public final static int TAB_TYPE_4 = 4;// 修改登录密码界面

	/**
	 * Kept from init so that click handlers and network callbacks that run later can show toasts,
	 * reach system services and read user info.
	 */
	private Context context;
	/**
	 * Its background image is swapped between option_left and option_right to show which tab is
	 * selected.
	 */
	private LinearLayout optionLayout;
	/**
	 * payTipsLayout holds the send-code panel, which requestVerifyCode hides after a successful
	 * code request. bodyLayout holds the tabs, the action button and every middle panel.
	 */
	private RelativeLayout payTipsLayout, bodyLayout;
	/**
	 * Each field is the current middle panel of its tab. onClick toggles their visibility, and
	 * null means that tab's panel has not been built yet.
	 */
	private RelativeLayout loginMidLayout, payMidLayout;
	/**
	 * The edit fields are created only by their panel builders. onClick reads each one only while
	 * the button shows that panel's label.
	 */
	private EditText payPasswordEdit;
	private EditText oldPasswordEdit, newPasswordEdit;
	private EditText verifyCodeEdit;
	private EditText loginTipsPasswordEdit;
	private TextView loginTab, payTab;

	/**
	 * Set in the constructor before init runs, then read by initBody to choose the starting tab
	 * and panel.
	 */
	private int tabType;
	/**
	 * Its text is compared literally in onClick, so the labels set by the panel builders must
	 * match those literals exactly.
	 */
	private OrangePressButton actionButton;

	/**
	 * The last label each tab's panel builder set. It is restored onto actionButton when the user
	 * switches back to that tab, and stays empty until that tab's panel is built.
	 */
	private String payButtonText = "";
	private String loginButtonText = "";

	private RelativeLayout mainLayout;

	private OnFinishListener finishListener;

	/**
	 * 1 means the login tab and 2 means the payment tab. onClick ignores taps on the tab that is
	 * already selected.
	 */
	private int selectedTab;
	
	/**
	 * True means the field is masked with PasswordTransformationMethod and shows the zendanix_ycmm
	 * icon; false means plain text with the zendanix_xsmm icon. Each eye button flips its own
	 * flag.
	 */
	private boolean payPasswordVisible = true;
	private ImageView payHideView;
	private Drawable payIcon;
	
	private boolean newPasswordVisible = true;
	private Drawable newPasswordIcon;
	private ImageView newPasswordHideView;
	private ImageView loginHideView;
	private Drawable loginIcon;
	private boolean loginPasswordVisible = true;
	
	/**用于防止发送验证码过快导致出现2个验证码输入框**/
	private long lastSendTime = 0;
	
	/**
	 * Leaves tabType at 0, which matches no TAB_TYPE value, and does not call init itself.
	 */
	public ChangePasswordView(Context context) {
		super(context);
	}

	/**
	 * 构造函数
	 * @param context
	 * @param tabNumber tab的序号 【type取值为：TAB_TYPE_1,TAB_TYPE_2,TAB_TYPE_3,TAB_TYPE_4】
	 */
	public ChangePasswordView(Context context, int tabNumber) {
		// tabType is assigned before init because initBody branches on it while building the tabs
		// and the middle panel.
		super(context);
		this.tabType = tabNumber;
		init(context);
	}

	/**
	 * Close, back and both success dialogs call this listener directly, so it must be set before
	 * the user can tap any of them.
	 */
	public void setFinishListener(OnFinishListener onFinishActivity) {
		this.finishListener = onFinishActivity;
	}

	/**
	 * Builds a dim backdrop and a centered panel, 490x270 dp in landscape or 320x470 dp in
	 * portrait, then fills the panel with title, footer and body. The order matters: mainLayout
	 * must exist before those builders add to it, and initBody creates the action button that the
	 * panel builders relabel.
	 */
	@Override
	protected void init(Context context) {
		this.context = context;

		LinearLayout backgroundLayout = new LinearLayout(context);
		RelativeLayout.LayoutParams backgroundLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		// ARGB 0x22000000 is a mostly transparent black that fills the whole view behind the
		// centered panel.
		backgroundLayout.setBackgroundColor(0x22000000);
		addView(backgroundLayout, backgroundLayoutParams);

		mainLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams mianLayoutParams;
        if(GameSdkCore.getInstance(context).isSdkLandscape()){
            mianLayoutParams = new RelativeLayout.LayoutParams(
                    DisplayUtil.getDip(context, 490),
                    DisplayUtil.getDip(context, 270));
        }else {
            mianLayoutParams = new RelativeLayout.LayoutParams(
                    DisplayUtil.getDip(context, 320),
                    DisplayUtil.getDip(context, 470));
        }
        mianLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mainLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		addView(mainLayout, mianLayoutParams);

		LinearLayout backGroudLayout = new LinearLayout(context);
		RelativeLayout.LayoutParams backGroudLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		// The background starts 20 dp below the panel's top edge, so the 38 dp title bar added
		// later overlaps its upper part.
		backGroudLayoutParams.setMargins(0,
				DisplayUtil.getDip(context, 20), 0, 0);
        if(GameSdkCore.getInstance(context).isSdkLandscape()) {
            backGroudLayout
                    .setBackgroundDrawable(ResourceLoader
                            .createNinePatchDrawable(context,
                                    "float_big_bg.9.png"));
        }else{
            backGroudLayout
                    .setBackgroundDrawable(ResourceLoader
                            .createNinePatchDrawable(context,
                                    "portrait_float_big_bg.9.png"));
        }
		mainLayout.addView(backGroudLayout, backGroudLayoutParams);

		// title界面
		initTitle(context);

		// 底部界面
		initFooter(context);

		// 主体界面
		initBody(context);

	}

	/**
	 * Builds a 38 dp title bar with a centered caption, a close icon on the right and a back icon
	 * on the left. Both icons end the view the same way, through finishListener.
	 */
	@Override
	protected void initTitle(final Context context) {
		RelativeLayout tittleLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams tittleLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, DisplayUtil.getDip(context, 38));
		tittleLayout.setGravity(Gravity.CENTER_VERTICAL);
        if(GameSdkCore.getInstance(context).isSdkLandscape()) {
            tittleLayout.setBackgroundDrawable(ResourceLoader
                    .createNinePatchDrawable(context,
                            "title_orange_bg.9.png"));
        }else{
            tittleLayout.setBackgroundDrawable(ResourceLoader
                    .createNinePatchDrawable(context,
                            "portrait_title_bg.9.png"));
        }
		mainLayout.addView(tittleLayout, tittleLayoutParams);

		// 标题
		LinearLayout tabLayout = new LinearLayout(context);
		tabLayout.setOrientation(LinearLayout.HORIZONTAL);
		tabLayout.setGravity(Gravity.BOTTOM);
		RelativeLayout.LayoutParams tabLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		// The caption row is inset 24 dp on the left, and the caption has a 34 dp right margin;
		// together they roughly keep the text centered between the two 30 dp icons.
		tabLayoutParams.setMargins(DisplayUtil.getDip(context, 24),
				DisplayUtil.getDip(context, 2), 0, 0);
		tittleLayout.addView(tabLayout, tabLayoutParams);

		TextView userView = new TextView(context);
		LinearLayout.LayoutParams userViewParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		userViewParams.setMargins(0, 0, DisplayUtil.getDip(context, 34), 0);
		userView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		userView.setText("修改密码");
		userView.setTextSize(18);
		userView.setTextColor(Color.WHITE);
		tabLayout.addView(userView, userViewParams);

		ImageView closeView = new ImageView(context);
		closeView.setImageDrawable(ResourceLoader
				.createDrawableFromResource("close_4.png"));
		RelativeLayout.LayoutParams closeViewParams = new RelativeLayout.LayoutParams(
				DisplayUtil.getDip(context, 30),
				DisplayUtil.getDip(context, 30));
		closeViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closeViewParams.setMargins(0, 0, DisplayUtil.getDip(context, 10), 0);
		closeView.setPadding(DisplayUtil.getDip(context, 8),
				DisplayUtil.getDip(context, 8), DisplayUtil.getDip(context, 8),
				DisplayUtil.getDip(context, 8));
		// Closing does not restore or clear any field; it only signals the owner through
		// finishListener.
		closeView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finishListener.onFinish();
			}
		});
		tittleLayout.addView(closeView, closeViewParams);

		ImageView backView = new ImageView(context);
		backView.setImageDrawable(ResourceLoader
				.createDrawableFromResource("go_back2.png"));
		RelativeLayout.LayoutParams backViewParams = new RelativeLayout.LayoutParams(
				DisplayUtil.getDip(context, 30),
				DisplayUtil.getDip(context, 30));
		backViewParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		backViewParams.setMargins(DisplayUtil.getDip(context, 6), 0, 0, 0);
		backView.setPadding(DisplayUtil.getDip(context, 8),
				DisplayUtil.getDip(context, 8), DisplayUtil.getDip(context, 8),
				DisplayUtil.getDip(context, 8));
		// Back behaves exactly like close: there is no step-by-step navigation inside this view.
		backView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finishListener.onFinish();
			}
		});
		tittleLayout.addView(backView, backViewParams);
	}

	/**
	 * The body starts 38 dp from the top, just under the title bar. It fills the rest of the panel
	 * in landscape and is a fixed 232 dp in portrait, with 26 dp padding top and bottom. It holds
	 * the tab switcher at the top, the action button at the bottom and the starting middle panel
	 * between them.
	 */
	@Override
	protected void initBody(Context context) {
		bodyLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams bodyLayoutParams=null;
        if(GameSdkCore.getInstance(context).isSdkLandscape()){
            bodyLayoutParams = new RelativeLayout.LayoutParams(
                    LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        }else {
            bodyLayoutParams = new RelativeLayout.LayoutParams(
                    LayoutParams.FILL_PARENT, DisplayUtil.getDip(context,232));
        }
		bodyLayoutParams.setMargins(0,
				DisplayUtil.getDip(context, 38), 0, 0);
		bodyLayout.setPadding(0, DisplayUtil.getDip(context, 26), 0,
				DisplayUtil.getDip(context, 26));
		mainLayout.addView(bodyLayout, bodyLayoutParams);

		// 选项卡
		optionLayout = new LinearLayout(context);
		optionLayout.setOrientation(LinearLayout.HORIZONTAL);

		RelativeLayout.LayoutParams tabLayoutParams = new RelativeLayout.LayoutParams(
				DisplayUtil.getDip(context, 220),
				DisplayUtil.getDip(context, 26));
		tabLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

		// Sets the starting tab from tabType. With tabType 0 neither branch runs, so selectedTab
		// stays 0 and the switcher gets no background.
		if (tabType == TAB_TYPE_1 || tabType == TAB_TYPE_2) {
			optionLayout.setBackgroundDrawable(ResourceLoader
					.createDrawableFromResource("option_right.png"));
			selectedTab = 2;
		} else if (tabType == TAB_TYPE_3 || tabType == TAB_TYPE_4) {
			optionLayout.setBackgroundDrawable(ResourceLoader
					.createDrawableFromResource("option_left.png"));
			selectedTab = 1;
		}
		bodyLayout.addView(optionLayout, tabLayoutParams);

		loginTab = new TextView(context);
		RelativeLayout.LayoutParams loginPasswordViewParams = new RelativeLayout.LayoutParams(
				DisplayUtil.getDip(context, 110), LayoutParams.FILL_PARENT);
		loginTab.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		loginTab.setText("登录密码");
		loginTab.setOnClickListener(this);

		// The selected tab is drawn at 11sp in dark grey and the other at 10sp in light grey.
		// onClick repeats the same swap when tabs change.
		if (tabType == TAB_TYPE_1 || tabType == TAB_TYPE_2) {
			loginTab.setTextSize(10);
			loginTab.setTextColor(0xff999999);
		} else if (tabType == TAB_TYPE_3 || tabType == TAB_TYPE_4) {
			loginTab.setTextSize(11);
			loginTab.setTextColor(0xff343434);
		}

		optionLayout.addView(loginTab, loginPasswordViewParams);

		payTab = new TextView(context);
		RelativeLayout.LayoutParams payPasswordViewParams = new RelativeLayout.LayoutParams(
				DisplayUtil.getDip(context, 110), LayoutParams.FILL_PARENT);
		payTab.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		payTab.setText("支付密码");
		payTab.setOnClickListener(this);

		if (tabType == TAB_TYPE_1 || tabType == TAB_TYPE_2) {
			payTab.setTextSize(11);
			payTab.setTextColor(0xff343434);
		} else if (tabType == TAB_TYPE_3 || tabType == TAB_TYPE_4) {
			payTab.setTextSize(10);
			payTab.setTextColor(0xff999999);
		}

		optionLayout.addView(payTab, payPasswordViewParams);

		// 底部修改按钮
		actionButton = new OrangePressButton(context);

		RelativeLayout.LayoutParams loginButtonParams = new RelativeLayout.LayoutParams(
				DisplayUtil.getDip(context, 240),
				DisplayUtil.getDip(context, 26));
		loginButtonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		loginButtonParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// A default label only; each panel builder called below overwrites it with its own label.
		actionButton.setText("发送验证码");
		actionButton.setTextSize(12);
		actionButton.setTextColor(Color.WHITE);
		actionButton.setOnClickListener(this);
		bodyLayout.addView(actionButton, loginButtonParams);

		// The panel builders run after actionButton exists, because each of them sets its text.
		if (tabType == TAB_TYPE_1) {
			initPayTipsMid(context);
		} else if (tabType == TAB_TYPE_2) {
			initPayTipsMid(context);
		} else if (tabType == TAB_TYPE_3) {
			initLoginTipsMid(context);
		} else if (tabType == TAB_TYPE_4) {
			initChangePasswordMid(context);
		}
	}

	/**
	 * 登录界面的修改界面
	 * @param context
	 */
	private void initChangePasswordMid(Context context) {
		// Builds the type-4 panel: an old-password row at 24 dp and a new-password row at 70 dp,
		// each followed by a divider. Only the new password gets an eye toggle. The button label
		// becomes 立即验证, which routes onClick to the request that changes the login password.
		RelativeLayout loginChangeMidLayout = new RelativeLayout(context);
		loginMidLayout = loginChangeMidLayout;
		RelativeLayout.LayoutParams loginChangeMidLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		loginChangeMidLayoutParams.setMargins(0,
				DisplayUtil.getDip(context, 26), 0,
				DisplayUtil.getDip(context, 26));
		bodyLayout.addView(loginChangeMidLayout, loginChangeMidLayoutParams);

		// 输入旧密码
		FrameLayout oldPasswordLayout = new FrameLayout(context);
		// The ids let the dividers below use RelativeLayout.BELOW. They must stay distinct from
		// the other rows' ids in the same panel.
		oldPasswordLayout.setId(115);
		RelativeLayout.LayoutParams oldPasswordLayoutParams = new RelativeLayout.LayoutParams(
				DisplayUtil.getDip(context, 240),
				DisplayUtil.getDip(context, 30));
		oldPasswordLayoutParams.setMargins(0, DisplayUtil.getDip(context, 24),
				0, 0);
		oldPasswordLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		loginChangeMidLayout.addView(oldPasswordLayout,
				oldPasswordLayoutParams);

		TextView passwordLabel = new TextView(context);
		passwordLabel.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT));
		passwordLabel.setPadding(DisplayUtil.getDip(context, 10), 0, 0, 0);
		passwordLabel.setGravity(Gravity.CENTER_VERTICAL);
		Drawable passwordDrawable = ResourceLoader
				.createDrawableFromResource("password.png");
		passwordDrawable.setBounds(0, 0,
				DisplayUtil.getDip(getContext(), 18),
				DisplayUtil.getDip(getContext(), 18));
		passwordLabel.setCompoundDrawables(passwordDrawable, null, null, null);
		oldPasswordLayout.addView(passwordLabel);

		oldPasswordEdit = new EditText(context);
		oldPasswordEdit.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		// The 40 dp left padding keeps the text clear of the 18 dp lock icon, which is drawn 10 dp
		// in by the label underneath. The 30 dp right padding keeps room for an eye icon.
		oldPasswordEdit.setPadding(DisplayUtil.getDip(context, 40), 0,
				DisplayUtil.getDip(context, 30), 0);
		oldPasswordEdit.setBackgroundColor(0);
		oldPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		oldPasswordEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		oldPasswordEdit.setHint("6-20位的旧密码");
		oldPasswordEdit.setHintTextColor(0xffbfbfbf);
		oldPasswordEdit.setTextColor(0xff646464);
		oldPasswordEdit.setTextSize(12);
		oldPasswordLayout.addView(oldPasswordEdit);

		TextView oldPasswordLineTextView = new TextView(context);
		RelativeLayout.LayoutParams oldPasswordLineTextViewParams = new RelativeLayout.LayoutParams(
				DisplayUtil.getDip(context, 240),
				DisplayUtil.getDip(context, 1));
		// The -1 dp top margin pulls the 1 dp divider up so it sits on the row's bottom edge.
		oldPasswordLineTextViewParams.addRule(RelativeLayout.BELOW, 115);
		oldPasswordLineTextViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		oldPasswordLineTextViewParams.setMargins(0,
				DisplayUtil.getDip(context, -1), 0, 0);
		oldPasswordLineTextView.setBackgroundColor(0xffc1c1c1);
		loginChangeMidLayout.addView(oldPasswordLineTextView,
				oldPasswordLineTextViewParams);

		// 输入新密码
		FrameLayout newPasswordLayout = new FrameLayout(context);
		newPasswordLayout.setId(116);
		RelativeLayout.LayoutParams newPasswordLayoutParams = new RelativeLayout.LayoutParams(
				DisplayUtil.getDip(context, 240),
				DisplayUtil.getDip(context, 30));
		newPasswordLayoutParams.setMargins(0,
				DisplayUtil.getDip(context, 70), 0, 0);
		newPasswordLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		loginChangeMidLayout.addView(newPasswordLayout,
				newPasswordLayoutParams);

		TextView newPasswordLabel = new TextView(context);
		newPasswordLabel.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT));
		newPasswordLabel.setPadding(DisplayUtil.getDip(context, 10), 0, 0, 0);
		newPasswordLabel.setGravity(Gravity.CENTER_VERTICAL);
		// The same Drawable instance is shared with the old-password label, so these bounds apply
		// to both labels.
		passwordDrawable.setBounds(0, 0,
				DisplayUtil.getDip(getContext(), 18),
				DisplayUtil.getDip(getContext(), 18));
		newPasswordLabel.setCompoundDrawables(passwordDrawable, null, null,
				null);
		newPasswordLayout.addView(newPasswordLabel);

		newPasswordEdit = new EditText(context);
		newPasswordEdit.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		newPasswordEdit.setPadding(DisplayUtil.getDip(context, 40), 0,
				DisplayUtil.getDip(context, 30), 0);
		newPasswordEdit.setBackgroundColor(0);
		newPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		newPasswordEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
		newPasswordEdit.setHint("6-20位的新密码");
		newPasswordEdit.setHintTextColor(0xffbfbfbf);
		newPasswordEdit.setTextColor(0xff646464);
		newPasswordEdit.setTextSize(12);
		newPasswordLayout.addView(newPasswordEdit);
		
		newPasswordHideView = new ImageView(context);
		FrameLayout.LayoutParams newPasswordHideViewParams = new FrameLayout.LayoutParams(
				DisplayUtil.getDip(context, 30),
				DisplayUtil.getDip(context, 30));
		newPasswordHideViewParams.gravity = Gravity.RIGHT |Gravity.CENTER_VERTICAL;
		newPasswordHideView.setPadding(DisplayUtil.getDip(context, 10),
				DisplayUtil.getDip(context, 10), DisplayUtil.getDip(context, 10),
				DisplayUtil.getDip(context, 10));
		newPasswordHideView.setLayoutParams(newPasswordHideViewParams);
		// This 8 dp padding replaces the 10 dp padding set just above, so the icon is drawn inside
		// a 30 dp square with 8 dp on each side.
		newPasswordHideView.setPadding(DisplayUtil.getDip(context, 8),
				DisplayUtil.getDip(context, 8), DisplayUtil.getDip(context, 8),
				DisplayUtil.getDip(context, 8));
		// The eye starts hidden; the text watcher below shows it once the field holds text.
		newPasswordHideView.setVisibility(View.GONE);
		
		// Keeps the initial masking and icon in line with the flag, which starts true, so the
		// field opens masked.
		if(newPasswordVisible){
			newPasswordIcon = ResourceLoader.createDrawableFromResource("zendanix_ycmm.png");
			newPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance()); 			
		}else{
			newPasswordIcon = ResourceLoader.createDrawableFromResource("zendanix_xsmm.png");
			newPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance()); 
		}
		
		// Each tap flips the flag, swaps the transformation method and reloads the matching icon,
		// so flag, masking and icon always agree.
		newPasswordHideView.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				if(newPasswordVisible){
					newPasswordVisible = false;
					newPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance()); 
					newPasswordIcon = ResourceLoader.createDrawableFromResource("zendanix_xsmm.png");
					updateIcon(newPasswordHideView, newPasswordIcon);
				}else{
					newPasswordVisible = true;
					newPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance()); 
					newPasswordIcon = ResourceLoader.createDrawableFromResource("zendanix_ycmm.png");
					updateIcon(newPasswordHideView, newPasswordIcon);
				}
			}
		});
		updateIcon(newPasswordHideView,newPasswordIcon);
		newPasswordLayout.addView(newPasswordHideView);
		
		// Only visibility changes here. Clearing the field hides the eye but keeps the current
		// masked or plain state for the next input.
		newPasswordEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				String string = s.toString();
				if(TextUtils.isEmpty(string)){
					newPasswordHideView.setVisibility(View.GONE);
				}else{
					newPasswordHideView.setVisibility(View.VISIBLE);
				}
			}
		});

		TextView newPasswordLineTextView = new TextView(context);
		RelativeLayout.LayoutParams newPasswordLineTextViewParams = new RelativeLayout.LayoutParams(
				DisplayUtil.getDip(context, 240),
				DisplayUtil.getDip(context, 1));
		newPasswordLineTextViewParams.addRule(RelativeLayout.BELOW, 116);
		newPasswordLineTextViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		newPasswordLineTextViewParams.setMargins(0,
				DisplayUtil.getDip(context, -1), 0, 0);
		newPasswordLineTextView.setBackgroundColor(0xffc1c1c1);
		loginChangeMidLayout.addView(newPasswordLineTextView,
				newPasswordLineTextViewParams);

		// Both are set so that leaving this tab and coming back restores the same label.
		actionButton.setText("立即验证");
		loginButtonText = "立即验证";

	}

	/**
	 * 登录密码tips界面
	 * @param context
	 */
	private void initLoginTipsMid(Context context) {
		// Builds the set-password panel: a tip line, then one password row at 70 dp with a divider
		// and an eye toggle. The label 确定 routes onClick to the set-login-password request.
		// onClick also calls this lazily when the login tab is first selected on a view that
		// started on the payment tab.
		RelativeLayout loginTipsMidLayout = new RelativeLayout(context);
		loginMidLayout = loginTipsMidLayout;
		RelativeLayout.LayoutParams loginTipsMidLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		loginTipsMidLayoutParams.setMargins(0,
				DisplayUtil.getDip(context, 26), 0,
				DisplayUtil.getDip(context, 26));
		bodyLayout.addView(loginTipsMidLayout, loginTipsMidLayoutParams);

		TextView tipsView = new TextView(context);
		RelativeLayout.LayoutParams tipsViewParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		tipsViewParams.setMargins(0, DisplayUtil.getDip(context, 30), 0, 0);
		tipsView.setGravity(Gravity.CENTER_HORIZONTAL
				| Gravity.CENTER_VERTICAL);
		tipsView.setText("设置登录密码之后，可以使用手机+密码登录游戏");
		tipsView.setTextColor(0xffed741e);
		tipsView.setTextSize(12);
		loginTipsMidLayout.addView(tipsView, tipsViewParams);

		FrameLayout passwordLayout = new FrameLayout(context);
		// The id lets the divider be placed with RelativeLayout.BELOW. The other panels use 113,
		// 115 and 116, so the ids differ even when panels share bodyLayout.
		passwordLayout.setId(114);
		RelativeLayout.LayoutParams passwordLayoutParams = new RelativeLayout.LayoutParams(
				DisplayUtil.getDip(context, 240),
				DisplayUtil.getDip(context, 30));
		passwordLayoutParams.setMargins(0, DisplayUtil.getDip(context, 70), 0, 0);
		passwordLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		loginTipsMidLayout.addView(passwordLayout, passwordLayoutParams);

		TextView passwordLabel = new TextView(context);
		passwordLabel.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT));
		passwordLabel.setPadding(DisplayUtil.getDip(context, 10), 0, 0, 0);
		passwordLabel.setGravity(Gravity.CENTER_VERTICAL);
		Drawable passwordDrawable = ResourceLoader
				.createDrawableFromResource("password.png");
		passwordDrawable.setBounds(0, 0,
				DisplayUtil.getDip(getContext(), 18),
				DisplayUtil.getDip(getContext(), 18));
		passwordLabel.setCompoundDrawables(passwordDrawable, null, null, null);
		passwordLayout.addView(passwordLabel);

		loginTipsPasswordEdit = new EditText(context);
		loginTipsPasswordEdit.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		loginTipsPasswordEdit.setPadding(DisplayUtil.getDip(context, 40), 0,
				DisplayUtil.getDip(context, 30), 0);
		loginTipsPasswordEdit.setBackgroundColor(0);
		loginTipsPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		loginTipsPasswordEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
		loginTipsPasswordEdit.setHint("6-20位的登录密码");
		loginTipsPasswordEdit.setHintTextColor(0xffbfbfbf);
		loginTipsPasswordEdit.setTextColor(0xff646464);
		loginTipsPasswordEdit.setTextSize(12);
		passwordLayout.addView(loginTipsPasswordEdit);
		
		loginHideView = new ImageView(context);
		FrameLayout.LayoutParams loginTipsHideViewParams = new FrameLayout.LayoutParams(
				DisplayUtil.getDip(context, 30),
				DisplayUtil.getDip(context, 30));
		loginTipsHideViewParams.gravity = Gravity.RIGHT |Gravity.CENTER_VERTICAL;
		loginHideView.setPadding(DisplayUtil.getDip(context, 10),
				DisplayUtil.getDip(context, 10), DisplayUtil.getDip(context, 10),
				DisplayUtil.getDip(context, 10));
		loginHideView.setLayoutParams(loginTipsHideViewParams);
		loginHideView.setPadding(DisplayUtil.getDip(context, 8),
				DisplayUtil.getDip(context, 8), DisplayUtil.getDip(context, 8),
				DisplayUtil.getDip(context, 8));
		// Hidden until the field holds text; the watcher below toggles it.
		loginHideView.setVisibility(View.GONE);
		
		// The flag starts true, so the field opens masked with the ycmm icon.
		if(loginPasswordVisible){
			loginIcon = ResourceLoader.createDrawableFromResource("zendanix_ycmm.png");
			loginTipsPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance()); 			
		}else{
			loginIcon = ResourceLoader.createDrawableFromResource("zendanix_xsmm.png");
			loginTipsPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance()); 
		}
		// Same toggle as the new-password field: flag, transformation and icon change together.
		loginHideView.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				if(loginPasswordVisible){
					loginPasswordVisible = false;
					loginTipsPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance()); 
					loginIcon = ResourceLoader.createDrawableFromResource("zendanix_xsmm.png");
					updateIcon(loginHideView, loginIcon);
				}else{
					loginPasswordVisible = true;
					loginTipsPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance()); 
					loginIcon = ResourceLoader.createDrawableFromResource("zendanix_ycmm.png");
					updateIcon(loginHideView, loginIcon);
				}
			}
		});
		updateIcon(loginHideView,loginIcon);
		passwordLayout.addView(loginHideView);
		
		// Shows the eye only while the field is non-empty; the masking state survives clearing.
		loginTipsPasswordEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				String string = s.toString();
				if(TextUtils.isEmpty(string)){
					loginHideView.setVisibility(View.GONE);
				}else{
					loginHideView.setVisibility(View.VISIBLE);
				}
			}
		});

		TextView passwordLineTextView = new TextView(context);
		RelativeLayout.LayoutParams passwordLineTextViewParams = new RelativeLayout.LayoutParams(
				DisplayUtil.getDip(context, 240),
				DisplayUtil.getDip(context, 1));
		passwordLineTextViewParams.addRule(RelativeLayout.BELOW, 114);
		passwordLineTextViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		passwordLineTextViewParams.setMargins(0,
				DisplayUtil.getDip(context, -1), 0, 0);
		passwordLineTextView.setBackgroundColor(0xffc1c1c1);
		loginTipsMidLayout.addView(passwordLineTextView,
				passwordLineTextViewParams);

		// Saved in loginButtonText so switching tabs can restore it.
		actionButton.setText("确定");
		loginButtonText = "确定";
	}

	/**
	 * 修改支付密码
	 * @param context
	 */
	private void initPayChangeMid(Context context) {
		// Builds the second step of the payment flow: a numeric code row at 24 dp and a new
		// payment password row at 70 dp with an eye toggle. The label 确定修改 routes onClick to the
		// change request. Each call adds a new panel to bodyLayout and replaces payMidLayout and
		// the edit fields. The 3-second throttle in onClick keeps rapid send taps from building
		// two of these panels.
		RelativeLayout payChangeMidLayout = new RelativeLayout(context);
		payMidLayout = payChangeMidLayout;
		RelativeLayout.LayoutParams payChangeMidLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		payChangeMidLayoutParams.setMargins(0,
				DisplayUtil.getDip(context, 26), 0,
				DisplayUtil.getDip(context, 26));
		bodyLayout.addView(payChangeMidLayout, payChangeMidLayoutParams);

		RelativeLayout phoneLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams phoneLayoutParams = new RelativeLayout.LayoutParams(
				DisplayUtil.getDip(context, 240),
				DisplayUtil.getDip(context, 30));
		phoneLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		phoneLayoutParams.setMargins(0, DisplayUtil.getDip(context, 24), 0, 0);
		phoneLayout.setGravity(Gravity.CENTER_VERTICAL);
		payChangeMidLayout.addView(phoneLayout, phoneLayoutParams);

		TextView loginAccountLabel = new TextView(context);
		RelativeLayout.LayoutParams loginAccountLabelParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
		loginAccountLabelParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		loginAccountLabel.setPadding(DisplayUtil.getDip(context, 10), 0, 0, 0);
		loginAccountLabel.setGravity(Gravity.CENTER_VERTICAL);
		// The icon reuses password.png, drawn 18 dp square by the bounds set below.
		Drawable accountDrawable = ResourceLoader
				.createDrawableFromResource("password.png");
		accountDrawable.setBounds(0, 0,
				DisplayUtil.getDip(getContext(), 18),
				DisplayUtil.getDip(getContext(), 18));
		loginAccountLabel.setCompoundDrawables(accountDrawable, null, null,
				null);
		phoneLayout.addView(loginAccountLabel, loginAccountLabelParams);

		verifyCodeEdit = new EditText(context);
		RelativeLayout.LayoutParams verifyCodeEditTextParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, DisplayUtil.getDip(context, 30));
		verifyCodeEditTextParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		verifyCodeEditTextParams.addRule(RelativeLayout.CENTER_VERTICAL);
		verifyCodeEdit
				.setPadding(DisplayUtil.getDip(context, 40), 0, 0, 0);
		verifyCodeEdit.setBackgroundColor(0);
		// TYPE_CLASS_NUMBER brings up a numeric keyboard. The 20-character LengthFilter is the
		// only length limit, and onClick only checks that the field is non-empty.
		verifyCodeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		verifyCodeEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		verifyCodeEdit.setHint("请输入4位数字的验证码");
		verifyCodeEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
		verifyCodeEdit.setHintTextColor(0xffbfbfbf);
		verifyCodeEdit.setTextColor(0xff646464);
		verifyCodeEdit.setTextSize(12);
		verifyCodeEdit.setSingleLine();
		phoneLayout.addView(verifyCodeEdit, verifyCodeEditTextParams);

		TextView lineTextView = new TextView(context);
		RelativeLayout.LayoutParams lineTextViewParams = new RelativeLayout.LayoutParams(
				DisplayUtil.getDip(context, 240),
				DisplayUtil.getDip(context, 1));
		// Unlike the other rows, this divider is a child of the row itself, pinned to its bottom,
		// so it needs no id.
		lineTextViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lineTextViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		lineTextView.setBackgroundColor(0xffc1c1c1);
		phoneLayout.addView(lineTextView, lineTextViewParams);

		// The id 113 anchors the divider below with RelativeLayout.BELOW.
		FrameLayout passwordLayout = new FrameLayout(context);
		passwordLayout.setId(113);
		RelativeLayout.LayoutParams passwordLayoutParams = new RelativeLayout.LayoutParams(
				DisplayUtil.getDip(context, 240),
				DisplayUtil.getDip(context, 30));
		passwordLayoutParams.setMargins(0, DisplayUtil.getDip(context, 70), 0, 0);
		passwordLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		payChangeMidLayout.addView(passwordLayout, passwordLayoutParams);

		TextView passwordLabel = new TextView(context);
		passwordLabel.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT));
		passwordLabel.setPadding(DisplayUtil.getDip(context, 10), 0, 0, 0);
		passwordLabel.setGravity(Gravity.CENTER_VERTICAL);
		Drawable passwordDrawable = ResourceLoader
				.createDrawableFromResource("password.png");
		passwordDrawable.setBounds(0, 0,
				DisplayUtil.getDip(getContext(), 18),
				DisplayUtil.getDip(getContext(), 18));
		passwordLabel.setCompoundDrawables(passwordDrawable, null, null, null);
		passwordLayout.addView(passwordLabel);

		payPasswordEdit = new EditText(context);
		payPasswordEdit.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		payPasswordEdit.setPadding(DisplayUtil.getDip(context, 40), 0,
				DisplayUtil.getDip(context, 30), 0);
		payPasswordEdit.setBackgroundColor(0);
		payPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		payPasswordEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
		payPasswordEdit.setHint("6-20位的密码");
		payPasswordEdit.setHintTextColor(0xffbfbfbf);
		payPasswordEdit.setTextColor(0xff646464);
		payPasswordEdit.setTextSize(12);
		passwordLayout.addView(payPasswordEdit);

		payHideView = new ImageView(context);
		FrameLayout.LayoutParams PayChangeHideViewParams = new FrameLayout.LayoutParams(
				DisplayUtil.getDip(context, 30),
				DisplayUtil.getDip(context, 30));
		PayChangeHideViewParams.gravity = Gravity.RIGHT |Gravity.CENTER_VERTICAL;
		payHideView.setPadding(DisplayUtil.getDip(context, 10),
				DisplayUtil.getDip(context, 10), DisplayUtil.getDip(context, 10),
				DisplayUtil.getDip(context, 10));
		payHideView.setLayoutParams(PayChangeHideViewParams);
		// The 8 dp padding overrides the 10 dp set just before it.
		payHideView.setPadding(DisplayUtil.getDip(context, 8),
				DisplayUtil.getDip(context, 8), DisplayUtil.getDip(context, 8),
				DisplayUtil.getDip(context, 8));
		payHideView.setVisibility(View.GONE);
		
		// The flag starts true, so the payment password opens masked.
		if(payPasswordVisible){
			payIcon = ResourceLoader.createDrawableFromResource("zendanix_ycmm.png");
			payPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance()); 			
		}else{
			payIcon = ResourceLoader.createDrawableFromResource("zendanix_xsmm.png");
			payPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance()); 
		}
		// Flag, transformation and icon change together on every tap.
		payHideView.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				if(payPasswordVisible){
					payPasswordVisible = false;
					payPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance()); 
					payIcon = ResourceLoader.createDrawableFromResource("zendanix_xsmm.png");
					updateIcon(payHideView, payIcon);
				}else{
					payPasswordVisible = true;
					payPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance()); 
					payIcon = ResourceLoader.createDrawableFromResource("zendanix_ycmm.png");
					updateIcon(payHideView, payIcon);
				}
			}
		});
		updateIcon(payHideView,payIcon);
		passwordLayout.addView(payHideView);
		
		// The eye appears only while the field has text; its masking state is kept across
		// clearing.
		payPasswordEdit.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {}
				
				@Override
				public void afterTextChanged(Editable s) {
					String string = s.toString();
					if(TextUtils.isEmpty(string)){
						payHideView.setVisibility(View.GONE);
					}else{
						payHideView.setVisibility(View.VISIBLE);
					}
				}
			});

		TextView passwordLineTextView = new TextView(context);
		RelativeLayout.LayoutParams passwordLineTextViewParams = new RelativeLayout.LayoutParams(
				DisplayUtil.getDip(context, 240), DisplayUtil.getDip(context, 1));
		passwordLineTextViewParams.addRule(RelativeLayout.BELOW, 113);
		passwordLineTextViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		passwordLineTextViewParams.setMargins(0,
				DisplayUtil.getDip(context, -1), 0, 0);
		passwordLineTextView.setBackgroundColor(0xffc1c1c1);
		payChangeMidLayout
				.addView(passwordLineTextView, passwordLineTextViewParams);

		// Overwrites the send-code label so the next button tap submits the change instead of
		// sending another code.
		actionButton.setText("确定修改");
		payButtonText = "确定修改";
	}
	
	/**
	 * Replaces the eye button's image. It runs once while building each panel and again on every
	 * toggle.
	 */
	public void updateIcon(ImageView v,Drawable drawable){
		v.setImageDrawable(drawable);
	}

	/**
	 * 修改支付密码的tips界面
	 * @param context
	 */
	private void initPayTipsMid(Context context) {

		// Builds the first step of the payment flow: a tip line and the bound phone number read
		// from user info when the panel is built, with the label 发送验证码. Stored in payTipsLayout so
		// requestVerifyCode can hide it once a code is sent.
		payTipsLayout = new RelativeLayout(context);
		payMidLayout = payTipsLayout;
		RelativeLayout.LayoutParams payTipsMidLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		payTipsMidLayoutParams.setMargins(0, DisplayUtil.getDip(context, 26),
				0, DisplayUtil.getDip(context, 26));
		bodyLayout.addView(payTipsLayout, payTipsMidLayoutParams);

		TextView tipsView = new TextView(context);
		RelativeLayout.LayoutParams tipsViewParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		tipsViewParams.setMargins(0, DisplayUtil.getDip(context, 30), 0, 0);
		tipsView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		tipsView.setText("修改支付密码需发送短信到绑定手机上");
		tipsView.setTextColor(0xffed741e);
		tipsView.setTextSize(12);
		payTipsLayout.addView(tipsView, tipsViewParams);

		TextView bundlingPhoneView = new TextView(context);
		RelativeLayout.LayoutParams bundlingPhoneViewParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		bundlingPhoneViewParams.setMargins(0, DisplayUtil.getDip(context, 70),
				0, 0);
		bundlingPhoneView.setGravity(Gravity.CENTER_HORIZONTAL
				| Gravity.CENTER_VERTICAL);
		bundlingPhoneView.setText("绑定手机: "
				+ GameSdkCore.getInstance(context).getUserInfo().getPhone());
		bundlingPhoneView.setTextColor(0xff343434);
		bundlingPhoneView.setTextSize(12);
		payTipsLayout.addView(bundlingPhoneView, bundlingPhoneViewParams);

		// Also stored in payButtonText so returning to this tab restores the send-code label.
		actionButton.setText("发送验证码");
		payButtonText = "发送验证码";
	}

	/**
	 * Overrides the base hook with an empty body; this view puts its button inside the body
	 * instead of a footer.
	 */
	@Override
	protected void initFooter(Context context) {

	}

	/**
	 * Handles the two tabs and the action button. For the action button, the current label decides
	 * the branch: 发送验证码 requests an SMS code, 确定修改 changes the payment password, 确定 sets the login
	 * password and 立即验证 changes it. Any other label does nothing.
	 */
	@Override
	public void onClick(View view) {
		if (view == loginTab) {
			// While user info reports isNeedContact, the login tab cannot be selected; only a
			// toast is shown and selectedTab stays as it was.
			if(GameSdkCore.getInstance(context).getUserInfo().isNeedContact()){
				Toast.makeText(context, "无法设置登录密码，请先设置关联账号", Toast.LENGTH_LONG).show();
			}else{
				// selectedTab can differ from 1 only when the view started on the payment tab, so
				// payMidLayout already exists when it is hidden here.
				if (selectedTab != 1) {
					selectedTab = 1;
					payTab.setTextColor(0xff999999);
					payTab.setTextSize(10);
					loginTab.setTextColor(0xff343434);
					loginTab.setTextSize(11);
					optionLayout.setBackgroundDrawable(ResourceLoader
							.createDrawableFromResource("option_left.png"));
					// loginButtonText may still be empty here. In that case initLoginTipsMid below
					// overwrites the label with 确定.
					actionButton.setText(loginButtonText);
					payMidLayout.setVisibility(View.GONE);
					if (loginMidLayout != null) {
						loginMidLayout.setVisibility(View.VISIBLE);
					} else {
						// A lazily built login panel is always the set-password variant, never the
						// old/new change variant.
						initLoginTipsMid(context);
					}
				}
			}
		} else if (view == payTab) {
			if (selectedTab != 2) {
				
				// With no bound phone, the user is sent to OtherActivity with type
				// certification_phone and this view is closed; the tab state is left untouched.
				if(StringUtil2.isEmpty(GameSdkCore.getInstance(context).getUserInfo().getPhone())){
					Toast.makeText(context, "设置支付密码前，您需要先绑定手机号码", Toast.LENGTH_LONG).show();
					
					Intent intent = new Intent(getContext(),OtherActivity.class);
					intent.putExtra("type", "certification_phone");
					context.startActivity(intent);
					finishListener.onFinish();
				}else{
					// Mirror of the login switch. loginMidLayout exists because this branch runs
					// only after the login tab was shown, either at start or through the lazy
					// build.
					selectedTab = 2;
					loginTab.setTextColor(0xff999999);
					loginTab.setTextSize(10);
					payTab.setTextColor(0xff343434);
					payTab.setTextSize(11);
					optionLayout.setBackgroundDrawable(ResourceLoader.createDrawableFromResource("option_right.png"));
					loginMidLayout.setVisibility(View.GONE);
					actionButton.setText(payButtonText);
					// If the payment panel was never built, initPayTipsMid builds the tips panel
					// and overwrites the label set just above with 发送验证码.
					if (payMidLayout != null) {
						payMidLayout.setVisibility(View.VISIBLE);
					} else {
						initPayTipsMid(context);
					}
				}
				
			}
		} else if (view == actionButton) {
			// The throttle accepts a tap only when at least 3000 ms have passed since the last
			// accepted one. For example, taps at 10000, 11500 and 13000 ms: the first is accepted,
			// the second is ignored (1500 < 3000), the third is accepted. lastSendTime advances
			// before the request, so a failed request still starts the wait.
			if ("发送验证码".equals(actionButton.getText().toString())) {
				long currentTime = System.currentTimeMillis();
				if(currentTime - lastSendTime >= 3000){
					lastSendTime = currentTime;
					// An empty ext means no image code has been entered yet; requestVerifyCode
					// passes the entered code on its retry.
					requestVerifyCode("");
				}
				
			} else if ("确定修改".equals(actionButton.getText().toString())) {
				// Validates the code as non-empty and the new payment password as 6 to 20
				// characters inclusive. A 5-character password is rejected, while 6 and 20
				// characters pass. Then it posts the change with the session identity.
				String verifyCode = verifyCodeEdit.getText().toString();
				String password = payPasswordEdit.getText().toString();
				if (StringUtil2.isEmpty(verifyCode)) {
					Toast.makeText(context, "请输入4位数字的短信验证码",
							Toast.LENGTH_SHORT).show();
				} else if (StringUtil.isEmpty(password) || password.length()<6 || password.length() > 20) {
					GameSdkCore.showToast(getContext(), "请输入正确的密码");
				} else {
					PostTask<CoinPwdResult> request = new PostTask<CoinPwdResult>(
							getContext(), new CoinPwdParser(),
							new ResultCallback<CoinPwdResult>() {

								@Override
								public void onSuccess(
										final CoinPwdResult result,
										String passthrough) {
									// A result code of "0" is success. A success without a coin
									// password is still reported as a failure, and nothing is
									// saved.
									if ("0".equals(result.getCode())) {
										
										InputMethodManager inputMethodManager = (InputMethodManager) context
												.getSystemService(Context.INPUT_METHOD_SERVICE);
										inputMethodManager.hideSoftInputFromWindow(
												getWindowToken(), 0);
										
										if (StringUtil2.isEmpty(result
												.getCoinPassword())) {
											GameSdkCore.showToast(getContext(), "设置密码失败，请稍后重试!");
										} else {
											
											// The dialog is added over mainLayout and fills it.
											// The saving and closing happen only when its button
											// is tapped.
											TipsDialog tipsView = new TipsDialog(context,
													"支付密码修改成功", "确定",
													new View.OnClickListener() {
														
														@Override
														public void onClick(View v) {
															// The new coin password is written into user info
															// and saved only on that tap, not when the response
															// arrives.
															UserInfo2 userInfo =  GameSdkCore.getInstance(context).getUserInfo();
															userInfo.setCoinPassword(result.getCoinPassword());
															GameSdkCore.getInstance(context).saveUserInfo(userInfo);
															finishListener.onFinish();
														}
													});
											RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
													LayoutParams.FILL_PARENT,
													LayoutParams.FILL_PARENT);
											mainLayout.addView(tipsView, params);
										}
									} else {
										GameSdkCore.showToast(getContext(), result.getMessage());
									}
								}

								@Override
								public void onError(int errorCode,
										String errorMessage, String passthrough) {
									GameSdkCore.getInstance(context)
											.makeToast(errorMessage);
								}
							});
					// The loading dialog and the task are linked both ways. setShowCancel(false)
					// hides the cancel option while the request runs.
					LoadingDialog dialog = LoadingDialog.getInstance(context);
					dialog.setContent("加载中...");
					dialog.setTask(request);
					dialog.setShowCancel(false);
					request.setProgressView(dialog);

					// Starts from the common request fields and adds the session identity and form
					// values. A JSONException is only logged, so the request is still sent with
					// whatever fields were added before it.
					JSONObject object = GameSdkCore.buildRequestJson(context);
					try {
						object.put("core_user", GameSdkCore
								.getInstance(context).getUserInfo()
								.getCoreUser());
						object.put("session_id", GameSdkCore
								.getInstance(context).getUserInfo()
								.getSessionId());
						object.put("verify_code", verifyCode);
						object.put("wjy_pwd", password);
						object.put("input_field", "coin_pwd");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// The first string is the endpoint and the second is the JSON body.
					request.execute(new String[] {
							"https://account.example/user_api_v2/change_coin_psw",
							object.toString() });
				}

			} else if ("确定".equals(actionButton.getText().toString())) {
				// Checks emptiness and length separately so each case gets its own toast. Unlike
				// the change path, no character-class check is applied here.
				String loginTipsPasswordText = loginTipsPasswordEdit.getText()
						.toString();
				if (StringUtil2.isEmpty(loginTipsPasswordText)) {
					Toast.makeText(context, "密码不能为空",
							Toast.LENGTH_SHORT).show();
				} else if (loginTipsPasswordText.length()<6 || loginTipsPasswordText.length() > 20) {
					Toast.makeText(context, "密码需为6-20位字符",
							Toast.LENGTH_SHORT).show();
				} else {
					PostTask<BindMobileResult> request = new PostTask<BindMobileResult>(
							getContext(), new ServiceParser(),
							new ResultCallback<BindMobileResult>() {

								@Override
								public void onSuccess(
										BindMobileResult result,
										String passthrough) {
									// On success the keyboard is hidden and a toast is shown, but
									// the view stays open. The other two flows show a dialog that
									// closes it.
									if ("0".equals(result.getCode())) {
										InputMethodManager inputMethodManager = (InputMethodManager) context
												.getSystemService(Context.INPUT_METHOD_SERVICE);
										inputMethodManager.hideSoftInputFromWindow(
												getWindowToken(), 0);
										GameSdkCore.showToast(getContext(), "密码设置成功");
									} else {
										GameSdkCore.showToast(getContext(), result.getMessage());
									}
								}

								@Override
								public void onError(int errorCode,
										String errorMessage, String passthrough) {
									GameSdkCore.getInstance(context)
											.makeToast(errorMessage);
								}
							});
					LoadingDialog dialog = LoadingDialog.getInstance(context);
					dialog.setContent("加载中...");
					dialog.setTask(request);
					dialog.setShowCancel(false);
					request.setProgressView(dialog);

					JSONObject object = GameSdkCore.buildRequestJson(context);
					try {
						object.put("core_user", GameSdkCore
								.getInstance(context).getUserInfo()
								.getCoreUser());
						object.put("session_id", GameSdkCore
								.getInstance(context).getUserInfo()
								.getSessionId());
						// This panel has no old-password input, so a fixed literal fills password
						// and the typed text goes in repassword.
						object.put("password", "default_password");
						object.put("repassword", loginTipsPasswordText);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					request.execute(new String[] {
							"https://account.example/user_api_v2/reset_password",
							object.toString() });

				}
			} else if ("立即验证".equals(actionButton.getText().toString())) {
				// The old password is only checked for emptiness. The new one must be 6 to 20
				// characters and letters or digits only. For example, abc12 fails on length first,
				// abc_12 fails the pattern and abc123 passes.
				String oldPasswordText = oldPasswordEdit.getText().toString();
				String newPasswordText = newPasswordEdit.getText().toString();

				if (StringUtil2.isEmpty(oldPasswordText)) {
					Toast.makeText(context, "原密码不能为空",
							Toast.LENGTH_SHORT).show();
				} else if (StringUtil2.isEmpty(newPasswordText)) {
					Toast.makeText(context, "新密码不能为空",
							Toast.LENGTH_SHORT).show();
				} else if (newPasswordText.length()<6 || newPasswordText.length() > 20) {
					Toast.makeText(context, "新密码需为6-20位字符",
							Toast.LENGTH_SHORT).show();
				} else {
					
					// matches requires the whole string to fit the pattern, and the length check
					// above already guarantees at least one character for the +.
					if (!newPasswordText.matches("[A-Za-z0-9]+")) {
						Toast.makeText(getContext(), "新密码不能包含特殊字符", Toast.LENGTH_LONG).show();
						return;
					}

					PostTask<BindMobileResult> request = new PostTask<BindMobileResult>(
							getContext(), new ServiceParser(),
							new ResultCallback<BindMobileResult>() {

								@Override
								public void onSuccess(
										BindMobileResult result,
										String passthrough) {
									if ("0".equals(result.getCode())) {
										InputMethodManager inputMethodManager = (InputMethodManager) context
												.getSystemService(Context.INPUT_METHOD_SERVICE);
										inputMethodManager.hideSoftInputFromWindow(
												getWindowToken(), 0);

										// The success dialog fills mainLayout; its button closes
										// the view through finishListener.
										TipsDialog tipsView = new TipsDialog(
												context,"密码修改成功", "确定",
												new View.OnClickListener() {

													@Override
													public void onClick(View arg0) {
														finishListener.onFinish();
													}
												});
										RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
												LayoutParams.FILL_PARENT,
												LayoutParams.FILL_PARENT);
										mainLayout.addView(tipsView, params);
									} else {
										GameSdkCore.showToast(getContext(), result.getMessage());
									}
								}

								@Override
								public void onError(int errorCode,
										String errorMessage, String passthrough) {
									GameSdkCore.getInstance(context)
											.makeToast(errorMessage);
								}
							});
					LoadingDialog dialog = LoadingDialog.getInstance(context);
					dialog.setContent("加载中...");
					dialog.setTask(request);
					dialog.setShowCancel(false);
					request.setProgressView(dialog);

					JSONObject object = GameSdkCore.buildRequestJson(context);
					try {
						object.put("core_user", GameSdkCore
								.getInstance(context).getUserInfo()
								.getCoreUser());
						object.put("session_id", GameSdkCore
								.getInstance(context).getUserInfo()
								.getSessionId());
						// Old and new passwords go in password and repassword, on the same
						// endpoint the set-password path uses.
						object.put("password", oldPasswordText);
						object.put("repassword", newPasswordText);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					request.execute(new String[] {
							"https://account.example/user_api_v2/reset_password",
							object.toString() });
				}
			}
		}
	}

	/**请求短信验证码**/
	private void requestVerifyCode(String ext) {
		UserActionNet.requestMobileToken(
				context,
				0,
				4,
				GameSdkCore.getInstance(context).getUserInfo()
						.getLoginAccount(),
				GameSdkCore.getInstance(context).getUserInfo()
						.getCoreUser(),
				GameSdkCore.getInstance(context).getUserInfo()
						.getSessionId(), "",
				ext,
				new ResultCallback<VerifyServiceResult>() {

					@Override
					public void onSuccess(
							final VerifyServiceResult result,
							String passthrough) {
						if ("0".equals(result.getCode())) {

							// The server message is shown even on success, before the panel
							// changes.
							GameSdkCore.showToast(getContext(), result.getMessage());

							InputMethodManager inputMethodManager = (InputMethodManager) context
									.getSystemService(Context.INPUT_METHOD_SERVICE);
							inputMethodManager.hideSoftInputFromWindow(
									getWindowToken(), 0);

							// payTipsLayout exists here because the send-code label remains only
							// while the payment tips panel is the current panel.
							payTipsLayout.setVisibility(View.GONE);
							initPayChangeMid(context);
							// For example, times 2 makes the hint read 请输入序号为2的验证码, so the user
							// can match the code to the right SMS.
							verifyCodeEdit.setHint("请输入序号为"
									+ result.getTimes() + "的验证码");
						} else if ("4".equals(result.getService())) {
							// This check runs only when the result code is not "0". The dialog is
							// dismissed before the retry so a second image prompt can open
							// cleanly.
							final VerifyImageCodeDialog imageVerifyCodeDialog = new VerifyImageCodeDialog(
									context, "", "4");
							imageVerifyCodeDialog
									.setOnDialogClickListener(new ImageCodeDialog.ImageCodeListener() {

										@Override
										public void onCodeEntered(
												String code) {
											imageVerifyCodeDialog
													.dismiss();
											requestVerifyCode(code);
										}
									});
							imageVerifyCodeDialog.show();
						} else {
							Toast.makeText(context, result.getMessage(),
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onError(int errorCode,
							String errorMessage, String passthrough) {
						// Transport errors only toast the message; lastSendTime has already
						// advanced, so a new tap must wait out the 3-second window.
						Toast.makeText(context, errorMessage,
								Toast.LENGTH_SHORT).show();
					}
				}, "");
	}
}
