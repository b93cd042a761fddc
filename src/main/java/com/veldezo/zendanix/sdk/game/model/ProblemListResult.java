/*
 * Holds the reply of a feedback-conversation query: the return code and its text, the question's
 * status, and the question's messages in the order of the list given to setList.
 */
package com.veldezo.zendanix.sdk.game.model;

import java.util.List;

/**
 * 一个反馈问题的对话。
 */
public class ProblemListResult {

	private String code; // 接口返回码，"0" 为成功
	private String message; // 接口返回的描述
	private String status; // 问题状态
	/**
	 * Messages of the conversation; null until setList is called.
	 */
	private List<ProblemDetail> list;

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

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public List<ProblemDetail> getList() {
		return list;
	}

	public void setList(List<ProblemDetail> list) {
		this.list = list;
	}
}
