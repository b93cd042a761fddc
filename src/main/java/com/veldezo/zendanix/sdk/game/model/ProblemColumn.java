/*
 * One entry of a FAQ or question-category list, as held in the list of ProblemListResult2; every
 * field is plain text set one by one through its setter, with no checks or defaults, so each
 * starts as null.
 */
package com.veldezo.zendanix.sdk.game.model;

/**
 * 常见问题或问题分类中的一项。
 */
public class ProblemColumn {

	private String name; // 分类名
	private String title; // 标题
	private String classType; // 分类类型
	private String content; // 内容
	private String enable;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setClassType(String classType) {
		this.classType = classType;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setEnable(String enable) {
		this.enable = enable;
	}
}
