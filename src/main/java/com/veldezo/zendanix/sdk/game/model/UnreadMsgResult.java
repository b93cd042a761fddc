/*
 * Holds the reply of the unread-message check: the return code, its text and a flag that is true
 * when unread messages exist.
 */
package com.veldezo.zendanix.sdk.game.model;

/**
 * 是否有未读消息。
 */
public class UnreadMsgResult {

	private String code; // 接口返回码，"0" 为成功
	private String message; // 接口返回的描述
	/**
	 * Defaults to false, so an unset flag reads as no unread messages.
	 */
	private boolean hasUnreadMsg;

	public void setCode(String code) {
		this.code = code;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setHasUnreadMsg(boolean hasUnreadMsg) {
		this.hasUnreadMsg = hasUnreadMsg;
	}

	public String getCode() {
		return code;
	}

	public boolean isHasUnreadMsg() {
		return hasUnreadMsg;
	}
}
