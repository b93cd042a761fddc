/*
 * Holds a payment-password change reply; code, message and the new password are each readable
 * through getters and stay null until their setters run, with no check on their content.
 */
package com.veldezo.zendanix.sdk.game.model;

/**
 * 支付密码（万游币密码）修改的结果。
 */
public class CoinPwdResult {

	private String code; // 接口返回码，"0" 为成功
	private String message; // 接口返回的描述
	private String coinPassword; // 新的支付密码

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

	public String getCoinPassword() {
		return coinPassword;
	}

	public void setCoinPassword(String coinPassword) {
		this.coinPassword = coinPassword;
	}
}
