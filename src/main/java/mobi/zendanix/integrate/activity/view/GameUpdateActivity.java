/*
 * Runs the forced-update screen inherited from UpdateActivity on top of DownloadManager2.
 * startDownload queues the APK URL with progressHandler, and that main-thread handler turns status
 * codes into progress, install or retry views. The same handler also takes wifi and mobile network
 * messages. On wifi it resumes a download the player asked for, and on mobile it stops the task
 * and waits for the player. The downloading and downloadRequested flags, which these paths share,
 * decide what each message does. A connectivity receiver is registered in onCreate and
 * unregistered in onDestroy.
 */
package mobi.zendanix.integrate.activity.view;

import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import java.io.File;

import com.veldezo.zendanix.sdk.strongupdate.UpdateActivity;

import mobi.zendanix.integrate.download.DownloadManager2;
import mobi.zendanix.integrate.download.DownloadProgress;
import mobi.zendanix.integrate.download.DownloadUtil;
import mobi.zendanix.integrate.download.NetworkBroadcastReceiver;
import mobi.zendanix.integrate.game.GameSDKExitListener;
import mobi.zendanix.integrate.i.AppUpdater;

/**
 * 联运层的强制更新界面（见 UpdateActivity）：用联运层的下载器（DownloadManager2）下载新版本并交给系统安装；
 * 退出经 GameSDKExitListener 通知游戏。
 * 下载中网络切换时：切到 WIFI 自动续传，切到移动网络先暂停，由玩家决定是否继续。
 */
public class GameUpdateActivity extends UpdateActivity {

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

    /**
     * Static, so the game can set it before this activity exists; exitGame calls onExit(0, "exit")
     * on it when it is set.
     */
    private static GameSDKExitListener exitListener;

    /** 玩家已要求下载且尚未完成：网络恢复到 WIFI 时据此续传 */
    private boolean downloadRequested;
    /**
     * Kept so that onDestroy unregisters exactly this receiver; it is null again after that.
     */
    private NetworkBroadcastReceiver networkReceiver;

    public static void setGameSDKExitListener(GameSDKExitListener listener) {
        exitListener = listener;
    }

    /**
     * Bound to the main looper, so view updates run on the UI thread whichever thread posts the
     * messages.
     */
    private final Handler progressHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // This cast runs before the switch, so obj must be a DownloadProgress or null, even
            // for messages that never read it.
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
                    // Resumes only a download that was requested and not yet finished, and only
                    // when the manager reports idle, so a wifi message during a live download
                    // doesn't queue it a second time.
                    if (downloadRequested && DownloadManager2.getInstance().isIdle()) {
                        startDownload();
                    }
                    break;
                case MSG_MOBILE:
                    // Only a running download is stopped; downloadRequested stays true, so a later
                    // wifi message resumes it.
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
        networkReceiver = new NetworkBroadcastReceiver();
        // Registered here and unregistered in onDestroy; the two calls must stay paired.
        registerReceiver(networkReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }

    @Override
    protected void saveDownloadUrl() {
        AppUpdater.setDownloadUrlIfChanged(this, url);
    }

    @Override
    protected void onDestroy() {
        // The null check and the reset keep onDestroy from unregistering a receiver that was never
        // registered, or one that was already removed.
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }
        super.onDestroy();
    }

    @Override
    protected boolean isDownloaded() {
        // Both must hold: the saved code says done, and the file still exists at DownloadUtil's
        // path for this URL. A deleted APK therefore counts as not downloaded.
        return AppUpdater.getDownloadCode(this) == CODE_DONE
                && new File(DownloadUtil.getFilePath(url)).exists();
    }

    /**
     * 已有部分文件时 DownloadTask 从已下载的长度续传。
     */
    @Override
    protected void startDownload() {
        // With no URL nothing starts and both flags stay as they were.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The flags are set before addTask, so any network message that follows sees the download
        // as running and requested.
        downloading = true;
        downloadRequested = true;
        updateView.showDownloading();
        DownloadManager2.getInstance().addTask(getApplicationContext(), url, progressHandler);
    }

    private void onDownloadFinished() {
        downloading = false;
        // Clearing downloadRequested keeps later wifi messages from restarting a finished
        // download.
        downloadRequested = false;
        updateView.showDownloaded();
        install();
    }

    private void onDownloadFailed(String message) {
        // downloadRequested stays true, so a later wifi message retries once the manager is idle.
        downloading = false;
        updateView.showRetry(message);
    }

    @Override
    protected void install() {
        // Hands the APK for this URL to the installer; on error the saved download state is reset
        // and the retry view shows AppUpdater's message.
        AppUpdater.installApk(this, url, new AppUpdater.InstallListener() {
            @Override
            public void onInstallStarted() {
            }

            @Override
            public void onError(int error, String text) {
                // 安装包被删除或已损坏：下次从头下载
                AppUpdater.resetDownload(GameUpdateActivity.this);
                updateView.progressBar.setVisibility(View.GONE);
                updateView.showRetry(text);
            }
        });
    }

    @Override
    protected void exitGame() {
        // A running task is stopped before finish; the exit listener is told only after finish,
        // with code 0.
        if (downloading) {
            DownloadManager2.getInstance().stopTask(url);
        }
        finish();
        if (exitListener != null) {
            exitListener.onExit(0, "exit");
        }
    }
}
