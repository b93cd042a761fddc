/*
 * A plain ImageView subclass with no added behavior; its three constructors match ImageView's, so
 * it can be built in code or inflated from XML with attributes and a default style.
 */
package com.veldezo.zendanix.sdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * SDK 中自定义图片控件的基类
 */
public class BaseImageView extends ImageView {

	public BaseImageView(Context context) {
		super(context);
	}

	public BaseImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaseImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

}
