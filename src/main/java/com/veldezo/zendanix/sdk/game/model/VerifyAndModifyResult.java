/*
 * Holds the reply of a verify-and-modify request: an integer result in place of a string code, a
 * message text, and the email and mobile values it returns.
 */
package com.veldezo.zendanix.sdk.game.model;

/**
 * 验证并修改的结果。
 */
public class VerifyAndModifyResult {

	/**
	 * Defaults to 0 when unset.
	 */
	private int result;
	private String message;
	private String email;
	private String mobile;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
}
