package com.veldezo.zendanix.sdk.strongupdate;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.veldezo.entity.SDKInitInfo;
import com.veldezo.zendanix.sdk.game.StateCodes;
import com.veldezo.zendanix.sdk.strongupdate.download.DownloadHelper;
import com.veldezo.zendanix.sdk.strongupdate.util.UpdateHelper;

import java.io.File;

/**
 * 强制更新界面：显示更新说明，下载新版本安装包并交给系统安装。不能跳过，只能更新或退出游戏。
 * Intent 带 url（安装包地址）、content（更新说明，HTML）和 isLandscape。
 */
public class GameUpdateActivity extends Activity {

    /** 下载状态：下载完成 */
    private static final int DOWNLOAD_DONE = 1;
    /** 下载状态：下载中 */
    private static final int DOWNLOADING = 2;
    /** 下载状态：未下载 */
    private static final int NOT_DOWNLOADED = -1;

    private static SDKInitInfo initInfo;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String url;
    private ProgressBar progressBar;
    private TextView statusView;
    private Button updateButton;
    private boolean downloading;

    /**
     * 退出游戏时通过它的 SDK 监听通知游戏。
     */
    public static void setInitInfo(SDKInitInfo info) {
        initInfo = info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        url = getIntent().getStringExtra("url");
        String content = getIntent().getStringExtra("content");
        boolean isLandscape = getIntent().getBooleanExtra("isLandscape", false);
        setRequestedOrientation(isLandscape ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        setContentView(buildView(content));

        // 地址变了就重新下载
        UpdateHelper.checkAndSaveDownloadUrl(this, url);
        if (isDownloaded()) {
            updateButton.setText("立即安装");
            statusView.setText("新版本已下载完成");
            statusView.setVisibility(View.VISIBLE);
        }
    }

    private View buildView(String content) {
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(0x99000000);

        LinearLayout panel = new LinearLayout(this);
        panel.setOrientation(LinearLayout.VERTICAL);
        int padding = dip(20);
        panel.setPadding(padding, dip(16), padding, dip(16));
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dip(8));
        panel.setBackgroundDrawable(background);
        FrameLayout.LayoutParams panelParams = new FrameLayout.LayoutParams(dip(300),
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        root.addView(panel, panelParams);

        TextView titleView = new TextView(this);
        titleView.setText("发现新版本");
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        titleView.setTextColor(Color.BLACK);
        titleView.setGravity(Gravity.CENTER);
        panel.addView(titleView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ScrollView scrollView = new ScrollView(this);
        TextView contentView = new TextView(this);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        contentView.setTextColor(0xff333333);
        if (TextUtils.isEmpty(content)) {
            contentView.setText("请更新到最新版本后继续游戏。");
        } else {
            contentView.setText(Html.fromHtml(content));
        }
        scrollView.addView(contentView);
        LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dip(140));
        scrollParams.topMargin = dip(12);
        panel.addView(scrollView, scrollParams);

        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        progressBar.setVisibility(View.GONE);
        LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        progressParams.topMargin = dip(12);
        panel.addView(progressBar, progressParams);

        statusView = new TextView(this);
        statusView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        statusView.setTextColor(0xff999999);
        statusView.setGravity(Gravity.CENTER);
        statusView.setVisibility(View.GONE);
        panel.addView(statusView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(this);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams buttonsParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonsParams.topMargin = dip(12);
        panel.addView(buttons, buttonsParams);

        Button exitButton = new Button(this);
        exitButton.setText("退出游戏");
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitGame();
            }
        });
        buttons.addView(exitButton, new LinearLayout.LayoutParams(0,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        updateButton = new Button(this);
        updateButton.setText("立即更新");
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isDownloaded()) {
                    install();
                } else {
                    startDownload();
                }
            }
        });
        buttons.addView(updateButton, new LinearLayout.LayoutParams(0,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return root;
    }

    private boolean isDownloaded() {
        return UpdateHelper.loadDownloadCode(this) == DOWNLOAD_DONE
                && new File(DownloadHelper.getApkPath(this, url)).exists();
    }

    private void startDownload() {
        if (downloading || TextUtils.isEmpty(url)) {
            return;
        }
        downloading = true;
        updateButton.setEnabled(false);
        progressBar.setProgress(0);
        progressBar.setVisibility(View.VISIBLE);
        statusView.setText("正在下载…");
        statusView.setVisibility(View.VISIBLE);
        UpdateHelper.saveDownloadCode(this, DOWNLOADING);
        final String downloadUrl = url;
        new Thread(new Runnable() {
            @Override
            public void run() {
                DownloadHelper.download(getApplicationContext(), downloadUrl,
                        new DownloadHelper.DownloadListener() {
                            @Override
                            public void onProgress(final long done, final long total) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        showProgress(done, total);
                                    }
                                });
                            }

                            @Override
                            public void onFinish(String path) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        onDownloadFinished();
                                    }
                                });
                            }

                            @Override
                            public void onError(final String message) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        onDownloadFailed(message);
                                    }
                                });
                            }
                        });
            }
        }, "strong-update-download").start();
    }

    private void showProgress(long done, long total) {
        if (total > 0) {
            int percent = (int) (done * 100 / total);
            progressBar.setProgress(percent);
            statusView.setText("已下载 " + percent + "%");
        }
    }

    private void onDownloadFinished() {
        downloading = false;
        UpdateHelper.saveDownloadCode(this, DOWNLOAD_DONE);
        progressBar.setProgress(100);
        statusView.setText("新版本已下载完成");
        updateButton.setEnabled(true);
        updateButton.setText("立即安装");
        install();
    }

    private void onDownloadFailed(String message) {
        downloading = false;
        UpdateHelper.saveDownloadCode(this, NOT_DOWNLOADED);
        statusView.setText(message);
        updateButton.setEnabled(true);
        updateButton.setText("重新下载");
    }

    private void install() {
        UpdateHelper.installApk(this, url, new UpdateHelper.InstallListener() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                // 安装包被删除或已损坏：下次从头下载
                UpdateHelper.resetDownloadState(GameUpdateActivity.this);
                progressBar.setVisibility(View.GONE);
                statusView.setText(errorMessage);
                statusView.setVisibility(View.VISIBLE);
                updateButton.setText("重新下载");
            }
        });
    }

    private void exitGame() {
        finish();
        if (initInfo != null && initInfo.getSdkListener() != null) {
            initInfo.getSdkListener().onExit(StateCodes.EXIT_SUCCESS);
        }
    }

    /**
     * 强制更新不能跳过，返回键不关闭界面。
     */
    @Override
    public void onBackPressed() {
    }

    private int dip(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
