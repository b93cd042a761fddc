/*
 * Holds an age-tip reply; code and content are read back through getters, and content is HTML text
 * that stays null until setContent runs.
 */
package com.veldezo.zendanix.sdk.game.model;

/**
 * 年龄提示内容的结果。
 */
public class AgeTipResult {

	private String code; // 接口返回码，"0" 为成功
	private String message; // 接口返回的描述
	private String content; // 提示内容（HTML）

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
