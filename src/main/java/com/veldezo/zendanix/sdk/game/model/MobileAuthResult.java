/*
 * Holds a local-number authentication reply. code, phone and key are written by setters; code and
 * phone can be read back, and phone stays null until setPhone runs.
 */
package com.veldezo.zendanix.sdk.game.model;

/**
 * 本机号码认证的结果：手机号和密钥。
 */
public class MobileAuthResult {

	private String code; // 接口返回码，"0" 为成功
	private String message; // 接口返回的描述
	private String phone; // 手机号
	private String key; // 密钥

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setKey(String key) {
		this.key = key;
	}
}
