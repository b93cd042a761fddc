/*
 * Close button built the same way as BackArrowButton: its one constructor loads close_1.png and
 * close_2.png and hands both to ImageLoader for pressed-state switching.
 */
package com.veldezo.zendanix.sdk.button;

import android.content.Context;
import android.widget.Button;

import com.veldezo.zendanix.sdk.resource.ResourceLoader;
import com.veldezo.zendanix.sdk.util.ImageLoader;

/**
 * 标题栏右侧的关闭图标按钮，按下时换图
 */
public class BackIconView extends Button {

	public BackIconView(Context context) {
		super(context);
		init();
	}

	private void init() {
		ImageLoader.setPressedStateImage(this,
				ResourceLoader.createDrawableFromResource("close_1.png"),
				ResourceLoader.createDrawableFromResource("close_2.png"));
	}

}
