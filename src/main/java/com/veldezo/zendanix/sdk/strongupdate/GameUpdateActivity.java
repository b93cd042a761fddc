/*
 * Fills in the download, install and exit steps of the forced-update screen. startDownload runs
 * DownloadHelper on a named background thread. Each progress, finish or error callback is posted
 * to the main looper, which updates the view and saves a download code through UpdateHelper. A
 * finished download goes straight to install. exitGame closes the screen and then tells the game
 * through the SDK listener of the static init info.
 */
package com.veldezo.zendanix.sdk.strongupdate;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.veldezo.entity.SDKInitInfo;
import com.veldezo.zendanix.sdk.game.StateCodes;
import com.veldezo.zendanix.sdk.strongupdate.download.DownloadHelper;
import com.veldezo.zendanix.sdk.strongupdate.util.UpdateHelper;

import java.io.File;

/**
 * SDK 的强制更新界面（见 UpdateActivity）：用 DownloadHelper 下载新版本，退出经 SDK 监听通知游戏。
 */
public class GameUpdateActivity extends UpdateActivity {

    /** 下载状态：下载完成 */
    private static final int DOWNLOAD_DONE = 1;
    /** 下载状态：下载中 */
    private static final int DOWNLOADING = 2;
    /** 下载状态：未下载 */
    private static final int NOT_DOWNLOADED = -1;

    /**
     * Static, so it can be set before the activity exists; while it is null, exitGame only
     * finishes the screen.
     */
    private static SDKInitInfo initInfo;

    /**
     * Bound to the main looper so that callbacks from the download thread touch the views on the
     * UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * 退出游戏时通过它的 SDK 监听通知游戏。
     */
    public static void setInitInfo(SDKInitInfo info) {
        initInfo = info;
    }

    @Override
    protected void saveDownloadUrl() {
        UpdateHelper.checkAndSaveDownloadUrl(this, url);
    }

    @Override
    protected boolean isDownloaded() {
        // Both checks are needed: the saved code alone can say done after the file is gone from
        // disk.
        return UpdateHelper.loadDownloadCode(this) == DOWNLOAD_DONE
                && new File(DownloadHelper.getApkPath(this, url)).exists();
    }

    @Override
    protected void startDownload() {
        // A second tap while a download runs, or a missing url, starts nothing.
        if (downloading || TextUtils.isEmpty(url)) {
            return;
        }
        downloading = true;
        updateView.progressBar.setProgress(0);
        updateView.showDownloading();
        // Marked before the thread starts; the callbacks later change it to DOWNLOAD_DONE or
        // NOT_DOWNLOADED.
        UpdateHelper.saveDownloadCode(this, DOWNLOADING);
        // Captured into a final local so the thread keeps the address it was started with.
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
        // Clearing the flag lets a later tap start or install again.
        downloading = false;
        UpdateHelper.saveDownloadCode(this, DOWNLOAD_DONE);
        updateView.showDownloaded();
        install();
    }

    private void onDownloadFailed(String message) {
        downloading = false;
        UpdateHelper.saveDownloadCode(this, NOT_DOWNLOADED);
        updateView.showRetry(message);
    }

    @Override
    protected void install() {
        UpdateHelper.installApk(this, url, new UpdateHelper.InstallListener() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                // 安装包被删除或已损坏：下次从头下载
                UpdateHelper.resetDownloadState(GameUpdateActivity.this);
                // Hidden because the next attempt downloads from the start.
                updateView.progressBar.setVisibility(View.GONE);
                updateView.showRetry(errorMessage);
            }
        });
    }

    @Override
    protected void exitGame() {
        finish();
        if (initInfo != null && initInfo.getSdkListener() != null) {
            initInfo.getSdkListener().onExit(StateCodes.EXIT_SUCCESS);
        }
    }
}
