/*
 * Styles a Button with red nine-patches, applied from every constructor. button_red_1 goes into
 * the first and third slots of ImageLoader.setStateImage, and button_red_2 goes into the second.
 */
package com.veldezo.zendanix.sdk.button;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.veldezo.zendanix.sdk.resource.ResourceLoader;
import com.veldezo.zendanix.sdk.util.ImageLoader;

public class RedButton extends Button{
	public RedButton(Context context) {
		super(context);
		init();
	}
	
	public RedButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public RedButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	/**
	 * Runs after the superclass constructor, so an XML background is overridden. A subclass
	 * override runs before that subclass's fields are initialized.
	 */
	protected void init(){
		ImageLoader.setStateImage(this,
				ResourceLoader.createNinePatchDrawable(getContext(), "button_red_1.9.png"), 
				ResourceLoader.createNinePatchDrawable(getContext(), "button_red_2.9.png"), 
				ResourceLoader.createNinePatchDrawable(getContext(), "button_red_1.9.png"));
	}
}
