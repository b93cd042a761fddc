/*
 * Base activity of the forced-update screen. onCreate reads url, content and isLandscape from the
 * Intent and fixes the orientation. It builds an UpdateView, wiring exit to exitGame and update to
 * install or startDownload. It then calls saveDownloadUrl before isDownloaded, so a file from
 * another address is not offered. Back presses are swallowed.
 */
package com.veldezo.zendanix.sdk.strongupdate;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

/**
 * 强制更新界面（SDK 与联运层的 GameUpdateActivity 共用）：显示更新说明，下载新版本安装包并交给系统安装。
 * 不能跳过，只能更新或退出游戏。Intent 带 url（安装包地址）、content（更新说明，HTML）和 isLandscape。
 * 下载、安装与退出由子类用各自的下载器和监听完成。
 */
public abstract class UpdateActivity extends Activity {

    protected String url;
    protected UpdateView updateView;
    protected boolean downloading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; a feature requested after content is added makes
        // Android throw.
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
                // An APK already on disk is installed rather than fetched again.
                if (isDownloaded()) {
                    install();
                } else {
                    startDownload();
                }
            }
        });
        setContentView(updateView.root);

        // 地址变了就重新下载
        saveDownloadUrl();
        // The screen opens in the ready-to-install state when a matching APK is already present.
        if (isDownloaded()) {
            updateView.showDownloaded();
        }
    }

    /** 记下安装包地址；与上次下载的地址不同时丢掉旧的下载 */
    protected abstract void saveDownloadUrl();

    protected abstract boolean isDownloaded();

    protected abstract void startDownload();

    protected abstract void install();

    protected abstract void exitGame();

    /**
     * 强制更新不能跳过，返回键不关闭界面。
     */
    @Override
    public void onBackPressed() {
    }
}
