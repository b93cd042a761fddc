/*
 * Downloads one APK over HTTP into a cache file on whatever thread runs it. It resumes from the
 * existing file length with a Range header unless DownloadUtil.forceRedownload is set. Each state
 * is saved through AppUpdater.saveDownloadCode and reported to the listener under the same code: 2
 * downloading, 6 not an APK, 4 paused, 3 length error, 1 complete, 5 exception. stop() ends the
 * read loop from another thread, and finished turns true in stop() or in run's finally block,
 * which is what DownloadManager2 polls.
 */
package mobi.zendanix.integrate.download;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import mobi.zendanix.integrate.i.AppUpdater;
import mobi.zendanix.integrate.i.Logger;

/**
 * 下载任务，负责管理下载文件，不管理下载队列
 */
public class DownloadTask implements Runnable {

    private Context context;
    private DownloadListener listener;
    // 下载线程是否执行
    private volatile boolean running = true;
    private boolean finished = false;
    // 下载地址
    private String path;
    // 文件总长度
    private long totalSize;
    // 已下载长度
    private long downloadSize;
    // 上一次更新时间
    private long lastUpdateTime;
    // 上一次下载大小
    private long lastDownloadSize;
    // 下载速度
    private float speed;

    /**
     * One DownloadInfo is reused and mutated for every callback, so a listener that keeps it sees
     * later changes.
     */
    private DownloadInfo info;
    //java.net.HttpURLConnection是抽象类
    HttpURLConnection connection;


    public DownloadTask(Context context, String path, DownloadListener listener) {
        this.context = context;
        this.path = path;
        this.listener = listener;
        this.running = true;
        finished = false;
        totalSize = 0;
        downloadSize = 0;
        lastUpdateTime = 0;
        lastDownloadSize = 0;
        speed = 0;
        info = new DownloadInfo();
        info.setPath(path);
    }

    // 更新任务的下载状态和大小
    protected synchronized void notifyProgress() {
        long curTime = System.currentTimeMillis();
        // 间隔限制
        if (curTime - lastUpdateTime > DownloadUtil.progressIntervalMs) {
            // Bytes since the last report, scaled to a per-second rate. For example, 102400 bytes
            // over 800 ms gives 128000. The long division drops any fraction before the value is
            // stored as a float.
            speed = (downloadSize - lastDownloadSize) * 1000 / (curTime - lastUpdateTime); // 速度单位：字节/秒
            lastDownloadSize = downloadSize;
            lastUpdateTime = curTime;

            info.setCode(2);
            info.setMessage("正在下载");
            info.setSpeed(speed);
            info.setDownloadSize(downloadSize);
            info.setTotalSize(totalSize);

            listener.onDownload(info);
        }
    }

    // 文件已存在且不强制重新下载时，从已有长度继续下载
    @Override
    public void run() {
        Logger.debug("isRun " + running + " 下载线程id：" + Thread.currentThread().getId());
        // A task stopped before its thread starts does nothing and sends no status.
        if (!running) {
            return;
        }

        Logger.debug("开始下载");
        FileOutputStream fileOutputStream = null;
        InputStream inputStream = null;
        try {
            String savePath = DownloadUtil.getFilePath(this.path);
            long fileby_start = 0;
            File file = new File(savePath);
            if (!file.exists()) {
                file.createNewFile();
                DownloadUtil.forceRedownload = false;
                Logger.debug("不存在文件，则创建，重新下载");
            } else {
                if (DownloadUtil.forceRedownload) {
                    // The old file is renamed to a timestamped name, both names are deleted, and
                    // an empty file is created so the download starts at byte 0.
                    File file2 = new File(file.getAbsolutePath() + System.currentTimeMillis());
                    file.renameTo(file2);
                    file2.delete();
                    file.delete();
                    file.createNewFile();
                    DownloadUtil.forceRedownload = false;
                    Logger.debug("存在文件，但是有新版本或下载地址变动，重新下载");
                } else {
                    // Resuming starts at the current file length; for example, 1000 bytes on disk
                    // sends Range: bytes=1000-.
                    fileby_start = file.length();
                    Logger.debug("存在文件，续上进度，继续下载");
                }
            }
            AppUpdater.saveDownloadCode(context, 2);
            fileOutputStream = new FileOutputStream(file, true);
            // downloadSize starts with the bytes already on disk, so progress reports and the
            // final length check include them.
            downloadSize = fileby_start;
            URL url = new URL(path);
            connection = (HttpURLConnection) url.openConnection();
            //下载超时时间
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            connection.setRequestMethod("GET");
            connection.setRequestProperty("connection", "keep-alive");
            connection.setRequestProperty("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,image/webp,*/*;q=0.8");
            // Asks for an unencoded body so that Content-Length matches the number of bytes read.
            connection.setRequestProperty("Accept-Encoding", "identity");
            connection.setRequestProperty("Accept-Language", "zh-CN,zh;q=0.8");
            connection.setRequestProperty("User-Agent", "Android zendanix rh");
            //表示从服务器端获取文件的字节片段
            connection.setRequestProperty("Range", "bytes=" + fileby_start + "-");
            Logger.debug("connection.getResponseCode()=" + connection.getResponseCode());
            if (connection.getResponseCode() >= 200 && connection.getResponseCode() < 300) {
                String contentType = connection.getHeaderField("Content-Type");
                Logger.debug("contentType:" + contentType);
                // 内容不是apk则停止下载
                if (contentType != null) {
                    if (!contentType.equals("application/vnd.android.package-archive")) {
                        //保存下载状态
                        AppUpdater.saveDownloadCode(context, 6);
                        stop();
                        info.setCode(6);
                        info.setMessage("该文件不是APK");
                        listener.onDownload(info);
                        return;
                    }
                }
                // A 200 rather than 206 means the server ignored the Range header, and appending
                // the full body after the old bytes would corrupt the file.
                if (fileby_start > 0 && connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    // 服务器返回完整内容，从头写入
                    fileOutputStream.close();
                    fileOutputStream = new FileOutputStream(file, false);
                    fileby_start = 0;
                    downloadSize = 0;
                }
                inputStream = connection.getInputStream();
                //这里要将已有的长度加上 要不然就只有后面不足part的长度了
                totalSize = connection.getContentLength() + fileby_start;
                Logger.debug("全部长度" + totalSize);

                byte[] bytes = new byte[2048];
                int len = -1;
                while ((len = inputStream.read(bytes)) != -1) {
                    // running is checked only after read returns, so a stop takes effect one chunk
                    // late, and that chunk is not written.
                    if (!running) {
                        AppUpdater.saveDownloadCode(context, 4);
                        notifyStatus(4, "下载暂停");
                        break;
                    }
                    fileOutputStream.write(bytes, 0, len);
                    downloadSize += len;
                    notifyProgress();
                }
                fileOutputStream.close();
                inputStream.close();
            } else if (connection.getResponseCode() > 200 && connection.getResponseCode() < 400) {
                // 3xx 不处理
            } else if (connection.getResponseCode() == 416) {
                // 请求范围无效，视为已下载完整
                totalSize = fileby_start;
            } else {
                Logger.debug("网络错误：" + connection.getResponseCode());
            }
            // 未取消且长度不足则视为下载出错
            if ((downloadSize == 0 || totalSize == 0 || downloadSize < totalSize) && running) {
                AppUpdater.saveDownloadCode(context, 3);
                notifyStatus(3, "下载出错，长度不对：" + connection.getResponseCode());
            } else if (downloadSize >= totalSize && running) {
                //已下载完成
                AppUpdater.saveDownloadCode(context, 1);
                notifyStatus(1, "下载完成");
            }

        } catch (Exception e) {
            // Any exception saves and reports code 5 and stops the task. The nested try keeps a
            // listener failure from escaping run().
            try {
                AppUpdater.saveDownloadCode(context, 5);
                stop();
                notifyStatus(5, "网络异常：" + e);
                e.printStackTrace();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            e.printStackTrace();
        } finally {
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (connection != null) {
                connection.disconnect();
            }
            // Set here as well as in stop(), so a task that ends normally also lets
            // DownloadManager2 submit a new one.
            finished = true;
            Logger.debug("task结束 finally");
        }
    }

    // 停止任务
    public void stop() {
        // finished is set at once instead of waiting for run() to exit, so the manager may submit
        // a new task while this thread is still closing its file and connection.
        running = false;
        Logger.debug("called task stop");
        // 在所有情况下停止任务，将任务状态设置为已完成
        finished = true;
        Logger.debug("task结束 stop");
    }

    // 开始任务
    public void start() {
        running = true;
        Logger.debug("called task start");
    }

    public boolean isFinished() {
        return finished;
    }

    public String getPath() {
        return path;
    }

    /**
     * 通知下载状态
     */
    private synchronized void notifyStatus(int errorCode, String message) {
        // Sizes are copied into info when the report is made, so status reports carry the counts
        // reached at that moment.
        info.setCode(errorCode);
        info.setMessage(message);
        info.setTotalSize(totalSize);
        info.setDownloadSize(downloadSize);

        listener.onDownload(info);
        Logger.debug("send() " + info.toString());
    }
}
