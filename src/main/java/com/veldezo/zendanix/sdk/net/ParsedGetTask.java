/*
 * Runs a GET through HttpHelper.doGet off the UI thread, parses the text with a ResponseParser and
 * reports the result to a ResultCallback with the caller's tag. The URL is the first string passed
 * to execute. fetch records an error code and message in fields that onPostExecute reads after
 * closing the optional progress dialog. A call with no URL gives 301, while network type 0 or any
 * exception gives 302. Cancellation closes the dialog without a callback.
 */
package com.veldezo.zendanix.sdk.net;

import android.content.Context;
import android.os.AsyncTask;

import com.veldezo.zendanix.sdk.game.DebugLog;
import com.veldezo.zendanix.sdk.loading.DialogController;
import com.veldezo.zendanix.sdk.util.DebugConfig;
import com.veldezo.zendanix.sdk.util.DeviceInfoLoader;
import com.veldezo.zendanix.sdk.util.StringUtil2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ParsedGetTask<T> extends AsyncTask<String, Integer, T> {
	private Context context;
	private ResultCallback<T> callback;
	private ResponseParser<T> responseParser;
	private int errorCode;
	private String errorMessage;
	private DialogController progressView;
	private String tag;

	@Override
	protected T doInBackground(String... params) {
		return fetch(params);
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public ParsedGetTask(Context context, ResponseParser<T> responseParser,
			ResultCallback<T> callback) {
		super();
		this.context = context;
		this.responseParser = responseParser;
		this.callback = callback;
	}

	/**
	 * Same as the three-argument constructor, except that the progress dialog is supplied here
	 * instead of through setProgressView.
	 */
	public ParsedGetTask(Context context, DialogController progressView,
			ResponseParser<T> responseParser, ResultCallback<T> callback) {
		super();
		this.context = context;
		this.progressView = progressView;
		this.responseParser = responseParser;
		this.callback = callback;
	}

	public void setProgressView(DialogController progressView) {
		this.progressView = progressView;
	}

	@Override
	protected void onPreExecute() {
		if (this.progressView != null) {
			this.progressView.show();
		}
	}

	protected T fetch(String... strings) {
		T result = null;
		if (strings.length == 0) {
			this.errorCode = 301;
			this.errorMessage = "参数错误！";
		} else if ((DeviceInfoLoader.getDeviceInfo(this.context) != null)
				&& (DeviceInfoLoader.getDeviceInfo(this.context)
						.getNetworkType() == 0)) {
			// A null device info skips this check, so the request is still tried.
			this.errorCode = 302;
			this.errorMessage = "网络不给力，请检查您的网络设置";
		} else {
			try {
				String url = strings[0];
				String post = null;
				if (strings.length == 2) {
					post = strings[1];
				}
				DebugLog.logVerbose((new StringBuilder("url = ")).append(url)
						.toString());
				String response = HttpHelper.doGet(this.context, url);
				DebugLog.logVerbose((new StringBuilder("response = "))
						.append(response).toString());
				// An empty reply or a null parse gives a null result, and onError then gets
				// whatever code was last set, or 0 if none was set.
				if (!StringUtil2.isEmpty(response)) {
					result = this.responseParser.parse(response);
				}
			} catch (Exception e) {
				DebugConfig.e(e);
				this.errorCode = 302;
				this.errorMessage = "服务器繁忙，请稍后再试";
			}
		}
		return result;
	}

	@Override
	protected void onPostExecute(T response) {
		if (this.progressView != null) {
			this.progressView.close();
		}
		if (response != null) {
			this.callback.onSuccess(response, this.tag);
		} else {
			this.callback.onError(this.errorCode, this.errorMessage, this.tag);
		}
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		DebugLog.logDebug("onCancelled");
		if (this.progressView != null) {
			this.progressView.close();
		}
	}

	/**
	 * Collects the whole stream into memory 1024 bytes at a time and closes it after the last
	 * read.
	 */
	public static byte[] readStream(InputStream inStream) throws IOException {
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte buffer[] = new byte[1024];
		int len = 0;
		while ((len = inStream.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
		}
		inStream.close();
		byte data[] = outStream.toByteArray();
		return data;
	}
}
