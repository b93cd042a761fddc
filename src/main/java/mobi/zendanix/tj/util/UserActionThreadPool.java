/*
 * Gives user-action tasks their own single background thread and fair queue of 50, separate from
 * ThreadPool's, so these tasks run in order without waiting behind that pool's work.
 */
package mobi.zendanix.tj.util;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class UserActionThreadPool {

	private static int CORE_POOL_SIZE = 1;
	private static int MAX_POOL_SIZE = 1;
	private static int KEEP_ALIVE_TIME = 0;
	private static int QUEUE_CAPACITY = 50;

	private static BlockingQueue<Runnable> workQueue = new ArrayBlockingQueue<Runnable>(
			QUEUE_CAPACITY, true);// 设置任务队列的容量

	private static ThreadFactory threadFactory = new ThreadFactory() {
		private final AtomicInteger threadCount = new AtomicInteger();

		@Override
		public Thread newThread(Runnable r) {
			return new Thread(r, "SDKUserAction thread:"
					+ threadCount.getAndIncrement());
		}
	};

	private static ThreadPoolExecutor executor;
	static {
		// 异步执行
		TjLog.logDebug("ThreadPoolSDKUserActionUtils static method called");
		// With core and max both 1, only one thread ever exists, and the keep-alive of 0 never
		// applies since core threads do not time out by default.
		executor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE,
				KEEP_ALIVE_TIME, TimeUnit.SECONDS, workQueue, threadFactory);
	}

	private UserActionThreadPool() {
		TjLog.logDebug("ThreadPoolSDKUserActionUtils()");
	}

	public static void execute(Runnable runnable) {

		try {

			// A full queue makes execute throw RejectedExecutionException, caught here, so that
			// task is dropped.
			executor.execute(runnable);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
