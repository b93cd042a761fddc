/*
 * A pair of an int code and a message, set only in the constructor; there are no setters, so
 * neither value changes afterwards.
 */
package com.veldezo.zendanix.sdk.game.payment.model;

/**
 * 支付状态：服务器返回的整数 code 和 message
 */
public class PayStatus {

	private int code;
	private String message;

	public PayStatus(int code, String message) {
		this.code = code;
		this.message = message;
	}

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}
}
