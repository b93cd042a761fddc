/*
 * A lazily created singleton around a single-thread executor, so submitted DownloadTasks run one
 * at a time in the order they were submitted.
 */
package mobi.zendanix.integrate.download;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 下载队列：提交的任务在一个后台线程上依次执行。
 */
public class DownloadQueue {

    private static DownloadQueue instance;

    /**
     * One worker thread, so a second task waits until the first one returns.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private DownloadQueue() {
    }

    /**
     * Synchronized, so that two threads cannot create two instances.
     */
    public static synchronized DownloadQueue getInstance() {
        if (instance == null) {
            instance = new DownloadQueue();
        }
        return instance;
    }

    public void submit(DownloadTask task) {
        executor.submit(task);
    }
}
