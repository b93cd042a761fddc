/*
 * Draws a navigation-line Button with centered text, a line nine-patch background and fixed
 * padding. Callers switch it between two looks with applyPressedStyle, which changes the text
 * color and the background together.
 */
package com.veldezo.zendanix.sdk.button;

import android.content.Context;
import android.view.Gravity;
import android.widget.Button;

import com.veldezo.zendanix.sdk.resource.ResourceLoader;
import com.veldezo.zendanix.sdk.util.DisplayUtil;
import com.veldezo.zendanix.sdk.util.ImageLoader;

public class NavLineButton extends Button {
	/**
	 * ARGB text colors with full alpha for the normal and pressed looks, used by both init and
	 * applyPressedStyle.
	 */
	public static final int TEXT_COLOR_NORMAL = 0xFF323232;
	public static final int TEXT_COLOR_PRESSED = 0xFFEE751A;
	
	/**
	 * This is the only constructor, and it takes just a Context. LayoutInflater needs a (Context,
	 * AttributeSet) constructor, so this class cannot be inflated from XML.
	 */
	public NavLineButton(Context context) {
		super(context);
		init();
	}

	protected void init() {
		setGravity(Gravity.CENTER);
		
		setTextColor(TEXT_COLOR_NORMAL);
		ImageLoader.setPressedStateImage(this, 
				ResourceLoader.createNinePatchDrawable(getContext(), "nav_line_1.9.png"),
				ResourceLoader.createNinePatchDrawable(getContext(), "nav_line_2.9.png"));
		
		// Applied after the images. If getDip(context, 4) returns 8, padding is 8 on the left and
		// right and 16 on the top and bottom.
		int dip = DisplayUtil.getDip(getContext(), 4);
		setPadding(dip, dip*2,dip, dip*2);
	}
	
	/**
	 * 切换按下/普通状态的文字颜色和背景
	 * @param flag
	 */
	public void applyPressedStyle(boolean flag){
		// true installs the pressed color and nav_line_2, and false installs the normal color and
		// nav_line_1. Either way a single fixed nine-patch replaces the current background.
		if(flag){
			setTextColor(TEXT_COLOR_PRESSED);
			setBackgroundDrawable(ResourceLoader.createNinePatchDrawable(getContext(), "nav_line_2.9.png"));
		}else{
			setTextColor(TEXT_COLOR_NORMAL);
			setBackgroundDrawable(ResourceLoader.createNinePatchDrawable(getContext(), "nav_line_1.9.png"));
		}
		// Padding is set again because setting a nine-patch background replaces the view's padding
		// with the image's own padding.
		int dip = DisplayUtil.getDip(getContext(), 4);
		setPadding(dip, dip*2,dip, dip*2);
	}

}
