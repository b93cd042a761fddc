package com.veldezo.zendanix.sdk.game.floatview.center.listener;

import java.util.List;

/**
 * 点击回复中的图片时回调，用于全屏查看图片
 */
public interface FullPageListener {

	/**
	 * @param position 点击的图片在 urls 中的下标
	 * @param urls     该条回复的全部图片地址
	 */
	void onImageClick(int position, List<String> urls);

}
