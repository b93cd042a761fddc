/*
 * Builds, entirely in code, a full-screen panel: a fixed-height title bar above a pull-to-refresh
 * area that holds a web view, with a thin horizontal progress bar laid over the web view's top
 * edge. Each constructor stores the title, the info string and the back-button flag, then calls
 * buildLayout once. buildLayout creates every child and assigns the public and getter-exposed
 * fields. Callers use those fields or getters to load pages, drive the progress bar and wire the
 * back button. The panel itself wires only the close area, which finishes the hosting Activity.
 */
package com.veldezo.zendanix.sdk.game.activity.web;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.widget.PayWebView;
import com.veldezo.zendanix.sdk.widget.PullRefreshLayout;
import com.veldezo.zendanix.sdk.resource.ResourceLoader;
import com.veldezo.zendanix.sdk.util.DisplayUtil;

public class WebPanelLayout extends RelativeLayout implements View.OnClickListener {
    private Context context;
    private RelativeLayout titleBar;
    public TextView backButton, titleView;
    private ImageView closeIcon;
    public PayWebView webView;
    /**
     * Defaults to false, so only the four-argument constructor can make the back button visible.
     * It is read once, inside buildLayout.
     */
    private boolean showBackButton;
    /**
     * Default title used by the one-argument constructor. The other constructors overwrite it
     * before buildLayout reads it.
     */
    private String title = "星游";
    private String info = "http://portal.example/phone/shuomin.html";
    public ProgressBar progressBar;
    public PullRefreshLayout swipeLayout;
    public PayWebView getWebView() {
        return webView;
    }


    public TextView getBackButton() {
        return backButton;
    }


    public ImageView getCloseIcon() {
        return closeIcon;
    }


    public RelativeLayout getTitleBar() {
        return titleBar;
    }


    public TextView getTitleView() {
        return titleView;
    }


    /**
     * Returns the PullRefreshLayout typed as its SwipeRefreshLayout supertype, so callers can set
     * refresh listeners and the refreshing state without naming the subclass.
     */
    public SwipeRefreshLayout getSwipeLayout() {
        return swipeLayout;
    }


    public ProgressBar getProgressBar() {
        return progressBar;
    }

    public WebPanelLayout(Context context) {
        super(context);
        this.context = context;
        buildLayout();
    }

    public WebPanelLayout(Context context, String title, String info) {
        super(context);

        this.context = context;
        this.title = title;
        this.info = info;
        buildLayout();
    }

    /**
     * The type flag becomes showBackButton. Every constructor assigns its fields before calling
     * buildLayout, because buildLayout reads title and showBackButton at build time.
     */
    public WebPanelLayout(Context context, String title, String info, boolean type) {
        super(context);
        this.context = context;
        this.title = title;
        this.info = info;
        this.showBackButton = type;
        buildLayout();
    }

    private void buildLayout() {
        // 5dp converted to pixels for this display. The paddings and margins below are multiples
        // of it; for example, the title's left padding of margin * 10 is 50dp.
        int margin = DisplayUtil.getDip(getContext(), 5);

        RelativeLayout backgroundLayout = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams bgLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        backgroundLayout.setLayoutParams(bgLayoutParams);
        backgroundLayout.setBackgroundColor(0xffffff00);
        this.addView(backgroundLayout, bgLayoutParams);

        // The vertical LinearLayout stacks the title bar above the refresh area, which takes the
        // remaining height.
        LinearLayout linearLayout = new LinearLayout(getContext());
        LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(lParams);
        linearLayout.setBackgroundColor(0xffffffff);
        backgroundLayout.addView(linearLayout);

        titleBar = new RelativeLayout(getContext());
        // The title bar height is fixed at 38dp, the same height given to the close area placed
        // inside it.
        LinearLayout.LayoutParams tlParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                DisplayUtil.getDip(getContext(), 38));
        titleBar.setBackgroundColor(0xffee751a);
        titleBar.setPadding(margin, 0, margin * 2, margin);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);

        titleBar.setLayoutParams(tlParams);
        linearLayout.addView(titleBar);

        titleView = new TextView(getContext());
        titleView.setTextSize(16);
        titleView.getPaint().setFakeBoldText(false);
        titleView.setTextColor(Color.WHITE);
        // This SP-based call replaces the size set three lines above, so the title renders at
        // 20sp.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        // Selected state, a single line and MARQUEE ellipsizing together make an overlong title
        // scroll sideways instead of being cut off. The marquee only runs while the view is
        // selected.
        titleView.setSelected(true);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        titleView.setText(title);

        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // Reserves 50dp on the left and 30dp on the right inside the centred title, away from the
        // back button and close area that sit at the bar's edges.
        titleView.setPadding(margin * 10, 0, margin * 6, 0);
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleView.setLayoutParams(titleParams);
        titleView.setGravity(Gravity.CENTER);
        titleBar.addView(titleView, titleParams);

        backButton = new TextView(getContext());
        LayoutParams backParams = new LayoutParams(DisplayUtil.getDip(getContext(), 50),
                DisplayUtil.getDip(getContext(), 22));
        backParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        backParams.addRule(RelativeLayout.CENTER_VERTICAL);
        backParams.setMargins(margin * 2, margin, margin, 0);
        backButton.setText("<返回");
        backButton.setGravity(Gravity.CENTER_VERTICAL);
        backButton.setTextColor(Color.WHITE);
        backButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        backButton.setLayoutParams(backParams);
        backButton.getPaint().setFakeBoldText(false);
        titleBar.addView(backButton);
        backButton.setOnClickListener(this);

        // INVISIBLE rather than GONE keeps the button's 50dp slot in the layout, so the title bar
        // looks the same with or without it.
        if (showBackButton) {
            backButton.setVisibility(View.VISIBLE);

        } else {
            backButton.setVisibility(View.INVISIBLE);
        }

        RelativeLayout closeRl = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams closeRlLayoutLP = new RelativeLayout.LayoutParams(
                DisplayUtil.getDip(getContext(), 58), DisplayUtil.getDip(getContext(), 38));
        closeRlLayoutLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeRlLayoutLP.addRule(RelativeLayout.CENTER_VERTICAL);
        closeRl.setLayoutParams(closeRlLayoutLP);
        closeRl.setOnClickListener(this);
        closeRl.setGravity(Gravity.CENTER_VERTICAL);
        closeRl.setBackgroundColor(0xffee751a);

        titleBar.addView(closeRl);

        // This listener replaces the one set on closeRl above, so tapping the close area finishes
        // the hosting Activity. The context must be an Activity, or the cast throws
        // ClassCastException.
        closeRl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((Activity) context).finish();

            }
        });

        closeIcon = new ImageView(getContext());
        closeIcon.setBackgroundDrawable(ResourceLoader.createDrawableFromResource("icon_close.png"));
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(
                DisplayUtil.getDip(getContext(), 20), DisplayUtil.getDip(getContext(), 20));
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeParams.addRule(RelativeLayout.CENTER_VERTICAL);
        closeParams.setMargins(margin, margin, margin, 0);
        closeIcon.setLayoutParams(closeParams);
        closeRl.addView(closeIcon);
        closeIcon.setOnClickListener(this);
        // setOnClickListener made the icon clickable; turning that off afterwards lets touches on
        // the icon fall through to closeRl, whose listener finishes the Activity.
        closeIcon.setClickable(false);

        swipeLayout = new PullRefreshLayout(getContext());
        LinearLayout.LayoutParams swipeLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        swipeLayout.setLayoutParams(swipeLayoutParams);
        linearLayout.addView(swipeLayout);

        // The single FrameLayout child of the swipe layout lets the progress bar sit on top of the
        // web view.
        FrameLayout frameLayout = new FrameLayout(getContext());
        LinearLayout.LayoutParams frameLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        frameLayout.setLayoutParams(frameLayoutParams);
        swipeLayout.addView(frameLayout);

        webView = new PayWebView(getContext());
        LinearLayout.LayoutParams normalWebViewParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(normalWebViewParams);
        normalWebViewParams.setMargins(0, 0, 0, 0);
        webView.setVerticalScrollBarEnabled(false);
        frameLayout.addView(webView);

        // Added after the web view, so the FrameLayout draws it on top: 4dp tall, full width, at
        // the top of the web area. The horizontal style makes it a determinate bar that callers
        // drive with setProgress.
        progressBar = new ProgressBar(this.context,
                null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                DisplayUtil.getDip(this.context, 4), 0, 0));
        progressBar.setMinimumHeight(3);
        frameLayout.addView(progressBar);
    }

    @Override
    public void onClick(View v) {
    }
}
