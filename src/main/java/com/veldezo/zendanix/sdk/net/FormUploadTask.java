/*
 * Posts a form of text fields and bitmaps to a URL off the UI thread, parses the reply with a
 * ResponseParser and reports it to a ResultCallback with the caller's tag. The URL is the first
 * string passed to execute. upload runs on the worker thread and leaves an error code and message
 * in fields. onPostExecute reads those fields after closing the optional progress dialog. No check
 * of the device's network type is made before sending.
 */
package com.veldezo.zendanix.sdk.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.veldezo.zendanix.sdk.game.DebugLog;
import com.veldezo.zendanix.sdk.loading.DialogController;
import com.veldezo.zendanix.sdk.util.DebugConfig;
import com.veldezo.zendanix.sdk.util.StringUtil2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

public class FormUploadTask<T> extends AsyncTask<String, Integer, T> {
	private Context context;
	private ResultCallback<T> callback;
	private ResponseParser<T> responseParser;
	private Map<String, String> formData;
	private Map<String, Bitmap> formBitmaps;
	private int errorCode;
	private String errorMessage;
	private DialogController progressView;
	private String tag;

	@Override
	protected T doInBackground(String... params) {
		return upload(params);
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public void setProgressView(DialogController progressView) {
		this.progressView = progressView;
	}

	/**
	 * The maps are stored as given and are passed to HttpHelper.uploadForm only when the task
	 * runs.
	 */
	public FormUploadTask(Context context, ResponseParser<T> responseParser,
			Map<String, String> datas, Map<String, Bitmap> bitmaps,
			ResultCallback<T> callback) {
		super();
		this.context = context;
		this.responseParser = responseParser;
		this.formData = datas;
		this.formBitmaps = bitmaps;
		this.callback = callback;
	}

	@Override
	protected void onPreExecute() {
		if (this.progressView != null) {
			this.progressView.show();
		}
	}

	protected T upload(String... strings) {
		T result = null;
		// An execute call with no arguments yields error 301 without making any request.
		if (strings.length == 0) {
			this.errorCode = 301;
			this.errorMessage = "参数错误！";
		} else {
			try {
				String url = strings[0];
				DebugLog.logVerbose((new StringBuilder("url = "))
						.append(url).toString());
				String response = HttpHelper.uploadForm(url,
						this.formData, this.formBitmaps);
				// An empty reply, or a parser that returns null, gives a null result; with no
				// exception, onError then receives code 0 and a null message.
				if (!StringUtil2.isEmpty(response)) {
					DebugLog.logVerbose((new StringBuilder("content = "))
							.append(response).toString());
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
		// Null is the only failure signal, so the parser must return a non-null value for
		// onSuccess to be called.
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
