/*
 * Carries only a result code and message, both written through setters and null until set.
 */
package com.veldezo.zendanix.sdk.game.model;

/**
 * 只带结果码和描述的结果。
 */
public class CodeResult {

	private String code; // 接口返回码，"0" 为成功
	private String message; // 接口返回的描述

	public void setCode(String code) {
		this.code = code;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
