/*
 * Builds a login form entirely in code: a logo bar at the top, a body with account and password
 * rows, a login button and a hidden drop-down list of saved accounts, and a row of text tabs at
 * the bottom. The body is placed by RelativeLayout rules between the logo bar (id 1) and the tab
 * row (id 16), and its rows refer to each other by ids 2 and 3. The account row loads the saved
 * account map and fills the account field, and the password row reads the same map afterwards, so
 * the account row has to be built first. All clicks go to one onClick, which matches the clicked
 * view against the fields and forwards the action to whichever listener was given through the
 * setters. The login button has a three-second cooldown and checks that both fields are non-empty
 * before it passes the credentials on.
 */
package com.veldezo.zendanix.sdk.game.login.dialog2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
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

import com.veldezo.zendanix.sdk.base.BaseLayout;
import com.veldezo.zendanix.sdk.button.OrangePressButton;
import com.veldezo.zendanix.sdk.resource.ResourceLoader;
import com.veldezo.zendanix.sdk.game.GameSdkCore;
import com.veldezo.zendanix.sdk.game.login.callback.AccountViewListener;
import com.veldezo.zendanix.sdk.game.login.callback.CloseListener;
import com.veldezo.zendanix.sdk.game.login.callback.LoginInfoListener;
import com.veldezo.zendanix.sdk.game.login.callback.MessageListener;
import com.veldezo.zendanix.sdk.game.login.callback.RegisterListener;
import com.veldezo.zendanix.sdk.game.login.callback.SwitchAccountListener;
import com.veldezo.zendanix.sdk.util.AccountStore;
import com.veldezo.zendanix.sdk.util.DisplayUtil;
import com.veldezo.zendanix.sdk.util.StringUtil2;
import com.veldezo.zendanix.sdk.util.TjEventReporter;

import java.util.Map;

/**
 * 登陆
 *
 */
public class LoginView extends BaseLayout implements View.OnClickListener {
    /**
     * Context from the constructor, used for event reports and for the cooldown toast.
     */
    private Context mContext;

    // 输入框
    private EditText accountInput;
    private EditText passwordInput;
    // 标签按钮
    private TextView registerTab;
    private TextView phoneLoginTab;
    private TextView otherLoginTab;
    // 功能按钮
    private OrangePressButton loginButton;
    private Button forgetPasswordButton;
    private ImageView accountDropdownButton;
    private ImageView clearButton;
    // 监听器
    private LoginInfoListener loginListener;
    private RegisterListener registerListener;
    private MessageListener forgetPasswordListener;
    private AccountViewListener dropdownListener;
    private CloseListener phoneLoginListener;
    private SwitchAccountListener oneKeyLoginListener;
    // 列表
    private ListView accountList;
    // 存储的账号信息
    private Map<String, String> savedAccountInfo = null;
    /**
     * Time in milliseconds of the last accepted login press. It starts at 0, so the first press
     * always passes the 3000 ms check.
     */
    private long lastClickTime = 0; // 上次点击时间

    /**
     * The whole view tree is built here, so the listeners can only be attached afterwards through
     * the setters.
     */
    public LoginView(Context context) {
        super(context);
        mContext = context;
        init(context);
    }

    /**
     * Builds the title, then the foot tabs, then the body. The body refers to the other two by id
     * (1 and 16).
     */
    @Override
    protected void init(Context context) {
        buildTitle(context);
        buildFootTabs(context);
        buildBody(context);
    }

    @Override
    protected void buildTitle(Context context) {
        // 布局
        RelativeLayout tittleIconLayout = new RelativeLayout(context);
        // buildBody places the body BELOW id 1, so this id must stay in step with that rule.
        tittleIconLayout.setId(1);
        // The bar is 48dp tall, full width, and pinned to the top of this layout.
        RelativeLayout.LayoutParams tittleLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DisplayUtil.getDip(context, 48));
        tittleLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        tittleLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        tittleIconLayout.setGravity(Gravity.CENTER);
        // A 6dp top padding pushes the centred logo slightly below the bar's midpoint.
        tittleIconLayout.setPadding(0, DisplayUtil.getDip(context, 6), 0, 0);
        this.addView(tittleIconLayout, tittleLayoutParams);

        // 图标
        ImageView imageView = new ImageView(context);
        imageView.setImageDrawable(ResourceLoader.createDrawableFromResource("logo_login_201606.png"));
        // The logo box is 236x44dp and centred in the bar. The 8dp padding on every side leaves
        // 220x28dp for the image itself.
        RelativeLayout.LayoutParams imageLayout = new RelativeLayout.LayoutParams(DisplayUtil.getDip(context, 236),
                DisplayUtil.getDip(context, 44));
        imageLayout.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        imageView.setPadding(DisplayUtil.getDip(context, 8), DisplayUtil.getDip(context, 8), DisplayUtil.getDip(context, 8), DisplayUtil.getDip(context, 8));
        tittleIconLayout.addView(imageView, imageLayout);
    }

    @SuppressLint("NewApi")
    @Override
    protected void buildBody(Context context) {
        //  主体布局
        RelativeLayout bodyLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams mainLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // BELOW id 1 and ABOVE id 16 with a MATCH_PARENT height make the body fill exactly the gap
        // between the logo bar and the foot tabs. The 30dp side margins match the tab row's
        // margins.
        mainLayoutParams.addRule(RelativeLayout.BELOW, 1);
        mainLayoutParams.addRule(RelativeLayout.ABOVE, 16);
        mainLayoutParams.setMargins(DisplayUtil.getDip(context, 30), DisplayUtil.getDip(context, 8), DisplayUtil.getDip(context, 30), 0);
        bodyLayout.setGravity(Gravity.CENTER);
        this.addView(bodyLayout, mainLayoutParams);

        // 账号输入行
        buildAccountRow(bodyLayout, context);
        // 密码输入行
        buildPasswordRow(bodyLayout, context);

        // 底部登陆按钮
        loginButton = new OrangePressButton(context);
        // id 9 is set on the login button; no rule in this layout refers to it.
        loginButton.setId(9);
        RelativeLayout.LayoutParams loginButtonParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DisplayUtil.getDip(context, 40));
        // Aligned to the body's bottom, the button sits just above the foot tabs whatever height
        // the input rows take.
        loginButtonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        loginButtonParams.setMargins(0, DisplayUtil.getDip(context, 14), 0, DisplayUtil.getDip(context, 2));
        loginButton.setText("登录");
        loginButton.setTextSize(16);
        loginButton.setTextColor(Color.WHITE);
        // Turns off synthetic bold on the button's paint, so the label is drawn at normal weight.
        loginButton.getPaint().setFakeBoldText(false);
        loginButton.setOnClickListener(this);
        loginButton.setContentDescription("btn-login");
        bodyLayout.addView(loginButton, loginButtonParams);

        // The drop-down list sits below the account row (id 2), is 90dp tall, and is inset 28dp on
        // the left. It starts GONE and is shown or hidden by the drop-down button. It is added
        // last, so when visible it is drawn on top of the password row.
        accountList = new ListView(context);
        accountList.setBackgroundDrawable(ResourceLoader.createNinePatchDrawable(context, "drop_down.9.png"));
        RelativeLayout.LayoutParams listLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DisplayUtil.getDip(context, 90));
        listLayoutParams.setMargins(DisplayUtil.getDip(context, 28), 0, 0, 0);
        listLayoutParams.addRule(RelativeLayout.BELOW, 2);
        accountList.setPadding(DisplayUtil.getDip(context, 10), 0, DisplayUtil.getDip(context, 10), 0);
        accountList.setCacheColorHint(0xffeeeced);
        accountList.setVisibility(View.GONE);
        bodyLayout.addView(accountList, listLayoutParams);
    }

    /**
     * 用来构建密码输入行
     */
    private void buildPasswordRow(RelativeLayout parent, Context context) {

        // 布局
        LinearLayout passwordLayout = new LinearLayout(context);
        passwordLayout.setOrientation(LinearLayout.HORIZONTAL);
        // The separator line under this row is placed BELOW id 3.
        passwordLayout.setId(3);
        passwordLayout.setGravity(Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams passwordLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                DisplayUtil.getDip(context, 30));
        // This row sits below the account row (id 2) with a 22dp gap.
        passwordLayoutParams.addRule(RelativeLayout.BELOW, 2);
        passwordLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        passwordLayoutParams.setMargins(0, (int) DisplayUtil.getDip(context, 22), 0, 0);
        parent.addView(passwordLayout, passwordLayoutParams);

        // 密码图标
        TextView passwordLabel = new TextView(context);
        passwordLabel.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        passwordLabel.setPadding(DisplayUtil.getDip(context, 10), 0, 0, 0);
        passwordLabel.setGravity(Gravity.CENTER_VERTICAL);
        // setCompoundDrawables uses the drawable's own bounds, so they are set to 18x18dp here;
        // without bounds the icon would not be drawn.
        Drawable passwordDrawable = ResourceLoader.createDrawableFromResource("zendanix_password.png");
        passwordDrawable.setBounds(0, 0, (int) DisplayUtil.getDip(getContext(), 18),
                (int) DisplayUtil.getDip(getContext(), 18));
        passwordLabel.setCompoundDrawables(passwordDrawable, null, null, null);
        passwordLayout.addView(passwordLabel);

        // 密码输入框
        passwordInput = new EditText(context);
        // A width of 0 with weight 1 makes the input take all the width left between the icon and
        // the find-password button.
        passwordInput.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        passwordInput.setPadding(DisplayUtil.getDip(context, 12), 0, 0, 0);
        // A transparent background leaves the grey separator line as the only underline.
        passwordInput.setBackgroundColor(0x00000000);
        // The password variation masks the typed characters. The IME action is Done here, while
        // the account field uses Next.
        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        passwordInput.setHint("6-20位的密码");
        passwordInput.setHintTextColor(0xffbfbfbf);
        passwordInput.setTextColor(0xff646464);
        passwordInput.setTextSize(12);
        passwordInput.setContentDescription("edit-password");
        // savedAccountInfo is only filled in buildAccountRow, which buildBody runs first. With no
        // saved account the field gets an empty string. If the map has no "password" entry, get
        // returns null, and setText shows null as empty text.
        String savedPassword = (savedAccountInfo != null) ? savedAccountInfo.get("password") : "";
        passwordInput.setText(savedPassword);
        passwordLayout.addView(passwordInput);

        // 找回密码按钮
        forgetPasswordButton = new Button(context);
        forgetPasswordButton.setBackgroundDrawable(ResourceLoader.createDrawableFromResource("find_pwd_bg.png"));
        // The button is 22dp tall inside the 30dp row and is centred vertically by the row's
        // gravity.
        LinearLayout.LayoutParams findPSWButtonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                (int) DisplayUtil.getDip(getContext(), 22));
        forgetPasswordButton.setPadding((int) DisplayUtil.getDip(getContext(), 4), 0,
                (int) DisplayUtil.getDip(getContext(), 4), 0);
        forgetPasswordButton.setText("找回密码");
        forgetPasswordButton.setTextColor(Color.argb(255, 143, 143, 143));
        forgetPasswordButton.setTextSize(10);
        // Clicks are handled by onClick, which reports action 9 and passes the current account
        // text to the forget-password listener.
        forgetPasswordButton.setOnClickListener(this);
        forgetPasswordButton.setGravity(Gravity.CENTER);
        passwordLayout.addView(forgetPasswordButton, findPSWButtonParams);

        // 分隔线
        TextView lineTextView = new TextView(context);
        // The line is 1dp high, placed below the password row (id 3). Its -1dp top margin pulls it
        // up so it overlaps the row's last pixel row.
        RelativeLayout.LayoutParams lineTextViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DisplayUtil.getDip(context, 1));
        lineTextViewParams.addRule(RelativeLayout.BELOW, 3);
        lineTextViewParams.setMargins(0, DisplayUtil.getDip(context, -1), 0, 0);
        lineTextView.setBackgroundColor(0xffc1c1c1);
        parent.addView(lineTextView, lineTextViewParams);
    }

    /**
     * 用来构建帐号输入行
     */
    private void buildAccountRow(RelativeLayout parent, Context context) {
        //布局
        FrameLayout loginAccountLayout = new FrameLayout(context);
        // id 2 is the anchor for the password row, the drop-down list and this row's separator. A
        // FrameLayout is used so the icon, input and both buttons can overlap in one 30dp row.
        loginAccountLayout.setId(2);
        RelativeLayout.LayoutParams loginAccountLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                DisplayUtil.getDip(context, 30));
        loginAccountLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        loginAccountLayoutParams.setMargins(0, DisplayUtil.getDip(context, 14), 0, 0);
        parent.addView(loginAccountLayout, loginAccountLayoutParams);

        //用户图标
        TextView loginAccountLabel = new TextView(context);
        loginAccountLabel.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        loginAccountLabel.setPadding(DisplayUtil.getDip(context, 10), 0, 0, 0);
        loginAccountLabel.setGravity(Gravity.CENTER_VERTICAL);
        // Same 18x18dp bounds as the password icon, for the same setCompoundDrawables reason.
        Drawable accountDrawable = ResourceLoader.createDrawableFromResource("zendanix_user_account.png");
        accountDrawable.setBounds(0, 0, (int) DisplayUtil.getDip(getContext(), 18),
                (int) DisplayUtil.getDip(getContext(), 18));
        loginAccountLabel.setCompoundDrawables(accountDrawable, null, null, null);
        loginAccountLayout.addView(loginAccountLabel);

        // 存储的账号信息
        savedAccountInfo = AccountStore.getSavedAccount(context);

        //  基本帐户输入
        String savedLoginAccount = (savedAccountInfo != null) ? savedAccountInfo.get("name") : "";
        // The account text comes from the "name" entry of the saved map loaded just above, and is
        // empty when nothing is saved.
        accountInput = new EditText(context);
        accountInput.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // The input spans the whole frame and the icon is drawn underneath it. A 40dp left padding
        // clears the 10dp icon padding plus the 18dp icon. The 50dp right padding keeps the text
        // away from the drop-down button (rightmost 30dp) and the clear button (22dp to 52dp from
        // the right edge).
        int paddingLeft = (int) DisplayUtil.getDip(context, 40);
        int paddingRight = (int) DisplayUtil.getDip(context, 50);

        accountInput.setPadding(paddingLeft, 0, paddingRight, 0);
        accountInput.setBackgroundColor(0x00000000);
        accountInput.setInputType(InputType.TYPE_CLASS_TEXT);
        accountInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        accountInput.setHint("示例账号/手机号");
        accountInput.setHintTextColor(0xffbfbfbf);
        accountInput.setTextColor(0xff646464);
        accountInput.setText(savedLoginAccount);
        accountInput.setTextSize(12);
        accountInput.setContentDescription("edit-account");
        loginAccountLayout.addView(accountInput);
        // 下拉按钮
        accountDropdownButton = new ImageView(context);
        FrameLayout.LayoutParams pullDownLayoutParams = new FrameLayout.LayoutParams(DisplayUtil.getDip(context, 30),
                DisplayUtil.getDip(context, 30));
        // The drop-down button is pinned to the right edge and centred vertically in the 30dp row.
        pullDownLayoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        accountDropdownButton.setPadding(DisplayUtil.getDip(context, 10), DisplayUtil.getDip(context, 10),
                DisplayUtil.getDip(context, 10), DisplayUtil.getDip(context, 10));
        accountDropdownButton.setLayoutParams(pullDownLayoutParams);
        accountDropdownButton.setImageDrawable(ResourceLoader.createDrawableFromResource("dropdown_btn_normal.png"));
        accountDropdownButton.setOnClickListener(this);
        loginAccountLayout.addView(accountDropdownButton);

        clearButton = new ImageView(context);
        FrameLayout.LayoutParams clearLayoutParams = new FrameLayout.LayoutParams(DisplayUtil.getDip(context, 30),
                DisplayUtil.getDip(context, 30));
        clearLayoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        // A 22dp right margin puts the clear button just left of the drop-down button, overlapping
        // it by 8dp.
        clearLayoutParams.setMargins(0, 0, DisplayUtil.getDip(context, 22), 0);
        clearButton.setLayoutParams(clearLayoutParams);
        clearButton.setPadding(DisplayUtil.getDip(context, 8), DisplayUtil.getDip(context, 8),
                DisplayUtil.getDip(context, 8), DisplayUtil.getDip(context, 8));
        clearButton.setImageDrawable(ResourceLoader
                .createDrawableFromResource("shoumeg_close_dele.png"));
        clearButton.setOnClickListener(this);
        // The clear button starts hidden and is shown only when a saved account name was filled
        // in. After that, the text watcher keeps it in step with the text.
        clearButton.setVisibility(View.GONE);
        if (!accountInput.getText().toString().equals("")) {
            clearButton.setVisibility(View.VISIBLE);
        }
        loginAccountLayout.addView(clearButton);

        // Tapping into the account field closes the drop-down list if it is open.
        accountInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (accountList.getVisibility() == View.VISIBLE) {
                    accountList.setVisibility(View.GONE);
                }
            }
        });
        // Shows the clear button while the account text is non-empty and hides it when empty.
        // Because a TextWatcher also fires on setText, this covers text set from code as well,
        // such as by the drop-down list or the clear button.
        accountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String accountString = s.toString();
                if (TextUtils.isEmpty(accountString)) {
                    clearButton.setVisibility(View.GONE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }
            }
        });

        // 分隔线
        TextView lineTextView = new TextView(context);
        RelativeLayout.LayoutParams lineTextViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DisplayUtil.getDip(context, 1));
        // The line is 1dp high under the account row (id 2), with a -1dp top margin so it overlaps
        // the row's bottom edge.
        lineTextViewParams.addRule(RelativeLayout.BELOW, 2);
        lineTextViewParams.setMargins(0, DisplayUtil.getDip(context, -1), 0, 0);
        lineTextView.setBackgroundColor(0xffc1c1c1);
        parent.addView(lineTextView, lineTextViewParams);

    }

    @Override
    protected void buildFootTabs(Context context) {
        //布局
        LinearLayout footTabLayout = new LinearLayout(context);
        // buildBody places the body ABOVE id 16, so this id must match that rule.
        footTabLayout.setId(16);
        footTabLayout.setOrientation(LinearLayout.HORIZONTAL);
        footTabLayout.setGravity(Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams footTabLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                DisplayUtil.getDip(context, 40));
        footTabLayoutParams.setMargins(DisplayUtil.getDip(context, 30), 0, DisplayUtil.getDip(context, 30), 0);
        // MATCH_PARENT is -1, the same value as RelativeLayout.TRUE, so this rule pins the tab row
        // to the bottom of this layout.
        footTabLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.LayoutParams.MATCH_PARENT);
        this.addView(footTabLayout, footTabLayoutParams);

        // The register tab and its divider are added only when the activation result exists and
        // its register flag is "1". Otherwise registerTab stays null, and onClick never matches
        // it. Each tab has width 0 and weight 1, so with register shown the three tabs split the
        // width in thirds (less the 1dp dividers), and without it the two tabs split it in half.
        if (GameSdkCore.getInstance(context).getActivateResult() != null
                && "1".equals(GameSdkCore.getInstance(context).getActivateResult().getRegister())) {// 是否显示注册按钮
            // 注册账号按钮
            registerTab = new TextView(context);
            LinearLayout.LayoutParams registerButtonParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            registerTab.setText("注册账号");
            registerTab.setTextColor(0xffed741e);
            registerTab.setTextSize(10);
            registerTab.setOnClickListener(this);
            registerTab.setGravity(Gravity.CENTER);
            registerTab.setContentDescription("text-account-register");
            footTabLayout.addView(registerTab, registerButtonParams);

            // 分隔符
            TextView lineTv = new TextView(context);
            lineTv.setBackgroundColor(0xffed741e);
            // The divider is a 1x12dp orange bar, vertically centred by the row's gravity.
            LinearLayout.LayoutParams lineTvParams = new LinearLayout.LayoutParams(DisplayUtil.getDip(context, 1), DisplayUtil.getDip(context, 12));
            footTabLayout.addView(lineTv, lineTvParams);
        }

        // 手机验证码登录按钮
        phoneLoginTab = new TextView(context);
        LinearLayout.LayoutParams phoneLoginTabTvParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        phoneLoginTab.setText("手机号登录");
        phoneLoginTab.setTextColor(0xffed741e);
        phoneLoginTab.setTextSize(10);
        phoneLoginTab.setGravity(Gravity.CENTER);
        phoneLoginTab.setOnClickListener(this);
        footTabLayout.addView(phoneLoginTab, phoneLoginTabTvParams);

        // 分隔符
        TextView lineTv = new TextView(context);
        lineTv.setBackgroundColor(0xffed741e);
        LinearLayout.LayoutParams lineTvParams = new LinearLayout.LayoutParams(DisplayUtil.getDip(context, 1), DisplayUtil.getDip(context, 12));
        footTabLayout.addView(lineTv, lineTvParams);

        // 其他方式
        otherLoginTab = new TextView(context);
        LinearLayout.LayoutParams findPSWParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        otherLoginTab.setText("其他方式");
        otherLoginTab.setTextColor(0xffed741e);
        otherLoginTab.setTextSize(10);
        otherLoginTab.setOnClickListener(this);
        otherLoginTab.setGravity(Gravity.CENTER);
        footTabLayout.addView(otherLoginTab, findPSWParams);
    }

    /**
     * Returns the account text exactly as typed, without trimming, or an empty string if the input
     * was never built.
     */
    public String getLoginAccount() {
        String account = "";
        if (accountInput != null) {
            account = accountInput.getText().toString();
        }
        return account;
    }

    /**
     * Returns the password text as typed, or an empty string if the input was never built.
     */
    public String getPassword() {
        String result = "";
        if (passwordInput != null) {
            result = passwordInput.getText().toString();
        }
        return result;
    }

    /**
     * Works out which control was clicked by comparing object identity with the stored fields,
     * then runs that control's branch.
     */
    @Override
    public void onClick(View view) {
        if (view == registerTab) {
            TjEventReporter.reportUserAction(mContext, "login_page", 7);
            if (registerListener != null) {
                registerListener.onRegister();
            }
        } else if (view == loginButton) {
            // A press within 3000 ms of the last accepted press only shows a toast. lastClickTime
            // changes only on an accepted press, so taps during the cooldown do not extend it. For
            // example, with an accepted press at t=10000, a tap at 12500 is refused (a 2500 ms
            // gap) and a tap at 13000 is accepted.
            long curTime = System.currentTimeMillis();
            if (curTime - lastClickTime < 3000) {
                Toast.makeText(mContext, "按钮冷却中……", Toast.LENGTH_SHORT).show();
            } else {
                // The time is recorded before validation, so a press rejected for an empty field
                // still starts the cooldown.
                lastClickTime = curTime;

                String loginAccount = getLoginAccount();
                String password = getPassword();
                // The account is checked before the password, so only the first missing field is
                // reported. Each failure logs action 5 with a false flag and the same message
                // shown in the toast.
                if (StringUtil2.isEmpty(loginAccount)) {
                    TjEventReporter.reportUserActionEvent(mContext, "login_page", 5, String.valueOf(curTime), TjEventReporter.nextCount(mContext), false, "请输入帐号");
                    Toast.makeText(getContext(), "请输入帐号", Toast.LENGTH_LONG).show();
                } else if (StringUtil2.isEmpty(password)) {
                    TjEventReporter.reportUserActionEvent(mContext, "login_page", 5, String.valueOf(curTime), TjEventReporter.nextCount(mContext), false, "请输入密码");
                    Toast.makeText(getContext(), "请输入密码", Toast.LENGTH_LONG).show();
                } else {
                    if (loginListener != null) {
                        // The listener is called only when both fields are non-empty. The press
                        // time goes through TjEventReporter.formatTimeWithCount before it is
                        // passed on.
                        loginListener.onLoginInfo(loginAccount, password, 0, TjEventReporter.formatTimeWithCount(mContext, curTime));
                    }
                }
            }
        } else if (view == forgetPasswordButton) {
            TjEventReporter.reportUserAction(mContext, "login_page", 9);
            if (forgetPasswordListener != null) {
                forgetPasswordListener.onMessage(accountInput.getText().toString());
            }
        } else if (view == accountDropdownButton) {
            // Each time the list opens, the list and both inputs are handed to dropdownListener,
            // and then the list is shown. A second tap only hides it.
            if (accountList.getVisibility() == View.GONE) {
                dropdownListener.onBindInputs(accountList, accountInput, passwordInput);
                accountList.setVisibility(View.VISIBLE);
            } else {
                accountList.setVisibility(View.GONE);
            }
        } else if (view == clearButton) {
            // Clearing the account also clears the password. The clear button is hidden directly
            // here as well as by the text watcher.
            accountInput.setText("");
            passwordInput.setText("");
            clearButton.setVisibility(View.GONE);
        } else if (view == phoneLoginTab) {
            // Reports action 6, then hands control to the listener set through
            // setPhoneLoginListener.
            TjEventReporter.reportUserAction(mContext, "login_page", 6);// 手机验证码登录
            phoneLoginListener.onClose();
        } else if (view == otherLoginTab) {
            // Reports action 40, then calls the listener set through setOneKeyLoginListener.
            TjEventReporter.reportUserAction(mContext, "login_page", 40);// 其他账号登录
            oneKeyLoginListener.onSwitchAccount(); // 跳转一键登录

        }

    }

    /**
     * Receives the account and password only after the cooldown and empty-field checks pass.
     */
    public void setLoginListener(LoginInfoListener onLoginListener) {
        loginListener = onLoginListener;
    }

    /**
     * Called when the register tab is clicked. That tab exists only when the activation result's
     * register flag is "1".
     */
    public void setRegisterListener(RegisterListener onRegisterListener) {
        registerListener = onRegisterListener;
    }

    /**
     * Receives the account field's current text when the find-password button is clicked.
     */
    public void setForgetPasswordListener(MessageListener onForgetPasswordListener) {
        forgetPasswordListener = onForgetPasswordListener;
    }

    /**
     * onClick calls this listener without a null check, so it must be set before the drop-down
     * button is tapped.
     */
    public void setDropdownListener(AccountViewListener ol) {
        dropdownListener = ol;
    }

    /**
     * 手机登录监听
     */
    public void setPhoneLoginListener(CloseListener sl) {
        // Called without a null check when the phone-login tab is clicked, so it must be set
        // before that tab is used.
        phoneLoginListener = sl;
    }

    /**
     * 跳转到一键登录界面 监听
     */
    public void setOneKeyLoginListener(SwitchAccountListener onSkipToOneKeyPhoneLoginListener) {
        // Called without a null check when the other-method tab is clicked, so it must be set
        // before that tab is used.
        oneKeyLoginListener = onSkipToOneKeyPhoneLoginListener;
    }

}
