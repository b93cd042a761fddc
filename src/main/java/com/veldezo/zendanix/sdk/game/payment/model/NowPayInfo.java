/*
 * Holds the reply of an order request: the code, message, order id and signed checkMsg, the same
 * fields as CheckMsgInfo in a different order.
 */
package com.veldezo.zendanix.sdk.game.payment.model;

/**
 * ipaynow 下单结果：checkMsg 是服务器签好的支付参数，原样交给插件
 */
public class NowPayInfo {

	private String code;
	private String message;
	private String orderId;
	/**
	 * Kept as the raw string from the reply; nothing here parses or checks it.
	 */
	private String checkMsg;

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

	public String getCheckMsg() {
		return checkMsg;
	}

	public void setCheckMsg(String checkMsg) {
		this.checkMsg = checkMsg;
	}
}
