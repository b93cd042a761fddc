/*
 * Downloads one image off the UI thread and hands it to a ResultCallback along with the caller's
 * tag. The first string passed to execute is the URL. onPreExecute shows the optional progress
 * dialog, and loadBitmap runs on the worker thread and records an error code and message in
 * fields. deliverResult, run from onPostExecute, closes the dialog and then calls onSuccess or
 * onError. A cancelled task closes the dialog without calling the callback.
 */
package com.veldezo.zendanix.sdk.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.veldezo.zendanix.sdk.game.DebugLog;
import com.veldezo.zendanix.sdk.loading.DialogController;
import com.veldezo.zendanix.sdk.util.DebugConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public class BitmapTask extends AsyncTask {
	private Context context;
	private ResultCallback<Bitmap> callback;
	private int errorCode;
	private String errorMessage;
	private DialogController progressView;
	private String tag;

	@Override
	protected Object doInBackground(Object[] params) {
		// The raw AsyncTask passes an Object[]. Copying it into a String[] lets loadBitmap take
		// varargs, and any argument that is not a String makes the copy throw.
		return loadBitmap(Arrays.copyOf(params, params.length, String[].class));
	}

	@Override
	protected void onPostExecute(Object response) {
		deliverResult((Bitmap) response);
	}

	public BitmapTask(Context context, DialogController progressView,
			ResultCallback<Bitmap> callback) {
		super();
		this.context = context;
		this.progressView = progressView;
		this.callback = callback;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	@Override
	protected void onPreExecute() {
		if (this.progressView != null) {
			this.progressView.show();
		}
	}

	protected Bitmap loadBitmap(String... strings) {
		Bitmap bitmap = null;
		if (strings.length == 0) {
			this.errorCode = 301;
			this.errorMessage = "参数错误！";
			return null;
		}
		try {
			String url = strings[0];
			DebugLog.logVerbose((new StringBuilder("url = ")).append(url)
					.toString());
			bitmap = HttpHelper.downloadBitmap(url);
			// A null bitmap without an exception leaves errorCode and errorMessage unset, so the
			// callback then gets code 0 and a null message.
			if (bitmap == null) {
				DebugLog.logDebug("图片404");
				return null;
			}
		} catch (Exception e) {
			DebugConfig.e(e);
			this.errorCode = 302;
			this.errorMessage = "\u7F51\u7EDC\u9519\u8BEF\uFF0C\u7F51\u7EDC\u4E0D\u7ED9\u529B";
		}
		return bitmap;
	}

	protected void deliverResult(Bitmap response) {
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
	 * Reads the stream in 1024-byte chunks until read returns -1 and returns all the bytes; the
	 * stream is closed even when a read throws.
	 */
	public static byte[] readStream(InputStream inStream) throws IOException {
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte buffer[] = new byte[1024];
		int len = 0;
		try {
			while ((len = inStream.read(buffer)) != -1) {
				outStream.write(buffer, 0, len);
			}
		} finally {
			inStream.close();
		}
		byte data[] = outStream.toByteArray();
		return data;
	}
}
