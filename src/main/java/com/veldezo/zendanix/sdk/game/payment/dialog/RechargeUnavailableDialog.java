/*
 * Builds and shows a fixed-size dialog that tells the player recharging is unavailable. It has a
 * confirm button that closes the dialog and a contact-service link that opens a ServiceDialog.
 * onCreate sets up the window before it builds the view tree. The layout is a transparent outer
 * row holding a white rounded frame, and inside the frame a white vertical column stacks the
 * title, the message, the button and the link. The theme colour from AppConfig tints both the
 * button background and the link text.
 */
package com.veldezo.zendanix.sdk.game.payment.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.game.UiUtils;
import com.veldezo.zendanix.sdk.game.dialog.BaseDialog;
import com.veldezo.zendanix.sdk.game.dialog.ServiceDialog;
import com.veldezo.zendanix.sdk.util.AppConfig;
import com.veldezo.zendanix.sdk.util.DisplayUtil;

public class RechargeUnavailableDialog extends BaseDialog implements
        OnClickListener {

    private int status = 0;

    private Button confirmButton;

    private ServiceDialog serviceDialog;

    public RechargeUnavailableDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window.requestFeature in setupWindow throws once content has been added, so this call
        // must come before buildLayout, which calls setContentView.
        setupWindow();
        buildLayout();
    }

    private void buildLayout() {
        LinearLayout container = new LinearLayout(getContext());
        container.setBackgroundColor(0x00000000);
        LayoutParams containerParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setLayoutParams(containerParams);

        // The content view is set before its children exist; views added to container afterwards
        // still show, because container stays the live content root.
        setContentView(container);

        // 边框
        LinearLayout backgroundContainer = new LinearLayout(getContext());
        // The frame is 330x280 dp and the inner column is 320x270 dp, so centring the column
        // leaves a 5 dp rounded white border on each side.
        backgroundContainer.setLayoutParams(new LayoutParams(DisplayUtil
                .getDip(getContext(), 330), DisplayUtil.getDip(getContext(),
                280)));
        backgroundContainer.setBackgroundDrawable(UiUtils.DrawableFactory
                .createRoundBackground(getContext(), 0xFFFFFFFF, 8));
        backgroundContainer.setGravity(Gravity.CENTER);
        container.addView(backgroundContainer);

        LinearLayout linearLayout = new LinearLayout(getContext());
        LayoutParams layoutParams = new LayoutParams(
                DisplayUtil.getDip(getContext(), 320),
                DisplayUtil.getDip(getContext(), 270));
        linearLayout.setBackgroundColor(0xFFFFFFFF);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        // m is 15 dp, giving 30 dp of horizontal padding and 15 dp of vertical padding, so
        // children get 320 - 60 = 260 dp of width.
        int m = DisplayUtil.getDip(getContext(), 15);
        linearLayout.setPadding(m * 2, m, m * 2, m);
        linearLayout.setLayoutParams(layoutParams);
        backgroundContainer.addView(linearLayout);

        // margin is 5 dp; the link uses it as 10 dp of space above and 5 dp below.
        int margin = DisplayUtil.getDip(getContext(), 5);

        // 标题
        RelativeLayout llTitle = new RelativeLayout(getContext());
        LayoutParams llLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        llTitle.setLayoutParams(llLayoutParams);
        linearLayout.addView(llTitle);

        // 无法充值
        TextView tvTitle = new TextView(getContext());
        tvTitle.setText("无法充值");
        tvTitle.setTextColor(Color.BLACK);
        tvTitle.getPaint().setFakeBoldText(true);
        tvTitle.setTextSize(22);
        RelativeLayout.LayoutParams titleLayoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        tvTitle.setLayoutParams(titleLayoutParams);
        tvTitle.setGravity(Gravity.CENTER);
        llTitle.addView(tvTitle);

        // 内容
        RelativeLayout llContent = new RelativeLayout(getContext());
        // The message area has a fixed height of 130 dp, whatever the length of the text, which is
        // centred inside it.
        RelativeLayout.LayoutParams llcontentLayoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, DisplayUtil.getDip(getContext(), 130));
        llcontentLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        llContent.setLayoutParams(llcontentLayoutParams);
        linearLayout.addView(llContent);

        // 无法充值
        TextView tvContent = new TextView(getContext());
        RelativeLayout.LayoutParams tvContentParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tvContentParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        tvContent.setText("抱歉，游戏暂时不开放充值");
        tvContent.setTextSize(21);
        tvContent.setTextColor(Color.BLACK);
        llContent.addView(tvContent, tvContentParams);

        // The button spans the full column width at 45 dp high. Zero padding keeps the 18 sp label
        // centred within that height.
        confirmButton = new Button(getContext());
        confirmButton.setBackgroundDrawable(UiUtils.DrawableFactory
                .createRoundBackground(getContext(), AppConfig.getInstance()
                        .getThemeColor(), 4));
        LayoutParams registerLayoutParams = new LayoutParams(
		        LayoutParams.MATCH_PARENT, DisplayUtil.getDip(getContext(), 45));
        confirmButton.setLayoutParams(registerLayoutParams);
        confirmButton.setText("确定");
        confirmButton.setPadding(0, 0, 0, 0);
        confirmButton.setGravity(Gravity.CENTER);
        confirmButton.setTextSize(18);
        confirmButton.setTextColor(Color.WHITE);
        // Confirm only dismisses this dialog; it reports nothing back to the caller.
        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        linearLayout.addView(confirmButton);

        // 客服电话
        TextView servicePhone = new TextView(getContext());
        LayoutParams servicePhoneLayoutParams = new LayoutParams(
		        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        servicePhone.setGravity(Gravity.CENTER_VERTICAL);
        servicePhoneLayoutParams.setMargins(0, margin * 2, 0, margin);
        servicePhone.setLayoutParams(servicePhoneLayoutParams);
        servicePhone.setText("联系客服");
        servicePhone.setTextColor(AppConfig.getInstance().getThemeColor());
        // Only the link sets its size in explicit dip units; the other text sizes use the default
        // sp unit, which follows the user's font scale.
        servicePhone.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        linearLayout.addView(servicePhone);
        // One ServiceDialog is created per layout build and reused for every tap on the link.
        serviceDialog = new ServiceDialog(getContext());
        servicePhone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                serviceDialog.show();
            }
        });

    }

    /**
     * Sizes the window to wrap its content and makes its background transparent, so only the
     * rounded frame is visible. It also removes the title bar and centres the window with zero
     * offsets.
     */
    private void setupWindow() {
        Window window = getWindow();
        window.setLayout(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        // Plain assignment replaces every flag already on the window with FLAG_FULLSCREEN alone,
        // rather than adding to them.
        params.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        params.x = 0;
        params.y = 0;
        window.setAttributes(params);
        // Touches outside the frame do not close the dialog; confirm is the visible way out.
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View v) {

    }

}
