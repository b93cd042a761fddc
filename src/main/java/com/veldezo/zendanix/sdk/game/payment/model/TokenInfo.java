/*
 * Holds the reply of the payment token request: an int result plus the token id and merchant id,
 * both text and null until set.
 */
package com.veldezo.zendanix.sdk.game.payment.model;

/**
 * 支付 token 结果
 */
public class TokenInfo {

	private int result;
	private String tokenId;
	private String merchantId;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public String getTokenId() {
		return tokenId;
	}

	public void setTokenId(String tokenId) {
		this.tokenId = tokenId;
	}

	public String getMerchantId() {
		return merchantId;
	}

	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}
}
