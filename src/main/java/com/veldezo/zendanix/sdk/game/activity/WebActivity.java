/*
 * Shows a URL in a WebPanelLayout with pull-to-refresh, a progress bar and a title taken from the
 * loaded page, optionally sending post data. onCreate reads the TITLE, URL, POSTDATA, no_left and
 * isportrait extras, builds the panel, then setupListeners wires the views and starts the load.
 * Links with http, https or ftp go to BrowserUtils; any other scheme is passed to an external app,
 * after which the payment manager is notified and the activity closes. Back walks the web history
 * before finishing, and onDestroy releases the web view.
 */
package com.veldezo.zendanix.sdk.game.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.veldezo.zendanix.sdk.widget.PayWebView;
import com.veldezo.zendanix.sdk.widget.PullRefreshLayout;
import com.veldezo.zendanix.sdk.game.DebugLog;
import com.veldezo.zendanix.sdk.game.ZendaNixSDKManager;
import com.veldezo.zendanix.sdk.game.activity.web.WebPanelLayout;
import com.veldezo.zendanix.sdk.game.payment.PayManager;
import com.veldezo.zendanix.sdk.util.BrowserUtils;

public class WebActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
	private String title;
	private String url;
	private String postData;
	private TextView titleView;

	public PullRefreshLayout swipeRefreshLayout;
	protected ProgressBar progressBar;
	protected PayWebView webView;

	public boolean loadFinished;
	WebPanelLayout webPageView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		title = intent.getStringExtra("TITLE");
		try {

			// isportrait forces a fixed portrait orientation and overrides the SDK landscape flag.
			if (intent.getBooleanExtra("isportrait", false)) {
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			} else if (ZendaNixSDKManager.sdkIslandspace) {
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			} else {
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
			}

		} catch (Exception e1) {
			e1.printStackTrace();
		}
		url = intent.getStringExtra("URL");
		// no_left defaults to true when the extra is absent.
		boolean noLeft = intent.getBooleanExtra("no_left", true);

		postData = intent.getStringExtra("POSTDATA");
		webPageView = new WebPanelLayout(this, title, url, noLeft);
		setContentView(webPageView);

		titleView = webPageView.getTitleView();

		setupListeners();

	}

	/**
	 * 配置相關監聽
	 */
	private void setupListeners() {
		swipeRefreshLayout = (PullRefreshLayout) webPageView.getSwipeLayout();

		swipeRefreshLayout.setOnRefreshListener(this);
		swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#f57d27"));
		progressBar = webPageView.getProgressBar();
		webView = webPageView.getWebView();
		webView.loadUrlWithPostData(url, postData);
		swipeRefreshLayout.setWebView(webView);
		webView.setWebViewClient(new WebViewClient() {
					@Override
					public boolean shouldOverrideUrlLoading(WebView view, String url) {
						// A false return lets the WebView load the URL itself.
						boolean result = false;
						DebugLog.logVerbose("webView url " + url);
						// web addresses stay in the browser helper, other schemes go to an external app
						if (url.startsWith("https://") || url.startsWith("http://") || url.startsWith("ftp://")) {
							// The decision for web links comes from BrowserUtils, and its return
							// value is passed back unchanged.
							result = BrowserUtils.handleUrl(WebActivity.this, url);
						} else {
							try {
								Uri uri = Uri.parse(url);
								Intent intent = new Intent(Intent.ACTION_VIEW, uri);
								startActivity(intent);
								// After the external app starts, the pay manager is notified and
								// this page closes; true stops the WebView from loading the
								// scheme.
								PayManager.getInstance(WebActivity.this).notifyPaySuccess();
								finish();
								result = true;
							} catch (Exception e) {
								e.printStackTrace();
								// If starting the app throws, a toast is shown, the pay manager is
								// still notified and false is returned.
								Toast.makeText(WebActivity.this, "跳转支付宝失败，请检查是否安转APP", Toast.LENGTH_SHORT).show();
								PayManager.getInstance(WebActivity.this).notifyPaySuccess();
							}
						}

						return result;
					}

					@Override
					public void onPageFinished(WebView view, String url) {
						titleView.setText(view.getTitle());
						swipeRefreshLayout.setRefreshing(false);
					}
				}

		);
		webView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				progressBar.setMax(100);
				// The bar's maximum is 100, so progress at or above 100 hides it; below that it
				// reappears if hidden and shows the value, e.g. 40 fills 40 of 100.
				if (newProgress >= 100) {
					progressBar.setVisibility(View.GONE);
				} else {
					if (progressBar.getVisibility() == View.GONE) {
						progressBar.setVisibility(View.VISIBLE);
					}
					progressBar.setProgress(newProgress);
				}
				super.onProgressChanged(view, newProgress);
			}
		});
		webPageView.getBackButton().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				WebActivity.this.onBackPressed();
			}
		});

		webPageView.getCloseIcon().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				WebActivity.this.finish();

			}
		});
	}

	@Override
	protected void onDestroy() {
		releaseWebView();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		}
	}


	@Override
	public void onBackPressed() {
		// Back steps through page history first and finishes only when none is left.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			WebActivity.this.finish();
		}

	}

	@Override
	public void onRefresh() {
		// The cache is cleared before the reload only when debug logging is on.
		if (DebugLog.debugEnabled) {
			clear();
		}
		webView.reload();
	}

	/**
	 * 释放webview
	 */
	public void releaseWebView() {
		webView.removeAllViews();
		if (webView != null) {
			// The cache is cleared and the page is replaced with about:blank before destroy, so
			// the view is emptied before it is released.
			webView.clearCache(true);
			webView.loadUrl("about:blank");
			webView.destroy();
		}
	}

	public void clear() {
		webView.clearCache(true);
	}

}
