/*
 * A single callback that receives each DownloadInfo update, off the main thread.
 */
package mobi.zendanix.integrate.download;

/**
 * 下载状态回调，在下载线程调用。
 */
public interface DownloadListener {

    void onDownload(DownloadInfo downloadInfo);
}
