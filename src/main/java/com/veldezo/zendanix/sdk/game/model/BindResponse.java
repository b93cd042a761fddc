/*
 * Holds a key-request reply. PhoneBindView reads code, treating "0" as bound and "U_023" as a
 * number taken by another account, and shows getMessage for any other code.
 */
package com.veldezo.zendanix.sdk.game.model;

/**
 * 绑定和更换手机时获得密钥的结果。
 */
public class BindResponse {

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

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setKey(String key) {
		this.key = key;
	}
}
