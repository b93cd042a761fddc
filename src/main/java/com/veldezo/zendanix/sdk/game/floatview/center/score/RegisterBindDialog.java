/*
 * Shows a modal form in which the current session user registers a new linked account name and
 * password, checks the input locally and posts it to the register service. One static instance
 * holds the live dialog: getInstance creates it lazily and dismissInstance closes it and clears
 * the reference, and every close path in this class goes through dismissInstance. onCreate sets up
 * the window and then builds the whole view tree in code, storing the input and button views in
 * fields that onClick later reads. On a reply with code "0", the session's user info is updated
 * and saved, the credentials are stored, and the callback set through setCorrelationCallback is
 * told which account was bound.
 */
package com.veldezo.zendanix.sdk.game.floatview.center.score;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veldezo.zendanix.sdk.button.OrangePressButton;
import com.veldezo.zendanix.sdk.game.dialog.BaseDialog;
import com.veldezo.zendanix.sdk.game.dialog.LoadingDialog;
import com.veldezo.zendanix.sdk.game.model.UserInfo2;
import com.veldezo.zendanix.sdk.game.parser.UserInfoParser;
import com.veldezo.zendanix.sdk.game.GameSdkCore;
import com.veldezo.zendanix.sdk.game.floatview.center.view.AccountBindView;
import com.veldezo.zendanix.sdk.game.UiUtils;
import com.veldezo.zendanix.sdk.game.login.timer.LoginAccountStore;
import com.veldezo.zendanix.sdk.net.PostTask;
import com.veldezo.zendanix.sdk.net.ResultCallback;
import com.veldezo.zendanix.sdk.resource.ResourceLoader;
import com.veldezo.zendanix.sdk.util.AppConfig;
import com.veldezo.zendanix.sdk.util.DisplayUtil;
import com.veldezo.zendanix.sdk.util.StringUtil2;

import org.json.JSONObject;

/**
 * The dialog is also its own click listener; onClick tells the close, submit and clear views apart
 * by reference.
 */
public class RegisterBindDialog extends BaseDialog implements View.OnClickListener {

    /**
     * This is the context the dialog was built with. It is used for sizing, resources, the request
     * and toasts, and it is also captured by the network callback.
     */
    private Context mContext;


    /**
     * This holds the only shared dialog. It is set by getInstance and set back to null by
     * dismissInstance, so after any close the next getInstance builds a new dialog with fresh
     * views and state.
     */
    private static RegisterBindDialog instance;
    private OrangePressButton submitButton;
    private RelativeLayout bodyContainer;
    private EditText accountInput;
    private EditText passwordInput;
    private ImageView passwordToggleButton;
    private ImageView accountClearButton;

    /**
     * This callback is invoked without a null check after a successful bind, so it must be set
     * before the user can submit.
     */
    private AccountBindView.AccountBindCallback correlationCallback;

    /**
     * This tracks whether the password is masked. It starts true, so a new dialog always opens
     * with the password hidden and the hidden-state icon, and the toggle click listener flips it.
     */
    private boolean passwordHidden = true;
    private ImageView closeButton;
    /**
     * This holds the toggle's current icon. It is reloaded on every toggle rather than cached per
     * state.
     */
    private Drawable passwordToggleIcon;


    public RegisterBindDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    /**
     * Set this before the dialog is shown. A successful registration calls it unconditionally.
     */
    public void setCorrelationCallback(AccountBindView.AccountBindCallback correlationAccountCallBack) {
        this.correlationCallback = correlationAccountCallBack;
    }


    /**
     * The context only matters on the first call. While an instance exists, later calls return it
     * unchanged and ignore the context passed in, so a caller on another context still gets the
     * dialog built earlier.
     */
    public static RegisterBindDialog getInstance(Context context) {
        if (instance == null) {
            synchronized (RegisterBindDialog.class) {
                if (instance == null) {
                    // The second null check inside the lock stops two threads that both passed the
                    // first check from each creating a dialog.
                    instance = new RegisterBindDialog(context);
                }
            }
        }
        return instance;
    }

    /**
     * This dismisses the dialog and then forgets it. Clearing the reference is what lets a later
     * getInstance build a fresh form instead of reshowing a dismissed one.
     */
    public static void dismissInstance() {
        if (null != instance) {
            instance.dismiss();
            instance = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window must be configured before buildLayout calls setContentView, because
        // configureWindow calls requestFeature, which Android only accepts before content is
        // added.
        this.configureWindow();
        buildLayout();

    }

    /**
     * Builds the view tree. A translucent outer layout holds a 300x250dp panel; a title and a
     * close button sit at the top, and a body area below holds the tip text, the two input rows
     * and the submit button. The input rows are positioned with RelativeLayout rules against view
     * ids 102 and 103.
     */
    private void buildLayout() {
        LinearLayout backgroudLayout = new LinearLayout(this.getContext());
        // Alpha 0x44 makes this a mostly transparent light grey behind the panel.
        backgroudLayout.setBackgroundColor(0x44EFEFEF);
        ViewGroup.LayoutParams backgroudParams = new ViewGroup.LayoutParams(DisplayUtil.getDip(mContext, 300f), DisplayUtil.getDip(mContext, 250f));
        backgroudLayout.setOrientation(LinearLayout.HORIZONTAL);
        backgroudLayout.setGravity(Gravity.CENTER);
        backgroudLayout.setLayoutParams(backgroudParams);
        setContentView(backgroudLayout);


        bodyContainer = new RelativeLayout(mContext);
        // The panel has the same 300x250dp size as the outer layout, so the nine-patch background
        // covers the whole visible dialog.
        bodyContainer.setBackgroundDrawable(ResourceLoader.createNinePatchDrawable(this.mContext, "login_bg.9.png"));

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(DisplayUtil.getDip(mContext, 300f), DisplayUtil.getDip(mContext, 250f));
        bodyContainer.setGravity(Gravity.CENTER);
        bodyContainer.setLayoutParams(layoutParams);
        backgroudLayout.addView(bodyContainer);


        TextView userView = new TextView(mContext);
        LinearLayout.LayoutParams userViewParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        userView.setPadding(0, DisplayUtil.getDip(mContext, 18f), 0, 0);
        userView.setGravity(Gravity.CENTER);
        userView.setText("注册关联账号");
        userView.setTextSize(18.0f);
        userView.setTextColor(0xff333333);
        bodyContainer.addView(userView, userViewParams);

        closeButton = new ImageView(mContext);
        closeButton.setImageDrawable(ResourceLoader.createDrawableFromResource("close_3.png"));
        RelativeLayout.LayoutParams closeViewParams = new RelativeLayout.LayoutParams(
                DisplayUtil.getDip(mContext, 30f), DisplayUtil.getDip(mContext, 30f));
        // Pinned to the top right of the panel; the 8dp padding enlarges the touch area around a
        // 30dp icon.
        closeViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeViewParams.setMargins(0, DisplayUtil.getDip(mContext, 10f), DisplayUtil.getDip(mContext, 10f), 0);
        closeButton.setPadding(DisplayUtil.getDip(mContext, 8f), DisplayUtil.getDip(mContext, 8f), DisplayUtil.getDip(mContext, 8f), DisplayUtil.getDip(mContext, 8f));
        closeButton.setOnClickListener(this);
        bodyContainer.addView(closeButton, closeViewParams);


        // The body starts 38dp below the top of the panel so it clears the title and close button.
        // Its bottom padding keeps the bottom-aligned submit button off the panel edge.
        RelativeLayout bodyLayout = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams bodyLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        bodyLayoutParams.setMargins(0, DisplayUtil.getDip(mContext, 38f), 0, 0);
        bodyLayout.setPadding(0, DisplayUtil.getDip(mContext, 26f), 0, DisplayUtil.getDip(mContext, 30f));
        bodyContainer.addView(bodyLayout, bodyLayoutParams);


        TextView tipsView = new TextView(mContext);
        RelativeLayout.LayoutParams tipsViewParams = new RelativeLayout.LayoutParams(
                DisplayUtil.getDip(mContext, 240f),
                LayoutParams.WRAP_CONTENT);

        tipsViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        tipsView.setText("账号安全性低，注册关联账号，提升安全性，关联账号只能为新账号");
        // Surface types 1 and 2 take the configured theme colour; every other value uses a fixed
        // orange. The submit button below makes the same choice for its background.
        if (AppConfig.surfaceType == 1 || AppConfig.surfaceType == 2) {
            tipsView.setTextColor(AppConfig.getInstance().getThemeColor());
        } else {
            tipsView.setTextColor(0xffed741e);
        }

        tipsView.setTextSize(12.0f);
        bodyLayout.addView(tipsView, tipsViewParams);


        submitButton = new OrangePressButton(mContext);
        RelativeLayout.LayoutParams loginButtonParams = new RelativeLayout.LayoutParams(
                DisplayUtil.getDip(mContext, 240f),
                DisplayUtil.getDip(mContext, 26f));

        if (AppConfig.surfaceType == 1 || AppConfig.surfaceType == 2) {
            submitButton.setPadding(0, 0, 0, 0);
            submitButton.setBackgroundDrawable(UiUtils.DrawableFactory.createRoundBackground(this.getContext(), AppConfig.getInstance().getThemeColor(), 4));
        } else {
            submitButton.setBackgroundDrawable(ResourceLoader.createNinePatchDrawable(this.mContext,
                    "zendanix_orange_press.9.png"));
        }

        // The button is anchored to the bottom of the body area, while the input rows are laid out
        // from the top, so they do not depend on each other's position.
        loginButtonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        loginButtonParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        submitButton.setText("完成设置");
        submitButton.setTextSize(12.0f);
        submitButton.setTextColor(Color.WHITE);
        submitButton.setOnClickListener(this);
        bodyLayout.addView(submitButton, loginButtonParams);


        // The account row must be added first, because the password row and both divider lines are
        // placed with BELOW rules that refer to id 102.
        addAccountRow(bodyLayout, mContext);


        addPasswordRow(bodyLayout, mContext);


    }


    /**
     * Builds the account row: a 240x30dp frame with a leading user icon, a transparent EditText
     * padded past that icon, and a clear button on the right that is shown only while the field
     * has text. A 1dp divider is drawn under the row.
     */
    private void addAccountRow(RelativeLayout parent, Context context) {
        FrameLayout loginAccountLayout = new FrameLayout(context);
        // Id 102 is the anchor that the password row and this row's divider use in their BELOW
        // rules. Change it only together with those rules.
        loginAccountLayout.setId(102);
        RelativeLayout.LayoutParams loginAccountLayoutParams = new RelativeLayout.LayoutParams(DisplayUtil.getDip(context, 240f),
                DisplayUtil.getDip(context, 30f));
        loginAccountLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The 40dp top margin places this row below the tip text in the body area.
        loginAccountLayoutParams.setMargins(0, DisplayUtil.getDip(context, 40f), 0, 0);
        parent.addView(loginAccountLayout, loginAccountLayoutParams);


        TextView loginAccountLabel = new TextView(context);
        loginAccountLabel.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

        loginAccountLabel.setPadding(DisplayUtil.getDip(context, 10f), 0, 0, 0);
        loginAccountLabel.setGravity(Gravity.CENTER_VERTICAL);
        Drawable accountDrawable = ResourceLoader.createDrawableFromResource("zendanix_user_account.png");
        // Compound drawables need explicit bounds. Without setBounds the icon would have zero size
        // and not appear.
        accountDrawable.setBounds(0, 0, DisplayUtil.getDip(getContext(), 18f), DisplayUtil.getDip(getContext(), 18f));
        loginAccountLabel.setCompoundDrawables(accountDrawable, null, null, null);
        loginAccountLayout.addView(loginAccountLabel);


        accountInput = new EditText(context);
        accountInput.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The 40dp left padding keeps typed text clear of the 18dp icon drawn by the label
        // underneath in the same frame.
        accountInput.setPadding(DisplayUtil.getDip(context, 40f), 0, 0, 0);
        accountInput.setBackgroundColor(Color.TRANSPARENT);
        accountInput.setInputType(InputType.TYPE_CLASS_TEXT);
        accountInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        accountInput.setHint("6-20位字母、数字,首位为字母");
        accountInput.setHintTextColor(0xffbfbfbf);
        accountInput.setTextColor(0xff646464);
        accountInput.setTextSize(12.0f);
        loginAccountLayout.addView(accountInput);

        accountClearButton = new ImageView(context);
        FrameLayout.LayoutParams clearLayoutParams = new FrameLayout.LayoutParams(
                DisplayUtil.getDip(context, 30f),
                DisplayUtil.getDip(context, 30f));
        clearLayoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        accountClearButton.setLayoutParams(clearLayoutParams);


        accountClearButton.setPadding(DisplayUtil.getDip(context, 8f), DisplayUtil.getDip(context, 8f), DisplayUtil.getDip(context, 8f), DisplayUtil.getDip(context, 8f));
        accountClearButton.setImageDrawable(ResourceLoader.createDrawableFromResource("shoumeg_close_dele.png"));
        accountClearButton.setOnClickListener(this);
        // The button starts hidden, and the watcher below keeps its visibility in step with
        // whether the field is empty.
        accountClearButton.setVisibility(View.GONE);
        // The field was created a few lines above with no text set, so at this point this check
        // finds it empty and the button stays hidden.
        if (!accountInput.getText().toString().equals("")) {
            accountClearButton.setVisibility(View.VISIBLE);
        }
        loginAccountLayout.addView(accountClearButton);
        // Visibility is updated after each edit, including edits made by setText, so clearing the
        // field from code also hides the button.
        accountInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String s = editable.toString();
                if (TextUtils.isEmpty(s)) {
                    accountClearButton.setVisibility(View.GONE);
                } else {
                    accountClearButton.setVisibility(View.VISIBLE);
                }

            }
        });

        // This divider is 1dp tall and placed below the row with a -1dp top margin, so it overlaps
        // the row's bottom pixel and appears as an underline.
        TextView lineTextView = new TextView(context);
        RelativeLayout.LayoutParams lineTextViewParams = new RelativeLayout.LayoutParams(DisplayUtil.getDip(context, 240f),
                DisplayUtil.getDip(context, 1f));
        lineTextViewParams.addRule(RelativeLayout.BELOW, 102);
        lineTextViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lineTextViewParams.setMargins(0, DisplayUtil.getDip(context, -1f), 0, 0);
        lineTextView.setBackgroundColor(0xffc1c1c1);
        parent.addView(lineTextView, lineTextViewParams);
    }

    /**
     * Builds the password row in the same way as the account row: a framed EditText with a lock
     * icon and a right-hand visibility toggle that appears only while the field has text, followed
     * by a divider. It is stacked under the account row by its BELOW rule on id 102.
     */
    private void addPasswordRow(RelativeLayout parent, Context context) {
        FrameLayout passwordLayout = new FrameLayout(context);
        passwordLayout.setId(103);
        RelativeLayout.LayoutParams passwordLayoutParams = new RelativeLayout.LayoutParams(DisplayUtil.getDip(context, 240f),
                DisplayUtil.getDip(context, 30f));
        // The 22dp margin is measured from the bottom of the account row, id 102, which is why
        // that row must already exist in the same parent.
        passwordLayoutParams.addRule(RelativeLayout.BELOW, 102);
        passwordLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        passwordLayoutParams.setMargins(0, DisplayUtil.getDip(context, 22f), 0, 0);
        parent.addView(passwordLayout, passwordLayoutParams);


        TextView passwordLabel = new TextView(context);
        passwordLabel.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

        passwordLabel.setPadding(DisplayUtil.getDip(context, 10f), 0, 0, 0);
        passwordLabel.setGravity(Gravity.CENTER_VERTICAL);
        Drawable passwordDrawable = ResourceLoader.createDrawableFromResource("zendanix_password.png");
        passwordDrawable.setBounds(0, 0, DisplayUtil.getDip(getContext(), 18f), DisplayUtil.getDip(getContext(), 18f));
        passwordLabel.setCompoundDrawables(passwordDrawable, null, null, null);
        passwordLayout.addView(passwordLabel);


        passwordInput = new EditText(context);
        passwordInput.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The 30dp right padding keeps text from running under the 30dp toggle icon that sits at
        // the right edge of the frame.
        passwordInput.setPadding(DisplayUtil.getDip(context, 40f), 0, DisplayUtil.getDip(context, 30f), 0);
        passwordInput.setBackgroundColor(Color.TRANSPARENT);
        // The password variation sets the keyboard type, but the masking itself comes from the
        // transformation method chosen below from passwordHidden.
        passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        passwordInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        passwordInput.setHint("6-20位的密码");
        passwordInput.setHintTextColor(0xffbfbfbf);
        passwordInput.setTextColor(0xff646464);
        passwordInput.setTextSize(12.0f);
        passwordLayout.addView(passwordInput);


        passwordToggleButton = new ImageView(context);
        FrameLayout.LayoutParams clearLayoutParams = new FrameLayout.LayoutParams(DisplayUtil.getDip(context, 30f),
                DisplayUtil.getDip(context, 30f));
        clearLayoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;

        // This 10dp padding is replaced by the 8dp padding set two lines later, so 8dp is what
        // takes effect.
        passwordToggleButton.setPadding(DisplayUtil.getDip(context, 10f), DisplayUtil.getDip(context, 10f),
                DisplayUtil.getDip(context, 10f), DisplayUtil.getDip(context, 10f));
        passwordToggleButton.setLayoutParams(clearLayoutParams);
        passwordToggleButton.setPadding(DisplayUtil.getDip(context, 8f), DisplayUtil.getDip(context, 8f), DisplayUtil.getDip(context, 8f), DisplayUtil.getDip(context, 8f));
        // Applies the initial masked or shown state. With the default passwordHidden of true this
        // masks the field and picks the hidden-state icon.
        if (passwordHidden) {
            passwordToggleIcon = ResourceLoader.createDrawableFromResource("zendanix_ycmm.png");
            passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            passwordToggleIcon = ResourceLoader.createDrawableFromResource("zendanix_xsmm.png");
            passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }

        // Each click flips passwordHidden, switches between masking and showing the text, and
        // loads and applies the matching icon, so the flag, the text and the icon stay in
        // agreement.
        passwordToggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (passwordHidden) {
                    passwordHidden = false;
                    passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    passwordToggleIcon = ResourceLoader.createDrawableFromResource("zendanix_xsmm.png");


                    //重新设置image
                    setToggleIcon(passwordToggleIcon);

                } else {
                    passwordHidden = true;
                    passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    passwordToggleIcon = ResourceLoader.createDrawableFromResource("zendanix_ycmm.png");

                    //重新设置image
                    setToggleIcon(passwordToggleIcon);
                }
            }
        });
        // The toggle starts hidden and is only shown once the password field has text, through the
        // watcher below.
        passwordToggleButton.setVisibility(View.GONE);
        //为passwordToggleButton设置图片
        setToggleIcon(passwordToggleIcon);

        passwordLayout.addView(passwordToggleButton);
        passwordInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String s = editable.toString();
                if (TextUtils.isEmpty(s)) {
                    passwordToggleButton.setVisibility(View.GONE);
                } else {
                    passwordToggleButton.setVisibility(View.VISIBLE);
                }
            }
        });
        // This is the underline for the password row. It is anchored below id 103 and uses the
        // same -1dp overlap as the account divider.
        TextView lineTextView = new TextView(context);
        RelativeLayout.LayoutParams lineTextViewParams = new RelativeLayout.LayoutParams(DisplayUtil.getDip(context, 240f),
                DisplayUtil.getDip(context, 1f));
        lineTextViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lineTextViewParams.addRule(RelativeLayout.BELOW, 103);
        lineTextViewParams.setMargins(0, DisplayUtil.getDip(context, -1f), 0, 0);
        lineTextView.setBackgroundColor(0xffc1c1c1);
        parent.addView(lineTextView, lineTextViewParams);

    }


    /**
     * 重新为image设置图片，便于在button中定义点击事件设置图片
     *
     * @param passwordToggleIcon
     */
    public void setToggleIcon(Drawable passwordToggleIcon) {

        // This needs the toggle view to exist, which is only the case after onCreate has run
        // buildLayout. Calling it on a dialog that has not been created would fail.
        passwordToggleButton.setImageDrawable(passwordToggleIcon);

    }


    /**
     * Makes the window borderless, transparent, untitled, centred and full screen, and stops
     * touches outside it from closing it, so only the close button, the back key or a successful
     * submit can close the dialog.
     */
    private void configureWindow() {
        Window dialogWindow = this.getWindow();
        // With a transparent window background and wrap-content size, only the 300x250dp panel is
        // drawn.
        dialogWindow.setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        dialogWindow.requestFeature(Window.FEATURE_NO_TITLE);
        dialogWindow.setGravity(Gravity.CENTER);
        LayoutParams lp = dialogWindow.getAttributes();
        // Assigning the flags, rather than combining them with OR, leaves FLAG_FULLSCREEN as the
        // only window flag.
        lp.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);
        this.setCanceledOnTouchOutside(false);
    }

    /**
     * The back key goes through dismissInstance so that the static reference is cleared as well as
     * the dialog closed.
     */
    @Override
    public void onBackPressed() {
        dismissInstance();
    }

    /**
     * Handles the close button, the submit button and the account clear button. Submit runs the
     * checks in a fixed order and stops at the first failure with a toast; only input that passes
     * every check is sent.
     */
    @Override
    public void onClick(View view) {

        if (view == closeButton) {
            dismissInstance();
        } else if (view == submitButton) {
            final String account = accountInput.getText().toString();
            final String pwd = passwordInput.getText().toString();
            // Checks run in this order: account present, password present, password length 6 to
            // 20, account length 6 to 20, account starts with a letter, then both letters and
            // digits only. For example, "abc" with password "secret1" fails on account length,
            // while "ab_cdef1" passes length and first letter and fails only the character check.
            if (StringUtil2.isEmpty(account)) {
                Toast.makeText(this.getContext(), "请输入帐号", Toast.LENGTH_LONG).show();
            } else if (StringUtil2.isEmpty(pwd)) {
                Toast.makeText(this.getContext(), "请输入密码", Toast.LENGTH_LONG).show();
            } else if (pwd.length() < 6 || pwd.length() > 20) {
                Toast.makeText(this.getContext(), "请输入6-20位的密码", Toast.LENGTH_LONG).show();
            } else if (account.length() < 6 || account.length() > 20) {
                Toast.makeText(this.getContext(), "请输入6-20位由字母或数字组成的账号", Toast.LENGTH_LONG).show();
            } else if (!StringUtil2.startsWithLetter(account)) {
                Toast.makeText(this.getContext(), "账号首位必须为字母", Toast.LENGTH_LONG).show();
            } else if (!pwd.matches("[A-Za-z0-9]+") || !account.matches("[A-Za-z0-9]+")) {
                Toast.makeText(this.getContext(), "帐号或密码不能包含特殊字符", Toast.LENGTH_LONG).show();
            } else {
                try {
                    // The shared base request comes from GameSdkCore, and the fields added below
                    // identify the current session and carry the new account and password.
                    JSONObject object = GameSdkCore.buildRequestJson(mContext);
                    object.put("input_id", "5");
                    // This reads the current session id and core user from the signed-in user
                    // info, so the form assumes a user is already logged in.
                    object.put("session_id", GameSdkCore.getInstance(mContext)
                            .getUserInfo().getSessionId());
                    object.put("login_account", account);
                    object.put(
                            "input_field",
                            "qq,email,birth,phone,coin,id_num,user_real_name,is_verified,coin_pwd,mobile");
                    object.put("password", pwd);
                    object.put("contact_user",
                            GameSdkCore.getInstance(mContext).getUserInfo()
                                    .getCoreUser());

                    PostTask<UserInfo2> request = new PostTask<UserInfo2>(
                            mContext,

                            new UserInfoParser(),
                            new ResultCallback<UserInfo2>() {

                                @Override
                                public void onSuccess(UserInfo2 object,
                                                      String passthrough) {
                                    // Only a reply code of "0" counts as success. Any other code
                                    // shows the server's message and leaves the dialog open so the
                                    // user can correct the input.
                                    if ("0".equals(object.getCode())) {
                                        UserInfo2 userInfo = GameSdkCore
                                                .getInstance(mContext)
                                                .getUserInfo();
                                        userInfo.setLoginAccount(account);
                                        userInfo.setNeedContact(object
                                                .isNeedContact());
                                        GameSdkCore
                                                .getInstance(mContext)
                                                .saveUserInfo(userInfo);
                                        // The dialog is closed before the credentials are saved
                                        // and the callback runs. The anonymous callback still
                                        // holds this dialog's fields, so account and pwd remain
                                        // usable.
                                        dismissInstance();
                                        LoginAccountStore.saveLoginCredentials(mContext, account, pwd);
                                        // This call assumes setCorrelationCallback was called
                                        // earlier; it has no null check.
                                        correlationCallback.onAccountBound(account);
                                        GameSdkCore.saveSuspiciousId(mContext, object.getDoubtableId());
                                    } else {
                                        Toast.makeText(mContext,
                                                object.getMessage(),
                                                Toast.LENGTH_SHORT).show();
                                    }
                                }

                                // Transport or parse failures only show a toast and leave the
                                // dialog open.
                                @Override
                                public void onError(int errorCode,
                                                    String errorMessage, String passthrough) {
                                    Toast.makeText(mContext, errorMessage,
                                            Toast.LENGTH_SHORT).show();
                                }
                            });
                    // The loading dialog is linked to the request both ways: it holds the task,
                    // and the task uses it as its progress view. Its cancel option is turned off,
                    // so the user cannot abort the registration from it.
                    LoadingDialog dialog = LoadingDialog.getInstance(mContext);
                    dialog.setContent("注册中...");
                    dialog.setTask(request);
                    dialog.setShowCancel(false);
                    request.setProgressView(dialog);
                    // The service address and the JSON body are passed as the two execute
                    // arguments.
                    request.execute(new String[]{
                            "https://passport.sdk.example/user_api_v2/register",
                            object.toString()});

                } catch (Exception e) {
                    // Any exception while building the body or starting the request is only
                    // printed; no message is shown to the user and the form stays open.
                    e.printStackTrace();
                }

            }
        } else if (view == accountClearButton) {
            // The clear button empties both the account and the password fields. The watchers then
            // hide the clear button and the password toggle, and the explicit hide here matches
            // that.
            accountInput.setText("");
            passwordInput.setText("");
            accountClearButton.setVisibility(View.GONE);
        }


    }

}
