/*
 * Builds and runs the SDK login panel, which takes one of two forms chosen by
 * AppConfig.surfaceType. For styles 1 and 2 it lays out its own account and password form, a
 * remember-password toggle, an account drop-down, and links for register, recover password,
 * one-tap phone login and SMS login. Any other style hosts three sibling sub-views (account, SMS,
 * other) and only flips their visibility. The public setters route caller listeners either into
 * those sub-views or into fields that onClick reads, so they must be called after init has built
 * the widgets. Login attempts are throttled, reported through TjEventReporter, and on phone-login
 * completion the hosting Activity is finished.
 */
package com.veldezo.zendanix.sdk.game.login.dialog2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veldezo.zendanix.sdk.base.BaseView;
import com.veldezo.zendanix.sdk.game.GameSdkCore;
import com.veldezo.zendanix.sdk.game.UiUtils.DrawableFactory;
import com.veldezo.zendanix.sdk.game.login.LoginManager;
import com.veldezo.zendanix.sdk.game.login.callback.AccountLoginListener;
import com.veldezo.zendanix.sdk.game.login.callback.AccountViewListener;
import com.veldezo.zendanix.sdk.game.login.callback.CloseListener;
import com.veldezo.zendanix.sdk.game.login.callback.LoginInfoListener;
import com.veldezo.zendanix.sdk.game.login.callback.LogoutListener;
import com.veldezo.zendanix.sdk.game.login.callback.MessageListener;
import com.veldezo.zendanix.sdk.game.login.callback.RegisterListener;
import com.veldezo.zendanix.sdk.game.login.callback.SwitchAccountListener;
import com.veldezo.zendanix.sdk.game.login.dialog.AuthorizationDialog;
import com.veldezo.zendanix.sdk.game.login.dialog.PhoneLoginConfirmDialog;
import com.veldezo.zendanix.sdk.game.model.UserInfo2;
import com.veldezo.zendanix.sdk.net.ResultCallback;
import com.veldezo.zendanix.sdk.util.AccountStore;
import com.veldezo.zendanix.sdk.util.AppConfig;
import com.veldezo.zendanix.sdk.util.BrowserUtils;
import com.veldezo.zendanix.sdk.util.DisplayUtil;
import com.veldezo.zendanix.sdk.util.PrefsHelper;
import com.veldezo.zendanix.sdk.util.StringUtil2;
import com.veldezo.zendanix.sdk.util.TjEventReporter;
import com.veldezo.zendanix.sdk.resource.ResourceLoader;

import java.util.Map;

/**
 * Handles clicks for the inline form's login button, drop-down, clear icon, register and
 * recover-password links and the bottom remark text; onClick tells them apart by object identity.
 */
public class LoginView2 extends BaseView implements View.OnClickListener {

    public static String staticTag;
    public static String username;
    /**
     * Distinct view ids so the RelativeLayout BELOW and ALIGN_LEFT rules in mainLayout can point
     * at the title, account, password, save-check and button rows; each id must stay unique inside
     * mainLayout or the rules resolve to the wrong sibling.
     */
    private final int titleLayoutId = 0x1001;
    private final int accountLayoutId = 0x1002;
    private final int passwordLayoutId = 0x1003;
    private final int saveCheckLayoutId = 0x1004;
    private final int buttonLayoutId = 0x1005;
    private Context mContext;
    private LoginView accountView;
    private SmsLoginView phoneView;
    private OtherLoginView forgetPasswordView;
    /**
     * Remember-password state for the inline form; it is always flipped together with
     * GameSdkCore.logEnabled and the toggle icon in the save-password click handler.
     */
    private boolean rememberPassword = true;
    /**
     * Icon currently shown beside the save-password text; it is replaced, not mutated, on each
     * toggle, and setCheckIcon gives it its bounds.
     */
    private Drawable checkDrawable = null;
    private EditText accountInput, passwordInput;
    private ListView accountList;
    private LoginInfoListener loginListener;
    private RegisterListener registerListener;
    private MessageListener forgetPasswordListener;
    private CloseListener phoneLoginListener;
    private AccountViewListener accountDropListener;
    private TextView registerText, forgetPasswordText;
    private TextView remarkText;
    private TextView savePasswordCheck;
    private DropdownButton dropDownButton;
    private ImageView clearButton;
    private Button loginButton;
    private RelativeLayout mainLayout;
    /**
     * Created on the thread that constructs the view; the phone-number error callback posts its
     * Toast through it so the Toast is shown on that thread.
     */
    private Handler handler = new Handler();
    /**
     * Timestamps in milliseconds of the last accepted one-tap phone click and login click; a new
     * click is ignored until 3000 ms have passed since the last accepted one.
     */
    private long lastServiceClickTime = 0;
    private long lastLoginClickTime = 0;

    /**
     * Public so code holding this view can show or hide these rows; they are only created for
     * surface styles 1 and 2 and stay null otherwise.
     */
    public RelativeLayout buttonLayout;
    public FrameLayout passwordLayout;
    public RelativeLayout bottomLayout;
    public RelativeLayout forgetPasswordContainer;
    private String pendingText;

    public LoginView2(Activity context) {
        super(context);
    }

    public LoginView2(Context context) {
        super(context);
    }

    /**
     * Builds one of two layouts depending on AppConfig.surfaceType: an inline account form for styles
     * 1 and 2, or three switchable sub-views otherwise. The panel is centered over a transparent
     * full-size root.
     */
    @Override
    protected void init(Context context) {
        // The context is kept for listeners and callbacks that run after init returns, including
        // the casts to Activity in the phone-login callbacks.
        mContext = context;
        TjEventReporter.reportUserAction(context, "login_page", 39);
        // The root fills its parent with a transparent background, so only the centered mainLayout
        // panel shows its own nine-patch background.
        setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setBackgroundColor(Color.TRANSPARENT);

        // allLayout is the full-size container that holds both the centered panel and, in sub-view
        // mode, the remark bar pinned to the bottom edge.
        RelativeLayout allLayout = new RelativeLayout(context);
        allLayout.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(allLayout);

        mainLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams mainParams;
        // The inline form needs a larger panel (330 x 280 dp) than the sub-view host (300 x 250
        // dp), since it stacks title, two fields, toggle, button and link rows itself.
        if (AppConfig.surfaceType == 1 || AppConfig.surfaceType == 2) {
            mainParams = new RelativeLayout.LayoutParams(
                    DisplayUtil.getDip(context, 330), DisplayUtil.getDip(context, 280));
        } else {
            mainParams = new RelativeLayout.LayoutParams(
                    DisplayUtil.getDip(context, 300), DisplayUtil.getDip(context, 250));
        }

        mainLayout.setBackgroundDrawable(ResourceLoader.createNinePatchDrawable(context, "login_bg.9.png"));
        mainLayout.setGravity(Gravity.CENTER);
        mainParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        allLayout.addView(mainLayout, mainParams);

        // Sub-view mode: the three views are all added to mainLayout and overlap, and exactly one
        // is made visible at a time by the switch listeners below.
        if (AppConfig.surfaceType != 1 && AppConfig.surfaceType != 2) {
            accountView = new LoginView(context);
            // Switching from the account view to the SMS view; the choice is saved under
            // "login_view" (1 = SMS view) so the next init opens the same view.
            accountView.setPhoneLoginListener(new CloseListener() {

                @Override
                public void onClose() {
                    phoneView.setVisibility(VISIBLE);
                    accountView.setVisibility(INVISIBLE);
                    PrefsHelper.getInstance(mContext).putInt("login_view", 1);
                    // The device record keyed by the device id may hold a stored phone; "none" or
                    // empty means there is none, in which case the switch happens without a
                    // confirm dialog.
                    String phone = (String) AccountStore.getDeviceRecord(mContext, GameSdkCore.getInstance(mContext).getDeviceId()).get("phone");
                    if (!TextUtils.isEmpty(phone)&&!"none".equals(phone)) {
                        // If a phone is stored, a confirm dialog offers it; accepting fills the
                        // SMS view's phone field (when that field exists) and dismisses the shared
                        // dialog instance.
                        PhoneLoginConfirmDialog phoneLoginTisDlalog = PhoneLoginConfirmDialog.getInstance(mContext, new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                TjEventReporter.reportUserAction(mContext, "sms_login_page", 43);
                                if (phoneView.getPhoneEdit() != null)
                                    phoneView.getPhoneEdit().setText(phone);
                                PhoneLoginConfirmDialog.dismissInstance();
                            }
                        });
                        // Two separate events are reported: one when the dialog is shown and
                        // another from its click handler when the user accepts.
                        phoneLoginTisDlalog.show();
                        TjEventReporter.reportUserAction(mContext, "sms_login_page", 42);
                    }
                }
            });

            // The account view's one-key switch hides it and shows the other-login view; that
            // view's own switch listener later reverses this.
            accountView.setOneKeyLoginListener(new SwitchAccountListener() {
                @Override
                public void onSwitchAccount() {
                    accountView.setVisibility(INVISIBLE);
                    forgetPasswordView.setVisibility(VISIBLE);
                }
            });
            mainLayout.addView(accountView);

            phoneView = new SmsLoginView(context);
            // Returning from the SMS view restores the account view and writes 0 to "login_view"
            // so the account view is the default again.
            phoneView.setSwitchListener(new LogoutListener() {
                @Override
                public void onLogout() {
                    accountView.setVisibility(VISIBLE);
                    phoneView.setVisibility(INVISIBLE);
                    PrefsHelper.getInstance(mContext).putInt("login_view", 0);
                }
            });
            mainLayout.addView(phoneView);
            // Restores the last chosen view: 0 or no stored value keeps the account view visible
            // and hides the SMS view; any other value hides the account view instead. For example,
            // a stored 1 opens on the SMS view.
            if (PrefsHelper.getInstance(context).getInt("login_view", 0) == 0)
                phoneView.setVisibility(INVISIBLE);
            else
                accountView.setVisibility(INVISIBLE);

            // The other-login view always starts hidden and is only reached from the account
            // view's one-key switch.
            forgetPasswordView = new OtherLoginView(context);
            forgetPasswordView.setLoginSwitchListener(new LogoutListener() {
                @Override
                public void onLogout() {
                    accountView.setVisibility(VISIBLE);
                    forgetPasswordView.setVisibility(INVISIBLE);
                }
            });
            mainLayout.addView(forgetPasswordView);
            forgetPasswordView.setVisibility(INVISIBLE);
        } else {
            // 5 dp gap used above and below the field rows; the button row uses twice this (10 dp)
            // on top to set it apart from the toggle.
            int margin = DisplayUtil.getDip(context, 5);
            // Title row, pinned to the top of mainLayout; every other row hangs below it through
            // the BELOW rules.
            RelativeLayout tittleLayout = new RelativeLayout(context);
            tittleLayout.setId(titleLayoutId);
            RelativeLayout.LayoutParams tittleLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            tittleLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            tittleLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            tittleLayout.setGravity(Gravity.CENTER);
            mainLayout.addView(tittleLayout, tittleLayoutParams);

            TextView tittleText = new TextView(context);
            // The title text is sized to 244 x 44 dp and centered inside its row; the same params
            // object is passed to addView, which applies it.
            RelativeLayout.LayoutParams imageLayout = new RelativeLayout.LayoutParams(DisplayUtil.getDip(context, 244), DisplayUtil.getDip(context, 44));
            imageLayout.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            tittleText.setGravity(Gravity.CENTER);
            tittleText.setPadding(DisplayUtil.getDip(context, 8)
                    , DisplayUtil.getDip(context, 8)
                    , DisplayUtil.getDip(context, 8)
                    , DisplayUtil.getDip(context, 8));
            tittleText.setText("登录");
            tittleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            tittleText.setLayoutParams(imageLayout);
            tittleText.setTextColor(Color.BLACK);
            tittleLayout.addView(tittleText, imageLayout);

            // Account field: a FrameLayout stacking the icon label, the EditText, the drop-down
            // arrow and the clear icon in the same 280 x 44 dp box.
            FrameLayout loginAccountLayout = new FrameLayout(context);
            loginAccountLayout.setId(accountLayoutId);
            loginAccountLayout.setBackgroundDrawable(ResourceLoader.createNinePatchDrawable(context, "edit_text.9.png"));
            RelativeLayout.LayoutParams loginAccountLayoutParams = new RelativeLayout.LayoutParams(DisplayUtil.getDip(context, 280), DisplayUtil.getDip(context, 44));
            loginAccountLayoutParams.setMargins(0, margin, 0, margin);
            loginAccountLayoutParams.addRule(RelativeLayout.BELOW, tittleLayout.getId());
            loginAccountLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            mainLayout.addView(loginAccountLayout, loginAccountLayoutParams);

            TextView loginAccountLabel = new TextView(context);
            loginAccountLabel.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            loginAccountLabel.setPadding(DisplayUtil.getDip(context, 5), 0, 0, 0);
            loginAccountLabel.setGravity(Gravity.CENTER_VERTICAL);
            // setCompoundDrawables uses the drawable's own bounds, so the icon is drawn at 18 x 18
            // dp only because its bounds are set first.
            Drawable accountDrawable = ResourceLoader.createDrawableFromResource("zendanix_user_account.png");
            accountDrawable.setBounds(0, 0,
                    DisplayUtil.getDip(getContext(),
                            18),
                    DisplayUtil.getDip(getContext(), 18));
            loginAccountLabel.setCompoundDrawables(accountDrawable, null, null, null);
            loginAccountLayout.addView(loginAccountLabel);

            // Prefills both fields from the last stored user; with no stored user both fields
            // start as empty strings.
            Map<String, String> users = AccountStore.getLastUser(mContext);
            String savedLoginAccount;
            if (users != null) {
                savedLoginAccount = users.get("name");
            } else
                savedLoginAccount = "";
            accountInput = new EditText(context);
            accountInput.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            // 35 dp of left padding keeps the text clear of the icon, which starts 5 dp in and is
            // 18 dp wide; the right padding leaves room for the buttons overlaid on the right.
            accountInput.setPadding(DisplayUtil.getDip(context, 35), 0, DisplayUtil.getDip(context, 50), 0);
            accountInput.setBackgroundColor(Color.TRANSPARENT);
            accountInput.setInputType(InputType.TYPE_CLASS_TEXT);
            accountInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            accountInput.setHint("6-20位数字或字母的账号");
            accountInput.setHintTextColor(Color.argb(255, 0xcf, 0xcf, 0xcf));
            // The text is set before the TextWatcher below is attached and before clearButton
            // exists, so the clear icon's first state is set separately further down.
            accountInput.setText(savedLoginAccount);
            loginAccountLayout.addView(accountInput);

            // Tapping the account field while the saved-account list is open closes the list and
            // shows the rows below the account field again.
            accountInput.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (accountList.getVisibility() == VISIBLE) {
                        accountList.setVisibility(GONE);
                        passwordLayout.setVisibility(VISIBLE);
                        buttonLayout.setVisibility(VISIBLE);
                        bottomLayout.setVisibility(VISIBLE);
                    }
                }
            });
            // Keeps the clear icon in step with the account text: hidden when the text is empty,
            // shown otherwise.
            accountInput.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

                }

                @Override
                public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

                }

                @Override
                public void afterTextChanged(Editable arg0) {
                    String s = arg0.toString();

                    if (TextUtils.isEmpty(s)) {
                        clearButton.setVisibility(GONE);
                    } else {
                        clearButton.setVisibility(VISIBLE);
                    }
                }
            });

            // Password row, placed below the account row with the same size, margins and
            // background.
            passwordLayout = new FrameLayout(context);
            passwordLayout.setId(passwordLayoutId);
            passwordLayout.setBackgroundDrawable(ResourceLoader.createNinePatchDrawable(context, "edit_text.9.png"));
            RelativeLayout.LayoutParams passwordLayoutParams = new RelativeLayout.LayoutParams(DisplayUtil.getDip(context, 280), DisplayUtil.getDip(context, 44));
            passwordLayoutParams.setMargins(0, margin, 0, margin);
            passwordLayoutParams.addRule(RelativeLayout.BELOW, loginAccountLayout.getId());
            passwordLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            mainLayout.addView(passwordLayout, passwordLayoutParams);

            TextView passwordLabel = new TextView(context);
            passwordLabel.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            passwordLabel.setPadding(DisplayUtil.getDip(context, 5), 0, 0, 0);
            passwordLabel.setGravity(Gravity.CENTER_VERTICAL);
            Drawable passwordDrawable = ResourceLoader.createDrawableFromResource("zendanix_password.png");
            passwordDrawable.setBounds(0, 0,
                    DisplayUtil.getDip(getContext(), 18),
                    DisplayUtil.getDip(getContext(), 18));
            passwordLabel.setCompoundDrawables(passwordDrawable, null, null, null);
            passwordLayout.addView(passwordLabel);

            passwordInput = new EditText(context);
            passwordInput.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            passwordInput.setPadding(DisplayUtil.getDip(context, 35), 0, DisplayUtil.getDip(context, 50), 0);
            passwordInput.setBackgroundColor(Color.TRANSPARENT);
            // TYPE_TEXT_VARIATION_PASSWORD only has effect combined with TYPE_CLASS_TEXT; together
            // they mask the typed characters.
            passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            passwordInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
            passwordInput.setHint("6-20位的密码");
            passwordInput.setHintTextColor(Color.argb(255, 0xcf, 0xcf, 0xcf));
            // The stored password is shown in the field, so a returning user can log in without
            // typing.
            String savedPassword;
            if (users != null) {
                savedPassword = users.get("password");
            } else
                savedPassword = "";
            passwordInput.setText(savedPassword);
            passwordLayout.addView(passwordInput);

            // Save-password row; it aligns its left edge with the password row so the toggle text
            // lines up with the field above.
            LinearLayout saveCheckLayout = new LinearLayout(context);
            saveCheckLayout.setId(saveCheckLayoutId);
            RelativeLayout.LayoutParams savePasswLayoutParam = new RelativeLayout.LayoutParams(DisplayUtil.getDip(context, 280), DisplayUtil.getDip(context, 28));
            savePasswLayoutParam.addRule(RelativeLayout.BELOW, passwordLayout.getId());
            savePasswLayoutParam.addRule(RelativeLayout.ALIGN_LEFT, passwordLayout.getId());
            savePasswLayoutParam.addRule(RelativeLayout.CENTER_VERTICAL);
            mainLayout.addView(saveCheckLayout, savePasswLayoutParam);
            savePasswordCheck = new TextView(context);
            LinearLayout.LayoutParams checkBoxParams = new LinearLayout.LayoutParams(DisplayUtil.getDip(context, 120), DisplayUtil.getDip(context, 28));
            savePasswordCheck.setLayoutParams(checkBoxParams);
            savePasswordCheck.setText("保存密码");
            // The toggle always starts checked on each init, and logEnabled is set to match; the
            // icon loaded next is the checked one.
            rememberPassword = true;
            GameSdkCore.getInstance(context);
            GameSdkCore.logEnabled = true;
            savePasswordCheck.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            savePasswordCheck.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            savePasswordCheck.setTextColor(Color.BLACK);

            checkDrawable = ResourceLoader.createDrawableFromResource("gou.png");
            // Each click flips rememberPassword and GameSdkCore.logEnabled together and swaps in
            // the matching icon, so the static flag always matches the toggle shown.
            savePasswordCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (rememberPassword) {
                        rememberPassword = false;
                        GameSdkCore.logEnabled = false;
                        checkDrawable = ResourceLoader.createDrawableFromResource("kuang.png");
                        setCheckIcon(checkDrawable);
                    } else {
                        rememberPassword = true;
                        GameSdkCore.logEnabled = true;
                        checkDrawable = ResourceLoader.createDrawableFromResource("gou.png");
                        setCheckIcon(checkDrawable);
                    }
                }
            });
            // Applies the initial checked icon; setCheckIcon needs savePasswordCheck to exist, so
            // this must follow its creation.
            setCheckIcon(checkDrawable);
            saveCheckLayout.addView(savePasswordCheck);

            // Button row below the save-password row; the login button fills it completely.
            buttonLayout = new RelativeLayout(context);
            buttonLayout.setId(buttonLayoutId);
            RelativeLayout.LayoutParams buttonLayoutParam = new RelativeLayout.LayoutParams(DisplayUtil.getDip(context, 280), DisplayUtil.getDip(context, 44));
            buttonLayoutParam.setMargins(0, margin * 2, 0, margin);
            buttonLayoutParam.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
            buttonLayoutParam.addRule(RelativeLayout.BELOW, saveCheckLayout.getId());
            mainLayout.addView(buttonLayout, buttonLayoutParam);

            RelativeLayout.LayoutParams rightLayoutParams = new RelativeLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            loginButton = new Button(context);
            // The button background is a rounded shape filled with the configured theme color,
            // using 4 as the corner argument.
            loginButton.setBackgroundDrawable(DrawableFactory.createRoundBackground(getContext(), AppConfig.getInstance().getThemeColor(), 4));
            loginButton.setLayoutParams(rightLayoutParams);
            loginButton.setText("登录");
            loginButton.setTextSize(18);
            loginButton.setPadding(0, 0, 0, 0);
            loginButton.setTextColor(Color.WHITE);
            loginButton.setOnClickListener(this);
            buttonLayout.addView(loginButton);

            // The drop-down arrow sits at the right edge of the account field, 35 dp wide, over
            // the EditText's right padding.
            dropDownButton = new DropdownButton(context);
            FrameLayout.LayoutParams pullDownLayoutParams = new FrameLayout.LayoutParams(DisplayUtil.getDip(context, 35), DisplayUtil.getDip(context, 44));
            pullDownLayoutParams.gravity = Gravity.RIGHT;
            dropDownButton.setLayoutParams(pullDownLayoutParams);
            dropDownButton.setOnClickListener(this);
            loginAccountLayout.addView(dropDownButton);

            // The clear icon also sits at the right edge but with a 35 dp right margin, so it lies
            // just left of the 35 dp drop-down arrow rather than under it.
            clearButton = new ImageView(context);
            FrameLayout.LayoutParams clearLayoutParams = new FrameLayout.LayoutParams(DisplayUtil.getDip(context, 35), DisplayUtil.getDip(context, 44));
            clearLayoutParams.gravity = Gravity.RIGHT;
            clearLayoutParams.setMargins(0, 0, DisplayUtil.getDip(context, 35), 0);
            clearButton.setLayoutParams(clearLayoutParams);
            clearButton.setPadding(DisplayUtil.getDip(context, 8), DisplayUtil.getDip(context, 8),
                    DisplayUtil.getDip(context, 8), DisplayUtil.getDip(context, 8));
            clearButton.setImageDrawable(ResourceLoader.createDrawableFromResource("shoumeg_close_dele.png"));
            clearButton.setOnClickListener(this);
            clearButton.setVisibility(GONE);
            // Sets the clear icon's first state from the prefilled account, since the watcher was
            // not attached when the text was set; a non-empty saved name shows it.
            if (!accountInput.getText().toString().equals(""))
                clearButton.setVisibility(VISIBLE);
            loginAccountLayout.addView(clearButton);

            // Saved-account list, 281 x 106 dp, placed directly below the account field; it is
            // added after the password row, so when visible it draws over the rows it overlaps.
            accountList = new ListView(context);
            accountList.setBackgroundDrawable(ResourceLoader.createNinePatchDrawable(context, "drop_down_skin.9.png"));
            RelativeLayout.LayoutParams listLayoutParams = new RelativeLayout.LayoutParams(DisplayUtil.getDip(context, 281), DisplayUtil.getDip(context, 106));
            listLayoutParams.setMargins(0, 0, 0, DisplayUtil.getDip(context, 10));
            listLayoutParams.addRule(RelativeLayout.BELOW, loginAccountLayout.getId());
            listLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            // A cache color hint of 0 (transparent) lets the nine-patch list background show while
            // the list scrolls.
            accountList.setCacheColorHint(0);
            accountList.setVisibility(GONE);
            mainLayout.addView(accountList, listLayoutParams);

            // Bottom link row below the button row: recover password on the right, register,
            // one-tap phone and SMS login on the left.
            bottomLayout = new RelativeLayout(context);
            RelativeLayout.LayoutParams findPSWLayoutParams = new RelativeLayout.LayoutParams(DisplayUtil.getDip(context, 280), LayoutParams.WRAP_CONTENT);
            findPSWLayoutParams.addRule(RelativeLayout.BELOW, buttonLayout.getId());
            findPSWLayoutParams.addRule(RelativeLayout.ALIGN_LEFT, buttonLayout.getId());
            findPSWLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            mainLayout.addView(bottomLayout, findPSWLayoutParams);

            // Right-aligned 180 dp container holding only the recover-password link.
            forgetPasswordContainer = new RelativeLayout(context);
            RelativeLayout.LayoutParams wechatLayoutParams = new RelativeLayout.LayoutParams(DisplayUtil.getDip(context, 180), LayoutParams.WRAP_CONTENT);
            wechatLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            wechatLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            bottomLayout.addView(forgetPasswordContainer, wechatLayoutParams);

            forgetPasswordText = new TextView(context);
            RelativeLayout.LayoutParams findPSWParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            findPSWParams.setMargins(0, 0, 0, margin);
            findPSWParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            findPSWParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            forgetPasswordText.setGravity(Gravity.CENTER_VERTICAL);
            forgetPasswordText.setText("找回密码");
            forgetPasswordText.setTextColor(Color.BLACK);
            forgetPasswordText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            forgetPasswordText.setOnClickListener(this);
            forgetPasswordContainer.addView(forgetPasswordText, findPSWParams);

            // Horizontal row of the left-side links; each link after the first gets a 10 dp left
            // margin.
            LinearLayout tapLayout = new LinearLayout(context);
            RelativeLayout.LayoutParams findPSWTextLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            findPSWTextLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            findPSWTextLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            tapLayout.setOrientation(LinearLayout.HORIZONTAL);
            bottomLayout.addView(tapLayout, findPSWTextLayoutParams);

           // The register link is added only when the activation result exists and its register
           // flag is exactly "1"; otherwise registerText stays null and no click can match it in
           // onClick.
           if (GameSdkCore.getInstance(context).getActivateResult() != null && "1".equals(GameSdkCore.getInstance(context).getActivateResult().getRegister())) {
                registerText = new TextView(context);
                LinearLayout.LayoutParams registerTextViewParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                registerText.setGravity(Gravity.CENTER_VERTICAL);
                registerText.setText("注册");
                registerText.setTextColor(Color.BLACK);
                registerText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                registerText.setOnClickListener(this);
                tapLayout.addView(registerText, registerTextViewParams);
            }

            TextView servicePhone = new TextView(context);
            LinearLayout.LayoutParams servicePhoneLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            servicePhone.setGravity(Gravity.CENTER_VERTICAL);
            servicePhoneLayoutParams.setMargins(DisplayUtil.getDip(context, 10), 0, 0, 0);
            servicePhone.setText("手机一键登录");
            servicePhone.setTextColor(Color.BLACK);
            servicePhone.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            tapLayout.addView(servicePhone, servicePhoneLayoutParams);
            // One-tap phone login chooses among three routes: an authorization dialog, a direct
            // login with the stored phone, or fetching the phone number first and then logging in.
            servicePhone.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(final View view) {
                    // Throttle: with the last accepted click at 10000 ms, a click at 11500 ms
                    // (1500 ms later) is dropped, while one at 13000 ms (3000 ms later) is
                    // accepted and becomes the new reference time.
                    long time = System.currentTimeMillis();
                    if (time - lastServiceClickTime < 3 * 1000) {
                        return;
                    }
                    lastServiceClickTime = time;
                    // The authorization dialog is used only when the activation result exists, its
                    // authorization switch is "1", and "hadAuthorization" reads "false"; an unset
                    // preference counts as "false" through the default.
                    if(GameSdkCore.getInstance(mContext).getActivateResult() != null && "1".equals(GameSdkCore.getInstance(mContext).getActivateResult().getAuthorizationSwitch())
                            && "false".equals(PrefsHelper.getInstance(mContext).getString("hadAuthorization","false"))){
                        // Uses the shared dialog instance with argument 1; its login result comes
                        // back through the LoginCallbackHandler set below.
                        final AuthorizationDialog authorizationGetPhoneDlalog = AuthorizationDialog.getInstance(mContext, 1);
                        AccountLoginListener beforeLoginCallBack=new AccountLoginListener() {
                            @Override
                            public void onAccountLogin(UserInfo2 user, String message,String passThrough) {
                                // passThrough is split on commas; the first piece is reported as a
                                // string and the second parsed as an int, the same argument
                                // positions the login button fills with the time and
                                // TjEventReporter.nextCount.
                                String[] strs=null;
                                if(!TextUtils.isEmpty(passThrough))
                                    strs=passThrough.split(",");

                                if(user!=null){
                                    // Success is judged by a non-null user; both outcomes report
                                    // event 8 with the message, then the hosting Activity is
                                    // finished, which requires the view to have been built with an
                                    // Activity context.
                                    TjEventReporter.reportUserActionEvent(mContext, "login_page", 8, strs[0], Integer.parseInt(strs[1]), true, message);
                                }else {
                                    TjEventReporter.reportUserActionEvent(mContext, "login_page", 8, strs[0], Integer.parseInt(strs[1]), false, message);
                                }
                                ((Activity) mContext).finish();
                            }
                        };
                        // LoginCallbackHandler is an inner class of the LoginManager instance,
                        // hence the instance-qualified new; it wraps the listener with the code 4
                        // used by all three one-tap routes.
                        authorizationGetPhoneDlalog.setLoginCallback(LoginManager.getInstance(mContext).new LoginCallbackHandler(4,beforeLoginCallBack));
                        authorizationGetPhoneDlalog.show();

                    }else {
                        // Without the authorization step, a stored phone (not empty and not
                        // "none") is used for a direct fast login.
                        String phoneString = (String) AccountStore.getDeviceRecord(mContext, GameSdkCore.getInstance(mContext).getDeviceId()).get("phone");
                        if (!TextUtils.isEmpty(phoneString)&&!"none".equals(phoneString)) {
                            // The passThrough for this login is built from the click time via
                            // formatTimeWithCount, and comes back to the listener for the event
                            // report.
                            LoginManager.loginWithPhoneFast(mContext, phoneString, LoginManager.getInstance(mContext).new LoginCallbackHandler(4, new AccountLoginListener() {
                                @Override
                                public void onAccountLogin(UserInfo2 user, String message,String passThrough) {
                                    String[] strs=null;
                                    if(!TextUtils.isEmpty(passThrough))
                                        strs=passThrough.split(",");

                                    if(user!=null){
                                        TjEventReporter.reportUserActionEvent(mContext, "login_page", 8, strs[0], Integer.parseInt(strs[1]), true, message);
                                    }else {
                                        TjEventReporter.reportUserActionEvent(mContext, "login_page", 8, strs[0], Integer.parseInt(strs[1]), false, message);
                                    }
                                    ((Activity) mContext).finish();
                                }
                            }),TjEventReporter.formatTimeWithCount(mContext, time));
                        } else {
                            // With no stored phone, the number is requested first, passing 1 and
                            // the formatted click time; the same passThrough travels into the
                            // follow-up login.
                            GameSdkCore.getInstance(mContext).requestPhoneNumber(mContext, new ResultCallback() {
                                @Override
                                public void onSuccess(Object phone,String passThrough) {
                                    // The returned phone is cast to String; the fetched number
                                    // goes straight into the same fast-login call the stored-phone
                                    // route uses.
                                    loginWithPhone((String) phone,passThrough);
                                }

                                // Helper on the anonymous callback; its listener reports and
                                // finishes the Activity exactly as the other two routes do.
                                public void loginWithPhone(final String phone,String passThrough) {
                                    LoginManager.loginWithPhoneFast(mContext, phone, LoginManager.getInstance(mContext).new LoginCallbackHandler(4, new AccountLoginListener() {
                                        @Override
                                        public void onAccountLogin(UserInfo2 user, String message,String passThrough) {
                                            String[] strs=null;
                                            if(!TextUtils.isEmpty(passThrough))
                                                strs=passThrough.split(",");

                                            if(user!=null){
                                                TjEventReporter.reportUserActionEvent(mContext, "login_page", 8, strs[0], Integer.parseInt(strs[1]), true, message);
                                            }else {
                                                TjEventReporter.reportUserActionEvent(mContext, "login_page", 8, strs[0], Integer.parseInt(strs[1]), false, message);
                                            }
                                            ((Activity) mContext).finish();
                                        }
                                    }),passThrough);
                                }

                                @Override
                                public void onError(int code, final String message,String passThrough) {
                                    // A failed number request is reported as a failure with the
                                    // returned message, and the message is also shown to the user.
                                    String[] strs=null;
                                    if(!TextUtils.isEmpty(passThrough))
                                        strs=passThrough.split(",");

                                    TjEventReporter.reportUserActionEvent(mContext, "login_page", 8, strs[0], Integer.parseInt(strs[1]), false, message);
                                    // The Toast is posted through the handler so it appears on the
                                    // view's thread, not on whatever thread delivered the error.
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            }, 1,TjEventReporter.formatTimeWithCount(mContext, time));
                        }
                    }
                }
            });

            // The SMS link does not switch views itself; it reports the event and calls the
            // listener given to setPhoneLoginListener, doing nothing if none was set.
            TextView phoneLogin = new TextView(context);
            LinearLayout.LayoutParams phoneLoginLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            phoneLoginLayoutParams.setMargins(DisplayUtil.getDip(context, 10), 0, 0, 0);
            phoneLogin.setGravity(Gravity.CENTER_VERTICAL);
            phoneLogin.setText("短信登录");
            phoneLogin.setTextColor(Color.BLACK);
            phoneLogin.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            phoneLogin.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    TjEventReporter.reportUserAction(mContext, "login_page", 6);
                    if (phoneLoginListener != null)
                        phoneLoginListener.onClose();
                }
            });
            tapLayout.addView(phoneLogin, phoneLoginLayoutParams);
        }

        // The remark bar is built only in sub-view mode, and only when appSecret, loginUrl and
        // payUrl are all non-empty, since its three texts show those values.
        if (AppConfig.surfaceType != 1 && AppConfig.surfaceType != 2
                && !StringUtil2.isEmpty(GameSdkCore.appSecret)
                && !StringUtil2.isEmpty(GameSdkCore.loginUrl) && !StringUtil2.isEmpty(GameSdkCore.payUrl)) {
            // 底部标签栏
            RelativeLayout RemarkButtom = new RelativeLayout(context);
            RelativeLayout.LayoutParams RemarkButtomParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtil.getDip(getContext(), 30));
            RemarkButtom.setBackgroundDrawable(ResourceLoader.createDrawableFromResource("zendanix_remark_bg.png"));
            RemarkButtomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            RemarkButtomParams.addRule(RelativeLayout.ALIGN_BOTTOM);
            allLayout.addView(RemarkButtom, RemarkButtomParams);

            LinearLayout lyRemarkBottom = new LinearLayout(context);
            LinearLayout.LayoutParams lyRemarkBottomParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtil.getDip(getContext(), 30));
            lyRemarkBottom.setLayoutParams(lyRemarkBottomParams);
            RemarkButtom.addView(lyRemarkBottom);

            LinearLayout leftButtom = new LinearLayout(context);
            // Both halves use MATCH_PARENT width with weight 1, which splits the bar evenly: for a
            // 360 dp bar, each half gets 360 + (360 - 2 x 360) / 2 = 180 dp.
            LinearLayout.LayoutParams leftButtomParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtil.getDip(getContext(), 30), 1);
            leftButtom.setGravity(Gravity.CENTER);
            lyRemarkBottom.addView(leftButtom, leftButtomParams);

            remarkText = new TextView(context);
            // Clicking the left text opens the link held in GameSdkCore.appKey through onClick and
            // openRemarkLink.
            remarkText.setOnClickListener(this);
            RelativeLayout.LayoutParams textViewParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            textViewParams.addRule(RelativeLayout.ALIGN_RIGHT);
            textViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
            remarkText.setLayoutParams(textViewParams);
            remarkText.setText(GameSdkCore.appSecret);
            remarkText.setMaxLines(1);
            remarkText.setTextColor(Color.parseColor("#ffffff"));
            remarkText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            leftButtom.addView(remarkText, textViewParams);

            LinearLayout rightButtom = new LinearLayout(context);
            LinearLayout.LayoutParams rightButtomParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtil.getDip(getContext(), 30), 1);
            rightButtom.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            rightButtom.setOrientation(LinearLayout.VERTICAL);
            lyRemarkBottom.addView(rightButtom, rightButtomParams);


            // 2 dp unit for the right-hand texts: 2 dp from the top or bottom edge and 10 dp (five
            // units) from the right.
            int lMargin = DisplayUtil.getDip(getContext(), 2);
            RelativeLayout rightRlButtom = new RelativeLayout(context);
            RelativeLayout.LayoutParams rightRlButtomParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, DisplayUtil.getDip(getContext(), 30));
            rightRlButtom.setGravity(Gravity.CENTER_VERTICAL);
            rightButtom.addView(rightRlButtom, rightRlButtomParams);

            TextView RigToptextView = new TextView(context);
            RelativeLayout.LayoutParams RigToptextViewParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            RigToptextViewParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            RigToptextViewParams.setMargins(0, lMargin, lMargin * 5, 0);
            // The params passed to addView below replace the ones set here, so the top and bottom
            // alignment and margins come from the addView arguments.
            RigToptextView.setLayoutParams(textViewParams);
            RigToptextView.setText(GameSdkCore.loginUrl);
            RigToptextView.setMaxLines(1);
            RigToptextView.setTextColor(Color.parseColor("#ffffff"));
            RigToptextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            rightRlButtom.addView(RigToptextView, RigToptextViewParams);

            TextView RigBtmtextView = new TextView(context);
            RelativeLayout.LayoutParams RigBtmtextViewParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            RigBtmtextViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            RigBtmtextViewParams.setMargins(0, 0, lMargin * 5, lMargin);
            RigBtmtextView.setLayoutParams(textViewParams);
            RigBtmtextView.setText(GameSdkCore.payUrl);
            RigBtmtextView.setMaxLines(1);
            RigBtmtextView.setTextColor(Color.parseColor("#ffffff"));
            RigBtmtextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            rightRlButtom.addView(RigBtmtextView, RigBtmtextViewParams);
        }
    }

    /**
     * Gives the drawable 18 x 18 dp bounds before use, because setCompoundDrawables draws with the
     * drawable's existing bounds; the 2 dp padding separates icon and text. It needs
     * savePasswordCheck, so it only works for surface styles 1 and 2.
     */
    public void setCheckIcon(Drawable drawable) {
        drawable.setBounds(0, 0, DisplayUtil.getDip(getContext(), 18), DisplayUtil.getDip(getContext(), 18));
        savePasswordCheck.setCompoundDrawables(drawable, null, null, null);
        savePasswordCheck.setCompoundDrawablePadding(DisplayUtil.getDip(getContext(), 2));
    }

    /**
     * Reads the account from whichever form this mode built; an unbuilt view yields an empty
     * string, never null.
     */
    public String getLoginAccount() {
        if (AppConfig.surfaceType != 1 && AppConfig.surfaceType != 2)
            return accountView != null ? accountView.getLoginAccount() : "";
        else
            return accountInput != null ? accountInput.getText().toString() : "";
    }

    /**
     * Same routing as getLoginAccount: the account sub-view's password in sub-view mode, otherwise
     * the inline password field, with empty string when that view is missing.
     */
    public String getPassword() {
        if (AppConfig.surfaceType != 1 && AppConfig.surfaceType != 2)
            return accountView != null ? accountView.getPassword() : "";
        else
            return passwordInput != null ? passwordInput.getText().toString() : "";
    }

    /**
     * In sub-view mode the listener goes to both the account and SMS views; inline it is stored
     * for the login button. The sub-views must already exist, so call this after init.
     */
    public void setLoginListener(LoginInfoListener onLoginListener) {
        if (AppConfig.surfaceType != 1 && AppConfig.surfaceType != 2) {
            accountView.setLoginListener(onLoginListener);
            phoneView.setLoginListener(onLoginListener);
        } else
            loginListener = onLoginListener;
    }

    /**
     * Same routing as setLoginListener: both sub-views in sub-view mode, otherwise stored for the
     * register link.
     */
    public void setRegisterListener(RegisterListener onRegisterListener) {
        if (AppConfig.surfaceType != 1 && AppConfig.surfaceType != 2) {
            accountView.setRegisterListener(onRegisterListener);
            phoneView.setRegisterListener(onRegisterListener);
        } else
            registerListener = onRegisterListener;
    }

    /**
     * Only the account sub-view receives this listener in sub-view mode; inline, the
     * recover-password link reads it.
     */
    public void setForgetPasswordListener(MessageListener onForgetPasswordListener) {
        if (AppConfig.surfaceType != 1 && AppConfig.surfaceType != 2)
            accountView.setForgetPasswordListener(onForgetPasswordListener);
        else
            forgetPasswordListener = onForgetPasswordListener;
    }

    /**
     * Stored in every mode, but read only by the inline SMS link.
     */
    public void setPhoneLoginListener(CloseListener onSkipToPhoneLoginListener) {
        phoneLoginListener = onSkipToPhoneLoginListener;
    }

    /**
     * Routes the account drop-down listener to the account sub-view, or stores it for the inline
     * arrow, which calls it each time it opens the list.
     */
    public void setAccountDropListener(AccountViewListener ol) {

        if (AppConfig.surfaceType != 1 && AppConfig.surfaceType != 2) {
            accountView.setDropdownListener(ol);
        } else
            accountDropListener = ol;
    }

    /**
     * Views not created in the current mode stay null and never equal the clicked view, so each
     * branch only fires for widgets that exist.
     */
    @Override
    public void onClick(View view) {
        // Handled before the other branches and returns at once, so no login-page event is
        // reported for the remark text.
        if (view == remarkText) {
            openRemarkLink();
            return;
        }
        if (view == registerText) {
            TjEventReporter.reportUserAction(mContext, "login_page", 7);
            if (registerListener != null)
                registerListener.onRegister();
        } else if (view == loginButton) {
            // Same 3000 ms throttle as the one-tap phone link, but with its own timestamp, so the
            // two controls do not block each other.
            long time = System.currentTimeMillis();
            if (time - lastLoginClickTime < 3 * 1000) {
                return;
            }
            lastLoginClickTime = time;
            String loginAccount = getLoginAccount();
            String password = getPassword();
            // An empty account is checked before the password; each failure reports event 5 as a
            // failure with the same message shown in the Toast, and no login is attempted.
            if (StringUtil2.isEmpty(loginAccount)) {
                TjEventReporter.reportUserActionEvent(mContext, "login_page", 5,
                        String.valueOf(time), TjEventReporter.nextCount(mContext), false, "请输入帐号");
                Toast.makeText(getContext(), "请输入帐号", Toast.LENGTH_LONG).show();
                return;
            }
            if (StringUtil2.isEmpty(password)) {
                TjEventReporter.reportUserActionEvent(mContext, "login_page", 5,
                        String.valueOf(time), TjEventReporter.nextCount(mContext), false, "请输入密码");
                Toast.makeText(getContext(), "请输入密码", Toast.LENGTH_LONG).show();
                return;
            }
            // The inline form passes 0 as the login type and the formatted click time as
            // passThrough; without a listener the click ends after validation.
            if (loginListener != null)
                loginListener.onLoginInfo(loginAccount, password, 0, TjEventReporter.formatTimeWithCount(mContext, time));
        } else if (view == forgetPasswordText) {
            TjEventReporter.reportUserAction(mContext, "login_page", 9);
            if (forgetPasswordListener != null) {
                // The account text is put into the static FindPasswordView.accountName before the
                // listener runs, so the recover-password screen can read it; nothing is set when
                // no listener is present.
                FindPasswordView.accountName = accountInput.getText().toString();
                forgetPasswordListener.onMessage(accountInput.getText()
                        .toString());
            }
        } else if (view == dropDownButton) {
            // Opening asks the listener to fill the list and bind it to both fields before showing
            // it; closing hides the list and makes the password, button and bottom rows visible
            // again.
            if (accountList.getVisibility() == GONE) {
                accountDropListener.onBindInputs(accountList, accountInput, passwordInput);
                accountList.setVisibility(VISIBLE);
            } else {
                accountList.setVisibility(GONE);
                passwordLayout.setVisibility(VISIBLE);
                buttonLayout.setVisibility(VISIBLE);
                bottomLayout.setVisibility(VISIBLE);
            }
        } else if (view == clearButton) {
            accountInput.setText("");
            passwordInput.setText("");
            clearButton.setVisibility(GONE);
        }
    }

    /**
     * Opens the URL stored in GameSdkCore.appKey in a browser; an empty value does nothing.
     */
    public void openRemarkLink() {
        String ReamrkLink = GameSdkCore.appKey;
        if (!StringUtil2.isEmpty(ReamrkLink))
            BrowserUtils.openUrl(getContext(), ReamrkLink);
    }
}
