/*
 * Downloads the update APK with HttpURLConnection into a file named from the url. It resumes with
 * a Range header from the length already on disk. download blocks the calling thread and reports
 * through DownloadListener: throttled onProgress, then onFinish with the path or onError with a
 * message. getApkPath is shared with the activity so both agree on where the file lives. The
 * static forceRedownload flag is consumed by the next download.
 */
package com.veldezo.zendanix.sdk.strongupdate.download;

import android.content.Context;
import android.os.Environment;

import com.veldezo.zendanix.sdk.strongupdate.util.StrongUpdateHash;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载强更新的安装包。已有部分文件时从已下载的长度续传，除非 forceRedownload 为 true
 * （版本号或下载地址变了），那时删掉旧文件从头下载。
 */
public class DownloadHelper {

    /** 下次下载是否丢弃已有文件、从头下载 */
    public static boolean forceRedownload = false;

    /** 两次进度回调之间至少间隔的毫秒数 */
    private static final long PROGRESS_INTERVAL_MS = 500;

    /**
     * 下载地址对应的本地安装包路径：地址的文件名以 .apk 结尾时用它，否则用地址的摘要。
     */
    public static String getApkPath(Context context, String url) {
        // Takes the text after the last '/', so ".../game_v2.apk" gives "game_v2.apk"; a url
        // without '/' is used whole.
        String name = url.substring(url.lastIndexOf('/') + 1);
        if (!name.endsWith(".apk")) {
            // Any other name, such as "x.apk?v=2", becomes the url's hex digest plus ".apk", which
            // is stable for each url.
            name = StrongUpdateHash.hash(url) + ".apk";
        }
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // The app-specific external directory is null when external storage is unavailable, so the
        // internal files directory is used instead.
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_DOWNLOADS);
        }
        dir.mkdirs();
        return new File(dir, name).getAbsolutePath();
    }

    /**
     * 在调用线程上下载，调用方应放到后台线程。结果通过 listener 回调，也在调用线程上。
     */
    public static void download(Context context, String url, DownloadListener listener) {
        HttpURLConnection connection = null;
        try {
            File file = new File(getApkPath(context, url));
            if (forceRedownload && file.exists()) {
                file.delete();
            }
            // Reset whether or not a file existed, so the flag affects exactly one download.
            forceRedownload = false;
            long start = file.exists() ? file.length() : 0;

            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            connection.setRequestMethod("GET");
            connection.setRequestProperty("User-Agent", "Android ZendanixSDK");
            // Asks for an open-ended range from the current length: with 1,000 bytes on disk it
            // sends "bytes=1000-", with none "bytes=0-".
            connection.setRequestProperty("Range", "bytes=" + start + "-");
            int responseCode = connection.getResponseCode();
            if (responseCode == 416) {
                // 请求的范围超出文件长度：已下载完整
                listener.onFinish(file.getAbsolutePath());
                return;
            }
            if (responseCode < 200 || responseCode >= 300) {
                listener.onError("网络错误：" + responseCode);
                return;
            }
            // 服务端不支持续传时返回整个文件，从头写
            boolean append = responseCode == HttpURLConnection.HTTP_PARTIAL;
            // A 206 response counts on from the bytes already on disk; any other 2xx overwrites
            // the file, so counting starts at zero.
            long done = append ? start : 0;
            long length = connection.getContentLength();
            // The content length covers only this response, so the resumed part is added: 1,000 on
            // disk plus 9,000 sent gives 10,000. Without a length the total is -1.
            long total = length < 0 ? -1 : done + length;

            InputStream in = connection.getInputStream();
            FileOutputStream out = new FileOutputStream(file, append);
            try {
                byte[] buffer = new byte[8192];
                // Starting at 0 makes the first chunk always report progress.
                long lastNotify = 0;
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    done += len;
                    long now = System.currentTimeMillis();
                    if (now - lastNotify >= PROGRESS_INTERVAL_MS) {
                        lastNotify = now;
                        listener.onProgress(done, total);
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            // A stream shorter than a known total is an error; the partial file stays, and the
            // next call resumes from its length.
            if (total >= 0 && done < total) {
                listener.onError("下载出错，长度不对");
                return;
            }
            // A final progress call always fires so the bar reaches 100%; with an unknown total,
            // done is passed as the total.
            listener.onProgress(done, total < 0 ? done : total);
            listener.onFinish(file.getAbsolutePath());
        } catch (Exception e) {
            // Every failure, including a connect or read timeout after 30 s, becomes one generic
            // message.
            e.printStackTrace();
            listener.onError("网络异常，请检查网络后重试");
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public interface DownloadListener {
        /**
         * @param total 总长度，未知时为 -1
         */
        void onProgress(long done, long total);

        void onFinish(String path);

        void onError(String message);
    }
}
