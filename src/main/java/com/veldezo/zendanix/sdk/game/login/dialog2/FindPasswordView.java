/*
 * Builds the account-verification step of password recovery. A white card holds a back mark, a
 * title, an account field, a send-code button and an underlined prompt for accounts with no bound
 * phone. init builds the views and pre-fills the field from the static accountName, which every
 * instance shares and which is read only while init runs. onClick routes presses to the
 * FindPasswordListener: the send button, once the field is non-empty, reports ACTION_SUBMIT with
 * the typed account, and the back mark reports ACTION_BACK. The prompt instead opens a service
 * dialog that is created once and then reused.
 */
package com.veldezo.zendanix.sdk.game.login.dialog2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.base.BaseView;
import com.veldezo.zendanix.sdk.game.GameSdkCore;
import com.veldezo.zendanix.sdk.game.UiUtils;
import com.veldezo.zendanix.sdk.game.dialog.ServiceDialog;
import com.veldezo.zendanix.sdk.resource.ResourceLoader;
import com.veldezo.zendanix.sdk.util.AppConfig;
import com.veldezo.zendanix.sdk.util.DisplayUtil;

/**
 * 验证界面
 */
public class FindPasswordView extends BaseView implements View.OnClickListener {
    /**
     * 按钮用的标识
     */
    public static final int ACTION_OTHER = 2;

    /**
     * Sent with an empty string when the back mark is pressed.
     */
    public static final int ACTION_BACK = 3;

    /**
     * Sent with the account text when the send-code button is pressed and the field is not empty.
     */
    public static final int ACTION_SUBMIT = 5;

    //用于存储当前的用户名。
    public static String accountName;

    private final int thirdCode = 3;

    /**
     * Id given to the title text in init.
     */
    private final int fourthCode = 4;

    //账号输入框
    private EditText accountInput;


    /**
     * 返回按钮
     */
    private TextView backView;

    /**
     * 提交按钮
     */
    private Button sendCodeButton;


    //为未绑定手机？文字框
    private TextView unboundPhoneText;

    private boolean isSending = false;

    /**
     * 事件监听器
     */
    private FindPasswordListener verifyListener;

    /**
     * Created on the first tap of the no-bound-phone prompt and kept, so later taps show the same
     * dialog instance again.
     */
    private ServiceDialog dialog;

    private final int requestCode = 1009;

    /**
     * The constructors only forward to BaseView; every view and field reference is set in init.
     */
    public FindPasswordView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    public FindPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public FindPasswordView(Context context) {
        super(context);
    }

    /**
     * 设置监听器
     */
    public void setVerifyListener(FindPasswordListener onVerifyListener) {
        // Null is allowed, but while it is null onClick ignores every press, including the one
        // that opens the service dialog.
        verifyListener = onVerifyListener;
    }

    /**
     * 事件处理
     */
    public interface FindPasswordListener {
        /**
         * action is one of the ACTION_ constants; exObject holds the typed account for
         * ACTION_SUBMIT and an empty string, never null, for ACTION_BACK.
         */
        public void onAction(int action, String exObject);
    }

    @Override
    protected void init(Context context) {
        this.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT));
        this.setGravity(Gravity.CENTER);

        // 白色圆角背景
        LinearLayout backgroundLayout = new LinearLayout(context);
        backgroundLayout.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtil.getDip(context, 330), DisplayUtil.getDip(context, 280)));
        // A white rounded shape is used as the outer card, unlike the help screen's translucent
        // frame.
        backgroundLayout.setBackgroundDrawable(UiUtils.DrawableFactory.createRoundBackground(context, Color.WHITE, 8));
        backgroundLayout.setGravity(Gravity.CENTER);
        this.addView(backgroundLayout);

        // 主体布局
        LinearLayout mainLayout = new LinearLayout(context);
        mainLayout.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtil.getDip(context, 320), DisplayUtil.getDip(context, 270)));
        mainLayout.setBackgroundDrawable(ResourceLoader.createNinePatchDrawable(context, "login_skin_bg.9.png"));
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        mainLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        // setBackgroundColor replaces the nine-patch set above with plain white, so the skin image
        // is not what shows.
        mainLayout.setBackgroundColor(Color.WHITE);
        backgroundLayout.addView(mainLayout);
        int margin = DisplayUtil.getDip(context, 5);

        // 标题栏
        RelativeLayout tittleLayout = new RelativeLayout(context);
        LinearLayout.LayoutParams tittleLayoutParams = new LinearLayout.LayoutParams(DisplayUtil.getDip(context, 300), DisplayUtil.getDip(context, 45));
        // The 5 dip left and 10 dip right margins shift the 300 dip title bar slightly left inside
        // the 320 dip main layout.
        tittleLayoutParams.setMargins(margin, 0, margin * 2, 0);
        tittleLayout.setLayoutParams(tittleLayoutParams);
        tittleLayout.setGravity(Gravity.CENTER_VERTICAL);
        mainLayout.addView(tittleLayout);

        // 返回按钮
        backView = new TextView(context);
        // The back control is a 50x24 dip TextView showing a single character; setting a click
        // listener makes it clickable, so it acts as a button.
        RelativeLayout.LayoutParams backButtonLayoutParams = new RelativeLayout.LayoutParams(DisplayUtil.getDip(context, 50), DisplayUtil.getDip(context, 24));
        backButtonLayoutParams.setMargins(margin * 2, margin * 2, 0, 0);
        backView.setGravity(Gravity.CENTER_VERTICAL);
        backView.setLayoutParams(backButtonLayoutParams);
        backView.setText("<");
        backView.setTextColor(Color.parseColor("#595959"));
        backView.setOnClickListener(this);
        backView.setCompoundDrawablePadding(DisplayUtil.getDip(getContext(), 0));
        tittleLayout.addView(backView, backButtonLayoutParams);

        // 副标题
        TextView tittleText = new TextView(context);
        RelativeLayout.LayoutParams tittleTextParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tittleTextParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        tittleText.setGravity(Gravity.CENTER_VERTICAL);
        // A bottom margin of 10 dip lifts the centred title above the vertical middle of the 45
        // dip bar.
        tittleTextParams.setMargins(0, 0, 0, margin * 2);
        tittleText.setLayoutParams(tittleTextParams);
        tittleText.setText("验证账号");
        tittleText.setTextColor(Color.BLACK);
        tittleText.setId(fourthCode);
        tittleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        tittleLayout.addView(tittleText, tittleTextParams);

        // 正文
        LinearLayout contentLayout = new LinearLayout(context);
        contentLayout.setLayoutParams(new LinearLayout.LayoutParams(
                DisplayUtil.getDip(context, 320), DisplayUtil.getDip(context, 225)));
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        contentLayout.setBackgroundColor(Color.WHITE);
        mainLayout.addView(contentLayout);

        // 方式一
        LinearLayout methodOneLayout = new LinearLayout(context);
        RelativeLayout.LayoutParams methodOneLayoutParams = new RelativeLayout.LayoutParams(
                DisplayUtil.getDip(context, 280), LayoutParams.WRAP_CONTENT);
        methodOneLayout.setOrientation(LinearLayout.HORIZONTAL);
        methodOneLayout.setLayoutParams(methodOneLayoutParams);
        methodOneLayout.setGravity(Gravity.CENTER_VERTICAL);
        contentLayout.addView(methodOneLayout);

        // 方式一的文本
        TextView methodOneText = new TextView(context);
        RelativeLayout.LayoutParams methodOneTextParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        methodOneTextParams.setMargins(margin * 2, 0, margin * 2, 0);
        methodOneText.setLayoutParams(methodOneTextParams);
        methodOneText.setText("输入您的账号");
        methodOneText.setTextColor(0xff000000);
        methodOneText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        methodOneLayout.addView(methodOneText);

        // 账号
        FrameLayout accountLayout = new FrameLayout(context);
        // The FrameLayout stacks the icon label and the input in the same box, which draws the
        // field border behind both.
        accountLayout.setBackgroundDrawable(ResourceLoader.createNinePatchDrawable(context, "edit_text.9.png"));

        LinearLayout.LayoutParams loginAccountLayoutParams = new LinearLayout.LayoutParams(
                DisplayUtil.getDip(context, 280), DisplayUtil.getDip(context, 50));
        loginAccountLayoutParams.setMargins(0, margin * 4, 0, margin * 2);
        accountLayout.setLayoutParams(loginAccountLayoutParams);
        contentLayout.addView(accountLayout);

        // 账号图标
        TextView accountLabel = new TextView(context);
        accountLabel.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        accountLabel.setPadding(DisplayUtil.getDip(context, 5), 0, 0, 0);
        accountLabel.setGravity(Gravity.CENTER_VERTICAL);
        Drawable accountDrawable = ResourceLoader.createDrawableFromResource("zendanix_user_account.png");
        // setCompoundDrawables uses the drawable's own bounds, so without this 18x18 dip box the
        // icon would be drawn with no size.
        accountDrawable.setBounds(0, 0, DisplayUtil.getDip(getContext(), 18), DisplayUtil.getDip(getContext(), 18));
        accountLabel.setCompoundDrawables(accountDrawable, null, null, null);
        accountLayout.addView(accountLabel);

        // 账号输入框
        accountInput = new EditText(context);
        accountInput.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // A 35 dip left padding keeps typed text clear of the icon, which ends at 5 dip padding +
        // 18 dip = 23 dip.
        accountInput.setPadding(DisplayUtil.getDip(context, 35), 0, 0, 0);
        accountInput.setBackgroundColor(Color.TRANSPARENT);
        // The length in the hint is not enforced anywhere here; onClick only checks that the text
        // is not empty.
        accountInput.setHint("输入6-20位的账号");
        accountInput.setInputType(InputType.TYPE_CLASS_TEXT);
        // The Done key only closes the keyboard, because no editor action listener is set; the
        // user must press the send-code button to submit.
        accountInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // Pre-fills the last stored account when one exists; a change to accountName after init
        // does not update the field.
        if (!TextUtils.isEmpty(accountName)) {
            accountInput.setText(accountName);
        }
        accountLayout.addView(accountInput);

        // 短信发送布局
        LinearLayout verifyButtonLinearLayout = new LinearLayout(context);
        RelativeLayout.LayoutParams verifyButtonLayoutParams = new RelativeLayout.LayoutParams(DisplayUtil.getDip(context, 280), DisplayUtil.getDip(context, 50));
        verifyButtonLayoutParams.setMargins(0, margin * 2, 0, margin * 4);
        verifyButtonLinearLayout.setLayoutParams(verifyButtonLayoutParams);
        verifyButtonLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        verifyButtonLinearLayout.setGravity(Gravity.CENTER);
        contentLayout.addView(verifyButtonLinearLayout);
        // 验证手机按钮
        sendCodeButton = new Button(context);
        // The button colour comes from the app-wide theme colour in AppConfig, read once when the
        // view is built.
        sendCodeButton.setBackgroundDrawable(UiUtils.DrawableFactory.createRoundBackground(getContext(), AppConfig.getInstance().getThemeColor(), 4));
        LinearLayout.LayoutParams verifyPhoneButtonParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtil.getDip(context, 40));
        verifyPhoneButtonParams.setMargins(0, 0, 0, 0);
        // With weight 1 and MATCH_PARENT, the button takes the full 280 dip width of its row.
        verifyPhoneButtonParams.weight = 1;
        sendCodeButton.setLayoutParams(verifyPhoneButtonParams);
        sendCodeButton.setOnClickListener(this);
        sendCodeButton.setPadding(0, 0, 0, 0);
        sendCodeButton.setText("获取短信验证码");
        sendCodeButton.setTextSize(16f);
        sendCodeButton.setTextColor(Color.WHITE);
        sendCodeButton.setGravity(Gravity.CENTER);
        verifyButtonLinearLayout.addView(sendCodeButton);

        //方式二文本布局
        LinearLayout methodTwoTextLayout = new LinearLayout(context);
        LinearLayout.LayoutParams methodTwoTextLayoutParams = new LinearLayout.LayoutParams(DisplayUtil.getDip(context, 280), DisplayUtil.getDip(context, 30));
        methodTwoTextLayout.setLayoutParams(methodTwoTextLayoutParams);
        methodTwoTextLayout.setOrientation(LinearLayout.HORIZONTAL);
        methodTwoTextLayout.setGravity(Gravity.CENTER_VERTICAL);
        contentLayout.addView(methodTwoTextLayout);

        //方式二
        unboundPhoneText = new TextView(context);
        LinearLayout.LayoutParams methodTwoTextParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        unboundPhoneText.setLayoutParams(methodTwoTextParams2);
        unboundPhoneText.setText("未绑定手机？");
        unboundPhoneText.getPaint().setFakeBoldText(false);
        unboundPhoneText.setTextColor(Color.BLACK);
        unboundPhoneText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        TextPaint otherMethodsTp = unboundPhoneText.getPaint();
        // Underlining is set on the view's own paint, so the prompt looks like a link without
        // needing a span.
        otherMethodsTp.setUnderlineText(true);
        unboundPhoneText.setOnClickListener(this);
        methodTwoTextLayout.addView(unboundPhoneText);
    }

    @Override
    public void onClick(View v) {
        // Every branch, including showing the dialog, sits behind this check, so nothing happens
        // on any tap until a listener is set.
        if (verifyListener != null) {
            if (v == sendCodeButton) {
                // Only an exactly empty string is rejected; text made only of spaces passes and is
                // sent untrimmed.
                if (accountInput.getText().toString().equals("")) {
                    // The empty case only shows a toast; the listener is not told.
                    GameSdkCore.getInstance(getContext()).makeToast("账号不能为空");
                } else {
                    verifyListener.onAction(ACTION_SUBMIT, accountInput.getText().toString());
                }
            } else if (v == unboundPhoneText) {
                // Created lazily here, not in init, so a dialog is made only if the user asks for
                // it.
                if (dialog == null) {
                    dialog = new ServiceDialog(getContext());
                }
                dialog.show();
            } else if (v == backView) {
                // Back sends an empty string so listeners can use exObject without a null check.
                verifyListener.onAction(ACTION_BACK, "");
            }
        }

    }

}
