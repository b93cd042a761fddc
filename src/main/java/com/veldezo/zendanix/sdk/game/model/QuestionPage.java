/*
 * Holds one page of the player's question list: the return code, its text, the total page count
 * and the QuestionRecord rows of this page.
 */
package com.veldezo.zendanix.sdk.game.model;

import java.util.List;

/**
 * 我的问题列表的一页。
 */
public class QuestionPage {

	private String code; // 接口返回码，"0" 为成功
	private String message; // 接口返回的描述
	/**
	 * A plain int, so it stays 0 when setTotalPage is not called.
	 */
	private int totalPage; // 总页数
	private List<QuestionRecord> list;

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

	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}

	public List<QuestionRecord> getList() {
		return list;
	}

	public void setList(List<QuestionRecord> list) {
		this.list = list;
	}
}
