/*
 * Styles a Button with green nine-patches, set from every constructor. button_green_1 fills the
 * first and third slots of ImageLoader.setStateImage, and button_green_2 fills the second.
 */
package com.veldezo.zendanix.sdk.button;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.veldezo.zendanix.sdk.resource.ResourceLoader;
import com.veldezo.zendanix.sdk.util.ImageLoader;

public class GreenButton extends Button{
	public GreenButton(Context context) {
		super(context);
		init();
	}
	public GreenButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	public GreenButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	/**
	 * Protected so a subclass can swap the images. It runs after super has applied XML attributes
	 * but before any subclass fields are initialized.
	 */
	protected void init(){
		ImageLoader.setStateImage(this,
				ResourceLoader.createNinePatchDrawable(getContext(), "button_green_1.9.png"), 
				ResourceLoader.createNinePatchDrawable(getContext(), "button_green_2.9.png"), 
				ResourceLoader.createNinePatchDrawable(getContext(), "button_green_1.9.png"));
	}
}
