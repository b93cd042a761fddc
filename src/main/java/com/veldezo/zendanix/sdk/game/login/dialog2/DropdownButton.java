/*
 * An ImageView used as a dropdown arrow whose picture is chosen once, while it is constructed,
 * from AppConfig.surfaceType.
 */
package com.veldezo.zendanix.sdk.game.login.dialog2;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.veldezo.zendanix.sdk.resource.ResourceLoader;
import com.veldezo.zendanix.sdk.util.AppConfig;
import com.veldezo.zendanix.sdk.util.ImageLoader;

public class DropdownButton extends ImageView {

	/**
	 * Every constructor calls init after super, so each way of creating or inflating the view ends
	 * up with the same image.
	 */
	public DropdownButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();	
	}

	public DropdownButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();	
	}

	public DropdownButton(Context context) {
		super(context);
		init();	
	}
	
	/**
	 * Passes one drawable in all three image arguments of ImageLoader.setStateImage; surface types
	 * 1 and 2 load the skin file, and any other value loads the plain file.
	 */
	protected void init(){
	    // 皮肤调整
        if(AppConfig.surfaceType == 1|| AppConfig.surfaceType == 2){
            ImageLoader.setStateImage(this, ResourceLoader.createDrawableFromResource("dropdown_btn_normal_skin.png"), 
                    ResourceLoader.createDrawableFromResource("dropdown_btn_normal_skin.png"), 
                    ResourceLoader.createDrawableFromResource("dropdown_btn_normal_skin.png"));
        }else{
            ImageLoader.setStateImage(this, ResourceLoader.createDrawableFromResource("dropdown_btn_normal.png"), 
                    ResourceLoader.createDrawableFromResource("dropdown_btn_normal.png"), 
                    ResourceLoader.createDrawableFromResource("dropdown_btn_normal.png"));
        }
	}

}
