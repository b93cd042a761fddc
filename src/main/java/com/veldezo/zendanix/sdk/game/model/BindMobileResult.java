package com.veldezo.zendanix.sdk.game.model;

/**
 * 手机绑定、实名认证等请求的结果，带服务端返回的 service 值。
 * 代金券数量同步也用它带回 code 和 message。
 */
public class BindMobileResult {

	private String code; // 接口返回码，"0" 为成功
	private String message; // 接口返回的描述
	private String service; // 服务端返回的 service 值，如 "7" 表示需要图形验证码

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

	public void setService(String service) {
		this.service = service;
	}

	/**
	 * The service value, read as the request's status.
	 */
	public String getStatus() {
		return service;
	}
}
