/*
 * Holds the reply of the payway query: the code, the message, the subject being paid for and the
 * payment methods the server lists.
 */
package com.veldezo.zendanix.sdk.game.payment.model;

import com.veldezo.zendanix.sdk.game.payment.view.PaywayInfo;

import java.util.List;

/**
 * 支付方式查询结果：支付的物品名和服务器列出的支付方式
 */
public class PaywayResult {

	private String code;
	private String message;
	private String subject;
	/**
	 * Null until setPaywayList runs; PaymentArgs keeps a separate list for when the server returns
	 * none.
	 */
	private List<PaywayInfo> paywayList;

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

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public List<PaywayInfo> getPaywayList() {
		return paywayList;
	}

	public void setPaywayList(List<PaywayInfo> paywayList) {
		this.paywayList = paywayList;
	}
}
