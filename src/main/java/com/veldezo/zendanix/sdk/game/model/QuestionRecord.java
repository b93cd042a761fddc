package com.veldezo.zendanix.sdk.game.model;

/**
 * 我的问题列表中的一条。
 */
public class QuestionRecord {

	private String id;
	private String type; // 问题类型
	private String addTime;
	private String gameId;
	private String reply; // "1" 表示有未读的回复
	private String game; // 游戏名

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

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

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public String getReply() {
		return reply;
	}

	public void setReply(String reply) {
		this.reply = reply;
	}

	public void setGame(String game) {
		this.game = game;
	}

	/**
	 * The game the question is about, shown as the row's text.
	 */
	public String getQuestion() {
		return game;
	}

	/**
	 * The reply flag, shown as the row's state.
	 */
	public String getState() {
		return reply;
	}
}
