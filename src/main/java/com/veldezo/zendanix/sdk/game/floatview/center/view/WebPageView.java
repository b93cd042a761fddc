/*
 * Shows a web page inside a centered panel whose title bar holds the given title, a back arrow and
 * a close button. The four-argument constructor stores the activity, title, url and close
 * listener, then runs init, which draws the backdrop and panel and builds the title bar before the
 * body. The back arrow and goBack both step the embedded SimpleWebView back. Clicks on the close
 * button go straight to the listener the caller passed in. getWebView exposes the same
 * SimpleWebView to outside code.
 */
package com.veldezo.zendanix.sdk.game.floatview.center.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.base.BaseLayout;
import com.veldezo.zendanix.sdk.game.GameSdkCore;
import com.veldezo.zendanix.sdk.resource.ResourceLoader;
import com.veldezo.zendanix.sdk.util.DisplayUtil;

public class WebPageView extends BaseLayout {
	/**
	 * Set only by the four-argument constructor and passed to both SimpleWebView and the
	 * nine-patch loader.
	 */
	private Activity mContext;

	private String title;

	private RelativeLayout mainLayout;

	private ImageView backView;

	private ImageView closeView;

	/**
	 * Handed to SimpleWebView's constructor when the body is built.
	 */
	private String url;

	private SimpleWebView webView;
	
	/**
	 * Receives the close button's clicks directly; this class adds no behaviour of its own on
	 * close.
	 */
	private View.OnClickListener closeListener;

	/**
	 * Returns null until init has run, so it is always null for an instance made with the
	 * one-argument constructor.
	 */
	public SimpleWebView getWebView() {
		return webView;
	}

	/**
	 * Builds no views; webView stays null, and goBack would fail on it.
	 */
	public WebPageView(Activity context) {
		super(context);
	}

	public WebPageView(Activity context, String title, String url,View.OnClickListener onClickListener) {
		super(context);
		this.mContext = context;
		this.title = title;
		this.url = url;
		this.closeListener = onClickListener;
		// Runs last so that title, url and closeListener are set before the title bar and web view
		// read them.
		init(mContext);
	}
	
	/*
	 * webView返回
	 */
	public void goBack(){
		// Performs the same action as the back arrow, and needs init to have created webView
		// first.
		webView.goBack();
	}

	@Override
	protected void init(Context context) {
		LinearLayout backgroundLayout = new LinearLayout(context);
		RelativeLayout.LayoutParams backgroundLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		backgroundLayout.setBackgroundColor(0x22000000);
		addView(backgroundLayout, backgroundLayoutParams);

		mainLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams mianLayoutParams = null;

		// The panel is the same size as the other float panels: 490x270 dip in landscape and
		// 320x470 dip in portrait, centered.
		if (GameSdkCore.getInstance(context).isSdkLandscape()) {
			mianLayoutParams = new RelativeLayout.LayoutParams(
					DisplayUtil.getDip(context, 490),
					DisplayUtil.getDip(context, 270));
		} else {
			mianLayoutParams = new RelativeLayout.LayoutParams(
					DisplayUtil.getDip(context, 320),
					DisplayUtil.getDip(context, 470));
		}
		mianLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		mainLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		addView(mainLayout, mianLayoutParams);

		LinearLayout backGroudLayout = new LinearLayout(context);
		RelativeLayout.LayoutParams backGroudLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		backGroudLayoutParams.setMargins(0, DisplayUtil.getDip(context, 20), 0,
				0);
		if (GameSdkCore.getInstance(context).isSdkLandscape()) {
			backGroudLayout.setBackgroundDrawable(ResourceLoader
					.createNinePatchDrawable(mContext, "float_big_bg.9.png"));
		} else {
			backGroudLayout.setBackgroundDrawable(ResourceLoader
					.createNinePatchDrawable(mContext,
							"portrait_float_big_bg.9.png"));
		}
		mainLayout.addView(backGroudLayout, backGroudLayoutParams);
		initTitleBar(context);
		initExtra(context);
		initBodyView(context);
	}

	@Override
	protected void initTitleBar(Context context) {
		RelativeLayout tittleLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams tittleLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, DisplayUtil.getDip(context, 38));
		tittleLayout.setGravity(Gravity.CENTER_VERTICAL);
		if (GameSdkCore.getInstance(context).isSdkLandscape()) {
			tittleLayout.setBackgroundDrawable(ResourceLoader
					.createNinePatchDrawable(mContext, "title_orange_bg.9.png"));
		} else {
			tittleLayout.setBackgroundDrawable(ResourceLoader
					.createNinePatchDrawable(mContext, "portrait_title_bg.9.png"));
		}
		mainLayout.addView(tittleLayout, tittleLayoutParams);

		// The title row is offset 24 dip from the left and 2 dip from the top, with its content
		// aligned to the bottom of the row.
		LinearLayout tabLayout = new LinearLayout(context);
		tabLayout.setOrientation(LinearLayout.HORIZONTAL);
		tabLayout.setGravity(Gravity.BOTTOM);
		RelativeLayout.LayoutParams tabLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		tabLayoutParams.setMargins(DisplayUtil.getDip(context, 24),
				DisplayUtil.getDip(context, 2), 0, 0);
		tittleLayout.addView(tabLayout, tabLayoutParams);

		TextView userView = new TextView(context);
		LinearLayout.LayoutParams userViewParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// The 34 dip right margin keeps the centered title text clear of the close button at the
		// right edge.
		userViewParams.setMargins(0, 0, DisplayUtil.getDip(context, 34), 0);
		userView.setGravity(Gravity.CENTER);
		userView.setText(title);
		userView.setTextSize(18);
		userView.setTextColor(Color.WHITE);
		tabLayout.addView(userView, userViewParams);

		closeView = new ImageView(context);
		closeView.setImageDrawable(ResourceLoader
				.createDrawableFromResource("close_4.png"));
		RelativeLayout.LayoutParams closeViewParams = new RelativeLayout.LayoutParams(
				DisplayUtil.getDip(context, 30), DisplayUtil.getDip(context, 30));
		closeViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closeViewParams
				.setMargins(0, 0, DisplayUtil.getDip(context, 10), 0);
		closeView.setPadding(DisplayUtil.getDip(context, 8),
				DisplayUtil.getDip(context, 8), DisplayUtil.getDip(context, 8),
				DisplayUtil.getDip(context, 8));
		// The caller's listener is installed as is; if it is null, the button gets no click
		// handler.
		closeView.setOnClickListener(closeListener);
		tittleLayout.addView(closeView, closeViewParams);

		backView = new ImageView(context);
		backView.setImageDrawable(ResourceLoader
				.createDrawableFromResource("go_back2.png"));
		RelativeLayout.LayoutParams backViewParams = new RelativeLayout.LayoutParams(
				DisplayUtil.getDip(context, 30), DisplayUtil.getDip(context, 30));
		backViewParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		backViewParams.setMargins(DisplayUtil.getDip(context, 6), 0, 0, 0);
		backView.setPadding(DisplayUtil.getDip(context, 8),
				DisplayUtil.getDip(context, 8), DisplayUtil.getDip(context, 8),
				DisplayUtil.getDip(context, 8));
		// The back arrow walks back through the web view's history and never closes the panel.
		backView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				webView.goBack();
			}
		});
		tittleLayout.addView(backView, backViewParams);
	}

	@Override
	protected void initBodyView(Context context) {
		RelativeLayout bodyLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams bodyLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// The 38 dip top margin equals the title bar height, so the page starts right under the
		// bar.
		bodyLayoutParams.setMargins(0, DisplayUtil.getDip(context, 38), 0, 0);
		mainLayout.addView(bodyLayout, bodyLayoutParams);

		webView = new SimpleWebView(mContext, url);
		RelativeLayout.LayoutParams serviceLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// The 10 dip bottom padding keeps the page content off the panel's lower edge.
		webView.setPadding(0, 0, 0, DisplayUtil.getDip(context, 10));
		bodyLayout.addView(webView, serviceLayoutParams);
	}

	@Override
	protected void initExtra(Context context) {

	}
}
