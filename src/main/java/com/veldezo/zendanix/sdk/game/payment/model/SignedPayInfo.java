/*
 * Holds a reply carrying signed payment parameters. Besides the code and message, it has the sign,
 * appid, cusid, a url, reqsn, trxid, trxstatus and retcode, all as text.
 */
package com.veldezo.zendanix.sdk.game.payment.model;

/**
 * 签名后的支付参数
 */
public class SignedPayInfo {

	private String code;
	private String message;
	/**
	 * The payment fields are plain strings set one by one, with no validation or parsing here, so
	 * a missing one simply stays null.
	 */
	private String sign;
	private String appid;
	private String cusid;
	private String url;
	private String reqsn;
	private String trxid;
	private String trxstatus;
	/**
	 * Kept apart from code; each is read through its own getter.
	 */
	private String retcode;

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

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getAppid() {
		return appid;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public String getCusid() {
		return cusid;
	}

	public void setCusid(String cusid) {
		this.cusid = cusid;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getReqsn() {
		return reqsn;
	}

	public void setReqsn(String reqsn) {
		this.reqsn = reqsn;
	}

	public String getTrxid() {
		return trxid;
	}

	public void setTrxid(String trxid) {
		this.trxid = trxid;
	}

	public String getTrxstatus() {
		return trxstatus;
	}

	public void setTrxstatus(String trxstatus) {
		this.trxstatus = trxstatus;
	}

	public String getRetcode() {
		return retcode;
	}

	public void setRetcode(String retcode) {
		this.retcode = retcode;
	}
}
