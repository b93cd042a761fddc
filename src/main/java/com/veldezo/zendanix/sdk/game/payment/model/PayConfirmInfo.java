/*
 * Holds the reply of the pay-confirm request. Besides the code and message, it carries the order
 * id, user id, order time, receive url, merchant id and product name, plus signSrc and sign.
 */
package com.veldezo.zendanix.sdk.game.payment.model;

/**
 * 支付确认结果：服务器签名后的支付数据
 */
public class PayConfirmInfo {

	private String code;
	private String message;
	private String orderId;
	private String userId;
	/**
	 * The order time, kept as text in the reply's own format; nothing here parses it.
	 */
	private String orderDateTime;
	private String receiveUrl;
	private String merchantId;
	private String productName;
	/**
	 * signSrc and sign are kept as the received strings, with no trimming or re-encoding here, so
	 * they can be passed on unchanged.
	 */
	private String signSrc;
	private String sign;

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

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getOrderDateTime() {
		return orderDateTime;
	}

	public void setOrderDateTime(String orderDateTime) {
		this.orderDateTime = orderDateTime;
	}

	public String getReceiveUrl() {
		return receiveUrl;
	}

	public void setReceiveUrl(String receiveUrl) {
		this.receiveUrl = receiveUrl;
	}

	public String getMerchantId() {
		return merchantId;
	}

	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getSignSrc() {
		return signSrc;
	}

	public void setSignSrc(String signSrc) {
		this.signSrc = signSrc;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}
}
