/*
 * Holds the reply of a coin or voucher payment: the code, the message and the balances before and
 * after.
 */
package com.veldezo.zendanix.sdk.game.payment.model;

/**
 * 万游币（或代金券）支付结果：initCoin 为支付前余额，resultCoin 为支付后余额
 */
public class PayByWybInfo {

	private String code;
	private String message;
	/**
	 * The balance before payment is text while resultCoin is an int, so working out the amount
	 * spent needs initCoin parsed first. For example, "100" and 70 give 30.
	 */
	private String initCoin;
	private int resultCoin;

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

	public String getInitCoin() {
		return initCoin;
	}

	public void setInitCoin(String initCoin) {
		this.initCoin = initCoin;
	}

	public int getResultCoin() {
		return resultCoin;
	}

	public void setResultCoin(int resultCoin) {
		this.resultCoin = resultCoin;
	}
}
