/*
 * Holds an order reply with an int result in place of a string code, plus the order id; result
 * reads 0 if it is not set.
 */
package com.veldezo.zendanix.sdk.game.payment.model;

/**
 * 带整数 result 的下单结果
 */
public class ResultCodeInfo {

	private int result;
	private String orderId;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
}
