/*
 * Holds one notice reply. Code, title and content come back through getters, while id and message
 * are only written here. Every field is a String that stays null until set, so title or content
 * may be null.
 */
package com.veldezo.zendanix.sdk.game.model;

/**
 * 公告。
 */
public class NoticeResult {

	private String code; // 接口返回码，"0" 为成功
	private String message; // 接口返回的描述
	private String id; // 公告ID
	private String title; // 标题
	private String content; // 内容

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
