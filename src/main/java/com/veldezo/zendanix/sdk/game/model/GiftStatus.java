/*
 * Holds whether new gifts exist; ifHaveNewGifts is an int flag where 0 means none, and it reads 0
 * if setIfHaveNewGifts never ran, the same as a no-gift reply.
 */
package com.veldezo.zendanix.sdk.game.model;

/**
 * 用户是否有新礼包。
 */
public class GiftStatus {

	private String code; // 接口返回码，"0" 为成功
	private String message; // 接口返回的描述
	private int ifHaveNewGifts; // 是否有新礼包，0 为没有

	public void setCode(String code) {
		this.code = code;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setIfHaveNewGifts(int ifHaveNewGifts) {
		this.ifHaveNewGifts = ifHaveNewGifts;
	}

	public String getCode() {
		return code;
	}

	public int getIfHaveNewGifts() {
		return ifHaveNewGifts;
	}
}
