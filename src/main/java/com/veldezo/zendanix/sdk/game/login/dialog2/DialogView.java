/*
 * Abstract RelativeLayout base for dialog bodies: every constructor hands off to init, subclasses
 * must implement the title setters, and the other setters do nothing unless a subclass overrides
 * them.
 */
package com.veldezo.zendanix.sdk.game.login.dialog2;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public abstract class DialogView extends RelativeLayout {

	public DialogView(Context context) {
		super(context);
		init(context);
	}

	public DialogView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public DialogView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	/**
	 * Runs inside this class's constructor, before any subclass field initializers, so a subclass
	 * field given a value by an initializer is not yet set when this runs.
	 */
	protected abstract void init(Context context);

	public abstract void setTitle(String title);

	public abstract void setTitleTextSize(float textSize);

	public void setTitleText(CharSequence titleText) {
	}

	public void setContentTextSize(float textSize) {
	}

	public void setCloseable(boolean closeable) {
	}

	public void setFullScreen(boolean full) {
	}

	public void setDescription(String description) {

	}

	public void setPositiveClickListener(OnClickListener onClickListener) {
	}

	public void setNegativeClickListener(OnClickListener onClickListener) {
	}
}
