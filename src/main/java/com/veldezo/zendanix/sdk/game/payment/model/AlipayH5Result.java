/*
 * Holds the reply of an H5 payment order: a return code, its text, the payment page uri and the
 * order id, each null until its setter runs.
 */
package com.veldezo.zendanix.sdk.game.payment.model;

/**
 * 支付宝H5下单结果：code 为 "0" 时带有支付页 uri 和订单号
 */
public class AlipayH5Result {

	private String code;
	private String message;
	private String uri;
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

	public String getUri() {
		return uri;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
}
