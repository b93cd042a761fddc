/*
 * Builds an image-only Button whose images come from named resources through
 * ResourceLoader.createDrawableFromResource. Its size and margins are fixed in code through
 * LinearLayout params. The constructor that takes two names stores them before calling init, which
 * reads them.
 */
package com.veldezo.zendanix.sdk.button;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;

import com.veldezo.zendanix.sdk.resource.ResourceLoader;
import com.veldezo.zendanix.sdk.util.DisplayUtil;
import com.veldezo.zendanix.sdk.util.ImageLoader;

public class ImageStateButton extends Button{

	
	/**
	 * Both names must be assigned before init runs, because init reads them once to load the
	 * images. Assigning them later reloads nothing.
	 */
	protected String pressedImageName, normalImageName;
	
	public ImageStateButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		init(context);
		
	}
	public ImageStateButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		init(context);
		
	}
	
	public ImageStateButton(Context context) {
		super(context);
		
		init(context);
	}
	
	public ImageStateButton(Context context, String pressedImageName,String normalImageName) {
		super(context);
		
		this.pressedImageName = pressedImageName;
		this.normalImageName = normalImageName;
		
		init(context);
	}
	
	private void init(Context context){
		// One value is the bottom margin and, doubled, the top margin. For example, if
		// getDip(context, 5) returns 10, the top margin is 20 and the bottom margin is 10.
		int padding = DisplayUtil.getDip(context, 5);
		// These params suit a LinearLayout parent. The side margins come from getDip(context, 15).
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DisplayUtil.getDip(context, 140),DisplayUtil.getDip(context, 108));
		lp.setMargins(DisplayUtil.getDip(context, 15), padding*2, DisplayUtil.getDip(context, 15), padding);
		setLayoutParams(lp);
		// normalImageName fills both the first and third slots, so only the second slot uses the
		// pressed image.
		ImageLoader.setStateImage(this,
				ResourceLoader.createDrawableFromResource(normalImageName), 
				ResourceLoader.createDrawableFromResource(pressedImageName), 
				ResourceLoader.createDrawableFromResource(normalImageName));
	}
	
}
