/*
 * Holds the fields of a remark-setup response: status code and message, a url with its link text,
 * and two strings named rightTop and rightBottom. It has no logic beyond getters, setters and
 * toString, and it is filled outside the code shown here.
 */
package com.veldezo.zendanix.sdk.game.parser;

/**
 * 初始化备注信息结果
 */
public class RemarkResult {

	private String code;
	private String message;
	private String url;
	private String rightTop;
	private String rightBottom;
	private String urlText;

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

	public String getUrlText() {
		return urlText;
	}

	public void setUrlText(String urlText) {
		this.urlText = urlText;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getRightTop() {
		return rightTop;
	}

	public void setRightTop(String rightTop) {
		this.rightTop = rightTop;
	}

	public String getRightBottom() {
		return rightBottom;
	}

	public void setRightBottom(String rightBottom) {
		this.rightBottom = rightBottom;
	}

	/**
	 * The text is labelled InitRemarkMsgResult rather than the class name, so log searches must
	 * use that label. Null fields print as 'null' inside quotes.
	 */
	@Override
	public String toString() {
		return "InitRemarkMsgResult{" +
				"code='" + code + '\'' +
				", message='" + message + '\'' +
				", url='" + url + '\'' +
				", rightTop='" + rightTop + '\'' +
				", rightBottom='" + rightBottom + '\'' +
				", urlText='" + urlText + '\'' +
				'}';
	}
}
