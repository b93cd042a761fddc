/*
 * Full-screen login overlay that starts hidden and, when shown, centres a box holding a small
 * spinning icon and white text on an image background. init() builds the layout once. show() loads
 * the icon, starts an endless one-second rotation and makes the view visible; showMessage() sets
 * the text first. close() hides the view and stops the spin. The clickable root takes every touch
 * in its bounds while visible, so controls beneath it cannot be pressed.
 */
package com.veldezo.zendanix.sdk.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.resource.ResourceLoader;
import com.veldezo.zendanix.sdk.util.DisplayUtil;
import com.veldezo.zendanix.sdk.util.ImageLoader;

/**
 * 登录圆圈进度条
 */
public class LoginProgressView extends LinearLayout {

    private ImageView icon;
    private TextView messageView;

    /**
     * Message id that no method in this class reads.
     */
    private final int code = 1001;

    public LoginProgressView(Context context) {
        super(context);
        init(context);
    }

    public LoginProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setLayoutParams(new LayoutParams(-1, -1));
        setGravity(Gravity.CENTER);
        int lMargin = DisplayUtil.getDip(getContext(), 15);
        // The top padding is twice the 15 dp value, 30 dp. With centre gravity, this moves the box
        // about 15 dp below the vertical centre.
        setPadding(0, lMargin * 2, 0, 0);

        setVisibility(View.GONE);

        // 能阻断在该布局下的所有Touch事件
        setClickable(true);

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setLayoutParams(new LayoutParams(-2, -2));
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setMinimumWidth(DisplayUtil.getDip(context, 300));
        linearLayout.setMinimumHeight(DisplayUtil.getDip(context, 60));
        linearLayout
                .setBackgroundDrawable(ResourceLoader.createDrawableFromResource(
                        "zendanix_login_progress_bg.png"));
        addView(linearLayout);

        LayoutParams layoutParams = new LayoutParams(DisplayUtil.getDip(context, 25),
                DisplayUtil.getDip(context, 25));
        layoutParams.rightMargin = DisplayUtil.getDip(context, 8);
        icon = new ImageView(context);

        icon.setLayoutParams(layoutParams);
        linearLayout.addView(icon);

        messageView = new TextView(context);

        messageView.setLayoutParams(new LayoutParams(-2, -2));
        messageView.setTextColor(getResources().getColor(android.R.color.white));
        // The text's 10 dp left padding adds to the icon's 8 dp right margin, leaving 18 dp
        // between icon and text.
        int pading = DisplayUtil.getDip(getContext(), 10);
        messageView.setPadding(pading, 0, 0, 0);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        linearLayout.addView(messageView);
    }

    public final LoginProgressView setMessage(String text) {
        messageView.setText(text);
        return this;
    }

    public final void show() {
        ImageLoader.setImage(icon,
                ResourceLoader.createDrawableFromResource("zendanix_login_loading.png"));

        // Pivot type 1 is Animation.RELATIVE_TO_SELF, so the 0.5 values put the pivot at the
        // icon's centre. A repeat count of -1 means the rotation never ends on its own.
        RotateAnimation rotateAnimation = new RotateAnimation(0.0F, 360.0F, 1, 0.5F, 1, 0.5F);
        rotateAnimation.setRepeatCount(-1);
        rotateAnimation.setDuration(1000L);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        icon.setAnimation(rotateAnimation);
        setVisibility(View.VISIBLE);
    }

    public void showMessage(String text) {
        setMessage(text);
        show();
    }

    public void close() {
        // Acts only while visible, so repeated close() calls are harmless.
        if (getVisibility() != View.GONE) {
            setVisibility(View.GONE);
            icon.clearAnimation();
        }
    }

}
