/*
 * Sends a POST off the UI thread and hands the parsed reply to a ResultCallback with the caller's
 * tag. execute takes the URL and, when exactly two strings are given, a body. By default the body
 * is packed with JsonPayloadCipher before sending and the reply is unpacked after; setters can
 * switch each step off before execute. post checks for cancellation and the device's network type,
 * writes the body and reads only a 200 reply, disconnecting in a finally block. onPostExecute
 * closes the optional progress dialog and calls onSuccess or onError with the code and message
 * that post stored.
 */
package com.veldezo.zendanix.sdk.net;

import android.content.Context;
import android.os.AsyncTask;

import com.veldezo.zendanix.sdk.game.DebugLog;
import com.veldezo.zendanix.sdk.loading.DialogController;
import com.veldezo.zendanix.sdk.util.JsonPayloadCipher;
import com.veldezo.zendanix.sdk.util.DeviceInfoLoader;
import com.veldezo.zendanix.sdk.util.StringUtil2;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class PostTask<T> extends AsyncTask<String, Integer, T> {
	private Context context;
	private ResultCallback<T> callback;
	private ResponseParser<T> responseParser;
	/**
	 * Both flags default to true and are read by post on the worker thread, so they have to be set
	 * before execute.
	 */
	private boolean needEncrypt = true;
	private boolean needDecrypt = true;
	private int errorCode;
	private String errorMessage;
	private String tag;
	private DialogController progressView;

	@Override
	protected T doInBackground(String... params) {
		return post(params);
	}

	public PostTask(Context context, DialogController progressView,
			ResponseParser<T> responseParser, ResultCallback<T> callback) {
		super();
		this.context = context;
		this.progressView = progressView;
		this.responseParser = responseParser;
		this.callback = callback;
	}

	public PostTask(Context context, ResponseParser<T> responseParser,
			ResultCallback<T> callback) {
		super();
		this.context = context;
		this.responseParser = responseParser;
		this.callback = callback;
	}

	public void setProgressView(DialogController progressView) {
		this.progressView = progressView;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public void setNeedEncrypt(boolean encrypt) {
		this.needEncrypt = encrypt;
	}

	public void setNeedDecrypt(boolean decrypt) {
		this.needDecrypt = decrypt;
	}

	@Override
	protected void onPreExecute() {
		if (this.progressView != null) {
			this.progressView.show();
		}
		DebugLog.logVerbose("progressView.show(); ");
	}

	protected T post(String... strings) {
		T result = null;
		// A task cancelled before its background work starts returns at once, and onCancelled then
		// runs in place of onPostExecute.
		if (isCancelled()) {
			return null;
		}
		if (strings.length == 0) {
			this.errorCode = 301;
			this.errorMessage = "参数错误！";
		} else if ((DeviceInfoLoader.getDeviceInfo(this.context) != null)
				&& (DeviceInfoLoader.getDeviceInfo(this.context)
						.getNetworkType() == 0)) {
			this.errorCode = 302;
			this.errorMessage = "网络不给力，请检查您的网络设置";
		} else {
			HttpURLConnection connection = null;
			try {
				String url = strings[0];
				String post = null;
				// Only exactly two strings set a body; one string, or three or more, leave it
				// null, so nothing is written.
				if (strings.length == 2) {
					post = strings[1];
				}
				DebugLog.logVerbose((new StringBuilder("url = "))
						.append(url)
						.append("\npost = ")
						.append(post).toString());
				if (this.needEncrypt) {
					post = JsonPayloadCipher.packPayload(post);
					DebugLog.logVerbose((new StringBuilder("Encrypt post = "))
							.append(post).toString());
				}
				URL rawURL = new URL(url);
				connection = (HttpURLConnection) rawURL
						.openConnection();
				connection.setConnectTimeout(30000);
				connection.setReadTimeout(30000);
				connection.setRequestMethod("POST");
				connection.setRequestProperty("Accept", "*/*");
				connection.setRequestProperty("Accept-Charset", "UTF-8,*;q=0.5");
				connection.setRequestProperty("Accept-Encoding", "gzip,deflate");
				connection.setRequestProperty("Accept-Language", "zh-CN");
				connection
						.setRequestProperty("User-Agent", "Android ZendanixSDK");
				connection.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded");
				// With a null body the output stream is never opened, and this code sets no
				// Content-Length.
				connection.setDoOutput(true);
				if (post != null) {
					// getBytes uses the platform default charset, and Content-Length is the byte
					// count rather than the character count; for example, a 10-character ASCII
					// body is 10 bytes.
					byte entity[] = post.getBytes();
					connection.setRequestProperty("Content-Length",
							String.valueOf(entity.length));
					OutputStream outStream = connection.getOutputStream();
					try {
						outStream.write(entity);
					} finally {
						outStream.close();
					}
				}
				// Any status other than 200 gives a null result without setting an error, so
				// onError then receives code 0 and a null message.
				if (connection.getResponseCode() == 200) {
					String response = HttpHelper.readResponse(connection);
					DebugLog.logVerbose((new StringBuilder(
							"response content = ")).append(response).toString());
					if (this.needDecrypt) {
						response = JsonPayloadCipher.unpackPayload(response);
						DebugLog.logVerbose((new StringBuilder(
								"Decrypt content = ")).append(response)
								.toString());
					}
					if (!StringUtil2.isEmpty(response)) {
						result = this.responseParser.parse(response);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				this.errorCode = 302;
				this.errorMessage = "服务器繁忙，请稍后再试";
			} finally {
				if (connection != null) {
					connection.disconnect();
				}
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
		if (this.progressView != null) {
			this.progressView.close();
		}
		DebugLog.logDebug("onCancelled");
	}
}
