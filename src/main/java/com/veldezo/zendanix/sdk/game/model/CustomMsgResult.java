/*
 * Holds a count reply; num is kept as text, so a reader must parse it and handle null when setNum
 * was never called.
 */
package com.veldezo.zendanix.sdk.game.model;

/**
 * 服务器返回的数量信息。
 */
public class CustomMsgResult {

	private String code; // 接口返回码，"0" 为成功
	private String message; // 接口返回的描述
	private String num; // 数量，文本形式

	public void setCode(String code) {
		this.code = code;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getCode() {
		return code;
	}

	public String getNum() {
		return num;
	}
}
