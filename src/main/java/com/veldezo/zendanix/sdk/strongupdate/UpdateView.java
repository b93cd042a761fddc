/*
 * Builds the update dialog in code. A translucent full-screen frame holds a white rounded panel of
 * fixed width. The panel contains a title, a scrollable description, a hidden horizontal progress
 * bar, a hidden status line and two equal-width buttons. The activity keeps the public views and
 * moves between states with showDownloading, showProgress, showDownloaded and showRetry. The
 * update button's label and enabled flag show the state, while its click handler stays the one
 * passed in.
 */
package com.veldezo.zendanix.sdk.strongupdate;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.util.DisplayUtil;

/**
 * 强制更新界面的视图（SDK 与联运层的 GameUpdateActivity 共用）：更新说明（HTML）、进度条、状态文字，
 * 以及“退出游戏”“立即更新”两个按钮。
 */
public class UpdateView {

    /**
     * The frame the activity passes to setContentView.
     */
    public final View root;
    public final ProgressBar progressBar;
    public final TextView statusView;
    public final Button updateButton;
    private final Context context;

    public UpdateView(Context context, String content, View.OnClickListener onExit, View.OnClickListener onUpdate) {
        this.context = context;
        FrameLayout frame = new FrameLayout(context);
        // An alpha of 0x99 (153 of 255, about 60%) dims whatever lies behind the panel.
        frame.setBackgroundColor(0x99000000);
        root = frame;

        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        int padding = dip(20);
        panel.setPadding(padding, dip(16), padding, dip(16));
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dip(8));
        panel.setBackgroundDrawable(background);
        // The panel is 300dp wide and centred; its height follows the content.
        frame.addView(panel, new FrameLayout.LayoutParams(dip(300),
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        TextView titleView = new TextView(context);
        titleView.setText("发现新版本");
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        titleView.setTextColor(Color.BLACK);
        titleView.setGravity(Gravity.CENTER);
        panel.addView(titleView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ScrollView scrollView = new ScrollView(context);
        TextView contentView = new TextView(context);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        contentView.setTextColor(0xff333333);
        // Null or empty content shows a default prompt; anything else is parsed as HTML.
        contentView.setText(TextUtils.isEmpty(content) ? "请更新到最新版本后继续游戏。" : Html.fromHtml(content));
        scrollView.addView(contentView);
        // The height is fixed at 140dp, so long notes scroll inside the ScrollView and the buttons
        // stay in view.
        LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dip(140));
        scrollParams.topMargin = dip(12);
        panel.addView(scrollView, scrollParams);

        // Horizontal style with a maximum of 100, so setProgress takes a percent.
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        // Stays hidden until showDownloading; showDownloaded sets the progress to 100 but does not
        // change visibility.
        progressBar.setVisibility(View.GONE);
        LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        progressParams.topMargin = dip(12);
        panel.addView(progressBar, progressParams);

        statusView = new TextView(context);
        statusView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        statusView.setTextColor(0xff999999);
        statusView.setGravity(Gravity.CENTER);
        statusView.setVisibility(View.GONE);
        panel.addView(statusView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams buttonsParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonsParams.topMargin = dip(12);
        panel.addView(buttons, buttonsParams);

        Button exitButton = new Button(context);
        exitButton.setText("退出游戏");
        exitButton.setOnClickListener(onExit);
        // A width of 0 with weight 1 gives each button half of the row.
        buttons.addView(exitButton, new LinearLayout.LayoutParams(0,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        updateButton = new Button(context);
        updateButton.setText("立即更新");
        updateButton.setOnClickListener(onUpdate);
        buttons.addView(updateButton, new LinearLayout.LayoutParams(0,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }

    /** 显示下载进度（已下载字节数 / 总字节数） */
    public void showProgress(long done, long total) {
        // An unknown total (-1) or a zero total leaves the bar untouched, which also avoids
        // dividing by zero.
        if (total > 0) {
            // Multiplying before dividing keeps integer precision: 3,000,000 of 12,000,000 gives
            // 300,000,000 / 12,000,000 = 25.
            int percent = (int) (done * 100 / total);
            progressBar.setProgress(percent);
            statusView.setText("已下载 " + percent + "%");
        }
    }

    /** 下载开始：显示进度条和“正在下载…”，下载中不能再点更新 */
    public void showDownloading() {
        // Disabling the button blocks a second start on top of the activity's downloading flag.
        updateButton.setEnabled(false);
        progressBar.setVisibility(View.VISIBLE);
        statusView.setText("正在下载…");
        statusView.setVisibility(View.VISIBLE);
    }

    /** 安装包已下载完成：可以安装 */
    public void showDownloaded() {
        // Re-enables the button under a new label; its click handler checks isDownloaded and so
        // goes to install.
        progressBar.setProgress(100);
        statusView.setText("新版本已下载完成");
        statusView.setVisibility(View.VISIBLE);
        updateButton.setEnabled(true);
        updateButton.setText("立即安装");
    }

    /** 下载失败或安装包不能用：显示原因，可以重新下载 */
    public void showRetry(String message) {
        // The progress bar keeps its state here; the install-failure path hides it itself.
        statusView.setText(message);
        statusView.setVisibility(View.VISIBLE);
        updateButton.setEnabled(true);
        updateButton.setText("重新下载");
    }

    /**
     * Converts dp to pixels through DisplayUtil for this view's context.
     */
    private int dip(float value) {
        return DisplayUtil.getDip(context, value);
    }
}
