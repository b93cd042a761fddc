/*
 * Builds a dialog that centres a subclass-supplied view inside a full-size RelativeLayout, at a
 * fixed dp size chosen from AppConfig.surfaceType. onCreate sets up the window first, then builds
 * the content and asks createContentView for the view to centre. The back key does nothing and
 * outside touches do not cancel it, so only code can close it.
 */
package com.veldezo.zendanix.sdk.game.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.veldezo.zendanix.sdk.util.AppConfig;
import com.veldezo.zendanix.sdk.util.DisplayUtil;

public class CenteredContentDialog extends BaseDialog {
	private Context context;

	private RelativeLayout contentLayout;
	private RelativeLayout.LayoutParams contentParams;

	public CenteredContentDialog(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window must be set up first, because requestFeature is only accepted before
		// setContentView, and buildContent calls setContentView.
		configureWindow();
		buildContent();
	}

	private void buildContent() {
		contentLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams mainLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		contentLayout.setLayoutParams(mainLayoutParams);
		setContentView(contentLayout);

		// AppConfig.surfaceType 1 or 2 gives a 330x280 dp box; any other value gives 300x250 dp.
		if (AppConfig.surfaceType == 1 || AppConfig.surfaceType == 2) {
			contentParams = new RelativeLayout.LayoutParams(DisplayUtil.getDip(context, 330), DisplayUtil.getDip(context, 280));
		} else {
			contentParams = new RelativeLayout.LayoutParams(DisplayUtil.getDip(context, 300), DisplayUtil.getDip(context, 250));
		}
		contentParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		View view = createContentView();
		// The default createContentView returns null, and then the dialog shows only the empty
		// transparent layout.
		if (view != null) {
			contentLayout.addView(view, contentParams);
		}
	}

	// 子类重写以提供居中显示的内容
	protected View createContentView() {
		// Whatever a subclass returns is added with contentParams, which replace any layout params
		// the view already carried.
		return null;
	}

	/**
	 * 获取弹框，可以在此处做些配置调整
	 */
	private void configureWindow() {
		Window dialogWindow = getWindow();
		dialogWindow.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
		dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
		// 隐藏标题
		dialogWindow.requestFeature(Window.FEATURE_NO_TITLE);
		dialogWindow.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// Assigning flags replaces every flag already on the window, leaving FLAG_FULLSCREEN
		// alone.
		lp.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;


		// 设置显示位置
		lp.x = 0;
		lp.y = 0;
		dialogWindow.setAttributes(lp);
		setCanceledOnTouchOutside(false);
	}

	@Override
	public void onBackPressed() {
	}
}
