/*
 * Holds the reply of the verification-code service query: the return code and its text, the
 * service name, its expiry time and the count of times.
 */
package com.veldezo.zendanix.sdk.game.model;

/**
 * 验证码服务的结果：服务名、过期时间和次数。
 */
public class VerifyServiceResult {

	private String code; // 接口返回码，"0" 为成功
	private String message; // 接口返回的描述
	/**
	 * Kept as a string, so the "-1" no-data marker is compared as text.
	 */
	private String service; // "-1" 表示返回没有 data
	private int verifyExpire; // 过期时间
	private int times; // 次数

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

	public String getService() {
		return service;
	}

	public void setService(String service) {
		this.service = service;
	}

	public void setVerifyExpire(int verifyExpire) {
		this.verifyExpire = verifyExpire;
	}

	public int getTimes() {
		return times;
	}

	public void setTimes(int times) {
		this.times = times;
	}
}
