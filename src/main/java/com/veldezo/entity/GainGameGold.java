/*
 * Mirror of ConsumptionGameGold for the gain side: a time string, an int amount, and the role's
 * name, server and level, all stored exactly as the setters receive them.
 */
package com.veldezo.entity;

/**
 * 玩家获得游戏币的上报信息。
 */
public class GainGameGold {

	/** 获得时间，格式 yyyy-MM-dd HH:mm:ss */
	private String gainGameGoldTime;
	/** 获得数量 */
	private int gainGameGoldnumber;
	private String roleName;
	private String serverId;
	/**
	 * This field defaults to 0 when never set, because an int cannot be null like the string
	 * fields above.
	 */
	private int roleLevel;

	public String getGainGameGoldTime() {
		return gainGameGoldTime;
	}

	public void setGainGameGoldTime(String gainGameGoldTime) {
		this.gainGameGoldTime = gainGameGoldTime;
	}

	public int getGainGameGoldnumber() {
		return gainGameGoldnumber;
	}

	public void setGainGameGoldnumber(int gainGameGoldnumber) {
		this.gainGameGoldnumber = gainGameGoldnumber;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public int getRoleLevel() {
		return roleLevel;
	}

	public void setRoleLevel(int roleLevel) {
		this.roleLevel = roleLevel;
	}
}
