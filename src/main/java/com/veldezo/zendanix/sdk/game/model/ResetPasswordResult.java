/*
 * Holds the reply of the password-recovery request: a return code, its text and the recovered
 * login account.
 */
package com.veldezo.zendanix.sdk.game.model;

/**
 * 找回密码的结果：找回的登录账号。
 */
public class ResetPasswordResult {

	private String code; // 接口返回码，"0" 为成功
	private String message; // 接口返回的描述
	/**
	 * The recovered account name; null until setLoginAccount is called.
	 */
	private String loginAccount;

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

	public String getLoginAccount() {
		return loginAccount;
	}

	public void setLoginAccount(String loginAccount) {
		this.loginAccount = loginAccount;
	}
}
