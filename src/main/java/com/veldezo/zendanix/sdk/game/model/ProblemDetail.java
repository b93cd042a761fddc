/*
 * One message of a feedback conversation, held in the list of ProblemListResult; the type field
 * tells the player's questions ("1") apart from other messages, and the image addresses are kept
 * exactly as set.
 */
package com.veldezo.zendanix.sdk.game.model;

import java.util.List;

/**
 * 一个反馈问题对话中的一条消息。
 */
public class ProblemDetail {

	private String type; // 消息类型，"1" 为玩家的提问
	private String addTime; // 时间
	private String content; // 内容
	private String createName; // 发送者
	private List<String> imageList; // 附图地址

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCreateName(String createName) {
		this.createName = createName;
	}

	public void setImageList(List<String> imageList) {
		this.imageList = imageList;
	}

	/**
	 * The message's image addresses.
	 */
	public List<String> getAttachments() {
		// Returns the same list reference stored by setImageList, so it is null until that setter
		// runs.
		return imageList;
	}
}
