/*
 * Holds the reply of an order request that returns only a code, its message text and the new order
 * id, each null until its setter runs.
 */
package com.veldezo.zendanix.sdk.game.payment.model;

/**
 * 下单结果：只带订单号
 */
public class OrderIdInfo {

	private String code;
	private String message;
	private String orderId;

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

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
}
