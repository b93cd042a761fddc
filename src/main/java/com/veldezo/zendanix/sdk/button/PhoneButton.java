/*
 * Builds a Button whose images come from named resources through
 * ResourceLoader.createDrawableFromResource. It also has a method that puts text into a separate
 * TextView held in a field. The constructor that takes two names stores them before calling init,
 * which reads them.
 */
package com.veldezo.zendanix.sdk.button;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.resource.ResourceLoader;
import com.veldezo.zendanix.sdk.util.ImageLoader;

/**
 * 通用的手机显示按钮，默认背景为 @init()方法
 * 
 */
public class PhoneButton extends Button{
	
	private TextView phoneView;
	/**
	 * Both names must be set before init runs, because init reads them once. Changing them
	 * afterwards does not reload the images.
	 */
	protected String pressedImageName, normalImageName;
	
	public PhoneButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		init(context);
	}
	public PhoneButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		init(context);
		
	}
	
	public PhoneButton(Context context) {
		super(context);
		
		init(context);
	}
	
	public PhoneButton(Context context, String pressedImageName,String normalImageName) {
		super(context);
		
		this.pressedImageName = pressedImageName;
		this.normalImageName = normalImageName;
		
		init(context);
	}
	
	private void init(Context context){
		// normalImageName fills the first and third slots, and pressedImageName fills the second.
		ImageLoader.setStateImage(this,
				ResourceLoader.createDrawableFromResource(normalImageName), 
				ResourceLoader.createDrawableFromResource(pressedImageName), 
				ResourceLoader.createDrawableFromResource(normalImageName));	
	}
	
	/**
	 * 设置手机显示文本
	 * @param text
	 */
	public void setPhoneText(String text){
		// The text goes to phoneView, not to the button's own label. When phoneView is null, the
		// call does nothing.
		if(phoneView!=null){
			phoneView.setText(text);
		}
	}
}
