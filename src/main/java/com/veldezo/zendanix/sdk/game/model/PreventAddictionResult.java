/*
 * Holds the reply of the anti-addiction status query: a return code and its text, plus a flag that
 * is true when the player is under anti-addiction limits and false by default.
 */
package com.veldezo.zendanix.sdk.game.model;

/**
 * 防沉迷状态。
 */
public class PreventAddictionResult {

	private String code; // 接口返回码，"0" 为成功
	private String message; // 接口返回的描述
	private boolean preventAddictionState; // 是否处于防沉迷状态

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public boolean isPreventAddictionState() {
		return preventAddictionState;
	}

	public void setPreventAddictionState(boolean preventAddictionState) {
		this.preventAddictionState = preventAddictionState;
	}
}
