package com.veldezo.zendanix.sdk.strongupdate;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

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
    private UpdateView updateView;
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
        updateView = new UpdateView(this, content, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitGame();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isDownloaded()) {
                    install();
                } else {
                    startDownload();
                }
            }
        });
        setContentView(updateView.root);

        // 地址变了就重新下载
        UpdateHelper.checkAndSaveDownloadUrl(this, url);
        if (isDownloaded()) {
            updateView.updateButton.setText("立即安装");
            updateView.statusView.setText("新版本已下载完成");
            updateView.statusView.setVisibility(View.VISIBLE);
        }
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
        updateView.updateButton.setEnabled(false);
        updateView.progressBar.setProgress(0);
        updateView.progressBar.setVisibility(View.VISIBLE);
        updateView.statusView.setText("正在下载…");
        updateView.statusView.setVisibility(View.VISIBLE);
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
                                        updateView.showProgress(done, total);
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

    private void onDownloadFinished() {
        downloading = false;
        UpdateHelper.saveDownloadCode(this, DOWNLOAD_DONE);
        updateView.progressBar.setProgress(100);
        updateView.statusView.setText("新版本已下载完成");
        updateView.updateButton.setEnabled(true);
        updateView.updateButton.setText("立即安装");
        install();
    }

    private void onDownloadFailed(String message) {
        downloading = false;
        UpdateHelper.saveDownloadCode(this, NOT_DOWNLOADED);
        updateView.statusView.setText(message);
        updateView.updateButton.setEnabled(true);
        updateView.updateButton.setText("重新下载");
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
                updateView.progressBar.setVisibility(View.GONE);
                updateView.statusView.setText(errorMessage);
                updateView.statusView.setVisibility(View.VISIBLE);
                updateView.updateButton.setText("重新下载");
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
}
