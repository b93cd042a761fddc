/*
 * Abstract vertical container that stacks a 48-high title bar from createTitleBar above the view
 * returned by createContentView. Every constructor calls init, so both hooks run during superclass
 * construction, before the subclass's own field initializers. The public setters forward to
 * titleBar through DialogView methods whose names differ from their own.
 */
package com.veldezo.zendanix.sdk.game.login.dialog2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.veldezo.zendanix.sdk.util.DisplayUtil;

public abstract class TitledContentView extends LinearLayout {

	protected Context context;
	protected DialogView titleBar;

	public TitledContentView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	public TitledContentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public TitledContentView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	protected final void init() {
		setOrientation(LinearLayout.VERTICAL);
		titleBar = createTitleBar();
		// A subclass may return null from createTitleBar to leave out the bar, but every setter
		// below dereferences titleBar, so none may be called in that case.
		if (null != titleBar) {
			LinearLayout.LayoutParams tittleBarLayoutParams = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, DisplayUtil.getDip(context, 48));
			this.addView(titleBar, tittleBarLayoutParams);
		}

		View contentView = createContentView();
		if (contentView != null) {
			// Added with default LinearLayout params, directly below the title bar when there is
			// one.
			this.addView(contentView);
		}
	}

	protected DialogView createTitleBar() {
		return new DefaultTitleBar(context);
	}

	protected abstract View createContentView();

	/**
	 * Empty hook; init does not call it.
	 */
	protected void onInitFinished() {

	}

	public void setTitle(String title) {
		titleBar.setTitle(title);
	}

	public void setTitleSize(float titleSize) {
		titleBar.setTitleTextSize(titleSize);
	}

	public void setSubTitle(CharSequence title) {
		// Routed to setTitleText, which DefaultTitleBar uses for its subtitle.
		titleBar.setTitleText(title);
	}

	public void setSubTitleSize(float titleSize) {
		titleBar.setContentTextSize(titleSize);
	}

	public void setSubTitleVisible(boolean visible) {
		// Maps to setFullScreen, which DefaultTitleBar does not override.
		titleBar.setFullScreen(visible);
	}

	public void setBackVisible(boolean visible) {
		titleBar.setCloseable(visible);
	}

	public void setTip(String tip) {
		titleBar.setDescription(tip);
	}

	public void setBackClickListener(OnClickListener listener) {
		titleBar.setPositiveClickListener(listener);
	}

	public void setTitleClickListener(OnClickListener listener) {
		// Maps to setNegativeClickListener, which DefaultTitleBar also does not override.
		titleBar.setNegativeClickListener(listener);
	}
}
