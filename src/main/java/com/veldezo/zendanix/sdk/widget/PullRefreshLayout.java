/*
 * Overrides the child-scroll test so that a registered WebView's scroll position decides whether a
 * downward pull starts a refresh.
 */
package com.veldezo.zendanix.sdk.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 下拉刷新布局。网页放在内层容器里，SwipeRefreshLayout 看不到它的滚动位置，
 * 所以由 setWebView 指定网页：网页未滚到顶部时，下拉交给网页滚动而不触发刷新。
 */
public class PullRefreshLayout extends SwipeRefreshLayout {

	private WebView webView;

	public PullRefreshLayout(Context context) {
		super(context);
	}

	public PullRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setWebView(WebView webView) {
		this.webView = webView;
	}

	@Override
	public boolean canChildScrollUp() {
		if (webView != null) {
			// A scrollY of 0 means the page is at its top, so returning false lets the pull start
			// a refresh; with no WebView set, the default check of the direct child applies.
			return webView.getScrollY() > 0;
		}
		return super.canChildScrollUp();
	}

}
