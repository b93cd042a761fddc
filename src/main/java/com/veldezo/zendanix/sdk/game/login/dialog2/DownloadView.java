/*
 * Builds a fixed-size download progress dialog entirely in code and hands its live widgets to the
 * caller through getters. The Activity constructor stores the activity and builds the tree at
 * once. The caller then updates progressBar (max 100), progressSizeText and progressPercentText as
 * the download proceeds. It can also reveal buttonLayout, which starts INVISIBLE but already takes
 * its space below cancelButton. The cancel button finishes the hosting activity directly; install
 * and later get no listener here, so the caller attaches them through getInstallButton and
 * getLaterButton.
 */
package com.veldezo.zendanix.sdk.game.login.dialog2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.resource.ResourceLoader;
import com.veldezo.zendanix.sdk.util.DisplayUtil;

public class DownloadView extends RelativeLayout implements View.OnClickListener {
    /**
     * Set only by the Activity constructor, and it must be set before buildLayout runs:
     * buildLayout uses it as the context of most widgets and as the target of the cancel action.
     */
    private Activity activity;

    private ProgressBar progressBar;
    private TextView progressSizeText, progressPercentText;
    private RelativeLayout buttonLayout;
    private Button cancelButton;
    private Button installButton;
    private Button laterButton;

    public DownloadView(Activity context) {
        super(context);

        activity = context;
        buildLayout();
    }

    /**
     * Does not call buildLayout, so no children are added, activity stays null and every getter
     * returns null.
     */
    public DownloadView(Context context) {
        super(context);
    }

    /**
     * Nests a full-size transparent row that centres a 330x280 dip translucent frame. Inside it a
     * 320x270 dip white panel leaves a 5 dip border on each side and stacks the title, content
     * block, cancel button and hidden button row vertically.
     */
    private void buildLayout() {
        // Spacing units in pixels. The 15 dip value pads the panel (doubled to 30 dip left and
        // right). The 5 dip value sets the smaller gaps and the progress bar height (doubled to 10
        // dip).
        int lMargin = DisplayUtil.getDip(getContext(), 15);
        int margin = DisplayUtil.getDip(getContext(), 5);

        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setBackgroundColor(Color.TRANSPARENT);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setLayoutParams(layoutParams);
        addView(linearLayout);

        LinearLayout backgroundLayout = new LinearLayout(getContext());
        LinearLayout.LayoutParams backgroundLayoutParams = new LinearLayout.LayoutParams(DisplayUtil.getDip(getContext(), 330), DisplayUtil.getDip(getContext(), 280));
        backgroundLayout.setLayoutParams(backgroundLayoutParams);
        backgroundLayout.setGravity(Gravity.CENTER);
        // The alpha byte is 0x44, so the light grey frame is mostly see-through around the opaque
        // white panel.
        backgroundLayout.setBackgroundColor(0x44efefef);
        linearLayout.addView(backgroundLayout);

        LinearLayout mainLayout = new LinearLayout(getContext());
        LinearLayout.LayoutParams mainParams = new LinearLayout.LayoutParams(DisplayUtil.getDip(getContext(), 320), DisplayUtil.getDip(getContext(), 270));
        mainLayout.setBackgroundColor(0xffffffff);
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        mainLayout.setPadding(lMargin * 2, lMargin, lMargin * 2, lMargin);
        mainLayout.setLayoutParams(mainParams);
        backgroundLayout.addView(mainLayout);

        RelativeLayout titleLayout = new RelativeLayout(getContext());
        LinearLayout.LayoutParams tlParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        titleLayout.setLayoutParams(tlParams);
        mainLayout.addView(titleLayout);

        TextView titleView = new TextView(getContext());
        titleView.setText("下载示例应用");
        titleView.setTextColor(Color.BLACK);
        titleView.getPaint().setFakeBoldText(true);
        titleView.setTextSize(22);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleView.setLayoutParams(titleParams);
        titleView.setGravity(Gravity.CENTER);
        titleLayout.addView(titleView);

        LinearLayout maincententLayout = new LinearLayout(getContext());
        // Fixed at 160 dip; the 140 dip contentLayout inside it is centred, leaving about 10 dip
        // above and below.
        LinearLayout.LayoutParams maincententLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.getDip(getContext(),160));
        maincententLayout.setBackgroundColor(Color.WHITE);
        maincententLayout.setGravity(Gravity.CENTER);
        maincententLayout.setOrientation(LinearLayout.VERTICAL);
        maincententLayout.setLayoutParams(maincententLayoutParams);
        mainLayout.addView(maincententLayout);


        LinearLayout contentLayout = new LinearLayout(getContext());
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.getDip(getContext(), 140));
        contentParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        contentLayout.setGravity(Gravity.CENTER_VERTICAL);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setLayoutParams(contentParams);
        maincententLayout.addView(contentLayout,contentParams);

        TextView tvContent = new TextView(getContext());
        RelativeLayout.LayoutParams tvContentParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        tvContentParams.setMargins(0, margin * 2, 0, margin * 2);
        tvContentParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        tvContent.setGravity(Gravity.CENTER_VERTICAL);
        tvContent.setText("正在下载示例应用手游APP，热门游戏、玩家福利、礼品兑换等福利，应有尽有");
        tvContent.setTextSize(18);
        tvContent.setTextColor(0xff000000);
        contentLayout.addView(tvContent,tvContentParams);

        // From here on, widgets are created with activity rather than getContext(); under the
        // Activity constructor both are the same object.
        TextView textViewLoad = new TextView(activity);
        RelativeLayout.LayoutParams textViewLoadParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        textViewLoad.setPadding(0, margin * 2, 0, margin);
        textViewLoad.setLayoutParams(textViewLoadParams);
        textViewLoad.setGravity(Gravity.LEFT);
        textViewLoad.setText("下载进度:");
        textViewLoad.setTextSize(16);
        textViewLoad.setTextColor(Color.parseColor("#F79646"));
        contentLayout.addView(textViewLoad);

        // The horizontal style gives a determinate bar; with max 100, the progress value the
        // caller sets reads directly as the percentage shown in progressPercentText.
        progressBar = new ProgressBar(activity, null,android.R.attr.progressBarStyleHorizontal);
        progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, margin * 2, 0, 0));
        progressBar.setMax(100);
        contentLayout.addView(progressBar);

        // Holds the size and percent texts on one line, pinned to opposite edges by
        // ALIGN_PARENT_LEFT and ALIGN_PARENT_RIGHT.
        RelativeLayout tvRelativeLayout = new RelativeLayout(activity);
        RelativeLayout.LayoutParams tvRelativeLayoutParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        tvRelativeLayoutParams.setMargins(0, margin, 0, 0);
        contentLayout.addView(tvRelativeLayout,tvRelativeLayoutParams);

        progressSizeText = new TextView(activity);
        RelativeLayout.LayoutParams tv_viewMbParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        tv_viewMbParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        progressSizeText.setLayoutParams(tv_viewMbParams);
        progressSizeText.setGravity(Gravity.LEFT);
        // Initial text, shown until the caller sets new text through getProgressSizeText.
        progressSizeText.setText("0MB/4MB");
        progressSizeText.setTextSize(16);
        progressSizeText.setTextColor(Color.parseColor("#F79646"));
        tvRelativeLayout.addView(progressSizeText);

        progressPercentText = new TextView(activity);
        RelativeLayout.LayoutParams tv_viewPercentParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        tv_viewPercentParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        progressPercentText.setLayoutParams(tv_viewPercentParams);
        progressPercentText.setGravity(Gravity.RIGHT);
        progressPercentText.setText("0%");
        progressPercentText.setTextSize(16);
        progressPercentText.setTextColor(Color.parseColor("#F79646"));
        tvRelativeLayout.addView(progressPercentText);

        cancelButton = new Button(activity);
        cancelButton.setBackgroundDrawable(ResourceLoader.createDrawableFromResource("zendanix_orange_press.png"));
        LinearLayout.LayoutParams cancelLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.getDip(getContext(), 45));
        cancelButton.setGravity(Gravity.BOTTOM);
        cancelButton.setLayoutParams(cancelLayoutParams);
        cancelButton.setText("取消下载");
        cancelButton.setTextSize(16);
        cancelButton.setGravity(Gravity.CENTER);
        cancelButton.setTextColor(Color.WHITE);
        // Finishes the activity passed to the constructor rather than only removing this view.
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        mainLayout.addView(cancelButton);

        // INVISIBLE rather than GONE keeps this row's space reserved in the panel below
        // cancelButton while it is hidden.
        buttonLayout = new RelativeLayout(activity);
        RelativeLayout.LayoutParams buttonLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        mainLayout.addView(buttonLayout, buttonLayoutParams);
        buttonLayout.setVisibility(INVISIBLE);

        laterButton = new Button(activity);
        // Both buttons are 125 dip wide, pinned left and right with a 5 dip inner margin each. 125
        // + 5 + 5 + 125 = 260 dip, exactly the width inside the panel's 30 dip side padding (320 -
        // 60), so the buttons stand 10 dip apart.
        RelativeLayout.LayoutParams exit_buttonParams = new RelativeLayout.LayoutParams(DisplayUtil.getDip(activity, 125), DisplayUtil.getDip(activity, 45));
        exit_buttonParams.setMargins(0, 0, margin, 0);
        exit_buttonParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        laterButton.setBackgroundDrawable(ResourceLoader.createDrawableFromResource("zendanix_konzhongkuan.png"));
        laterButton.setLayoutParams(exit_buttonParams);
        laterButton.setGravity(Gravity.CENTER);
        laterButton.setText("下次再说");
        laterButton.setTextSize(16);
        laterButton.setTextColor(Color.parseColor("#F79646"));
        buttonLayout.addView(laterButton, exit_buttonParams);

        installButton = new Button(activity);
        installButton.setBackgroundDrawable(ResourceLoader.createDrawableFromResource("zendanix_orange_press.png"));
        RelativeLayout.LayoutParams install_buttonParams = new RelativeLayout.LayoutParams(DisplayUtil.getDip(activity, 125), DisplayUtil.getDip(activity, 45));
        install_buttonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        install_buttonParams.setMargins(margin, 0, 0, 0);
        installButton.setLayoutParams(install_buttonParams);
        installButton.setGravity(Gravity.CENTER);
        installButton.setText("立即安装");
        installButton.setTextColor(Color.WHITE);
        installButton.setTextSize(16);
        installButton.setTextColor(Color.WHITE);
        buttonLayout.addView(installButton, install_buttonParams);
    }


    /**
     * Returns the live widget, not a copy; like any Android view, it must be updated on the UI
     * thread.
     */
    public ProgressBar getProgressBar() {
        return progressBar;
    }

    public TextView getProgressSizeText() {
        return progressSizeText;
    }

    public TextView getProgressPercentText() {
        return progressPercentText;
    }

    /**
     * Returned so the caller can change its visibility; buildLayout leaves it INVISIBLE.
     */
    public RelativeLayout getButtonLayout() {
        return buttonLayout;
    }

    public Button getCancelButton() {
        return cancelButton;
    }

    public Button getInstallButton() {
        return installButton;
    }

    public Button getLaterButton() {
        return laterButton;
    }

    @Override
    public void onClick(View view) {

    }
}
