package com.veldezo.zendanix.sdk.game.payment.model;

/**
 * 银联下单结果：tn 为交给银联控件的交易流水号
 */
public class UnionPayResult {

	private String code;
	private String message;
	private String merchantId;
	private String tn;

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

	public String getMerchantId() {
		return merchantId;
	}

	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}

	public String getTn() {
		return tn;
	}

	public void setTn(String tn) {
		this.tn = tn;
	}
}
