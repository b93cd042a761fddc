/*
 * Makes a Button with white, centered, fake-bold text over one nine-patch, zendanix_kuang. The
 * same file is passed for all three image slots of ImageLoader.setStateImage, so every slot shows
 * the same frame.
 */
package com.veldezo.zendanix.sdk.button;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;

import com.veldezo.zendanix.sdk.resource.ResourceLoader;
import com.veldezo.zendanix.sdk.util.ImageLoader;

public class FrameButton extends Button{
	public FrameButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	public FrameButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	public FrameButton(Context context) {
		super(context);
		init();
	}
	
	protected void init(){
		setTextColor(Color.WHITE);
		setGravity(Gravity.CENTER);
		// Fake bold thickens the strokes on the paint itself, so it works with any typeface,
		// including one that has no bold style.
		getPaint().setFakeBoldText(true);

		// Called after the superclass constructor has read any XML attributes, so these images
		// replace a background given in layout XML.
		ImageLoader.setStateImage(this,
				ResourceLoader.createNinePatchDrawable(getContext(), "zendanix_kuang.9.png"), 
				ResourceLoader.createNinePatchDrawable(getContext(), "zendanix_kuang.9.png"), 
				ResourceLoader.createNinePatchDrawable(getContext(), "zendanix_kuang.9.png"));
	}
}
