/*
 * A plain holder for one download's state, which is handed to DownloadListener: its status code,
 * message, speed, byte counts and path. toString prints every field, which helps when logging.
 */
package mobi.zendanix.integrate.download;

/**
 * 一个下载任务的状态。code：1 下载完成，2 正在下载，3 下载出错，4 下载暂停，5 网络异常，6 文件不是APK。
 */
public class DownloadInfo {

    private String path;
    /**
     * One of the six codes listed above; it is 0 until set.
     */
    private int code;
    private String message;
    // 下载速度，字节/秒
    private float speed;
    /**
     * Bytes received so far; compared with totalSize it gives progress, for example 512000 of
     * 1024000 is half.
     */
    private long downloadSize;
    private long totalSize;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public long getDownloadSize() {
        return downloadSize;
    }

    public void setDownloadSize(long downloadSize) {
        this.downloadSize = downloadSize;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    @Override
    public String toString() {
        return "DownloadInfo{code=" + code + ", message=" + message + ", downloadSize=" + downloadSize
                + ", totalSize=" + totalSize + ", speed=" + speed + ", path=" + path + "}";
    }
}
