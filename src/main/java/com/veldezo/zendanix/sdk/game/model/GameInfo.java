/*
 * Describes the newest game build for a forced update. gameId and versionCode are primitive ints
 * that default to 0, while the String fields, addTime included, stay null until set; addTime is
 * kept as text without parsing.
 */
package com.veldezo.zendanix.sdk.game.model;

/**
 * 强制更新信息：游戏的最新版本与更新地址。
 */
public class GameInfo {

	private int gameId; // 游戏ID
	private String gameName; // 游戏名称
	private int versionCode; // 版本号
	private String versionName; // 版本名称
	private String addTime; // 新增时间
	private String updateUrl; // 更新地址

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public void setUpdateUrl(String updateUrl) {
		this.updateUrl = updateUrl;
	}
}
