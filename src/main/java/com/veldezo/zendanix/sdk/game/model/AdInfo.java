/*
 * Carries one advertisement reply as plain fields filled through setters, with no checks or
 * defaults, so any field never set stays null. Readers pick up the result code, link, link type,
 * title and image URL through getters.
 */
package com.veldezo.zendanix.sdk.game.model;

/**
 * 退出广告：退出弹窗或登录后弹出的广告图与其链接。
 */
public class AdInfo {

	private String code; // 接口返回码，"0" 为成功
	private String message; // 接口返回的描述
	private String link; // 广告链接
	/**
	 * Stored as text, so a reader wanting a number must parse it and cope with a null or non-digit
	 * value.
	 */
	private String linkType; // 广告链接类型，数字文本
	private String title; // 广告标题
	private String adClassId; // 广告类型Id
	private String imageUrl; // 广告图URL

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getLinkType() {
		return linkType;
	}

	public void setLinkType(String linkType) {
		this.linkType = linkType;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setAdClassId(String adClassId) {
		this.adClassId = adClassId;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
}
