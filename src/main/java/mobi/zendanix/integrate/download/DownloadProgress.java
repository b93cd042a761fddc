/*
 * A mutable pair of byte counts that GameUpdateActivity reads to draw its progress bar. Both
 * counts are 0 until set.
 */
package mobi.zendanix.integrate.download;

/**
 * 发给进度 Handler 的消息内容（Message.obj）：已下载和总长度，单位字节。
 */
public class DownloadProgress {

    private long totalSize;
    private long downloadSize;

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public long getDownloadSize() {
        return downloadSize;
    }

    public void setDownloadSize(long downloadSize) {
        this.downloadSize = downloadSize;
    }
}
