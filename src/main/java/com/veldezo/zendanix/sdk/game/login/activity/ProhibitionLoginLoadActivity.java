/*
 * Downloads one APK over HTTP with three parallel ranged requests, shows progress in a
 * DownloadView, and then opens the system installer on it. onCreate builds the view and picks the
 * save folder, then posts MSG_FETCH_URL so the handler asks the server for the address. Either
 * callback outcome calls startLoading, which reads the size, preallocates the file and starts one
 * DownloadThread per slice. The threads share downloadedBytes, the static activeThreads counter
 * and downloadFailed. Each thread posts MSG_PROGRESS per chunk, and whichever thread drops
 * activeThreads to zero deletes the resume files and posts MSG_FINISHED or MSG_FAILED.
 */
package com.veldezo.zendanix.sdk.game.login.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.text.format.Formatter;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.veldezo.zendanix.sdk.game.login.dialog2.DownloadView;
import com.veldezo.zendanix.sdk.game.parser.DownloadParser;
import com.veldezo.zendanix.sdk.game.model.VersionInfo;
import com.veldezo.zendanix.sdk.net.ParsedGetTask;
import com.veldezo.zendanix.sdk.net.ResultCallback;
import com.veldezo.zendanix.sdk.game.ZendaNixSDKManager;
import com.veldezo.zendanix.sdk.game.activity.BaseActivity;
import com.veldezo.zendanix.sdk.game.DebugLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;

import mobi.zendanix.sdk.util.StringUtil;

public class ProhibitionLoginLoadActivity extends BaseActivity {

	/**
	 * 下载进度更新消息
	 */
	public static final int MSG_PROGRESS = 0;
	public static final int MSG_FINISHED = 1;
	public static final int MSG_FAILED = 2;
	public static final int MSG_FETCH_URL = 101;

	/**
	 * Set to the live instance in onCreate and cleared in onDestroy only if it still points to
	 * that instance, so tearing down an older instance leaves a newer one in place.
	 */
	public static Activity currentActivity;
	private Context context;
	private String path = "";
	/**
	 * Bytes written so far by all threads together, including bytes counted from resume files; it
	 * drives both the progress bar value and the size text.
	 */
	final AtomicInteger downloadedBytes = new AtomicInteger();

	protected static final int THREAD_COUNT = 3;// 线程数

	/**
	 * Number of DownloadThreads still running; it is incremented before each start and decremented
	 * in each thread's finally block, so zero marks the last thread to finish. Being static, it is
	 * shared by every instance of this activity.
	 */
	protected static final AtomicInteger activeThreads = new AtomicInteger();

	/**
	 * 有线程下载失败
	 */
	private volatile boolean downloadFailed;

	/**
	 * Total size the server reported for the APK; it is written by the startLoading thread and
	 * read by the handler for the size text.
	 */
	int length = 0;

	/**
	 * Folder that holds the APK and the per-thread resume files, set once from getSavePath in
	 * onCreate.
	 */
	private String filePath = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		currentActivity = this;

		context = this;

		downloadViews = new DownloadView(this);

		setContentView(downloadViews);

		// Must be set before sendStartMessage, since every later step builds its file paths from
		// it.
		filePath = getSavePath();
		// 通过 Handler 请求下载地址，取到地址（或失败后用默认地址）再开始下载
		sendStartMessage();
	}

	/**
	 * 获取下载文件保存目录
	 * 
	 * @return
	 */
	private String getSavePath() {
		// Uses the external storage root when it is mounted, otherwise a fixed path under
		// /data/data, and appends the same subfolder in both cases.
		boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
		return sdCardExist ? Environment.getExternalStorageDirectory().toString()
				+ "/shoumengsdk/wangjinyou" : "/data/data/package" + "/shoumengsdk/wangjinyou";
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Orientation follows the SDK-wide landscape flag and is reapplied on every resume;
			// any exception is only printed.
			if (ZendaNixSDKManager.sdkIslandspace) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			} else {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onDestroy() {
		if (currentActivity == this) {
			currentActivity = null;
		}
		super.onDestroy();
	}

	/**
	 * 通知 Handler 获取下载地址
	 */
	public void sendStartMessage() {
		// The background thread only posts MSG_FETCH_URL; the fetch itself runs in handleMessage
		// on the thread that constructed this activity, since the handler is created as a field.
		new Thread(new Runnable() {
			public void run() {
				try {
					handler.sendEmptyMessage(MSG_FETCH_URL);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * 多线程开始下载
	 */
	public void startLoading() {

		new Thread() {
			public void run() {
				try {
					// Creates the save folder if needed; mkdirs also creates any missing parent
					// folders.
					File file = new File(filePath);
					if (!file.exists()) {
						file.mkdirs();
					}

					// An empty path means the address fetch failed or returned nothing, so a fixed
					// fallback address is used instead.
					if (StringUtil.isEmpty(path)) {
						path = "http://apk.app-download.example/upload/2016/09/wjy_tv.apk";
					}

					URL url = new URL(path);
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					conn.setConnectTimeout(5000);
					conn.setRequestMethod("GET");
					// Only a 200 reply is used to learn the size; any other code prints a message
					// and starts no threads, so neither a finish nor a failure message reaches the
					// handler.
					if (conn.getResponseCode() == 200) {
						length = conn.getContentLength();// 获取服务器上资源的大小
						downloadViews.getProgressBar().setMax(length);

						RandomAccessFile raf = new RandomAccessFile(filePath + File.separator
								+ "wangjinyou.apk", "rwd");

						DebugLog.logDebug("文件夹路径=" + filePath + File.separator + "wangjinyou.apk");

						// Preallocating the full length lets each thread seek to its own offset
						// and write into the one shared file in any order.
						raf.setLength(length);// 设置本地文件的大小

						raf.close();
						// 确定每条线程每次下载的数据区间大小（按线程数，把文件大小均匀分割）
						int blockSize = length / THREAD_COUNT; // 每个线程理论上要下载的数据大小
						// 根据每条线程的下载数据区间开启子线程
						for (int threadId = 1; threadId <= THREAD_COUNT; threadId++) {
							// Each thread gets blockSize bytes and the last one runs up to length,
							// taking the remainder; with length 10, blockSize is 3 and the ranges
							// are 0-2, 3-5 and 6-10.
							int startIndex = (threadId - 1) * blockSize;// 确定该线程的数据区间
							int endIndex = threadId * blockSize - 1;
							if (threadId == THREAD_COUNT) {
								endIndex = length;
							}
							System.out.println("线程【" + threadId + "】开始下载：" + startIndex
									+ "---->" + endIndex);
							// Counting before start matters: if a thread could finish before the
							// next one was counted, the counter could reach zero early and trigger
							// cleanup while slices are still pending.
							activeThreads.incrementAndGet();// 启动前更新当前活动的线程数目
							new DownloadThread(path, threadId, startIndex, endIndex).start();
							System.out.println("当前活动的线程数：" + activeThreads);
						}
					} else {
						System.out.println("服务器异常，下载失败！");
					}
				} catch (Exception e) {
					e.printStackTrace();
					System.out.println("服务器异常，下载失败！");
				}
			};
		}.start();
	}

	/**
	 * Fetches one byte range of the APK into its slice of the shared file, keeping a resume file
	 * named after its thread id that holds the next absolute offset to fetch.
	 */
	public class DownloadThread extends Thread {
		private String path;
		private int threadId;
		private int rangeStart;
		private int rangeEnd;

		public DownloadThread(String path, int threadId, int startIndex, int endIndex) {
			this.path = path;
			this.threadId = threadId;
			this.rangeStart = startIndex;
			this.rangeEnd = endIndex;
		}

		@Override
		public void run() {
			try {
				// A leftover resume file means an earlier run stopped mid-slice; its decimal
				// offset replaces rangeStart, and the bytes before it are added to the progress.
				// For example, with rangeStart 3000 and a stored 3500, 500 bytes are counted and
				// the request restarts at 3500.
				File tempFile = new File(filePath + File.separator + threadId + ".txt");
				if (tempFile.exists()) {
					FileInputStream fis = new FileInputStream(tempFile);
					byte[] temp = new byte[1024];
					int length = fis.read(temp);
					int downloadNewIndex = Integer.parseInt(new String(temp, 0, length));

					int areadyDown = downloadNewIndex - rangeStart;
					downloadViews.getProgressBar().setProgress(downloadedBytes.addAndGet(areadyDown));
					rangeStart = downloadNewIndex;
					fis.close();
					System.out.println("线程【" + threadId + "】真实开始下载数据区间：" + rangeStart + "---->"
							+ rangeEnd);
				}
				HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
				conn.setConnectTimeout(5000);
				conn.setRequestMethod("GET");
				// The Range header asks for just this slice, with both ends inclusive, as HTTP
				// byte ranges define.
				conn.setRequestProperty("Range", "bytes=" + rangeStart + "-" + rangeEnd);
				// 设置http中的Range头, 按照该区间取数据流
				int code = conn.getResponseCode();
				// Only 206 means the server honoured the range; a 200 carrying the whole file, or
				// any other code, marks the whole download as failed.
				if (code == 206) {// 206：服务器按区间返回数据
					InputStream is = conn.getInputStream();
					RandomAccessFile raf = new RandomAccessFile(filePath + File.separator
							+ "wangjinyou.apk", "rwd");
					raf.seek(rangeStart);// 设置该子线程第一次写数据时的文件开始位置
					byte[] buffer = new byte[1024];
					int len = 0;
					int total = 0;// 该线程本次文件下载所得字节数
					while ((len = is.read(buffer)) != -1) {
						// Each chunk reopens the resume file and rewrites it from the start with
						// the new absolute offset. Because the offset only grows, the new text is
						// never shorter than the old, so no stale digits remain. Mode rwd writes
						// the content to storage synchronously.
						RandomAccessFile file = new RandomAccessFile(filePath + File.separator
								+ threadId + ".txt", "rwd");
						raf.write(buffer, 0, len);
						total += len;
						System.out.println("线程【" + threadId + "】已下载数据：" + (rangeStart + total));
						file.write(("" + (rangeStart + total)).getBytes());

						// The shared counter gives the combined total across all threads; the
						// MSG_PROGRESS that follows only refreshes the text views.
						downloadViews.getProgressBar().setProgress(downloadedBytes.addAndGet(len));

						Message msg = Message.obtain();
						msg.what = MSG_PROGRESS;
						handler.sendMessage(msg);
						file.close();
					}
					is.close();
					raf.close();
					System.out.println("线程【" + threadId + "】下载完毕");
				} else {
					downloadFailed = true;
				}
			} catch (Exception e) {
				downloadFailed = true;
				e.printStackTrace();
				System.out.println("线程【" + threadId + "】下载出现异常！！");
			} finally {
				// Runs whether the slice succeeded or failed, so the counter always goes down. The
				// thread that brings it to zero deletes every resume file, after success or
				// failure alike, and reports the combined outcome.
				if (activeThreads.decrementAndGet() == 0) {// 当前线程为最后一个线程，其他线程都完成了下载任务
					// 此时当前线程负责清空所有的临时文件数据
					for (int i = 1; i <= THREAD_COUNT; i++) {
						new File(filePath + File.separator + i + ".txt").delete();
					}
					System.out.println("下载完毕，已清除全部临时文件");

					Message msg = new Message();
					// A single failed thread is enough to report MSG_FAILED for the whole
					// download.
					msg.what = downloadFailed ? MSG_FAILED : MSG_FINISHED;
					handler.sendMessage(msg);
				}
			}
		}
	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_PROGRESS:
				// Shows the combined bytes against the total, both formatted by the platform into
				// readable units.
				downloadViews
						.getProgressSizeText()
						.setText(
								formatSize(downloadedBytes.get(), context) + "/"
										+ formatSize(length, context));
				// The percentage uses long arithmetic so that progress times 100 cannot overflow
				// an int for large files, and max(1, …) avoids dividing by zero when the size is
				// 0. For example, 512 of 2048 gives 25%.
				downloadViews.getProgressPercentText().setText(
						(downloadViews.getProgressBar().getProgress() * 100L)
								/ Math.max(1, downloadViews.getProgressBar().getMax())
								+ "%");
				break;

			case MSG_FINISHED:

				Toast.makeText(context, "文件已下载完毕！", Toast.LENGTH_LONG).show();

				// Forces the display to the full size and to 100%, computed as max times 100 over
				// max.
				downloadViews.getProgressSizeText().setText(formatSize(length, context) + "/"
						+ formatSize(length, context));
				downloadViews.getProgressPercentText().setText(
								(downloadViews.getProgressBar().getMax() * 100L)
										/ Math.max(1, downloadViews.getProgressBar().getMax()) + "%");
				downloadViews.getCancelButton().setVisibility(View.GONE);
				downloadViews.getButtonLayout().setVisibility(View.VISIBLE);
				// The installer opens at once; the Install button lets the user open it again
				// later.
				installApk();
				downloadViews.getInstallButton().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						installApk();
					}
				});

				// Later closes this screen and then asks the SDK manager to force quit; any
				// exception is logged.
				downloadViews.getLaterButton().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							((Activity) context).finish();
							ZendaNixSDKManager.getInstance(context).forceQuit();

						} catch (Exception e) {
							e.printStackTrace();
							Log.i("error", e.getMessage().toString());
						}
					}
				});
				break;
			case MSG_FAILED:
				Toast.makeText(context, "下载失败，请重试", Toast.LENGTH_LONG).show();
				break;
			// As the last case, this one needs no break.
			case MSG_FETCH_URL:
				fetchDownloadUrl(context);
			}
		};
	};

	DownloadView downloadViews;

	public String formatSize(long size, Context context) {
		return Formatter.formatFileSize(context, size);
	}

	/**
	 * 安装应用
	 */
	private void installApk() {

		// Must name the same file that the download threads wrote into.
		File installFile = new File(filePath + File.separator + "wangjinyou.apk");

		// Runs chmod 777 on the file through a shell command before the installer is launched; an
		// IOException from starting the command is only printed.
		String command = "chmod 777 " + installFile;
		Runtime runtime = Runtime.getRuntime();
		try {
			runtime.exec(command);
		} catch (IOException e) {
			e.printStackTrace();
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		//兼容7.0
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			// From Android 7.0 a file Uri cannot be passed to another app, so a content Uri comes
			// from FileProvider instead. The authority must match a provider declared in the
			// manifest, and the grant flags let the installer open the file.
			Uri apkUri = FileProvider.getUriForFile(context, context.getPackageName()
					+ ".zendanix.fileprovider", installFile);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
		} else {
			intent.setDataAndType(Uri.fromFile(installFile), "application/vnd.android.package-archive");
		}
		startActivity(intent);
	}

	/**
	 * 请求服务器获取下载地址
	 * 
	 * @param context
	 */
	public void fetchDownloadUrl(final Context context) {
		ParsedGetTask<VersionInfo> request = new ParsedGetTask<VersionInfo>(context, null,
				new DownloadParser(), new ResultCallback<VersionInfo>() {

					@Override
					public void onSuccess(VersionInfo result, String passthough) {
						// A successful reply supplies the address, and then the download starts.
						path = result.getDownLoadUrl();
						DebugLog.logVerbose("万精游下载地址=" + path);
						startLoading();
					}

					@Override
					public void onError(int status, String message, String passthough) {
						Toast.makeText(context, "获取下载地址失败：" + message, Toast.LENGTH_SHORT).show();
						// The download starts even on error; with path still empty, startLoading
						// falls back to its fixed address.
						startLoading();
					}
				});

		String url = "http://api.app-platform.example/api/platform_center/version_update?channel_label=sdk";

		request.execute(new String[]{url});
	}
}
