/*
 * Shows the user agreement in a CustomWebView below a title bar with a back image. The title bar
 * (id 71) sits at the top, an empty 10 dip strip (id 72) at the bottom, and the web view fills the
 * body between them. Nothing is loaded at construction: loadAgreement loads the address held in
 * info, and the back image calls the SwitchListener given to setAgreementListener, if one is set.
 */
package com.veldezo.zendanix.sdk.game.login.dialog2;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.base.BaseLayout;
import com.veldezo.zendanix.sdk.game.activity.web.CustomWebView;
import com.veldezo.zendanix.sdk.resource.ResourceLoader;
import com.veldezo.zendanix.sdk.util.DisplayUtil;

public class UserAgreementView extends BaseLayout implements View.OnClickListener {

    private ImageView backButton;

    /**
     * May stay null; onClick checks it before calling.
     */
    private RegisterView2.SwitchListener agreementListener;
    private CustomWebView webView;

    /**
     * Set from the constructor's context in init.
     */
    public Context appContext;

    /**
     * Address loaded by loadAgreement; nothing in the class changes it.
     */
    private String info = "http://www.service.example/service/";


    public UserAgreementView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Stores the context first, then builds the title bar, the bottom strip and the body, whose
     * rules refer to ids 71 and 72.
     */
    @Override
    protected void init(Context context) {
        this.appContext = context;
        i(context);
        k(context);
        j(context);
    }

    @Override
    protected void i(Context context) {
        // 标题部分
        RelativeLayout tittleLayout = new RelativeLayout(context);

        tittleLayout.setId(71);
        RelativeLayout.LayoutParams tittleLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT, DisplayUtil.getDip(context, 48));
        tittleLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        tittleLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL,
                RelativeLayout.TRUE);
		tittleLayout.setGravity(Gravity.CENTER);
        addView(tittleLayout, tittleLayoutParams);

        // 标题部分文字
        TextView bigTitleTxtView = new TextView(context);
        RelativeLayout.LayoutParams bigTitleTxtViewParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        bigTitleTxtViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
        bigTitleTxtView.setGravity(Gravity.CENTER);
        bigTitleTxtView.setText("用户协议");
        bigTitleTxtView.setTextSize(18);
        bigTitleTxtView.setTextColor(-13290187);
        tittleLayout.addView(bigTitleTxtView, bigTitleTxtViewParams);
        backButton = new ImageView(context);
        backButton.setImageDrawable(ResourceLoader
                .createDrawableFromResource("go_back.png"));
        RelativeLayout.LayoutParams backViewParams = new RelativeLayout.LayoutParams(
                DisplayUtil.getDip(context, 30), DisplayUtil.getDip(context, 30));
        backViewParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        backViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
        backViewParams.setMargins(DisplayUtil.getDip(context, 10),0,0,0);
        // Padding of 8 dip on every side inside the 30 dip square leaves 14 by 14 dip for the
        // arrow.
        backButton.setPadding(DisplayUtil.getDip(context, 8), DisplayUtil.getDip(context, 8),
                DisplayUtil.getDip(context, 8), DisplayUtil.getDip(context, 8));
        backButton.setOnClickListener(this);
        tittleLayout.addView(backButton, backViewParams);
    }

    /**
     * The body fills the space below id 71 and above id 72; the context is cast to Activity for
     * CustomWebView, so this view needs an Activity context.
     */
    @SuppressWarnings("deprecation")
    @Override
    protected void j(Context context) {

        // 主要的部分

        int marginDip = DisplayUtil.getDip(getContext(), 5);

        RelativeLayout bodyLayout = new RelativeLayout(context);

        RelativeLayout.LayoutParams mainLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        mainLayoutParams.addRule(RelativeLayout.BELOW, 71);
        mainLayoutParams.addRule(RelativeLayout.ABOVE , 72);
        bodyLayout.setGravity(Gravity.CENTER);

        addView(bodyLayout, mainLayoutParams);

        webView = new CustomWebView((Activity) context);
        LinearLayout.LayoutParams webviewParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        webView.setLayoutParams(webviewParams);
        // Turns off the wide viewport and the vertical scroll bar, and sets the single-column
        // layout algorithm.
        webView.getSettings().setUseWideViewPort(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        bodyLayout.addView(webView);

    }

    /**
     * Empty 10 dip strip with id 72, kept at the bottom so the body ends 10 dip above the page
     * edge.
     */
    @Override
    protected void k(Context context) {

        // 底部部分
        RelativeLayout findPSWLayout = new RelativeLayout(context);
        findPSWLayout.setId(72);
        RelativeLayout.LayoutParams findPSWLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT, DisplayUtil.getDip(context, 10));

        findPSWLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
                RelativeLayout.TRUE);

        addView(findPSWLayout, findPSWLayoutParams);
    }

    /**
     * Only the back image is handled; if no listener is set, the tap does nothing.
     */
    @Override
    public void onClick(View view) {
        if (view == backButton) {
            if (agreementListener != null) {
                agreementListener.onSwitch();
            }
        }

    }

    public void setAgreementListener(RegisterView2.SwitchListener listener) {
        agreementListener = listener;
    }

    /**
     * Loads info into the web view; webView is assigned in j during construction, so the null
     * check passes once the constructor has returned.
     */
    public void loadAgreement() {
        if (webView != null) {
            webView.loadUrl(info);
        }
    }


}
