/*
 * A single-field holder; content stays null until setContent is called.
 */
package com.veldezo.zendanix.sdk.game.model;

/**
 * 图形验证码：服务端返回的图片内容。
 */
public class CaptchaResult {

	private String content; // 验证码图片内容

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
