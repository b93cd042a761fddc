/*
 * Holds a VIP-gift check reply. count is a primitive int, so a reply whose count was never set
 * reads as 0, not null.
 */
package com.veldezo.zendanix.sdk.game.model;

/**
 * VIP礼包检查结果。
 */
public class CheckVipGiftResult {

	private String code; // 接口返回码，"0" 为成功
	private String message; // 接口返回的描述
	private int count; // 可领取的礼包数量

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
