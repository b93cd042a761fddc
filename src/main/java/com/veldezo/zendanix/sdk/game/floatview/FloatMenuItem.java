/*
 * Plain holder for one float menu entry: a key string and a list of texts, with no checks on
 * either.
 */
package com.veldezo.zendanix.sdk.game.floatview;

import java.util.List;

/**
 * 悬浮菜单项。key 为点击时回调的标识；texts 第一项为显示的文字，第二项为图标的图片名
 */
public class FloatMenuItem {

	private String key;

	private List<String> texts;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public List<String> getTexts() {
		return texts;
	}

	public void setTexts(List<String> texts) {
		this.texts = texts;
	}

}
