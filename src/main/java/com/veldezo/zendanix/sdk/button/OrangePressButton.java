/*
 * Styles a Button with white, centered, fake-bold 18 dip text over one nine-patch,
 * zendanix_orange_press. That image is passed in all three slots of ImageLoader.setStateImage, so
 * every slot shows the same image.
 */
package com.veldezo.zendanix.sdk.button;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;

import com.veldezo.zendanix.sdk.resource.ResourceLoader;
import com.veldezo.zendanix.sdk.util.ImageLoader;

public class OrangePressButton extends Button{
	public OrangePressButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	public OrangePressButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	public OrangePressButton(Context context) {
		super(context);
		init();
	}
	
	/**
	 * Runs after super has read XML attributes, so the text style and background set here replace
	 * ones given in layout XML.
	 */
	protected void init(){
		setTextColor(Color.WHITE);
		setGravity(Gravity.CENTER);
		// A dip size scales with screen density but is not enlarged by the system font-scale
		// setting.
		setTextSize(TypedValue.COMPLEX_UNIT_DIP,18);
		getPaint().setFakeBoldText(true);

		ImageLoader.setStateImage(this,
				ResourceLoader.createNinePatchDrawable(getContext(), "zendanix_orange_press.9.png"), 
				ResourceLoader.createNinePatchDrawable(getContext(), "zendanix_orange_press.9.png"), 
				ResourceLoader.createNinePatchDrawable(getContext(), "zendanix_orange_press.9.png"));
	}
}
