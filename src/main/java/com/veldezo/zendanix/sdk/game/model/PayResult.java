/*
 * Collects a payment reply and extra payment data in one object, each field written through a
 * setter. The fields are independent; nothing here links errorCode to status or phpResult.
 */
package com.veldezo.zendanix.sdk.game.model;

/**
 * 支付请求的结果。extend 中的附加支付数据也放在这里。
 */
public class PayResult {

	/**
	 * Because an int cannot be null, -1 stands for a status the reply did not give; an object
	 * never passed to setStatus still holds 0.
	 */
	private int status; // -1 表示没有
	private String message;
	private String cardNo;
	private int errorCode;
	private String errorMsg;
	private String phpMessage;
	private int phpResult; // -5 表示没有
	private String content;
	private String merchantId;
	private String tokenId;
	private String tn;

	public void setStatus(int status) {
		this.status = status;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	public void setPhpMessage(String phpMessage) {
		this.phpMessage = phpMessage;
	}

	public void setPhpResult(int phpResult) {
		this.phpResult = phpResult;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}

	public void setTokenId(String tokenId) {
		this.tokenId = tokenId;
	}

	public void setTn(String tn) {
		this.tn = tn;
	}
}
