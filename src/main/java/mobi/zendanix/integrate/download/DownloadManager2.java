/*
 * Runs at most one APK download at a time and relays its progress and network changes to a
 * caller's Handler as Messages. addTask records the Handler and submits a DownloadTask to the
 * shared DownloadQueue only when isIdle finds no unfinished task. The task reports back through
 * onDownload, and the network receiver calls the two notify methods. Each Message carries a status
 * code in what and a DownloadProgress with the total and downloaded sizes in obj.
 */
package mobi.zendanix.integrate.download;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mobi.zendanix.integrate.i.Logger;
import com.veldezo.zendanix.sdk.util.StringUtil2;

public class DownloadManager2 implements DownloadListener {

    private static DownloadManager2 instance;
    // 进度显示handler
    private Handler progressHandler;
    // 下载任务
    private DownloadTask currentTask;
    // 下载队列
    private DownloadQueue queue;

    public static DownloadManager2 getInstance() {
        if (instance == null) {
            instance = new DownloadManager2();
        }
        return instance;
    }

    private DownloadManager2() {
        initComponents();
    }

    public void initComponents() {
        queue = DownloadQueue.getInstance();
    }

    public void addTask(Context context, String packageURL, Handler handler) {
        // The Handler is replaced before the URL check, so even a rejected call sends later
        // progress messages to this Handler.
        progressHandler = handler;
        if (StringUtil2.isEmpty(packageURL)) {
            Logger.debug("addTask异常，下载路径为空！");
            return;
        }

        // A call made while a task is unfinished is dropped, not queued.
        if (isIdle()) {
            Logger.debug("提交新任务");
            currentTask = new DownloadTask(context, packageURL, this);
            queue.submit(currentTask);
        } else {
            Logger.debug("任务正在执行，不提交新任务");
        }
    }

    public boolean isIdle() {
        boolean isIdle = false;
        // A task counts as finished as soon as stop() runs, so this reports idle even before the
        // task's thread has left its read loop.
        if (currentTask == null || currentTask.isFinished()) {
            isIdle = true;
        }
        return isIdle;
    }

    public void stopTask(String packageURL) {
        if (currentTask != null) {
            currentTask.stop();
        }
    }

    public void notifyWifiChange() {
        Logger.debug("wifiTaskChange()");
        if (progressHandler != null) {
            // Code 1001 with zero sizes tells the Handler the network is now Wi-Fi; 1002 below
            // signals a non-Wi-Fi network.
            progressHandler.sendMessage(buildMessage(1001, 0, 0));
        } else {
            Logger.debug("wifiTaskChange() progressHandler == null");
        }
    }

    public void notifyMobileChange() {
        Logger.debug("notWifiTaskChange()");
        if (progressHandler != null) {
            progressHandler.sendMessage(buildMessage(1002, 0, 0));
        } else {
            Logger.debug("notWifiTaskChange() progressHandler == null");
        }
    }

    @Override
    public void onDownload(DownloadInfo downloadInfo) {
        if (downloadInfo != null & progressHandler != null) {
            // The task's status code becomes msg.what, so the Handler sees the same codes the task
            // saves through AppUpdater.
            progressHandler.sendMessage(buildMessage(downloadInfo.getCode(), downloadInfo.getTotalSize(), downloadInfo.getDownloadSize()));
        } else {
            Logger.debug("onDownload() progressHandler == " + progressHandler + ", downloadInfo == " + downloadInfo);
        }
    }

    private Message buildMessage(int code, long totalSize, long downloadSize) {
        DownloadProgress info = new DownloadProgress();
        info.setTotalSize(totalSize);
        info.setDownloadSize(downloadSize);
        // obtainMessage is called on progressHandler, so every caller must first check that it is
        // non-null.
        Message msg = progressHandler.obtainMessage();
        msg.what = code;
        msg.obj = info;
        return msg;
    }
}
