/*
 * Gives a standard Button blue nine-patch images. ResourceLoader loads them by file name, and
 * every constructor hands them to ImageLoader.setStateImage, so buttons built in code and buttons
 * inflated from XML look the same.
 */
package com.veldezo.zendanix.sdk.button;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.veldezo.zendanix.sdk.resource.ResourceLoader;
import com.veldezo.zendanix.sdk.util.ImageLoader;

public class BlueButton extends Button{
	public BlueButton(Context context) {
		super(context);
		init();
	}
	public BlueButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	public BlueButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	/**
	 * Runs at the end of each constructor. The third image is the shared button_disable file, not
	 * a blue one. A subclass override runs before that subclass's own fields are initialized.
	 */
	protected void init(){
		ImageLoader.setStateImage(this,
				ResourceLoader.createNinePatchDrawable(getContext(), "blue_button_normal.9.png"), 
				ResourceLoader.createNinePatchDrawable(getContext(), "blue_button_pressed.9.png"), 
				ResourceLoader.createNinePatchDrawable(getContext(), "button_disable.9.png"));
	}
}
