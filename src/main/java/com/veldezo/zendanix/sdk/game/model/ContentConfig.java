/*
 * Holds the two marquee texts along with the reply code and message, each null until its setter
 * runs. Code, message and the user-center text come back through getters; nothing here ties either
 * text to a successful code, so a text may be null even when code is "0".
 */
package com.veldezo.zendanix.sdk.game.model;

/**
 * 用户中心的跑马灯文字：登录后的和用户中心界面的。
 */
public class ContentConfig {

	private String code; // 接口返回码，"0" 为成功
	private String message; // 接口返回的描述
	private String contentAfterLogin; // 登录后跑马灯文字
	private String contentUserInterface; // 用户中心跑马灯文字

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setContentAfterLogin(String contentAfterLogin) {
		this.contentAfterLogin = contentAfterLogin;
	}

	public String getContentUserInterface() {
		return contentUserInterface;
	}

	public void setContentUserInterface(String contentUserInterface) {
		this.contentUserInterface = contentUserInterface;
	}
}
