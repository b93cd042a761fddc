/*
 * Plain mutable holder of the user id, account and token strings; each stays null until its setter
 * runs.
 */
package com.veldezo.entity;

/**
 * 登录成功后回调给游戏的用户信息。
 */
public class CallbackInfo {

	private String userId;
	private String userAccount;
	private String tokenInfo;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserAccount() {
		return userAccount;
	}

	public void setUserAccount(String userAccount) {
		this.userAccount = userAccount;
	}

	public String getTokenInfo() {
		return tokenInfo;
	}

	public void setTokenInfo(String tokenInfo) {
		this.tokenInfo = tokenInfo;
	}
}
