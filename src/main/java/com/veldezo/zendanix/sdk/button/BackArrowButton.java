/*
 * Button whose background switches between two drawables by pressed state; both are loaded by file
 * name through ResourceLoader when the button is built.
 */
package com.veldezo.zendanix.sdk.button;

import android.content.Context;
import android.widget.Button;

import com.veldezo.zendanix.sdk.resource.ResourceLoader;
import com.veldezo.zendanix.sdk.util.ImageLoader;

/**
 * 标题栏左侧的返回箭头按钮，按下时换图
 */
public class BackArrowButton extends Button {

	public BackArrowButton(Context context) {
		super(context);
		init();
	}

	private void init() {
		ImageLoader.setPressedStateImage(this,
				ResourceLoader.createDrawableFromResource("vertital_back_normal.png"),
				ResourceLoader.createDrawableFromResource("vertital_back_pressed.png"));
	}

}
