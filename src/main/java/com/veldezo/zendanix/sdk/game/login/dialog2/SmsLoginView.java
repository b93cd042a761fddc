/*
 * Builds a phone-number plus SMS-code login form in code and drives it through one click handler.
 * The title bar holds a back control, and the body stacks a phone row, a hidden image-captcha row,
 * an SMS-code row and a login button between that title bar and an empty bottom bar. Text watchers
 * on the phone and code fields set phoneValid and codeValid, and the login button is made
 * clickable only while both hold. The send button asks UserActionNet for an SMS code; when the
 * reply's service is "6", the captcha row is shown and refreshCaptcha loads a Base64 image that
 * decodeBitmap turns into a Bitmap. The phone and code fields are snapshots taken on clicks, and
 * both requestSmsCode and refreshCaptcha read that phone field.
 */
package com.veldezo.zendanix.sdk.game.login.dialog2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputFilter.LengthFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veldezo.zendanix.sdk.app.stat.UserActionNet;
import com.veldezo.zendanix.sdk.base.BaseLayout;
import com.veldezo.zendanix.sdk.game.GameSdkCore;
import com.veldezo.zendanix.sdk.game.activity.web.CountdownButton;
import com.veldezo.zendanix.sdk.game.login.callback.LoginInfoListener;
import com.veldezo.zendanix.sdk.game.login.callback.LogoutListener;
import com.veldezo.zendanix.sdk.game.login.callback.RegisterListener;
import com.veldezo.zendanix.sdk.game.model.CaptchaResult;
import com.veldezo.zendanix.sdk.game.model.VerifyServiceResult;
import com.veldezo.zendanix.sdk.game.parser.ImageParser;
import com.veldezo.zendanix.sdk.net.PostTask;
import com.veldezo.zendanix.sdk.net.ResultCallback;
import com.veldezo.zendanix.sdk.resource.ResourceLoader;
import com.veldezo.zendanix.sdk.util.AccountStore;
import com.veldezo.zendanix.sdk.util.DisplayUtil;
import com.veldezo.zendanix.sdk.util.StringUtil2;
import com.veldezo.zendanix.sdk.util.TjEventReporter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机号+短信验证码登录视图
 */
public class SmsLoginView extends BaseLayout implements View.OnClickListener{
    /**
     * Created by buildPhoneRow, buildImageCodeRow and buildCodeRow, so they are null until init
     * has run from the constructor.
     */
    private EditText phoneEdit, codeEdit, imageCodeEdit;
    private LoginInfoListener loginListener;
    private LogoutListener switchListener;
    private RegisterListener registerListener;
    private LinearLayout backButton;
    /**
     * Snapshots of the inputs, refreshed only inside onClick; they stay empty until the first
     * login or send click, and refreshCaptcha sends the phone value from here rather than reading
     * the edit box.
     */
    private String phone = "", code = "";// 用户输入的手机号、验证码
    /**
     * Written only by the two text watchers; the login button becomes clickable only when both are
     * true after the latest edit of either field.
     */
    private boolean phoneValid = false, codeValid = false;
    private Button loginButton;

    /**
     * Tapping it fetches a new captcha image through onClick and refreshCaptcha.
     */
    private ImageView captchaView;
    private CountdownButton countdownButton;
    private Context mContext;
    /**
     * Throttle for the login button: a click within 3000 ms of this value only shows a cooldown
     * toast and leaves the value unchanged, so the window counts from the last accepted click.
     */
    private long lastLoginClickTime = 0;// 上一次点击登录按钮的毫秒时间

    /**
     * Separate throttle for the send-code button, so a login click does not block sending and a
     * send click does not block login.
     */
    private long lastSendClickTime = 0;// 上一次点击发送验证码按钮的毫秒时间
    /**
     * Kept as a field because onClick tests its visibility to decide whether an image code is
     * required, and requestSmsCode makes it visible.
     */
    private RelativeLayout imageCodeLayout;

    /**
     * Exposes the live phone field so callers can read or prefill it; the edits still pass through
     * the watcher that updates phoneValid.
     */
    public EditText getPhoneEdit() {
        return phoneEdit;
    }

    public SmsLoginView(Context context) {
        super(context);
        mContext = context;
        init(context);
    }

    /**
     * The body's layout rules point at the ids of the title row and the bottom bar, which
     * buildTitle and buildTabBar assign, so those two are built before buildBody.
     */
    @Override
    protected void init(Context context) {
        buildTitle(context);
        buildTabBar(context);
        buildBody(context);
    }

    @Override
    protected void buildTitle(Context context) {
        // Id 17 is the anchor that buildBody's BELOW rule refers to; changing it here requires the
        // same change there.
        RelativeLayout tittleLayout = new RelativeLayout(context);
        tittleLayout.setId(17);
        LayoutParams tittleLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtil.getDip(context, 48));
        tittleLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        tittleLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        tittleLayout.setGravity(Gravity.CENTER);
        tittleLayout.setPadding(0, DisplayUtil.getDip(context, 6), 0, 0);
        addView(tittleLayout, tittleLayoutParams);

        // Stacks the large title over the smaller subtitle, both centred horizontally in the 48dp
        // row.
        LinearLayout titleTextLayout = new LinearLayout(context);
        titleTextLayout.setOrientation(LinearLayout.VERTICAL);
        LayoutParams titleTextLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        titleTextLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        tittleLayout.addView(titleTextLayout, titleTextLayoutParams);

        TextView bigTitleTxtView = new TextView(context);
        LayoutParams bigTitleTxtViewParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        bigTitleTxtViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
        bigTitleTxtView.setGravity(Gravity.CENTER);
        bigTitleTxtView.setText("手机号登录");
        bigTitleTxtView.setTextSize(18);
        bigTitleTxtView.setTextColor(0xff353535);
        titleTextLayout.addView(bigTitleTxtView, bigTitleTxtViewParams);

        TextView littleTitleTxtView = new TextView(context);
        LayoutParams littleTitleTxtViewParams = new LayoutParams(-1, -2);
        littleTitleTxtViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
        littleTitleTxtView.setGravity(Gravity.CENTER);
        littleTitleTxtView.setText("（无需注册）");
        littleTitleTxtView.setTextSize(10);
        littleTitleTxtView.setTextColor(0xff353535);
        titleTextLayout.addView(littleTitleTxtView, littleTitleTxtViewParams);

        // A LinearLayout with an icon and a label serves as one tap target, so a touch on either
        // child reaches the same click listener.
        backButton = new LinearLayout(context);
        backButton.setOrientation(LinearLayout.HORIZONTAL);
        backButton.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams goLoginBtnParams = new LayoutParams(DisplayUtil.getDip(context, 70), DisplayUtil.getDip(context, 30));
        goLoginBtnParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        goLoginBtnParams.addRule(RelativeLayout.CENTER_VERTICAL);
        goLoginBtnParams.setMargins(DisplayUtil.getDip(context, 10), 0, 0, 0);
        // Routed through onClick, which reports the action and then calls switchListener.onLogout,
        // so setSwitchListener must be called before the user can press back.
        backButton.setOnClickListener(this);
        backButton.setContentDescription("image-back");
        tittleLayout.addView(backButton, goLoginBtnParams);

        ImageView backView = new ImageView(context);
        backView.setImageDrawable(ResourceLoader.createDrawableFromResource("go_back.png"));
        LinearLayout.LayoutParams backViewParams = new LinearLayout.LayoutParams(DisplayUtil.getDip(context, 30),
                DisplayUtil.getDip(context, 30));
        backView.setPadding(DisplayUtil.getDip(context, 8), DisplayUtil.getDip(context, 8), 0, DisplayUtil.getDip(context, 8));
        backButton.addView(backView, backViewParams);

        TextView tipView = new TextView(context);
        tipView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams tipViewParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                DisplayUtil.getDip(context, 30));
        tipView.setText("登录");
        tipView.setTextSize(15);
        tipView.setTextColor(0xff353535);
        backButton.addView(tipView, tipViewParams);
    }

    /**
     * The body fills the space between the title row (id 17) and the bottom bar (id 18), with 30dp
     * side margins; inside it the login button sits at the bottom and the input rows fill what
     * remains above it.
     */
    @Override
    protected void buildBody(Context context) {
        RelativeLayout bodyLayout = new RelativeLayout(context);
        LayoutParams bodyLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        bodyLayoutParams.addRule(BELOW, 17);
        bodyLayoutParams.addRule(ABOVE, 18);
        bodyLayoutParams.setMargins(DisplayUtil.getDip(context, 30), DisplayUtil.getDip(context, 8),
                DisplayUtil.getDip(context, 30), 0);
        bodyLayout.setGravity(Gravity.CENTER);
        addView(bodyLayout, bodyLayoutParams);

        // 登录按钮
        loginButton = new Button(context);
        // Id 20 lets the input column be placed ABOVE the button within the same RelativeLayout.
        loginButton.setId(20);
        RelativeLayout.LayoutParams loginButtonParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                DisplayUtil.getDip(context, 26));
        // The button starts with the unpressed background; the text watchers later swap in the
        // pressed image and toggle clickability as the inputs change.
        loginButtonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        loginButton.setText("登录");// 橙色登录按钮
        loginButton.setTextSize(12);
        loginButton.setTextColor(Color.WHITE);
        loginButton.setOnClickListener(this);
        loginButton.setBackgroundDrawable(ResourceLoader.createNinePatchDrawable(context,
                "zendanix_orange_unpress.9.png"));
        bodyLayout.addView(loginButton, loginButtonParams);

        // 包含顶部的3个输入框的LinearLayout
        LinearLayout mainLayout = new LinearLayout(context);
        // Fills the body above the login button; its three weighted rows share this height.
        RelativeLayout.LayoutParams mainLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        mainLayoutParams.addRule(RelativeLayout.ABOVE, 20);
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        mainLayout.setPadding(0, 0, 0, DisplayUtil.getDip(context, 10));
        bodyLayout.addView(mainLayout, mainLayoutParams);

        // Rows are added in display order: phone, image captcha, SMS code. The captcha row starts
        // GONE, and LinearLayout leaves out GONE children when sharing weight, so the two visible
        // rows split the height until the captcha row is shown.
        buildPhoneRow(context, mainLayout);
        buildImageCodeRow(context, mainLayout);
        buildCodeRow(context, mainLayout);
    }

    /**
     * Builds the phone row: a left icon label, an edit box over the full width and a 1dp divider
     * under it; a stored phone number is put into the box.
     */
    private void buildPhoneRow(Context context, LinearLayout mainLayout) {
        RelativeLayout loginPhoneLayout = new RelativeLayout(context);
        LinearLayout.LayoutParams loginPhoneLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.getDip(context, 30));
        // A weight of 1 on each of the three rows lets them share the column height equally
        // instead of keeping their fixed 30dp.
        loginPhoneLayoutParams.weight = 1;
        loginPhoneLayout.setGravity(15);
        mainLayout.addView(loginPhoneLayout, loginPhoneLayoutParams);

        TextView loginAccountLabel = new TextView(context);
        LayoutParams loginAccountLabelParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        loginAccountLabelParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        loginAccountLabel.setPadding(DisplayUtil.getDip(context, 10), 0, 0, 0);
        loginAccountLabel.setGravity(Gravity.CENTER_VERTICAL);
        Drawable accountDrawable = ResourceLoader.createDrawableFromResource("zendanix_phone.png");
        // Compound drawables need explicit bounds to draw; here the icon is 18dp square.
        accountDrawable.setBounds(0, 0, DisplayUtil.getDip(getContext(), 18), DisplayUtil.getDip(getContext(), 18));
        loginAccountLabel.setCompoundDrawables(accountDrawable, null, null, null);
        loginPhoneLayout.addView(loginAccountLabel, loginAccountLabelParams);

        // 3-手机号框
        phoneEdit = new EditText(context);
        // Id 21 anchors the divider line placed BELOW this box.
        phoneEdit.setId(21);
        LayoutParams loginPhoneParams = new LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtil.getDip(context, 30));
        loginPhoneParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        loginPhoneParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // The 40dp left padding keeps typed digits clear of the icon label, which sits under the
        // left edge of this full-width box.
        phoneEdit.setPadding(DisplayUtil.getDip(context, 40), 0, 0, 0);
        phoneEdit.setBackgroundColor(0x00000000);
        phoneEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        phoneEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
        phoneEdit.setHint("输入手机号");// 输入手机号
        // Caps the text at 20 characters; whether the text counts as a phone number is decided by
        // StringUtil2.isPhoneNumber in the watcher and again in onClick.
        phoneEdit.setFilters(new InputFilter[] { new LengthFilter(20) });
        phoneEdit.setHintTextColor(0xffbfbfbf);
        phoneEdit.setTextColor(0xff646464);
        phoneEdit.setTextSize(12);
        phoneEdit.setSingleLine();
        // On every change, re-checks the phone format and sets the login button's clickability and
        // background from phoneValid together with the current codeValid.
        phoneEdit.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        String str = s.toString();
                        // 校验手机号格式
                        phoneValid = StringUtil2.isPhoneNumber(str);
                        // The same enable/disable rule appears in the code watcher, so the button
                        // state follows whichever field changed last.
                        if (codeValid && phoneValid) {
                            loginButton.setClickable(true);
                            loginButton.setBackgroundDrawable(ResourceLoader.createNinePatchDrawable(mContext,
                                    "zendanix_orange_press.9.png"));
                        } else {
                            loginButton.setClickable(false);
                            loginButton.setBackgroundDrawable(ResourceLoader.createNinePatchDrawable(mContext,
                                    "zendanix_orange_unpress.9.png"));
                        }
                    }
                });

        // 将存储的手机号显示在输入框中
        if (!StringUtil2.isEmpty((String) AccountStore.getAccountInfo(context).get("phone"))) {
            // The watcher is already attached, so filling in the stored number runs it once;
            // codeValid is still false then, so the button ends up unclickable with the unpressed
            // background.
            phoneEdit.setText((String) AccountStore.getAccountInfo(context).get("phone"));
        }
        loginPhoneLayout.addView(phoneEdit, loginPhoneParams);

        // 4-手机号框底部的线
        TextView lineTextView = new TextView(context);
        LayoutParams lineTextViewParams = new LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtil.getDip(context, 1));
        lineTextViewParams.addRule(RelativeLayout.BELOW, 21);
        lineTextView.setBackgroundColor(0xffc1c1c1);// 线的颜色
        loginPhoneLayout.addView(lineTextView, lineTextViewParams);
    }

    /**
     * Builds the image-captcha row, hidden at first: icon, a four-character input and a tappable
     * captcha image on the right.
     */
    private void buildImageCodeRow(Context context, LinearLayout mainLayout) {
        // 图片验证码
        imageCodeLayout = new RelativeLayout(context);
        LinearLayout.LayoutParams imgeVerifyCodeLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.getDip(context, 30));
        imgeVerifyCodeLayoutParams.weight = 1;
        imageCodeLayout.setGravity(Gravity.CENTER_VERTICAL);
        mainLayout.addView(imageCodeLayout, imgeVerifyCodeLayoutParams);
        // Stays GONE until the SMS-code request comes back with service "6"; only while it is
        // VISIBLE does onClick require an image code.
        imageCodeLayout.setVisibility(View.GONE);

        // 1-图片验证码图标(左)
        TextView passwordLabel = new TextView(context);
        passwordLabel.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        passwordLabel.setPadding(DisplayUtil.getDip(context, 10), 0, 0, 0);
        passwordLabel.setGravity(Gravity.CENTER_VERTICAL);
        Drawable passwordDrawable = ResourceLoader.createDrawableFromResource("mm.png");
        passwordDrawable.setBounds(0, 0, DisplayUtil.getDip(getContext(), 18), DisplayUtil.getDip(getContext(), 18));
        passwordLabel.setCompoundDrawables(passwordDrawable, null, null, null);
        imageCodeLayout.addView(passwordLabel);

        // 2-图片验证码框中间
        imageCodeEdit = new EditText(context);
        // Id 19 anchors this row's divider line.
        imageCodeEdit.setId(19);
        RelativeLayout.LayoutParams imgVerifyCodeEdtParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, DisplayUtil.getDip(context, 30));
        imgVerifyCodeEdtParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        imgVerifyCodeEdtParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // The 50dp right padding matches the captcha image's 50dp width, so the text does not run
        // under the image aligned to the right.
        imageCodeEdit
                .setPadding(DisplayUtil.getDip(context, 40), 0, DisplayUtil.getDip(context, 50), 0);
        imageCodeEdit.setBackgroundColor(0x00000000);
        imageCodeEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
        imageCodeEdit.setHint("输入右图验证码");
        // 验证码限制4个字符
        imageCodeEdit.setFilters(new InputFilter[] { new LengthFilter(4) });
        // No key listener or input type is set, so letters are accepted here, unlike the
        // digits-only SMS code field.
        imageCodeEdit.setTextSize(12);
        imageCodeEdit.setSingleLine();
        imageCodeEdit.setHintTextColor(0xffbfbfbf);
        imageCodeEdit.setTextColor(0xff646464);
        imageCodeLayout.addView(imageCodeEdit, imgVerifyCodeEdtParams);

        // 3-图片验证码框右侧，点击刷新图片
        captchaView = new ImageView(context);
        // The image is 50dp by 20dp, aligned right and centred vertically over the right end of
        // the edit box.
        RelativeLayout.LayoutParams codeImageParams = new RelativeLayout.LayoutParams(
                DisplayUtil.getDip(context, 50), DisplayUtil.getDip(context, 20));
        codeImageParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        codeImageParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // Clicks land in onClick, which calls refreshCaptcha to load a new image.
        captchaView.setOnClickListener(this);
        imageCodeLayout.addView(captchaView, codeImageParams);

        // 4-图片验证码框底部的线
        TextView lineTextView2 = new TextView(context);
        LayoutParams lineTextViewParams2 = new LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtil.getDip(context, 1));
        lineTextViewParams2.addRule(RelativeLayout.BELOW, 19);
        lineTextView2.setBackgroundColor(0xffc1c1c1);// 线的颜色
        imageCodeLayout.addView(lineTextView2, lineTextViewParams2);
    }

    /**
     * Builds the SMS-code row: icon, a four-digit input whose watcher updates codeValid, a send
     * button with a countdown, and a divider line.
     */
    private void buildCodeRow(Context context, LinearLayout mainLayout) {
        // 验证码
        RelativeLayout verificationCodeLayout = new RelativeLayout(context);
        LinearLayout.LayoutParams verificationCodeLayoutParams = new LinearLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, DisplayUtil.getDip(context, 30));
        verificationCodeLayoutParams.weight = 1;
        verificationCodeLayout.setGravity(15);
        mainLayout.addView(verificationCodeLayout, verificationCodeLayoutParams);

        // 1-验证码图标(左)
        TextView passwordLabel = new TextView(context);
        passwordLabel.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        passwordLabel.setPadding(DisplayUtil.getDip(context, 10), 0, 0, 0);
        passwordLabel.setGravity(Gravity.CENTER_VERTICAL);
        Drawable passwordDrawable = ResourceLoader.createDrawableFromResource("yzm.png");
        passwordDrawable.setBounds(0, 0, DisplayUtil.getDip(getContext(), 18), DisplayUtil.getDip(getContext(), 18));
        passwordLabel.setCompoundDrawables(passwordDrawable, null, null, null);
        verificationCodeLayout.addView(passwordLabel);

        // 2-验证码框中间
        codeEdit = new EditText(context);
        // Id 22 anchors this row's divider line.
        codeEdit.setId(22);
        RelativeLayout.LayoutParams verificationCodeParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, DisplayUtil.getDip(context, 30));
        verificationCodeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        verificationCodeParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // The 50dp right padding keeps digits clear of the 50dp-wide send button aligned to the
        // right.
        codeEdit.setPadding(DisplayUtil.getDip(context, 40), 0, DisplayUtil.getDip(context, 50), 0);
        codeEdit.setBackgroundColor(0x00000000);
        codeEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
        codeEdit.setHint("输入验证码");
        codeEdit.setFilters(new InputFilter[] { new LengthFilter(4) });// 验证码限制4个
        // Restricts typed characters to the ten digits; together with the length filter above,
        // input is at most four digits.
        codeEdit.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
        codeEdit.setTextSize(12);
        codeEdit.setSingleLine();
        codeEdit.setHintTextColor(0xffbfbfbf);
        codeEdit.setTextColor(0xff646464);
        // Mirrors the phone watcher: recomputes codeValid and then applies the shared rule that
        // both flags must be true for the button to be clickable.
        codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                // Only the length is checked because the key listener already allows digits alone;
                // for example "123" gives false and "1234" gives true.
                codeValid = (str.length() == 4);// 验证码为4位数字
                if (codeValid && phoneValid) {
                    loginButton.setClickable(true);
                    loginButton.setBackgroundDrawable(ResourceLoader.createNinePatchDrawable(mContext,
                            "zendanix_orange_press.9.png"));
                } else {
                    loginButton.setClickable(false);
                    loginButton.setBackgroundDrawable(ResourceLoader.createNinePatchDrawable(mContext,
                            "zendanix_orange_unpress.9.png"));
                }
            }
        });
        verificationCodeLayout.addView(codeEdit, verificationCodeParams);

        // 3-验证码框右侧
        countdownButton = new CountdownButton(getContext(), "发送", 60);
        // Sized 50dp by 20dp to fit inside the edit box's right padding.
        RelativeLayout.LayoutParams sendBtnParams = new RelativeLayout.LayoutParams(
                DisplayUtil.getDip(context, 50), DisplayUtil.getDip(context, 20));
        sendBtnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        sendBtnParams.addRule(RelativeLayout.CENTER_VERTICAL);
        countdownButton.setTextColor(Color.WHITE);
        countdownButton.setTextSize(10);
        // 计时器
        countdownButton.setOnClickListener(this);
        verificationCodeLayout.addView(countdownButton, sendBtnParams);

        // 4-验证码框底部的线
        TextView lineTextView2 = new TextView(context);
        LayoutParams lineTextViewParams2 = new LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtil.getDip(context, 1));
        lineTextViewParams2.addRule(RelativeLayout.BELOW, 22);
        lineTextView2.setBackgroundColor(0xffc1c1c1);// 线的颜色
        verificationCodeLayout.addView(lineTextView2, lineTextViewParams2);
    }

    /**
     * Adds an empty 40dp bar with id 18 at the bottom; it reserves that space and serves as the
     * anchor for the body's ABOVE rule.
     */
    @Override
    protected void buildTabBar(Context context) {
        RelativeLayout tabLayout = new RelativeLayout(context);
        tabLayout.setId(18);
        LayoutParams tabLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtil.getDip(context, 40));
        tabLayout.setPadding(0, DisplayUtil.getDip(context, 8), 0, DisplayUtil.getDip(context, 8));
        tabLayoutParams.setMargins(DisplayUtil.getDip(context, 30), 0, DisplayUtil.getDip(context, 30), 0);
        // The value -1 is RelativeLayout.TRUE, so this aligns the bar to the parent's bottom.
        tabLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
        addView(tabLayout, tabLayoutParams);
    }

    /**
     * Single click dispatcher for the login button, the back control, the send-code button and the
     * captcha image, told apart by identity against the fields.
     */
    @Override
    public void onClick(View v) {
        if (v == loginButton) {
            long nowclick = System.currentTimeMillis();
            // Example: accepted click at 8000 ms, next at 10000 ms, a difference of 2000, under
            // 3000, so only the cooldown toast shows; a click at 11000 ms or later is accepted.
            if (nowclick - lastLoginClickTime < 3000) {
                Toast.makeText(mContext, "按钮冷却中……", Toast.LENGTH_SHORT).show();
            } else {
                // The time is recorded before validation, so a click rejected for empty or
                // malformed input still starts a new 3-second cooldown.
                lastLoginClickTime = nowclick;

                phone = phoneEdit.getText().toString();
                code = codeEdit.getText().toString();
                // Checks run in order — empty phone, empty code, malformed phone — and the first
                // failure reports event 27 with its message and shows the matching toast.
                if (StringUtil2.isEmpty(phone)) {
                    TjEventReporter.reportUserActionEvent(mContext, "sms_login_page", 27,
                            String.valueOf(nowclick), TjEventReporter.nextCount(mContext), false, "请输入手机号");
                    Toast.makeText(getContext(), "请输入手机号", Toast.LENGTH_LONG).show();
                } else if (StringUtil2.isEmpty(code)) {
                    TjEventReporter.reportUserActionEvent(mContext, "sms_login_page", 27,
                            String.valueOf(nowclick), TjEventReporter.nextCount(mContext), false, "请输入验证码");
                    Toast.makeText(getContext(), "请输入验证码", Toast.LENGTH_LONG).show();
                } else if (!StringUtil2.isPhoneNumber(phone)) {
                    TjEventReporter.reportUserActionEvent(mContext, "sms_login_page", 27,
                            String.valueOf(nowclick), TjEventReporter.nextCount(mContext), false, "请输入正确的手机号");
                    Toast.makeText(getContext(), "请输入正确的手机号", Toast.LENGTH_LONG).show();
                } else {
                    // With a listener set, passes the phone, the code, the fixed value 1 and the
                    // time-with-count string built from this click; with none set, a valid click
                    // does nothing more.
                    if (loginListener != null) {
                        loginListener.onLoginInfo(phone, code, 1,
                                TjEventReporter.formatTimeWithCount(mContext, nowclick));
                    }
                }
            }
        } else if (v == backButton) {
            // Records the back action before handing control to the switch listener.
            TjEventReporter.reportUserAction(mContext, "sms_login_page", 10);
            switchListener.onLogout();
        } else if (v == countdownButton) {
            // isCounting is read from the class, not from this button, so a countdown running on
            // any CountdownButton makes this click a no-op with no toast.
            if (!CountdownButton.isCounting) {
                long nowclick = System.currentTimeMillis();
                // Example: the send throttle is checked against lastSendClickTime only, so a login
                // click 500 ms earlier does not block this one.
                if (nowclick - lastSendClickTime < 3000) {
                    Toast.makeText(mContext, "按钮冷却中……", Toast.LENGTH_SHORT).show();
                } else {
                    lastSendClickTime = nowclick;
                    phone = phoneEdit.getText().toString();
                    String imgeVerifyCode = imageCodeEdit.getText().toString();
                    // A malformed phone is rejected first with event 41; the image code is
                    // required only when the captcha row is visible and its box is empty.
                    if (!StringUtil2.isPhoneNumber(phone)) {
                        GameSdkCore.getInstance(getContext()).makeToast("请输入正确的手机号码");
                        TjEventReporter.reportUserActionEvent(mContext, "sms_login_page",
                                41, String.valueOf(nowclick),
                                TjEventReporter.nextCount(mContext), false, "未输入正确的手机号");
                    } else if (imageCodeLayout.getVisibility() == View.VISIBLE && TextUtils.isEmpty(imgeVerifyCode)) {
                        GameSdkCore.getInstance(getContext()).makeToast("请输入图片验证码");
                        TjEventReporter.reportUserActionEvent(mContext, "sms_login_page",
                                41, String.valueOf(nowclick),
                                TjEventReporter.nextCount(mContext), false, "未输入图片验证码");
                    } else {
                        // The image code may be empty here when the captcha row is hidden, and it
                        // is passed along as it is.
                        requestSmsCode(imgeVerifyCode, nowclick);
                    }
                }
            }
        } else if (v == captchaView) {
            refreshCaptcha();
        }
    }

    /**
     * 请求手机验证码
     *
     * @param imgeVerifyCode 图片验证码
     * @param nowclick 用户点击时间
     */
    private void requestSmsCode(String imgeVerifyCode, final long nowclick) {
        // Sends the phone snapshot and image code with the fixed leading arguments as they stand,
        // and passes the time-with-count string as passthrough so each callback can report against
        // the click that started it.
        UserActionNet.requestMobileToken(mContext, 0, 6, "", "", "", phone,
                imgeVerifyCode, new ResultCallback<VerifyServiceResult>() {
                    @Override
                    public void onSuccess(VerifyServiceResult result, String passthrough) {
                        // The passthrough comes back as comma-separated text; element 0 is used as
                        // the time string and element 1 is parsed as the count for the event
                        // report.
                        String[] strs = null;
                        if (!TextUtils.isEmpty(passthrough)) {
                            strs = passthrough.split(",");
                        }
                        // Code "0" means the code was sent: the countdown starts, the code box's
                        // hint shows the sequence number from result.getTimes(), and success is
                        // reported for event 41.
                        if ("0".equals(result.getCode())) {
                            countdownButton.start();
                            codeEdit.setHint("请输入序号为" + result.getTimes() + "的验证码");

                            GameSdkCore.getInstance(getContext()).makeToast(result.getMessage());
                            TjEventReporter.reportUserActionEvent(mContext, "sms_login_page",
                                    41, strs[0],
                                    Integer.parseInt(strs[1]), true, result.getMessage());
                        } else {
                            // Service "6" means an image captcha is needed: the failure is
                            // reported, the captcha row is made visible and a fresh image is
                            // loaded, so the next send click will require the image code.
                            if ("6".equals(result.getService())) {
                                // 需要图片验证码：显示图片验证码输入行并刷新图片
                                TjEventReporter.reportUserActionEvent(mContext, "sms_login_page",
                                        41, strs[0],
                                        Integer.parseInt(strs[1]), false, result.getMessage());
                                // Checking visibility first keeps a repeat request from resetting
                                // a row that is already shown.
                                if (imageCodeLayout.getVisibility() != View.VISIBLE) {
                                    imageCodeLayout.setVisibility(View.VISIBLE);
                                }
                                // Called for every service "6" reply, so each rejected attempt
                                // gets a new image.
                                refreshCaptcha();
                            } else {
                                TjEventReporter.reportUserActionEvent(mContext, "sms_login_page",
                                        41, strs[0],
                                        Integer.parseInt(strs[1]), false, result.getMessage());
                            }
                            // Each non-zero code, with or without a captcha, ends with the
                            // server's message as a short toast.
                            Toast.makeText(mContext, result.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(int resultCode, String message, String passthrough) {
                        // Network or parse failures take this path: the passthrough is split the
                        // same way, event 41 is reported as failed and the message is shown.
                        String[] strs = null;
                        if (!TextUtils.isEmpty(passthrough)) {
                            strs = passthrough.split(",");
                        }
                        TjEventReporter.reportUserActionEvent(mContext, "sms_login_page",
                                41, strs[0],
                                Integer.parseInt(strs[1]), false, message);
                        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                    }
                }, TjEventReporter.formatTimeWithCount(mContext, nowclick));

    }

    /**
     * Required for login to do anything: onClick checks this listener for null before forwarding
     * the credentials.
     */
    public void setLoginListener(LoginInfoListener onLoginListener) {
        this.loginListener = onLoginListener;
    }

    public void setRegisterListener(RegisterListener onRegisterListener) {
        this.registerListener = onRegisterListener;
    }

    /**
     * Called on the back control without a null check, so it must be set before the view is shown.
     */
    public void setSwitchListener(LogoutListener switchListener) {
        this.switchListener = switchListener;
    }

    /**
     * 刷新图片验证码
     */
    public void refreshCaptcha() {
        // ImageParser turns the response into a CaptchaResult whose content is Base64 image data,
        // which onSuccess decodes and shows.
        PostTask<CaptchaResult> request = new PostTask<CaptchaResult>(mContext, null,
                new ImageParser(), new ResultCallback<CaptchaResult>() {

            @Override
            public void onSuccess(CaptchaResult result, String passthrough) {
                // The null check lets the callback run even if the captcha view was never built.
                if (captchaView != null) {
                    captchaView.setImageBitmap(decodeBitmap(result.getContent()));
                }
            }

            @Override
            public void onError(int resultCode, String message, String passthrough) {
                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
            }
        });
        // Starts from the common request JSON and adds service "6"; the phone goes in only after a
        // click has filled the phone field, so a refresh before any click sends no phone.
        JSONObject object = GameSdkCore.buildRequestJson(mContext);
        try {
            object.put("service", "6");
            if (!StringUtil2.isEmpty(phone)) {
                object.put("phone", phone);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Set before execute so the flag is in place when the request runs and its response is
        // parsed.
        request.setNeedDecrypt(false);
        request.execute("https://passport.gamesdk.example/user_api_v2/get_verify_code", object.toString());
    }

    /**
     * 将Base64编码的图片内容解码为Bitmap
     */
    public Bitmap decodeBitmap(String content) {
        // Stays null when decoding fails, and setImageBitmap(null) then leaves the captcha view
        // empty instead of throwing.
        Bitmap bitmap = null;
        try {
            // Base64.decode throws IllegalArgumentException on malformed input, which the catch
            // below turns into a null result.
            byte[] bitmapArray = Base64.decode(content, Base64.DEFAULT);
            // decodeByteArray returns null when the bytes are not a supported image format, which
            // also gives a null result.
            bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns either the decoded image or null; callers get no other sign that decoding
        // failed.
        return bitmap;
    }
}
