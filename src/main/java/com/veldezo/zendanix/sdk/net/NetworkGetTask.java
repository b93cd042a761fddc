/*
 * Runs a GET request off the UI thread, optionally over a specific Network, and passes the
 * unpacked reply through a ResponseParser to a ResultCallback with the caller's tag. fetch first
 * rejects a call with no URL and a device whose network type is 0. requestUrl then sets headers,
 * follows 301 and 302 responses, reads the body and unpacks it with JsonPayloadCipher. The error
 * code and message are kept in fields written on the worker thread and read by onPostExecute,
 * which closes the optional progress dialog before calling back. Cancellation closes the dialog
 * without a callback.
 */
package com.veldezo.zendanix.sdk.net;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Network;
import android.os.AsyncTask;
import android.os.Handler;

import com.veldezo.zendanix.sdk.game.DebugLog;
import com.veldezo.zendanix.sdk.loading.DialogController;
import com.veldezo.zendanix.sdk.util.JsonPayloadCipher;
import com.veldezo.zendanix.sdk.util.DebugConfig;
import com.veldezo.zendanix.sdk.util.DeviceInfoLoader;
import com.veldezo.zendanix.sdk.util.StringUtil2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class NetworkGetTask<T> extends AsyncTask<String, Integer, T> {
	/**
	 * The Handler is created together with the task, so it is tied to the Looper of the thread
	 * that constructs the task, and that thread needs a Looper.
	 */
	private Handler handler = new Handler();
	private Context context;
	private ResultCallback<T> callback;
	private ResponseParser<T> responseParser;
	private int errorCode;
	private String errorMessage;
	private DialogController progressView;
	/**
	 * When this is null the default route is used; otherwise every connection, including each
	 * redirect, is opened through this Network.
	 */
	private Network network;
	private String tag;

	@Override
	protected T doInBackground(String... params) {
		return fetch(params);
	}

	public NetworkGetTask(Context context, ResponseParser<T> responseParser,
			ResultCallback<T> callback, Network network) {
		super();
		this.context = context;
		this.responseParser = responseParser;
		this.callback = callback;
		this.network = network;
	}

	public void setProgressView(DialogController progressView) {
		this.progressView = progressView;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	@Override
	protected void onPreExecute() {
		if (this.progressView != null) {
			// The dialog is shown through a posted message, so it appears only after onPreExecute
			// returns and may come after doInBackground has started.
			handler.post(new Runnable() {
				@Override
				public void run() {
					progressView.show();
				}
			});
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
			// Network type 0 from DeviceInfoLoader fails fast with 302 before any connection is
			// opened; a null device info skips this check.
			this.errorCode = 302;
			this.errorMessage = "网络不给力，请检查您的网络设置";
		} else {
			try {
				String url = strings[0];
				DebugLog.logVerbose((new StringBuilder("url = ")).append(url)
						.toString());
				String response = requestUrl(url);
				DebugLog.logVerbose((new StringBuilder("response = "))
						.append(response).toString());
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

	@SuppressLint("NewApi")
	private String requestUrl(String url) throws IOException {
		URL rawURL = new URL(url);
		// The SuppressLint covers Network.openConnection, which exists only from API level 21.
		HttpURLConnection connection = (HttpURLConnection) (this.network == null ? rawURL
				.openConnection() : this.network.openConnection(rawURL));
		connection.setConnectTimeout(10000);
		connection.setReadTimeout(10000);
		connection.setRequestMethod("GET");
		connection.setRequestProperty("Accept", "*/*");
		connection.setRequestProperty("Accept-Charset", "UTF-8,*;q=0.5");
		connection.setRequestProperty("Accept-Encoding", "gzip,deflate");
		connection.setRequestProperty("Accept-Language", "zh-CN");
		connection.setRequestProperty("User-Agent", "Android ZendanixSDK");
		connection.setRequestProperty("Content-Type",
				"application/x-www-form-urlencoded");
		// The first getResponseCode call sends the request and waits for the status, and later
		// calls return the same code.
		DebugLog.logVerbose((new StringBuilder("doGet connection.getResponseCode() = "))
				.append(connection.getResponseCode()).toString());
		String content = null;
		// Redirects are followed by hand so they stay on the chosen network
		if (connection.getResponseCode() == 302
				|| connection.getResponseCode() == 301) {
			String loacation = connection.getHeaderField("Location");
			DebugLog.logVerbose((new StringBuilder("location = ")).append(
					loacation).toString());
			// Each redirect opens a new connection with the same timeouts and headers; the body is
			// read only once a status other than a redirect arrives.
			return requestUrl(loacation);
		} else {
			// Any other status, including error codes, is passed to HttpHelper.readResponse.
			content = HttpHelper.readResponse(connection);
		}
		return JsonPayloadCipher.unpackPayload(content);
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
