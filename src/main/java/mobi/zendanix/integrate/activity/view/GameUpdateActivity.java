package mobi.zendanix.integrate.activity.view;

import android.app.Activity;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import java.io.File;

import com.veldezo.zendanix.sdk.strongupdate.UpdateView;

import mobi.zendanix.integrate.download.DownloadManager2;
import mobi.zendanix.integrate.download.DownloadProgress;
import mobi.zendanix.integrate.download.DownloadUtil;
import mobi.zendanix.integrate.download.NetworkBroadcastReceiver;
import mobi.zendanix.integrate.game.GameSDKExitListener;
import mobi.zendanix.integrate.i.AppUpdater;

/**
 * 联运层的强制更新界面：显示更新说明，用联运层的下载器（DownloadManager2）下载新版本并交给系统安装。
 * 不能跳过，只能更新或退出游戏；退出经 GameSDKExitListener 通知游戏。
 * Intent 带 url（安装包地址）、content（更新说明，HTML）和 isLandscape。
 * 下载中网络切换时：切到 WIFI 自动续传，切到移动网络先暂停，由玩家决定是否继续。
 */
public class GameUpdateActivity extends Activity {

    /** DownloadTask 的状态码 */
    private static final int CODE_DONE = 1;
    private static final int CODE_DOWNLOADING = 2;
    private static final int CODE_ERROR = 3;
    private static final int CODE_PAUSED = 4;
    private static final int CODE_NETWORK_ERROR = 5;
    private static final int CODE_NOT_APK = 6;
    /** DownloadManager2 的网络切换消息 */
    private static final int MSG_WIFI = 1001;
    private static final int MSG_MOBILE = 1002;

    private static GameSDKExitListener exitListener;

    private String url;
    private UpdateView updateView;
    private boolean downloading;
    /** 玩家已要求下载且尚未完成：网络恢复到 WIFI 时据此续传 */
    private boolean downloadRequested;
    private NetworkBroadcastReceiver networkReceiver;

    public static void setGameSDKExitListener(GameSDKExitListener listener) {
        exitListener = listener;
    }

    private final Handler progressHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            DownloadProgress progress = (DownloadProgress) msg.obj;
            switch (msg.what) {
                case CODE_DOWNLOADING:
                    updateView.showProgress(progress.getDownloadSize(), progress.getTotalSize());
                    break;
                case CODE_DONE:
                    onDownloadFinished();
                    break;
                case CODE_PAUSED:
                    break;
                case CODE_ERROR:
                case CODE_NETWORK_ERROR:
                    onDownloadFailed("下载失败，请检查网络后重试");
                    break;
                case CODE_NOT_APK:
                    onDownloadFailed("下载的文件不是安装包");
                    break;
                case MSG_WIFI:
                    if (downloadRequested && DownloadManager2.getInstance().isIdle()) {
                        startDownload();
                    }
                    break;
                case MSG_MOBILE:
                    if (downloading) {
                        DownloadManager2.getInstance().stopTask(url);
                        downloading = false;
                        updateView.statusView.setText("当前为移动网络，下载已暂停");
                        updateView.updateButton.setEnabled(true);
                        updateView.updateButton.setText("继续下载");
                    }
                    break;
                default:
                    break;
            }
        }
    };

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
        AppUpdater.setDownloadUrlIfChanged(this, url);
        if (isDownloaded()) {
            updateView.updateButton.setText("立即安装");
            updateView.statusView.setText("新版本已下载完成");
            updateView.statusView.setVisibility(View.VISIBLE);
        }

        networkReceiver = new NetworkBroadcastReceiver();
        registerReceiver(networkReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }

    @Override
    protected void onDestroy() {
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }
        super.onDestroy();
    }

    private boolean isDownloaded() {
        return AppUpdater.getDownloadCode(this) == CODE_DONE
                && new File(DownloadUtil.getFilePath(url)).exists();
    }

    /**
     * 已有部分文件时 DownloadTask 从已下载的长度续传。
     */
    private void startDownload() {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        downloading = true;
        downloadRequested = true;
        updateView.updateButton.setEnabled(false);
        updateView.progressBar.setVisibility(View.VISIBLE);
        updateView.statusView.setText("正在下载…");
        updateView.statusView.setVisibility(View.VISIBLE);
        DownloadManager2.getInstance().addTask(getApplicationContext(), url, progressHandler);
    }

    private void onDownloadFinished() {
        downloading = false;
        downloadRequested = false;
        updateView.progressBar.setProgress(100);
        updateView.statusView.setText("新版本已下载完成");
        updateView.updateButton.setEnabled(true);
        updateView.updateButton.setText("立即安装");
        install();
    }

    private void onDownloadFailed(String message) {
        downloading = false;
        updateView.statusView.setText(message);
        updateView.statusView.setVisibility(View.VISIBLE);
        updateView.updateButton.setEnabled(true);
        updateView.updateButton.setText("重新下载");
    }

    private void install() {
        AppUpdater.installApk(this, url, new AppUpdater.InstallListener() {
            @Override
            public void onInstallStarted() {
            }

            @Override
            public void onError(int error, String text) {
                // 安装包被删除或已损坏：下次从头下载
                AppUpdater.resetDownload(GameUpdateActivity.this);
                updateView.progressBar.setVisibility(View.GONE);
                updateView.statusView.setText(text);
                updateView.statusView.setVisibility(View.VISIBLE);
                updateView.updateButton.setText("重新下载");
            }
        });
    }

    private void exitGame() {
        if (downloading) {
            DownloadManager2.getInstance().stopTask(url);
        }
        finish();
        if (exitListener != null) {
            exitListener.onExit(0, "exit");
        }
    }

    /**
     * 强制更新不能跳过，返回键不关闭界面。
     */
    @Override
    public void onBackPressed() {
    }
}
