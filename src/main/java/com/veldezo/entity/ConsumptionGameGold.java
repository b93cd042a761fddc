/*
 * Mutable bean for one report of game gold spent: a time string, an int amount, and the role's
 * name, server and level. The setters store values exactly as given and do not parse the time
 * string.
 */
package com.veldezo.entity;

/**
 * 玩家消耗游戏币的上报信息。
 */
public class ConsumptionGameGold {

	/** 消耗时间，格式 yyyy-MM-dd HH:mm:ss */
	private String csptGameGoldTime;
	/** 消耗数量 */
	private int csptGameGoldnumber;
	private String roleName;
	private String serverId;
	/**
	 * Role level is an int here, while GameRoleInfo keeps it as a String, so the same level needs
	 * converting between the two.
	 */
	private int roleLevel;

	public String getCsptGameGoldTime() {
		return csptGameGoldTime;
	}

	public void setCsptGameGoldTime(String csptGameGoldTime) {
		this.csptGameGoldTime = csptGameGoldTime;
	}

	public int getCsptGameGoldnumber() {
		return csptGameGoldnumber;
	}

	public void setCsptGameGoldnumber(int csptGameGoldnumber) {
		this.csptGameGoldnumber = csptGameGoldnumber;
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
