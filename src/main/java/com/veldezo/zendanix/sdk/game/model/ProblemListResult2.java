/*
 * Holds the reply of a FAQ or category query: the return code, its text and the list of
 * ProblemColumn entries.
 */
package com.veldezo.zendanix.sdk.game.model;

import java.util.List;

/**
 * 常见问题或问题分类的列表。
 */
public class ProblemListResult2 {

	private String code; // 接口返回码，"0" 为成功
	private String message; // 接口返回的描述
	private List<ProblemColumn> list;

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

	public void setList(List<ProblemColumn> list) {
		this.list = list;
	}

	/**
	 * Reads the list stored by setList under another name; it is null until setList runs.
	 */
	public List<ProblemColumn> getProblems() {
		return list;
	}
}
