/*
 * Builds a registration screen entirely in code: a title bar with a back area, a body holding
 * account and password rows, a hidden captcha row and a submit button, and a footer with agreement
 * text. Every tap goes through the single onClick dispatcher. A submit tap first passes a
 * three-second cooldown and a chain of format checks, then hands the input to the injected
 * RegisterListener. A failure reported back through the RegisterResultListener reveals the captcha
 * row and calls refreshImageVerifyCode, which posts a request and shows the returned Base64 image
 * as a bitmap. The callers supply the listeners through the setters, and the view's state lives in
 * its edit fields, the passwordVisible flag and lastClickTime.
 */
package com.veldezo.zendanix.sdk.game.login.dialog2;

import android.content.Context;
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
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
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

import com.veldezo.zendanix.sdk.base.BaseLayout;
import com.veldezo.zendanix.sdk.game.GameSdkCore;
import com.veldezo.zendanix.sdk.game.model.CaptchaResult;
import com.veldezo.zendanix.sdk.game.parser.ImageParser;
import com.veldezo.zendanix.sdk.resource.ResourceLoader;
import com.veldezo.zendanix.sdk.net.PostTask;
import com.veldezo.zendanix.sdk.net.ResultCallback;
import com.veldezo.zendanix.sdk.util.DisplayUtil;
import com.veldezo.zendanix.sdk.util.StringUtil2;
import com.veldezo.zendanix.sdk.util.TjEventReporter;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener, so the back area, the submit button, the clear button, the
 * agreement views and the captcha image all route into the one onClick method, which tells them
 * apart by comparing references.
 */
public class RegisterView extends BaseLayout implements View.OnClickListener{

    /**
     * Sent as the "service" value in the captcha request JSON built by refreshImageVerifyCode. It
     * is a string because it is put into the JSON unchanged.
     */
    private static final String SERVICE_REGISTER = "6";

    /**
     * Invoked when the back area is tapped. If it is null, the tap only reports the user action.
     */
    private RegisterView2.CancelListener registerCancelListener;
    private LinearLayout backLayout;

    private EditText accountEdit;
    private EditText passwordEdit;

    private Button registerButton;
    private ImageView togglePasswordButton,clearAccountButton;

    /**
     * Both views are created in buildFootTabs. The first is a plain prefix, and the second shows
     * the highlighted agreement name whose taps reach agreementListener.
     */
    private TextView userAgreementLink,registerAgreementText;//注册协议
    public Context mContext;

    //图形验证
    private RelativeLayout imageVerifyLayout;
    /**
     * Shows the decoded captcha bitmap. Tapping it fetches a fresh image through onClick.
     */
    private ImageView imageVerifyCodeView;
    private EditText imageVerifyEdit;
    /**
     * When true, the password is masked with PasswordTransformationMethod and the zendanix_ycmm
     * icon. When false, HideReturnsTransformationMethod shows it as plain text with the
     * zendanix_xsmm icon. The toggle's click handler flips this flag.
     */
    private boolean passwordVisible = false;

    /**
     * Receives the account, password, captcha text and formatted time once every format check
     * passes. While it is null, a submit tap stops after the password character check and the
     * password length check is never reached.
     */
    private RegisterView2.RegisterListener registerListener;

    /**
     * Called when the highlighted agreement link is tapped. A null value makes the tap do nothing.
     */
    private RegisterView2.SwitchListener agreementListener;
    private RegisterView2.RegisterResultListener imageVerifyListener;
    private Drawable eyeDrawable;
    /**
     * Holds the time of the last submit tap that got past the cooldown. Its initial 0 lets the
     * first tap through, because the current time is far more than 3000 ms after the epoch.
     */
    private long lastClickTime = 0;

    /**
     * Builds the whole view tree inside the constructor, so the edit fields and buttons exist as
     * soon as construction returns.
     */
    public RegisterView(Context context) {
        super(context);
        this.init(context);
    }

    /**
     * Only stores the flag. It does not reapply the transformation or the icon, so the new value
     * is first read when the toggle is next tapped.
     */
    public void setPasswordVisible(boolean isChecked) {
        this.passwordVisible = isChecked;
    }

    @Override
    protected void init(Context context) {
        // Kept for the toasts, the event reports and the captcha request, all of which run later
        // from the click callbacks.
        this.mContext = context;
        // The body is built last, and its layout rules refer to id 66 of the title and id 67 of
        // the footer, both siblings in this same layout.
        this.buildTitle(context);
        this.buildFootTabs(context);
        this.buildBody(context);
    }

    @Override
    protected void buildTitle(Context context) {
        RelativeLayout tittleLayout = new RelativeLayout(context);
        // The body layout uses this id in its BELOW rule so that the body starts under the title
        // bar.
        tittleLayout.setId(66);
        RelativeLayout.LayoutParams tittleLayoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, DisplayUtil.getDip(context, 48));
        tittleLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // A subject of -1 is RelativeLayout.TRUE, which turns the boolean rule on. The same value
        // is used in the other addRule calls with -1.
        tittleLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
        tittleLayout.setGravity(Gravity.CENTER);
        this.addView(tittleLayout, tittleLayoutParams);

        TextView titleTxtView = new TextView(context);
        RelativeLayout.LayoutParams titleTxtViewParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleTxtViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
        titleTxtView.setGravity(Gravity.CENTER);
        titleTxtView.setText("注册账号");
        titleTxtView.setTextSize(18);
        titleTxtView.setTextColor(0xff353535);
        tittleLayout.addView(titleTxtView, titleTxtViewParams);

        // Groups the back icon and the login label so that the whole 70 by 30 area is one tap
        // target, which onClick matches by reference.
        this.backLayout = new LinearLayout(context);

        this.backLayout.setOrientation(LinearLayout.HORIZONTAL);
        this.backLayout.setGravity(Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams goLoginBtnParams = new RelativeLayout.LayoutParams(
                DisplayUtil.getDip(context, 70), DisplayUtil.getDip(context, 30));
        goLoginBtnParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
        goLoginBtnParams.addRule(RelativeLayout.CENTER_VERTICAL);

        goLoginBtnParams.setMargins(DisplayUtil.getDip(context, 10), 0, 0, 0);
        backLayout.setOnClickListener(this);
        backLayout.setContentDescription("image-back");

        tittleLayout.addView(backLayout, goLoginBtnParams);

        ImageView backView = new ImageView(context);
        backView.setImageDrawable(ResourceLoader
                .createDrawableFromResource("go_back.png"));
        LinearLayout.LayoutParams backViewParams = new LinearLayout.LayoutParams(
                DisplayUtil.getDip(context, 30), DisplayUtil.getDip(context, 30));
        // Taking 8 off the left, top and bottom of a 30 square box leaves the icon about 14 high
        // and 22 wide, with no right padding before the label.
        backView.setPadding(DisplayUtil.getDip(context, 8), DisplayUtil.getDip(context, 8), 0, DisplayUtil.getDip(context, 8));//左 上 右 下

        backLayout.addView(backView, backViewParams);

        TextView tipView = new TextView(context);
        tipView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams tipViewParams = new RelativeLayout.LayoutParams(
                android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT,
                DisplayUtil.getDip(context, 30));

        tipView.setText("登录");
        tipView.setTextSize(15);
        tipView.setTextColor(0xff353535);
        backLayout.addView(tipView, tipViewParams);

    }

    @Override
    protected void buildBody(Context context) {
        // 构建body 注册  body主布局
        RelativeLayout bodyLayout = new RelativeLayout(context);

        RelativeLayout.LayoutParams bodyLayoutParams = new RelativeLayout.LayoutParams(
                android.widget.RelativeLayout.LayoutParams.MATCH_PARENT,
                android.widget.RelativeLayout.LayoutParams.MATCH_PARENT);
        // The body is squeezed between the title (id 66) and the footer (id 67). It fills the
        // height left between them.
        bodyLayoutParams.addRule(RelativeLayout.BELOW, 66);
        bodyLayoutParams.addRule(RelativeLayout.ABOVE, 67);
        // The side margins of 30 match the footer's side margins, so the fields line up with the
        // agreement text below them.
        bodyLayoutParams.setMargins(DisplayUtil.getDip(context, 30),
                DisplayUtil.getDip(context, 8), DisplayUtil.getDip(context, 30),
                0);
        bodyLayout.setGravity(Gravity.CENTER);
        this.addView(bodyLayout,bodyLayoutParams);

        // 进入游戏按钮
        this.registerButton = new Button(context);
        // The id lets mainLayout place itself ABOVE the button, and the button's own rule pins it
        // to the bottom of the body.
        this.registerButton.setId(70);

        // setBackgroundDrawable is used here with a nine-patch image so that the orange background
        // stretches to the full button width.
        registerButton
                .setBackgroundDrawable(ResourceLoader
                        .createNinePatchDrawable(context, "zendanix_orange_press.9.png"));

        RelativeLayout.LayoutParams loginButtonParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, DisplayUtil.getDip(context, 40));


        loginButtonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,-1);
        registerButton.setPadding(0,0, 0,0);
        registerButton.setText("进入游戏");
        registerButton.setTextSize(16);
        registerButton.setTextColor(Color.WHITE);

        this.registerButton.setOnClickListener(this);
        this.registerButton.setContentDescription("btn-register");
        bodyLayout.addView(this.registerButton,loginButtonParams);

        LinearLayout mainLayout = new LinearLayout(context);
        RelativeLayout.LayoutParams mainLayoutParams = new RelativeLayout.LayoutParams(
                android.widget.RelativeLayout.LayoutParams.MATCH_PARENT,
                android.widget.RelativeLayout.LayoutParams.MATCH_PARENT);
        // mainLayout takes all the body height above the 40-high button, and the three input rows
        // share that height.
        mainLayoutParams.addRule(RelativeLayout.ABOVE,70);

        mainLayout.setOrientation(LinearLayout.VERTICAL);

        mainLayout.setPadding(0,0,0,DisplayUtil.getDip(context, 10));
        bodyLayout.addView(mainLayout, mainLayoutParams);

        // The rows are stacked in call order, top to bottom: account, password, then the captcha
        // row, which starts hidden.
        createAccountLayout(mainLayout,context);

        createPasswordLayout(mainLayout,context);

        createImageVerifyLayout(context, mainLayout);

    }

    private void createPasswordLayout(LinearLayout mainLayout, Context context) {

        RelativeLayout passwordLayout = new RelativeLayout(context);
        passwordLayout.setId(69);
        LinearLayout.LayoutParams passwordLayoutParams= new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                DisplayUtil.getDip(context, 30));

        // Each input row has a height of 30 plus weight 1, so the spare height of mainLayout is
        // split equally among the visible rows. A row set to GONE gets no share.
        passwordLayoutParams.weight = 1f;
        passwordLayout.setGravity(15);
        mainLayout.addView(passwordLayout, passwordLayoutParams);

        TextView passwordLabel = new TextView(context);
        passwordLabel.setLayoutParams(
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.MATCH_PARENT));
        passwordLabel.setPadding(DisplayUtil.getDip(context, 10), 0, 0, 0);
        passwordLabel.setGravity(Gravity.CENTER_VERTICAL);
        // setCompoundDrawables draws a drawable at its own bounds, so the 18 by 18 bounds must be
        // set first or the icon will not size correctly.
        Drawable passwordDrawable = ResourceLoader.createDrawableFromResource("zendanix_password.png");
        passwordDrawable.setBounds(0, 0, DisplayUtil.getDip(getContext(), 18), DisplayUtil.getDip(getContext(), 18));
        passwordLabel.setCompoundDrawables(passwordDrawable, null, null, null);
        passwordLayout.addView(passwordLabel);

        this.passwordEdit = new EditText(context);
        this.passwordEdit.setId(81);
        RelativeLayout.LayoutParams passwordParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, DisplayUtil.getDip(context, 30));
        passwordParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        passwordParams.addRule(RelativeLayout.CENTER_VERTICAL);

        // The left padding of 40 keeps the typed text clear of the 18-wide icon label. The right
        // padding of 30 leaves room for the 30-wide toggle button that overlays the edit's right
        // end.
        this.passwordEdit.setPadding(DisplayUtil.getDip(context, 40), 0, DisplayUtil.getDip(context, 30), 0);
        this.passwordEdit.setBackgroundColor(0x00000000);
        // Declares a password input for the keyboard. The transformation method set just below
        // decides whether the characters are actually masked.
        this.passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        this.passwordEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
        this.passwordEdit.setHint("6-20位的密码");
        this.passwordEdit.setHintTextColor(0xffBFBFBF);
        this.passwordEdit.setTextColor(0xff646464);
        this.passwordEdit.setTextSize(12);

        this.passwordEdit.setContentDescription("edit-password");
        passwordLayout.addView(this.passwordEdit, passwordParams);

        togglePasswordButton = new ImageView(context);
        RelativeLayout.LayoutParams hideViewParams = new RelativeLayout.LayoutParams(
                DisplayUtil.getDip(context, 30), DisplayUtil.getDip(context, 30));

        hideViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        // The toggle is aligned to the right of the row and to the bottom of the password edit.
        // Since both are 30 high, the button sits over the edit's right end.
        hideViewParams.addRule(RelativeLayout.ALIGN_BOTTOM,this.passwordEdit.getId());
        togglePasswordButton.setPadding(DisplayUtil.getDip(context, 10),
                DisplayUtil.getDip(context, 10), DisplayUtil.getDip(context, 10),
                DisplayUtil.getDip(context, 10));

        togglePasswordButton.setLayoutParams(hideViewParams);
        // This padding replaces the one set just above, so the icon is drawn with an 8 inset
        // inside the 30 square button.
        togglePasswordButton.setPadding(DisplayUtil.getDip(context, 8), DisplayUtil.getDip(context, 8), DisplayUtil.getDip(context, 8), DisplayUtil.getDip(context, 8));//左 上 右 下
        // Starts hidden, and the text watcher below shows it once the password has any text.
        togglePasswordButton.setVisibility(View.GONE);

        // Chooses the starting mask and icon from the flag's value at build time. The chosen icon
        // is applied after the click handler is attached.
        if (this.passwordVisible) {
            eyeDrawable = ResourceLoader.createDrawableFromResource("zendanix_ycmm.png");
            this.passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            eyeDrawable = ResourceLoader.createDrawableFromResource("zendanix_xsmm.png");
            this.passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
        // Each tap flips passwordVisible and swaps both the transformation method and the icon.
        // The flag is read here at click time, so a value set through setPasswordVisible takes
        // effect on the next tap.
        togglePasswordButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (passwordVisible) {
                    passwordVisible = false;
                    passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    eyeDrawable = ResourceLoader.createDrawableFromResource("zendanix_xsmm.png");
                    setEyeIcon(eyeDrawable);
                } else {
                    passwordVisible = true;
                    passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    eyeDrawable = ResourceLoader.createDrawableFromResource("zendanix_ycmm.png");
                    setEyeIcon(eyeDrawable);
                }
            }
        });
        // Applies the icon chosen in the branch above, because the button has no image until this
        // call.
        setEyeIcon(eyeDrawable);

        passwordLayout.addView(togglePasswordButton);

        this.passwordEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            // Shows the toggle only while the password is non-empty. Example: typing "a" shows it,
            // and deleting back to "" hides it again. Text set through setPassword or by the clear
            // button goes through this watcher too.
            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                if (TextUtils.isEmpty(text)) {
                    togglePasswordButton.setVisibility(View.GONE);
                } else {
                    togglePasswordButton.setVisibility(View.VISIBLE);
                }
            }
        });

        TextView lineTextView = new TextView(context);
        RelativeLayout.LayoutParams lineTextViewParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                DisplayUtil.getDip(context, 1));
        // The 1-high divider sits BELOW the edit's id, which is why the edit gets an explicit id.
        lineTextViewParams.addRule(RelativeLayout.BELOW, this.passwordEdit.getId());
        lineTextView.setBackgroundColor(0xffC1C1C1);
        passwordLayout.addView(lineTextView, lineTextViewParams);
    }

    private void createImageVerifyLayout(Context context, LinearLayout mainLayout) {
        // Holds the captcha icon, the captcha input, the captcha image and a divider. The
        // registration failure callback in onClick is the only place that makes it visible.
        this.imageVerifyLayout = new RelativeLayout(context);

        LinearLayout.LayoutParams imgeVerifyCodeLayoutParams= new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                DisplayUtil.getDip(context, 30));

        imgeVerifyCodeLayoutParams.weight = 1f;
        imageVerifyLayout.setGravity(Gravity.CENTER_VERTICAL);
        mainLayout.addView(imageVerifyLayout, imgeVerifyCodeLayoutParams);

        // Set to GONE so that the row takes no space and no weight share until a registration
        // attempt fails.
        this.imageVerifyLayout.setVisibility(View.GONE);


        TextView passwordLabel = new TextView(context);
        passwordLabel.setLayoutParams(
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.MATCH_PARENT));
        passwordLabel.setPadding(DisplayUtil.getDip(context, 10), 0, 0, 0);
        passwordLabel.setGravity(Gravity.CENTER_VERTICAL);
        // The icon is sized to 18 by 18 like the other row icons, because setCompoundDrawables
        // relies on the bounds set here.
        Drawable passwordDrawable = ResourceLoader.createDrawableFromResource("mm.png");
        passwordDrawable.setBounds(0, 0, DisplayUtil.getDip(getContext(), 18), DisplayUtil.getDip(getContext(), 18));
        passwordLabel.setCompoundDrawables(passwordDrawable, null, null, null);
        this.imageVerifyLayout.addView(passwordLabel);

        //图形验证码
        this.imageVerifyEdit = new EditText(context);
        this.imageVerifyEdit.setId(19);
        RelativeLayout.LayoutParams imgVerifyCodeEdtParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, DisplayUtil.getDip(context, 30));

        imgVerifyCodeEdtParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        imgVerifyCodeEdtParams.addRule(RelativeLayout.CENTER_VERTICAL);

        // The right padding of 50 matches the 50-wide captcha image aligned to the right of the
        // row, so the typed code never runs under the image.
        this.imageVerifyEdit.setPadding(DisplayUtil.getDip(context, 40), 0, DisplayUtil.getDip(context, 50), 0);
        this.imageVerifyEdit.setBackgroundColor(0x00000000);
        this.imageVerifyEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
        this.imageVerifyEdit.setHint("输入右图验证码");
        // LengthFilter caps the field at 4 characters, whether typed or pasted. Example: pasting
        // "12345" keeps "1234".
        this.imageVerifyEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        this.imageVerifyEdit.setTextSize(12);
        this.imageVerifyEdit.setSingleLine();
        this.imageVerifyEdit.setHintTextColor(0xffBFBFBF);
        this.imageVerifyEdit.setTextColor(0xff646464);
        this.imageVerifyLayout.addView(this.imageVerifyEdit, imgVerifyCodeEdtParams);

        imageVerifyCodeView =  new ImageView(context);
        RelativeLayout.LayoutParams codeImageParams = new RelativeLayout.LayoutParams(
                DisplayUtil.getDip(context, 50), DisplayUtil.getDip(context, 20));

        codeImageParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        codeImageParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // Routed to onClick, which calls refreshImageVerifyCode, so the user can ask for a new
        // image at any time once the row is shown.
        imageVerifyCodeView.setOnClickListener(this);
        this.imageVerifyLayout.addView(imageVerifyCodeView, codeImageParams);


        TextView lineTextView = new TextView(context);
        RelativeLayout.LayoutParams lineTextViewParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                DisplayUtil.getDip(context, 1));
        lineTextViewParams.addRule(RelativeLayout.BELOW, this.imageVerifyEdit.getId());
        lineTextView.setBackgroundColor(0xffC1C1C1);
        this.imageVerifyLayout.addView(lineTextView, lineTextViewParams);
    }

    /**
     * Replaces the toggle button's image. It is used both at build time and on every toggle tap.
     */
    public void setEyeIcon(Drawable drawable){
        togglePasswordButton.setImageDrawable(drawable);
    }

    private void createAccountLayout(LinearLayout mainLayout, Context context) {
        RelativeLayout loginAccountLayout = new RelativeLayout(context);
        // The row is a RelativeLayout so that the icon label, the edit, the clear button and the
        // divider can overlap and align by id inside one 30-high row.
        loginAccountLayout.setId(68);
        LinearLayout.LayoutParams loginAccountLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                DisplayUtil.getDip(context, 30));
        loginAccountLayoutParams.weight = 1f;

        loginAccountLayout.setGravity(15);
        mainLayout.addView(loginAccountLayout, loginAccountLayoutParams);

        TextView loginAccountLabel = new TextView(context);
        RelativeLayout.LayoutParams loginAccountLabelParams = new RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        loginAccountLabelParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        loginAccountLabel.setPadding(DisplayUtil.getDip(context, 10), 0, 0, 0);
        loginAccountLabel.setGravity(Gravity.CENTER_VERTICAL);
        Drawable accountDrawable = ResourceLoader.createDrawableFromResource("zendanix_user_account.png");
        accountDrawable.setBounds(0, 0, DisplayUtil.getDip(getContext(), 18), DisplayUtil.getDip(getContext(), 18));
        loginAccountLabel.setCompoundDrawables(accountDrawable, null, null, null);
        loginAccountLayout.addView(loginAccountLabel, loginAccountLabelParams);

        this.accountEdit = new EditText(context);
        this.accountEdit.setId(80);
        RelativeLayout.LayoutParams registerAccountParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, DisplayUtil.getDip(context, 30));
        registerAccountParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        registerAccountParams.addRule(RelativeLayout.CENTER_VERTICAL);

        // The same padding scheme as the password row: 40 on the left for the icon label and 30 on
        // the right for the 30-wide clear button.
        this.accountEdit.setPadding(DisplayUtil.getDip(context, 40), 0, DisplayUtil.getDip(context, 30), 0);
        this.accountEdit.setBackgroundColor(0x00000000);
        this.accountEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        // IME_ACTION_NEXT makes the keyboard's action key move focus on to the password field,
        // which uses IME_ACTION_DONE.
        this.accountEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        this.accountEdit.setHint("6-20位字母、数字,首位为字母");
        this.accountEdit.setHintTextColor(0xffBFBFBF);
        this.accountEdit.setTextColor(0xff646464);
        this.accountEdit.setTextSize(12);
        this.accountEdit.setContentDescription("edit-account");

        // Checks the account only when the field loses focus. It shows a long toast but does not
        // block input, and the submit path runs the same first-letter check again.
        this.accountEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String account = accountEdit.getText().toString();

                    // 账号首位必须为字母
                    if(TextUtils.isEmpty(account) || (!TextUtils.isEmpty(account) && !StringUtil2.startsWithLetter(account)))
                    {
                        // The condition reduces to "empty, or does not start with a letter" as
                        // judged by StringUtil2.startsWithLetter. Example: "1abc" and "" both show
                        // the toast, while "abc1" does not.
                        Toast.makeText(getContext(),
                                "账号首字母必须为字母，请重新输入", Toast.LENGTH_LONG).show();
                    }
                }

            }
        });
        loginAccountLayout.addView(this.accountEdit, registerAccountParams);

        clearAccountButton = new ImageView(context);
        RelativeLayout.LayoutParams clearLayoutParams = new RelativeLayout.LayoutParams(
                DisplayUtil.getDip(context, 30), DisplayUtil.getDip(context, 30));

        clearLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        // Aligned to the bottom of the account edit and to the right of the row, so it overlays
        // the edit's right-padded end like the password toggle.
        clearLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM,this.accountEdit.getId());

        clearAccountButton.setLayoutParams(clearLayoutParams);
        clearAccountButton.setPadding(DisplayUtil.getDip(context, 8), DisplayUtil.getDip(context, 8), DisplayUtil.getDip(context, 8), DisplayUtil.getDip(context, 8));//左 上 右 下
        clearAccountButton.setImageDrawable(ResourceLoader
                .createDrawableFromResource("shoumeg_close_dele.png"));
        // Tapping it runs the clear branch of onClick, which empties both the account and the
        // password.
        clearAccountButton.setOnClickListener(this);
        clearAccountButton.setVisibility(View.GONE);

        // Matches the button's visibility to whatever text the edit holds when the row is built.
        if (!this.accountEdit.getText().toString().equals("")) {
            clearAccountButton.setVisibility(View.VISIBLE);
        }

        loginAccountLayout.addView(clearAccountButton);

        this.accountEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            // Keeps the clear button visible only while the account is non-empty, including when
            // the text is set through setLoginAccount.
            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                if (TextUtils.isEmpty(text)) {
                    clearAccountButton.setVisibility(View.GONE);
                } else {
                    clearAccountButton.setVisibility(View.VISIBLE);
                }

            }
        });

        TextView lineTextView = new TextView(context);
        RelativeLayout.LayoutParams lineTextViewParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                DisplayUtil.getDip(context, 1));
        // The divider depends on the account edit's id 80 to sit directly under it.
        lineTextViewParams.addRule(RelativeLayout.BELOW, this.accountEdit.getId());
        lineTextView.setBackgroundColor(0xffC1C1C1);
        loginAccountLayout.addView(lineTextView, lineTextViewParams);
    }

    @Override
    protected void buildFootTabs(Context context) {
        //构建 foot 注册部分 依靠此配置layout且尾部layout

        RelativeLayout findPSWLayout = new RelativeLayout(context);
        // The body layout's ABOVE rule refers to this id, so the footer must exist with it for the
        // body to stop above the footer.
        findPSWLayout.setId(67);
        RelativeLayout.LayoutParams findPSWLayoutParams = new RelativeLayout.LayoutParams(
                android.widget.RelativeLayout.LayoutParams.MATCH_PARENT,
                DisplayUtil.getDip(context, 40));
        findPSWLayout.setPadding(0,DisplayUtil.getDip(context, 8),0,DisplayUtil.getDip(context, 8));
        findPSWLayoutParams.setMargins(DisplayUtil.getDip(context, 30), 0,
                DisplayUtil.getDip(context, 30), 0);
        // The footer is pinned to the bottom of the whole view, 40 high with top and bottom
        // padding of 8, so its content gets 24.
        findPSWLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,-1);

        this.addView(findPSWLayout, findPSWLayoutParams);

        LinearLayout textLayout = new LinearLayout(context);
        textLayout.setOrientation(LinearLayout.HORIZONTAL);
        RelativeLayout.LayoutParams textLayoutParams = new RelativeLayout.LayoutParams(
                android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT,
                android.widget.RelativeLayout.LayoutParams.MATCH_PARENT);
        textLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        textLayout.setGravity(Gravity.CENTER_VERTICAL);
        findPSWLayout.addView(textLayout, textLayoutParams);

        registerAgreementText = new TextView(context);
        LinearLayout.LayoutParams registerButtonParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT);
        registerAgreementText.setText("注册表示同意");
        registerAgreementText.setTextColor(Color.argb(255, 143, 143, 143));
        registerAgreementText.setTextSize(10);

        registerAgreementText.setOnClickListener(this);
        registerAgreementText.setGravity(10);

        textLayout.addView(registerAgreementText, registerButtonParams);

        this.userAgreementLink = new TextView(context);
        LinearLayout.LayoutParams findPSWParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT);

        findPSWParams.setMargins(0,0, DisplayUtil.getDip(context, 20),0);
        // The font tag colours only the agreement name. setTextColor below sets the colour of any
        // text outside that span.
        String highlightText =
                "<font color=\"#ED741E\"" + ">"
                        + " 《示例用户协议》" + "</font>";

        // Html.fromHtml turns the font tag into a coloured span, so the link shows in the
        // highlight colour while the prefix view stays grey.
        userAgreementLink.setText(Html.fromHtml(highlightText));
        userAgreementLink.setTextColor(Color.argb(255, 143, 143, 143));
        userAgreementLink.setTextSize(10);

        this.userAgreementLink.setOnClickListener(this);
        this.userAgreementLink.setGravity(10);

        textLayout.addView(this.userAgreementLink, findPSWParams);

    }

    /**
     * Returns "" instead of null if the edit has not been built, so the validation chain in
     * onClick can call length and matches without a null check.
     */
    public String getLoginAccount() {
        if (this.accountEdit != null)
            return this.accountEdit.getText().toString();
        return "";
    }

    public String getPassword() {
        if (this.passwordEdit != null)
            return this.passwordEdit.getText().toString();
        return "";
    }

    /**
     * setText runs the account watcher, so the clear button appears for non-empty text. Unlike the
     * getters, it assumes the edit exists.
     */
    public void setLoginAccount(String loginAccount) {
        this.accountEdit.setText(loginAccount);
    }

    /**
     * setText runs the password watcher, which shows or hides the eye toggle to match the new
     * text.
     */
    public void setPassword(String password) {
        this.passwordEdit.setText(password);
    }

    @Override
    public void onClick(View v) {

        // The submit branch applies a cooldown, then checks in order: empty account, empty
        // password, account length, first letter, password characters, listener presence, password
        // length, then the combined character checks. The first failure wins, reports event code 2
        // with its message and shows that same message as a toast.
        if (v == this.registerButton) {
            long curTime = System.currentTimeMillis();
            // Taps closer than 3000 ms after the last accepted one only toast. Example: an
            // accepted tap at 10000 ms blocks a tap at 12000 ms (2000 < 3000), while a tap at
            // 13500 ms passes.
            if(curTime - lastClickTime < 3*1000)
            {
                Toast.makeText(mContext,"按钮冷却中……",Toast.LENGTH_SHORT).show();
            }else {
                // The time is stored before validation, so a tap that then fails a check still
                // starts a new three-second cooldown.
                lastClickTime = curTime;
                String loginAccount = this.getLoginAccount();
                String password = this.getPassword();

                if (StringUtil2.isEmpty(loginAccount)) {
                    TjEventReporter.reportUserActionEvent(mContext, "reg_page", 2, String.valueOf(curTime), TjEventReporter.nextCount(mContext), false, "请输入帐号");
                    Toast.makeText(getContext(), "请输入帐号", Toast.LENGTH_LONG).show();
                } else if (StringUtil2.isEmpty(password)) {
                    TjEventReporter.reportUserActionEvent(mContext, "reg_page", 2, String.valueOf(curTime), TjEventReporter.nextCount(mContext), false, "请输入密码");
                    Toast.makeText(getContext(), "请输入密码", Toast.LENGTH_LONG).show();
                } else if(loginAccount.length()<6||loginAccount.length()>20)
                {
                    // The account must be 6 to 20 characters long. Example: "abc12" (5) and a
                    // 21-character name both fail here, before any character check on the account.
                    TjEventReporter.reportUserActionEvent(mContext, "reg_page", 2, String.valueOf(curTime), TjEventReporter.nextCount(mContext), false, "请输入6-20位由字母或数字组成的账号");
                    Toast.makeText(getContext(),
                            "请输入6-20位由字母或数字组成的账号", Toast.LENGTH_LONG).show();
                }else if(!StringUtil2.startsWithLetter(loginAccount))
                {
                    TjEventReporter.reportUserActionEvent(mContext, "reg_page", 2, String.valueOf(curTime), TjEventReporter.nextCount(mContext), false, "账号首位必须为字母");
                    Toast.makeText(getContext(),
                            "账号首位必须为字母", Toast.LENGTH_LONG).show();
                }else if(!password.matches("[A-Za-z0-9]+"))
                {
                    // The password must be one or more ASCII letters or digits. Example: "abc 123"
                    // fails because of the space.
                    TjEventReporter.reportUserActionEvent(mContext, "reg_page", 2, String.valueOf(curTime), TjEventReporter.nextCount(mContext), false, "密码不能包含特殊字符");
                    Toast.makeText(getContext(),
                            "密码不能包含特殊字符", Toast.LENGTH_LONG).show();
                }else if (this.registerListener != null) {
                    // Runs only when a RegisterListener is set. The length test is inclusive 6 to
                    // 20, because more than 5 and less than 21 means 6 through 20.
                    if (password.length() > 5 && password.length() < 21) {
                        // Catches account characters the earlier checks never looked at. Example:
                        // account "abc12!" passes the length and first-letter checks, but
                        // isAlphanumeric rejects it, so the combined message is shown.
                        if(isAlphanumeric(loginAccount) && isAlphanumeric(password)&&containsNoChinese(loginAccount)&&containsNoChinese(password)) {
                            // Passes the captcha text even while the row is hidden, where it is
                            // normally empty, along with the tap time formatted by
                            // TjEventReporter.formatTimeWithCount. The callback below is the only
                            // place the captcha row is revealed.
                            this.registerListener.register(loginAccount, password, imageVerifyEdit.getText().toString(), TjEventReporter.formatTimeWithCount(mContext,curTime), new RegisterView2.RegisterResultListener() {
                                @Override
                                public void onRegisterFailed(String err) {
                                    // On each failed registration the captcha row is made visible
                                    // if it is not already, and then a new image is requested, so
                                    // the user always gets a fresh captcha for the next attempt.
                                    if (imageVerifyLayout.getVisibility() != View.VISIBLE) {
                                        imageVerifyLayout.setVisibility(View.VISIBLE);
                                    }
                                    refreshImageVerifyCode();
                                }
                            });
                        }else{
                            TjEventReporter.reportUserActionEvent(mContext, "reg_page", 2, String.valueOf(curTime), TjEventReporter.nextCount(mContext), false, "用户名或密码不能包含中文或非法字符");
                            Toast.makeText(getContext(),
                                "用户名或密码不能包含中文或非法字符", Toast.LENGTH_LONG).show();
                            }
                    } else {
                        TjEventReporter.reportUserActionEvent(mContext, "reg_page", 2, String.valueOf(curTime), TjEventReporter.nextCount(mContext), false, "请输入6-20位由字母或数字组成的密码");
                        Toast.makeText(getContext(),
                                "请输入6-20位由字母或数字组成的密码", Toast.LENGTH_LONG).show();
                    }
                }
            }
        } else if(v==this.userAgreementLink) {
            // Only userAgreementLink is matched here. The prefix text view also routes its taps to
            // onClick, but no branch compares against it.
            if (agreementListener != null) {
                agreementListener.onSwitch();
            }
        } else if(v ==this.clearAccountButton){
            // Clearing the account also clears the password. The text watchers then hide both the
            // clear button and the eye toggle, and the explicit GONE below repeats this for the
            // clear button.
            accountEdit.setText("");
            passwordEdit.setText("");
            clearAccountButton.setVisibility(View.GONE);
            // Reports event code 1 for the reg_page, separate from the code 2 validation reports
            // and the code 4 back report.
            TjEventReporter.reportUserAction(mContext, "reg_page", 1);
      } else if(v == backLayout)
      {
          // The back tap is reported even when no cancel listener is set. The listener is then
          // called only if present.
          TjEventReporter.reportUserAction(mContext, "reg_page", 4);
          if(registerCancelListener!=null)
              registerCancelListener.onCancel();
      } else if(v == this.imageVerifyCodeView)
        {
            // Lets the user replace an unreadable image without making another registration
            // attempt.
            refreshImageVerifyCode();
        }
    }

    /**
     * Builds a PostTask that parses the response with ImageParser into a CaptchaResult, then sends
     * the common request JSON with the service code added. The result arrives through the
     * callback, not as a return value.
     */
    public void refreshImageVerifyCode() {
        // 创建请求参数
        PostTask<CaptchaResult> request = new PostTask<CaptchaResult>(
                mContext, null, new ImageParser(),
                new ResultCallback<CaptchaResult>() {
                    @Override
                    public void onSuccess(CaptchaResult result,
                                          String requestTag) {
                        // The result content is treated as Base64 image data. If decoding fails,
                        // decodeBase64Bitmap returns null and setImageBitmap(null) leaves the
                        // image blank.
                        if(imageVerifyCodeView != null){
                            imageVerifyCodeView.setImageBitmap(decodeBase64Bitmap(result.getContent()));
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg,
                                        String requestTag) {
                        // Shows the error message from the request as a short toast and keeps the
                        // current image.
                        Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT)
                                .show();  
                    }
                });

        // Starts from the shared request fields supplied by GameSdkCore.buildRequestJson, then
        // adds the service code below.
        JSONObject jsonObject = GameSdkCore
                .buildRequestJson(mContext);
        try {
            // JSONObject.put with a non-null name and a string value does not normally throw. The
            // catch only prints the stack trace, and the request is then sent with the JSON as it
            // stands.
            jsonObject.put("service", SERVICE_REGISTER);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Tells the task not to decrypt the response before ImageParser reads it.
        request.setNeedDecrypt(false);
        // The first array element is the endpoint and the second is the serialised JSON body, as
        // execute receives them.
        request.execute(new String[]{"https://passport.sdk.example/user_api_v2/get_verify_code", jsonObject.toString()});
    }

    /**
     * Decodes the Base64 text with Base64.DEFAULT and then decodes the bytes into a Bitmap. Bad
     * Base64, a null string or any other exception is caught and printed, and the method returns
     * null. BitmapFactory also returns null for bytes that are not an image.
     */
    public Bitmap decodeBase64Bitmap(String codeContent){
        Bitmap bitmap = null;
        try {
            //将字符串转换成Bitmap类型
            byte[] bitmapArray;
            bitmapArray = Base64.decode(codeContent, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bitmapArray,
                    0, bitmapArray.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Requires one or more ASCII letters or digits across the whole string, because matches needs
     * a full match. Example: "ab12" is true, while "" and "ab_12" are false. The pattern is
     * compiled again on every call.
     */
    public boolean isAlphanumeric(String userName){
        String regex ="([a-z]|[A-Z]|[0-9])+";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(userName);
        return m.matches();
    }

    public boolean containsNoChinese(String userName){
        String regex ="([^\u4e00-\u9fa5])+";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(userName);
        return m.matches();
    }

    /**
     * Matches a local part of letters, digits, underscore, hyphen or dot. After the @ comes either
     * a bracketed prefix of three dotted numbers or one or more labels each ending in a dot, then
     * 2 to 4 letters or 1 to 3 digits, and an optional closing bracket. Example: local part "a",
     * label "b." and ending "cd" match.
     */
    public boolean isValidEmail(String email) {
        Pattern pattern = Pattern.compile("^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$");
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }

    /**
     * Replaces any earlier listener. Passing null makes submit stop after the password character
     * check.
     */
    public void setRegisterOKListener(RegisterView2.RegisterListener onRegisterOKListener) {
        this.registerListener = onRegisterOKListener;
    }

    /**
     * The stored listener is read only in the back branch of onClick.
     */
    public void setRegisterCancelListener(RegisterView2.CancelListener onRegisterCancelListener) {
        this.registerCancelListener = onRegisterCancelListener;
    }

    /**
     * The stored listener is read only when userAgreementLink is tapped.
     */
    public void setAgreementListener(RegisterView2.SwitchListener onShowAgreeementListener) {
        this.agreementListener = onShowAgreeementListener;
    }

    /**
     * Stores the listener in imageVerifyListener. The registration call in onClick passes its own
     * inline RegisterResultListener instead.
     */
    public void setImageVerifyListener(RegisterView2.RegisterResultListener onShowImageVerifyCodeListener) {
        this.imageVerifyListener = onShowImageVerifyCodeListener;
    }
}
