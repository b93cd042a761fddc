/*
 * Styles an orange Button through the four-argument form of ImageLoader.setStateImage. Unlike the
 * three-image buttons, it passes a fourth drawable, orange_button_selected.
 */
package com.veldezo.zendanix.sdk.button;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.veldezo.zendanix.sdk.resource.ResourceLoader;
import com.veldezo.zendanix.sdk.util.ImageLoader;

/**
 * 橙色按钮,拥有选中状态
 * 
 */
public class OrangeSelectButton extends Button{
	public OrangeSelectButton(Context context) {
		super(context);
		init();
	}
	
	public OrangeSelectButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public OrangeSelectButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	/**
	 * orange_button_normal fills the first and third slots, so only the second and fourth images
	 * differ. The call runs after super has applied XML attributes.
	 */
	protected void init(){
		ImageLoader.setStateImage(this,
				ResourceLoader.createNinePatchDrawable(getContext(), "orange_button_normal.9.png"), 
				ResourceLoader.createNinePatchDrawable(getContext(), "orange_button_pressed.9.png"), 
				ResourceLoader.createNinePatchDrawable(getContext(), "orange_button_normal.9.png"),
				ResourceLoader.createNinePatchDrawable(getContext(), "orange_button_selected.9.png"));
	}
}
