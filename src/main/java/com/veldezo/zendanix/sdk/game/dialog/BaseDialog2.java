/*
 * Base dialog that, while it is being constructed, turns the window into a borderless,
 * transparent, centered shell and shows a loading view as its content. Subclasses replace that
 * content with setContentView after the base constructor returns. They can rely on show and
 * dismiss never throwing to the caller.
 */
package com.veldezo.zendanix.sdk.game.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.veldezo.zendanix.sdk.loading.AutoShowPopupView;
import com.veldezo.zendanix.sdk.util.DisplayUtil;

public class BaseDialog2 extends Dialog {
    protected View view;

    protected int layoutId;//对话框布局 id
    protected int dialogType;
    float widthRatio = 0.8F;//宽度比例。
    public AutoShowPopupView loadingView;

    public BaseDialog2(Context context) {
        super(context);
        init();
    }

    public BaseDialog2(Context context, int resLayoutId, int themeResId) {
        super(context, themeResId);
        this.layoutId = resLayoutId;
        init();
    }

    public BaseDialog2(Context context, int resLayoutId, int themeResId, float widthRatio) {
        super(context, themeResId);
        this.layoutId = resLayoutId;
        this.widthRatio = widthRatio;
        init();
    }

    public BaseDialog2(Context context, int resLayoutId, float widthRatio) {
        this(context, resLayoutId, android.R.style.Animation_Dialog, widthRatio);
    }

    public BaseDialog2(Context context, int resLayoutId) {
        this(context, resLayoutId, android.R.style.Animation_Dialog);
    }


    /**
     * The window must be set up before any content view exists, because requestFeature only works
     * before content is added, so initLoadingView runs second.
     */
    private void init() {
        initWindow();
        initLoadingView();
    }

    /**
     * Assigning lp.flags replaces every earlier flag, and x and y of 0 keep the window exactly
     * centered.
     */
    protected void initWindow() {
        Window dialogWindow = this.getWindow();
        dialogWindow.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        dialogWindow.requestFeature(Window.FEATURE_NO_TITLE);
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);
        setCanceledOnTouchOutside(true);
    }

    protected void initLoadingView() {
        loadingView = new AutoShowPopupView(getContext());
        // 320dp is converted to pixels for the device density, and the height wraps the content.
        loadingView.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtil.getDip(getContext(), 320), -2));
        loadingView.setMessage("努力加载中...");
        setContentView(loadingView);
    }

    protected OnDialogClickListener dialogClickListener;

    public void setDialogClickListener(OnDialogClickListener dialogClickListener) {
        this.dialogClickListener = dialogClickListener;
    }

    public void onClick(View v) {

    }

    /**
     * Lets a subclass report a click with the dialog and an int saying what was clicked;
     * dialogClickListener stays null until it is set.
     */
    public static interface OnDialogClickListener {
        public void onDialogClick(Dialog dialog, int v);
    }

    /**
     * Any Throwable from showing is printed and swallowed, so the caller never sees the failure.
     */
    @Override
    public void show() {
        try {
            super.show();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Failures while dismissing are likewise printed and dropped instead of reaching the caller.
     */
    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
