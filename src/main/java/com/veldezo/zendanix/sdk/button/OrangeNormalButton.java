/*
 * Styles a Button with orange nine-patches. orange_button_normal goes into the first and third
 * slots of ImageLoader.setStateImage, and orange1_button_pressed, the same file Orange1Button
 * uses, goes into the second.
 */
package com.veldezo.zendanix.sdk.button;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.veldezo.zendanix.sdk.resource.ResourceLoader;
import com.veldezo.zendanix.sdk.util.ImageLoader;

public class OrangeNormalButton extends Button{
	public OrangeNormalButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	public OrangeNormalButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	public OrangeNormalButton(Context context) {
		super(context);
		init();
	}
	
	/**
	 * Called last in each constructor, after super has applied XML attributes, so an XML
	 * background is overridden here.
	 */
	protected void init(){
		setBackgroundDrawable(ResourceLoader.createNinePatchDrawable(getContext(), "orange_button_normal.9.png"));	
		ImageLoader.setStateImage(this,
				ResourceLoader.createNinePatchDrawable(getContext(), "orange_button_normal.9.png"), 
				ResourceLoader.createNinePatchDrawable(getContext(), "orange1_button_pressed.9.png"), 
				ResourceLoader.createNinePatchDrawable(getContext(), "orange_button_normal.9.png"));
	}
}
