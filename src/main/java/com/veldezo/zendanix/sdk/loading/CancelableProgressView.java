/*
 * Full-screen loading overlay with a large spinning icon, white text and a cancel button that
 * stops the AsyncTask passed in. The button appears only after a delay. Visibility changes go
 * through a Handler: init() and show() post hide or show messages instead of setting visibility
 * directly, and close() allows for a show that is still pending. showMessage() also restarts the
 * button delay when showCancel is set. The AttributeSet constructor leaves the task null and
 * showCancel false, so its button never appears.
 */
package com.veldezo.zendanix.sdk.loading;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.game.UiUtils;
import com.veldezo.zendanix.sdk.resource.ResourceLoader;
import com.veldezo.zendanix.sdk.util.AppConfig;
import com.veldezo.zendanix.sdk.util.DisplayUtil;
import com.veldezo.zendanix.sdk.util.ImageLoader;

/**
 * 带取消功能的login进度条
 */
public class CancelableProgressView extends LinearLayout {

    private ImageView icon;
    private TextView messageView;
    // 取消按钮
    private Button cancelButton;
    /**
     * Message id used only on tickHandler, so tick messages can be told apart and dropped with
     * removeMessages().
     */
    private final int code = 20180419;
    private int tickCount = 0;
    private AsyncTask task;
    // 是否显示取消按钮
    private boolean showCancel;
    // 定时器，让取消按钮延迟5秒出现
    private Handler tickHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each tick adds one and reposts itself one second later. The first tick is sent with
            // no delay, so tickCount reaches 5 on the fifth message, about 4 seconds after
            // showMessage(). The chain then stops.
            if (msg.what == code) {
                tickCount++;
                if (tickCount >= 5) {
                    cancelButton.setVisibility(View.VISIBLE);
                } else {
                    tickHandler.sendEmptyMessageDelayed(code, 1000);
                }
            }
        }
    };

    // 主要的用与控制界面的显示和隐藏
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 111) {
                setVisibility(View.GONE);
            } else if (msg.what == 222) {
                setVisibility(View.VISIBLE);
            }
        }
    };

    public CancelableProgressView(Context context, AsyncTask request, boolean showCancel) {
        super(context);
        this.task = request;
        this.showCancel = showCancel;
        init(context);
    }

    public CancelableProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setLayoutParams(new LayoutParams(-1, -1));
        setGravity(Gravity.CENTER);
        int lMargin = DisplayUtil.getDip(getContext(), 15);
        setPadding(0, lMargin * 2, 0, 0);

        //先隐藏
        handler.sendEmptyMessage(111);

        // 能阻断在该布局下的所有Touch事件
        setClickable(true);

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(new LayoutParams(-2, -2));
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setMinimumWidth(DisplayUtil.getDip(context, 200));
        linearLayout.setMinimumHeight(DisplayUtil.getDip(context, 200));
        linearLayout.setBackgroundDrawable(ResourceLoader.createNinePatchDrawable(context,
                "zendanix_login_progress_bg_new.9.png"));
        addView(linearLayout);

        LayoutParams layoutParams = new LayoutParams(DisplayUtil.getDip(context, 80),
                DisplayUtil.getDip(context, 80));
        layoutParams.bottomMargin = DisplayUtil.getDip(context, 10);
        icon = new ImageView(context);

        icon.setLayoutParams(layoutParams);
        linearLayout.addView(icon);

        messageView = new TextView(context);

        LayoutParams textViewLayoutParams = new LayoutParams(-2, -2);
        messageView.setTextColor(getResources().getColor(android.R.color.white));
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        linearLayout.addView(messageView, textViewLayoutParams);

        // 取消按钮
        cancelButton = new Button(context);
        cancelButton.setBackgroundDrawable(
                UiUtils.DrawableFactory.createRoundBackground(getContext(), AppConfig.getInstance().getThemeColor(), 4)
        );

        LayoutParams cancelBtnParams = new LayoutParams(DisplayUtil.getDip(context, 80), DisplayUtil.getDip(context, 26));
        cancelBtnParams.setMargins(0, DisplayUtil.getDip(getContext(), 10), 0, 0);
        cancelButton.setText("取消");
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no task, or a task that is not running, the click does nothing.
                // cancel(true) also allows a running worker thread to be interrupted.
                if (task != null) {
                    if (task.getStatus() == AsyncTask.Status.RUNNING) {
                        task.cancel(true);
                    }
                }

            }
        });
        cancelButton.setVisibility(View.GONE);
        linearLayout.addView(cancelButton, cancelBtnParams);
    }

    public final CancelableProgressView setMessage(String text) {
        messageView.setText(text);
        return this;
    }

    public final void show() {
        ImageLoader.setImage(icon,
                ResourceLoader.createDrawableFromResource("zendanix_login_loading_new.png"));

        RotateAnimation rotateAnimation = new RotateAnimation(0.0F, 360.0F, 1, 0.5F, 1, 0.5F);
        rotateAnimation.setRepeatCount(-1);
        rotateAnimation.setDuration(1000L);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        icon.setAnimation(rotateAnimation);
        // Visibility changes only when the handler runs this message, so getVisibility() can still
        // report GONE straight after show().
        handler.sendEmptyMessage(222);
    }

    public void showMessage(String text) {
        setMessage(text);
        show();
        if (showCancel) {
            tickHandler.removeMessages(code);
            tickCount = 0;
            cancelButton.setVisibility(View.GONE);
            // Any earlier tick chain is dropped, so the count starts again from this call.
            tickHandler.sendEmptyMessage(code);
        }
    }

    public void close() {
        // The pending-222 check covers a close() that arrives before the queued show has run.
        // Without it, that later show would leave the overlay visible.
        if (getVisibility() != View.GONE || handler.hasMessages(222)) {
            handler.sendEmptyMessage(111);
            icon.clearAnimation();
        }
    }

}
