/*
 * Holds a login reply as plain fields written through setters. Only result and loginAccount have
 * getters, so a reader checks getResult against 1 before using the account. The primitive fields
 * result, id, timeStamp and queryTime default to 0 when unset, so an unset result never counts as
 * success.
 */
package com.veldezo.zendanix.sdk.game.model;

/**
 * 登录的结果。result 为 1 时带账号信息。
 */
public class LoginResult {

	private int result; // 1 为成功
	private String message;
	private String smsAddr; // 短信地址
	private int id; // 账号ID
	private String loginAccount; // 登录账号
	private String sessionId;
	/**
	 * A long, so it holds values beyond the int range without overflow.
	 */
	private long timeStamp;
	private String verify;
	private String phone; // 绑定的手机号，没有时为 null
	private String savePassword; // 没有时为 null
	private int queryTime; // 查询间隔

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setSmsAddr(String smsAddr) {
		this.smsAddr = smsAddr;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getLoginAccount() {
		return loginAccount;
	}

	public void setLoginAccount(String loginAccount) {
		this.loginAccount = loginAccount;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public void setTimeStamp(long timeStamp) {
		this.timeStamp = timeStamp;
	}

	public void setVerify(String verify) {
		this.verify = verify;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setSavePassword(String savePassword) {
		this.savePassword = savePassword;
	}

	public void setQueryTime(int queryTime) {
		this.queryTime = queryTime;
	}
}
