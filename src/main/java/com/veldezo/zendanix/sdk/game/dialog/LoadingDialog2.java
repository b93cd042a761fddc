/*
 * A full-screen translucent loading overlay that centers an AutoShowPopupView. The Activity
 * constructor builds its own views after BaseDialog2's setup, which replaces the inherited loading
 * content. It then sets window flags so touches outside its window pass to what lies behind, and
 * the dialog takes no key focus unless back is to dismiss it. A DialogController user takes it
 * down with close().
 */
package com.veldezo.zendanix.sdk.game.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.veldezo.zendanix.sdk.loading.AutoShowPopupView;
import com.veldezo.zendanix.sdk.loading.DialogController;
import com.veldezo.zendanix.sdk.util.DisplayUtil;

public class LoadingDialog2  extends BaseDialog2 implements DialogController {

    private View rootView;//根布局
    private ImageView logoView;

    private boolean dismissOnBack = false;
    private Activity ownerActivity;

    /**
     * Hides BaseDialog2's field of the same name. Through a LoadingDialog2 reference this is the
     * view actually displayed, because initViews replaces the inherited view as content.
     */
    public AutoShowPopupView loadingView;

    public LoadingDialog2(Context context) {
        super(context);
    }

    public LoadingDialog2(Activity activity, boolean dismissOnBack) {
        super(activity, android.R.layout.activity_list_item, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        // True makes the back key dismiss directly; false keeps Dialog's default back handling.
        this.dismissOnBack = dismissOnBack;
        this.ownerActivity = activity;
        initViews();
        rootView.setBackgroundColor(0);
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // This assignment replaces the flags BaseDialog2 set instead of adding to them, so
        // fullscreen is named again here.
        lp.flags = (dismissOnBack ? 0 : WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
                | WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        dialogWindow.setAttributes(lp);
    }

    private void initViews() {

        RelativeLayout linearLayoutMain = new RelativeLayout(getContext());
        linearLayoutMain.setBackgroundColor(Color.TRANSPARENT);
        RelativeLayout.LayoutParams linearLayoutMainParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        linearLayoutMain.setGravity(Gravity.CENTER);
        linearLayoutMain.setLayoutParams(linearLayoutMainParams);
        this.setContentView(linearLayoutMain);

        loadingView = new AutoShowPopupView(getContext());
        // 320dp wide with wrapped height, centered by the parent's CENTER gravity.
        loadingView.setLayoutParams(new android.widget.LinearLayout.LayoutParams(DisplayUtil.getDip(
                getContext(), 320), LinearLayout.LayoutParams.WRAP_CONTENT));
        loadingView.setMessage("努力加载中...");

        linearLayoutMain.addView(loadingView);

        rootView = linearLayoutMain;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void close() {
        // Hides first, then dismisses through BaseDialog2, whose dismiss swallows any error.
        this.hide();
        super.dismiss();
    }

    @Override
    public void onBackPressed() {
        if (dismissOnBack)
            this.dismiss();
        else
            super.onBackPressed();
    }

}
