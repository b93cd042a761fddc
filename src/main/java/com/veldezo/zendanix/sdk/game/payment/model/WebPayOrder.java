package com.veldezo.zendanix.sdk.game.payment.model;

/**
 * 网页支付下单结果：code 为 "0" 时带有订单号和支付页 uri
 */
public class WebPayOrder {

	private String code;
	private String message;
	private String orderid;
	private String uri;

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

	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public String getUri() {
		return uri;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}
}
