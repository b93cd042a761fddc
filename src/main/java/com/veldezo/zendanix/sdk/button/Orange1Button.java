/*
 * Styles a Button with orange1 nine-patches in the first two slots of ImageLoader.setStateImage
 * and the shared button_disable image in the third, applied from each constructor.
 */
package com.veldezo.zendanix.sdk.button;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.veldezo.zendanix.sdk.resource.ResourceLoader;
import com.veldezo.zendanix.sdk.util.ImageLoader;

public class Orange1Button extends Button{
	public Orange1Button(Context context) {
		super(context);
		init();
	}
	public Orange1Button(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	public Orange1Button(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	/**
	 * Runs after the superclass constructor has read any XML attributes, so this background
	 * replaces one given in layout XML.
	 */
	protected void init(){
		ImageLoader.setStateImage(this,
				ResourceLoader.createNinePatchDrawable(getContext(), "orange1_button_normal.9.png"), 
				ResourceLoader.createNinePatchDrawable(getContext(), "orange1_button_pressed.9.png"), 
				ResourceLoader.createNinePatchDrawable(getContext(), "button_disable.9.png"));
	}
}
