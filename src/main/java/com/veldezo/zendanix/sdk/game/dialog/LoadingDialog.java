/*
 * Shows one shared loading indicator: a spinning image, a message and a cancel button that can
 * appear after a delay and cancel a running AsyncTask. Callers get it through getInstance, set the
 * content, task and showCancel, and then call show. close stops the animation, dismisses the
 * dialog and clears the shared instance. Two Handlers drive the timing: one counts seconds until
 * the cancel button appears, and the other starts and stops the spin. The closed flag is false
 * only between a successful show and the next close, and it gates both the countdown and close.
 */
package com.veldezo.zendanix.sdk.game.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.resource.ResourceLoader;
import com.veldezo.zendanix.sdk.loading.DialogController;
import com.veldezo.zendanix.sdk.util.DisplayUtil;
import com.veldezo.zendanix.sdk.util.ImageLoader;

public class LoadingDialog extends BaseDialog implements DialogController {
    /**
     * These distinct what codes let the handlers tell their messages apart; only their identity
     * matters.
     */
    private final int MSG_COUNTDOWN = 20180419;
    private final int MSG_START_ANIMATION = 20180420;
    private final int MSG_STOP_ANIMATION = 20180421;
    private String content;
    private TextView messageText;
    private ImageView progressImage;
    private Button cancelButton;
    private boolean showCancel;
    private AsyncTask task;
    /**
     * Counts one tick per countdown message after show; it is reset to 0 when a countdown message
     * arrives after close.
     */
    private int tickCount = 0;
    /**
     * Starts as true, so calling close before any show does nothing.
     */
    private boolean closed = true;
    /**
     * Created without a Looper argument, so it runs on the thread that constructed the dialog.
     * Trace: show sends the first message at once, and messages one to four each raise tickCount
     * and re-post after 1000 ms. The fifth message, about 4 s after show, makes the cancel button
     * visible and ends the chain.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_COUNTDOWN) {
                if (!closed) {
                    tickCount++;
                    if (tickCount >= 5) {
                        cancelButton.setVisibility(View.VISIBLE);
                    } else {
                        handler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000);
                    }
                } else {
                    // Once the dialog is closed the chain stops here, and the counter is cleared
                    // for the next show.
                    tickCount = 0;
                }
            }
        }

    };
    /**
     * Start and stop requests go through this handler's queue and run on its looper thread,
     * whichever thread sends them.
     */
    private Handler animationHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_START_ANIMATION) {
                startAnimation();
            } else if (msg.what == MSG_STOP_ANIMATION) {
                stopAnimation();
            }
        }
    };
    private Context mContext;

    /**
     * dialog
     */
    private static LoadingDialog instance;

    private LoadingDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    /**
     * Later calls return the existing dialog and ignore the context given, unless the activity
     * the existing dialog was built with is finishing.
     */
    public static LoadingDialog getInstance(Context context) {
        if (instance == null || isStale(instance)) {
            synchronized (LoadingDialog.class) {
                if (instance == null || isStale(instance)) {
                    instance = new LoadingDialog(context);
                }
            }
        }
        return instance;
    }

    /**
     * Only an Activity context can be stale; any other context keeps the existing instance.
     */
    private static boolean isStale(LoadingDialog dialog) {
        return dialog.mContext instanceof Activity && ((Activity) dialog.mContext).isFinishing();
    }

    /**
     * Clears the shared reference even when the dialog is not showing or its Activity is
     * finishing, so the next getInstance creates a new dialog.
     */
    public void dismissInstance() {
        if (instance != null) {
            if (instance.isShowing()) {
                // Unwraps the dialog's own context one level to reach the context the dialog was
                // built on.
                Context context = ((ContextWrapper) instance.getContext()).getBaseContext();
                if (context instanceof Activity) {
                    // 先判断Activity对象是否处在Finishing状态
                    if (!((Activity) context).isFinishing()) {
                        instance.dismiss();
                    }
                } else {
                    instance.dismiss();
                }
            }
            instance = null;
        }
    }

    /**
     * @param content 要设置的 content
     */
    public void setContent(String content) {
        this.content = content;
    }

    /**
     * @param request 要设置的 request
     */
    public void setTask(AsyncTask request) {
        // Only this task can be cancelled by the cancel button, and the field is cleared once the
        // task is cancelled.
        this.task = request;
    }

    /**
     * @param showCancel 要设置的 showCancel
     */
    public void setShowCancel(boolean showCancel) {
        // Read at show time; when this is false no countdown runs and the cancel button stays
        // invisible.
        this.showCancel = showCancel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        configureWindow();
        buildContent();
    }

    private void buildContent() {
        final LinearLayout linearLayout = new LinearLayout(mContext);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setMinimumWidth(DisplayUtil.getDip(mContext, 200));
        linearLayout.setMinimumHeight(DisplayUtil.getDip(mContext, 200));
        linearLayout.setBackgroundDrawable(ResourceLoader.createNinePatchDrawable(mContext,
                "zendanix_login_progress_bg_new.9.png"));
        setContentView(linearLayout);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DisplayUtil.getDip(mContext, 80),
                DisplayUtil.getDip(mContext, 80));
        layoutParams.bottomMargin = DisplayUtil.getDip(mContext, 10);

        progressImage = new ImageView(mContext);
        progressImage.setLayoutParams(layoutParams);
        linearLayout.addView(progressImage);

        messageText = new TextView(mContext);
        LinearLayout.LayoutParams textViewLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        messageText.setTextColor(0xFFF5F5F5);
        messageText.setTextSize(14);
        // The content may still be unset here; show sets the text again after the views exist.
        messageText.setText(content);
        linearLayout.addView(messageText, textViewLayoutParams);

        cancelButton = new Button(mContext);
        cancelButton.setBackgroundDrawable(ResourceLoader.createNinePatchDrawable(mContext, "zendanix_orange_press.9.png"));
        LinearLayout.LayoutParams cancelBtnParams = new LinearLayout.LayoutParams(DisplayUtil.getDip(mContext, 80), DisplayUtil.getDip(mContext, 26));
        cancelBtnParams.setMargins(0, DisplayUtil.getDip(getContext(), 10), 0, 0);
        cancelButton.setText("取消");
        cancelButton.setTextSize(12);
        cancelButton.setTextColor(Color.WHITE);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 仅在task未被取消且正在运行时取消
                if (task != null && !task.isCancelled() && task.getStatus() == AsyncTask.Status.RUNNING) {
                    // Passing true lets the task's thread be interrupted. Clearing the field means
                    // a second tap does nothing.
                    task.cancel(true);
                    task = null;
                    // 自动关闭当前dialog
                    close();
                }
            }
        });
        // INVISIBLE rather than GONE keeps the button's space, so the panel does not resize when
        // the countdown reveals it.
        cancelButton.setVisibility(View.INVISIBLE);
        linearLayout.addView(cancelButton, cancelBtnParams);
    }

    /**
     * 获取弹框，可以在此处做些配置调整
     */
    private void configureWindow() {
        Window dialogWindow = getWindow();
        dialogWindow.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        // 隐藏标题
        dialogWindow.requestFeature(Window.FEATURE_NO_TITLE);
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;

        // 设置显示位置
        lp.x = 0;
        lp.y = 0;

        dialogWindow.setAttributes(lp);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void close() {
        // 仅在标志位为false时执行一次close
        if (!closed) {
            animationHandler.sendEmptyMessage(MSG_STOP_ANIMATION);
            cancelButton.setVisibility(View.INVISIBLE);
            closed = true;
            // This also drops the shared instance, so the next getInstance builds a new dialog.
            dismissInstance();
        }

    }

    @Override
    public void show() {
        // Does nothing when the dialog is already showing, when the base context is not an
        // Activity, or when that Activity is finishing.
        if (!isShowing()) {
            Context context =  ((ContextWrapper) getContext()).getBaseContext();
            if (context instanceof Activity) {
                // 仅当所持有的Activity未处于Finishing状态时才显示
                if (!((Activity) context).isFinishing()) {
                    // On the first display super.show runs onCreate, which creates messageText and
                    // the other views, so the steps below must come after it.
                    super.show();
                    closed = false;
                    animationHandler.sendEmptyMessage(MSG_START_ANIMATION);
                    // Reapplies the content on each show, picking up any setContent made after the
                    // views were created.
                    messageText.setText(content);
                    if (showCancel) {
                        handler.sendEmptyMessage(MSG_COUNTDOWN);
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // 屏蔽返回键
    }

    private void startAnimation() {
        ImageLoader.setImage(progressImage, ResourceLoader.createDrawableFromResource("zendanix_login_loading_new.png"));
        RotateAnimation rotateAnimation = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // A repeat count of -1 is Animation.INFINITE. With a 1000 ms duration and a linear
        // interpolator, the image turns once a second at constant speed around its centre.
        rotateAnimation.setRepeatCount(-1);
        rotateAnimation.setDuration(1000L);
        LinearInterpolator interpolator = new LinearInterpolator();
        rotateAnimation.setInterpolator(interpolator);
        progressImage.setAnimation(rotateAnimation);
    }

    private void stopAnimation() {
        // Clears only the rotation; the loading image stays in the view.
        progressImage.clearAnimation();
    }
}
