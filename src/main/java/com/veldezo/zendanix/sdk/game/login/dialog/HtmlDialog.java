/*
 * Shows a modal, centred dialog with a bold title, a close icon and a scrollable WebView that
 * renders the HTML string passed to the constructor. onCreate configures the window first and then
 * builds the whole view tree in code. A tap on the close area goes to the listener inherited from
 * BaseDialog with the value 0. The back key is ignored. An image getter is also held that fetches
 * an image from a URL and scales wide images down.
 */
package com.veldezo.zendanix.sdk.game.login.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.game.dialog.BaseDialog;
import com.veldezo.zendanix.sdk.resource.ResourceLoader;
import com.veldezo.zendanix.sdk.util.DisplayUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class HtmlDialog extends BaseDialog implements View.OnClickListener {

	/**
	 * Both start empty, but the constructor overwrites them with whatever it receives.
	 */
	private String title = "";
	private String info = "";

	public HtmlDialog(Context context, String title, String info) {
		super(context);
		this.title = title;
		this.info = info;
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// configureWindow must run before buildLayout, because requestFeature is only allowed
		// before setContentView adds content and would throw otherwise.
		configureWindow();
		buildLayout();

	}
	
	private void buildLayout(){
		// Base spacing unit of 5dp converted to pixels. The paddings and margins below are
		// multiples of it; for example, PADDING*3 is 15dp.
		final int PADDING = DisplayUtil.getDip(getContext(), 5F);
		// 外部背景布局
		LinearLayout linearLayoutMain = new LinearLayout(getContext());
		// Fully transparent outer container, so only its children are visible.
		linearLayoutMain.setBackgroundColor(0x00000000);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		linearLayoutMain.setOrientation(LinearLayout.HORIZONTAL);
		linearLayoutMain.setLayoutParams(layoutParams);
		setContentView(linearLayoutMain);
		
		// 内圈背景布局
		RelativeLayout backgroundLayout = new RelativeLayout(getContext());
		// A translucent 330x280dp frame. The white 320x270dp panel centred inside it leaves a 5dp
		// border on every side.
		backgroundLayout.setLayoutParams(new LinearLayout.LayoutParams(
				DisplayUtil.getDip(getContext(), 330F), DisplayUtil.getDip(getContext(), 280F)));
		backgroundLayout.setBackgroundColor(0x44EFEFEF);
		backgroundLayout.setGravity(Gravity.CENTER);
		linearLayoutMain.addView(backgroundLayout);

		// 中圈布局
		LinearLayout linearLayout = new LinearLayout(getContext());
		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(
				DisplayUtil.getDip(getContext(), 320F), DisplayUtil.getDip(getContext(),270F));
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setLayoutParams(lParams);
		linearLayout.setGravity(Gravity.CENTER);
		linearLayout.setBackgroundColor(Color.WHITE);
		backgroundLayout.addView(linearLayout);

		
		// 标题
		RelativeLayout titleLayout = new RelativeLayout(getContext());
		LinearLayout.LayoutParams tlParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// The title bar spans the panel width with 15dp side padding and 10dp vertical padding.
		// The title and close area are placed inside it by RelativeLayout rules.
		titleLayout.setPadding(PADDING*3, PADDING*2, PADDING*3, PADDING*2);
		titleLayout.setLayoutParams(tlParams);
		linearLayout.addView(titleLayout);
		
		TextView titleView = new TextView(getContext());
		titleView.setTextSize(16F);
		titleView.getPaint().setFakeBoldText(true);
		titleView.setTextColor(Color.BLACK);
		// This dip-based size is the one that takes effect, since it is applied after the plain
		// 16F call.
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20F);
		titleView.setText(title);
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The 30dp side padding keeps the centred title text clear of the close area on the right.
		titleView.setPadding(PADDING*6, 0, PADDING*6, 0);
		titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		titleView.setLayoutParams(titleParams);
		titleView.setGravity(Gravity.CENTER);
		titleLayout.addView(titleView, titleParams);
		
		//关闭按钮布局
		RelativeLayout closeRl = new RelativeLayout(getContext());
		// A 40dp-wide tap target pinned to the right edge. It is larger than the 16dp icon it
		// holds, so the whole area receives the click.
		RelativeLayout.LayoutParams closeRlLayoutLP = new RelativeLayout.LayoutParams(
				DisplayUtil.getDip(getContext(), 40F), LinearLayout.LayoutParams.WRAP_CONTENT);
		closeRlLayoutLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closeRl.setLayoutParams(closeRlLayoutLP);
		closeRl.setOnClickListener(this);
		closeRl.setGravity(Gravity.CENTER_VERTICAL);
		closeRl.setContentDescription("dialog-image-close");
		titleLayout.addView(closeRl);
		
		ImageView closeView = new ImageView(getContext());
		closeView.setBackgroundDrawable(ResourceLoader.createDrawableFromResource("icon_close_black1.png"));
		RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(
				DisplayUtil.getDip(getContext(), 16F), DisplayUtil.getDip(getContext(), 16F));
		closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closeParams.addRule(RelativeLayout.CENTER_VERTICAL);
		closeParams.setMargins(DisplayUtil.getDip(getContext(), 8F), DisplayUtil.getDip(getContext(), 6F), 
				DisplayUtil.getDip(getContext(), 4F), DisplayUtil.getDip(getContext(), 6F));
		closeView.setLayoutParams(closeParams);
		
		closeRl.addView(closeView);
		
		//分割线
		View lineView = new View(getContext());
		// A 2dp divider, inset 20dp from each side of the panel.
		lineView.setBackgroundDrawable(ResourceLoader.createDrawableFromResource("line_ad.png"));
		LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.getDip(getContext(), 2F));
		lineParams.setMargins(PADDING*4, 0, PADDING*4, 0);
		lineView.setLayoutParams(lineParams);
		linearLayout.addView(lineView);
		
		// 中圈布局
		ScrollView scrollView = new ScrollView(getContext());
		scrollView.setHorizontalFadingEdgeEnabled(false);
		scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		// Zero height with weight 1 lets the scroll area take whatever vertical space of the 270dp
		// panel is left after the title bar and divider.
		LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(
				DisplayUtil.getDip(getContext(), 320F), 0, 1F);
		scrollParams.setMargins(PADDING*3, PADDING*2, PADDING*3, 0);
		scrollView.setPadding(PADDING*2, 0, PADDING, 0);
		scrollView.setLayoutParams(scrollParams);
		linearLayout.addView(scrollView);
		
		//加载HTML数据
		WebView webview = new WebView(getContext());
		// Fixed 305x235dp size, so the WebView does not grow with the length of the HTML.
		LinearLayout.LayoutParams webviewParams = new LinearLayout.LayoutParams(
				DisplayUtil.getDip(getContext(), 305F),DisplayUtil.getDip(getContext(), 235F));
		webview.setLayoutParams(webviewParams);
		webview.setPadding(PADDING*2, 0, PADDING, 0);
		webview.getSettings().setUseWideViewPort(false);
		// The narrow viewport and single-column layout make the page reflow to the WebView's width
		// instead of being laid out wider.
		webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// With a null base URL the page is loaded as about:blank, so relative links and image
		// paths in the HTML have nothing to resolve against.
		webview.loadDataWithBaseURL(null, info, "text/html", "UTF-8", null);
		scrollView.addView(webview);
	}

	/**
	 * Empty override: the back key does not close this dialog.
	 */
	@Override
	public void onBackPressed() {
		
	}
	
	private void configureWindow() {
		// 设置当前对话框为全屏
		Window dialogWindow = getWindow();
		dialogWindow.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
		dialogWindow.requestFeature(Window.FEATURE_NO_TITLE);
		dialogWindow.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// Assigning, rather than adding, leaves FLAG_FULLSCREEN as the only flag on the window.
		lp.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
		// With centre gravity, zero offsets keep the dialog exactly centred.
		lp.x = 0;
		lp.y = 0;

		dialogWindow.setAttributes(lp);
		// 禁止点击取消
		setCanceledOnTouchOutside(false);

	}

	/**
	 * Opens the URL and decodes the image on the calling thread. Returns null when the URL is
	 * malformed or reading or decoding throws.
	 */
	Html.ImageGetter imageGetter = new Html.ImageGetter() {

		@Override
		public Drawable getDrawable(String source) {
			Drawable drawable = null;
			URL url;
			InputStream is = null;
			try {
				url = new URL(source);
				is = url.openStream();
				drawable = Drawable.createFromStream(is, ""); // 获取网路图片
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			} finally {
				// The stream is closed whether decoding succeeded or not, and a failure while
				// closing is ignored.
				if (is != null) {
					try {
						is.close();
					} catch (IOException ignored) {
					}
				}
			}
			int picWidth = drawable.getIntrinsicWidth();
			int picheight = drawable.getIntrinsicHeight();
			int ratioInt = 0;
			float ratioFloat = 0.0f;
			// Images wider than 330 are cut to width 320, with the height divided by the rounded
			// ratio. For example, 660x400 gives 660/320 = 2.06, rounded to 2, so the result is
			// 320x200.
			if (picWidth > 330) {
				ratioFloat = picWidth / 320.0F;
				ratioInt = Math.round(ratioFloat);
				picWidth = 320;
				picheight = picheight / ratioInt;
			}
			// The resulting sizes are treated as dp and converted to pixels for the bounds.
			drawable.setBounds(0, 0, DisplayUtil.getDip(getContext(), picWidth), DisplayUtil.getDip(getContext(), picheight));

			return drawable;
		}
	};

	/**
	 * Only the close area registers this handler, so a click here means close was tapped. The
	 * dialog does not dismiss itself here; the inherited listener, when set, decides what follows.
	 */
	@Override
	public void onClick(View v) {
		if(listener != null) {
			listener.onClick(this, 0);
		}
	}

}
