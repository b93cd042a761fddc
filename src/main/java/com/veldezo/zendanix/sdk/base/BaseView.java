package com.veldezo.zendanix.sdk.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Base of the login-flow panels (login, SMS login, register, password recovery) that are built
 * in code. Unlike {@link BaseLayout}, every constructor here builds the view at once by calling
 * {@link #init(Context)}, so init runs before the subclass's own field initializers.
 */
public abstract class BaseView extends RelativeLayout {

	public BaseView(Context context) {
		super(context);
		init(context);
	}

	public BaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public BaseView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * Used by panels opened for one address (a phone number or mail); the address is the
	 * subclass's to use, this class only builds the view.
	 */
	public BaseView(Context context, String address) {
		super(context);
		init(context);
	}

	/**
	 * Builds the whole view tree; called from every constructor.
	 */
	protected abstract void init(Context context);
}
