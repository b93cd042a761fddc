/*
 * Holds the reply of an order-status check: only the string code and its message text, with no
 * separate paid flag.
 */
package com.veldezo.zendanix.sdk.game.payment.model;

/**
 * 订单状态查询结果：code 为 "0" 表示已支付
 */
public class CheckOrderResult {

	private String code;
	private String message;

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
}
