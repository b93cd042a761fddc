/*
 * A dialog base that, from its constructor, first configures the window (no title, transparent
 * background, centered, fullscreen flag, cancel on outside touch) and then inflates the given
 * layout at a fraction of the screen width. Subclasses may override initWindow and
 * initContentView, but both run inside this constructor, so subclass fields are not yet assigned
 * when those overrides execute.
 */
package com.veldezo.zendanix.sdk.imageselector.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * 基础对话框，对话框风格为居中显示，宽度为手机屏的0.8，当然，你也可以自定义大小
 */
public class BaseDialog extends Dialog implements View.OnClickListener {
	/**
	 * Screen width in pixels, recorded by initContentView.
	 */
	protected int screenWidth;
	/**
	 * 对话框的布局文件id
	 */
	protected int layoutResId;
	/**
	 * 对话框的视图控件
	 */
	protected View view;
	/**
	 * 对话框默认宽度为手机屏的0.8
	 */
	float widthRatio = 0.8f;
	protected DialogClickListener dialogClickListener;

	/**
	 * @param layoutResId
	 *            对话框的布局文件id
	 * @param styleID
	 *            对话框的风格，可自定义
	 */
	public BaseDialog(Context context, int layoutResId, int styleID) {
		super(context, styleID);
		this.layoutResId = layoutResId;
		init();
	}

	/**
	 * @param layoutResId
	 *            对话框的布局文件id
	 * @param styleID
	 *            对话框的风格，可自定义
	 * @param widthRatio
	 *            屏幕比例，0.8f = 屏幕的0.8
	 */
	public BaseDialog(Context context, int layoutResId, int styleID, float widthRatio) {
		super(context, styleID);
		this.layoutResId = layoutResId;
		this.widthRatio = widthRatio;
		// widthRatio is assigned before init so the content width uses it; the other constructor
		// keeps the 0.8 default.
		init();
	}

	private void init() {
		// Window setup has to come before setContentView, because Window.requestFeature throws
		// once content has been set.
		initWindow();
		initContentView();
	}

	/**
	 * 初始化对话框的窗口参数，可以继承后覆写
	 */
	protected void initWindow() {
		Window dialogWindow = getWindow();

		dialogWindow.setLayout(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
		dialogWindow.requestFeature(Window.FEATURE_NO_TITLE);
		dialogWindow.setGravity(Gravity.CENTER);

		WindowManager.LayoutParams lp = dialogWindow.getAttributes();

		// 隐藏状态栏
		lp.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
		lp.x = 0;
		lp.y = 0;
		dialogWindow.setAttributes(lp);

		setCanceledOnTouchOutside(true);
	}

	/**
	 * 初始化对话框的布局以及控件，可以继承后覆写<br>
	 * 对话框的默认宽度为手机屏的0.8
	 */
	protected void initContentView() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(layoutResId, null);
		setContentView(view);
		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		Display d = wm.getDefaultDisplay(); // 获取屏幕宽、高度
		screenWidth = d.getWidth();
		// The width is the screen width times widthRatio, truncated: 1080 px at 0.8 gives 864 px,
		// and the height wraps the content.
		view.setLayoutParams(new FrameLayout.LayoutParams((int) (d.getWidth() * widthRatio), FrameLayout.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * 设置对话框按钮的点击事件
	 */
	public void setDialogClickListener(DialogClickListener dialogClickListener) {
		this.dialogClickListener = dialogClickListener;
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void show() {
		// Any Throwable from showing is printed and swallowed, so callers never see the failure.
		try {
			super.show();
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	@Override
	public void dismiss() {
		try {
			super.dismiss();
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	public <T extends View> T findView(int id) {
		// Searches only the inflated content view; because the cast is unchecked, a wrong T fails
		// with ClassCastException at the caller's assignment.
		View view = this.view.findViewById(id);
		return (T) view;
	}

	public interface DialogClickListener {
		public void onDialogClick(Dialog dialog, int clickResId);
	}
}
