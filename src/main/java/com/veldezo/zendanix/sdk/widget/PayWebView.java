/*
 * A WebView for payment pages that enables scripts, script-opened windows and DOM storage when it
 * is constructed. It loads a page either with extra request headers or as a POST.
 */
package com.veldezo.zendanix.sdk.widget;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.nio.charset.Charset;
import java.util.Map;

/**
 * 支付网页：开启 JavaScript（页面通过 addJavascriptInterface 回调 SDK），可以带请求头或 POST 数据打开页面
 */
public class PayWebView extends WebView {

	public PayWebView(Context context) {
		super(context);
		WebSettings settings = getSettings();
		settings.setJavaScriptEnabled(true);
		// Lets page scripts open windows without a user gesture.
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setDomStorageEnabled(true);
	}

	/**
	 * 带请求头打开页面，例如微信H5支付要求的 Referer
	 */
	public void loadUrlWithHeaders(String url, Map<String, String> headers) {
		loadUrl(url, headers);
	}

	/**
	 * 有 postData 时以 POST 方式提交到 url，没有时直接打开 url
	 */
	public void loadUrlWithPostData(String url, String postData) {
		// TextUtils.isEmpty treats null and "" alike, so either one falls back to a plain GET.
		if (TextUtils.isEmpty(postData)) {
			loadUrl(url);
		} else {
			// postUrl sends the text as a form body encoded as UTF-8 bytes.
			postUrl(url, postData.getBytes(Charset.forName("UTF-8")));
		}
	}
}
