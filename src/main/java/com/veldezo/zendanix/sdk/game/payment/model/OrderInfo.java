/*
 * Holds the reply of an order request: the code, its message text and orderInfo, the server's
 * order string kept whole as one text value.
 */
package com.veldezo.zendanix.sdk.game.payment.model;

/**
 * 下单结果：orderInfo 为服务器返回的订单信息串
 */
public class OrderInfo {

	private String code;
	private String message;
	private String orderInfo;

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

	public String getOrderInfo() {
		return orderInfo;
	}

	public void setOrderInfo(String orderInfo) {
		this.orderInfo = orderInfo;
	}
}
