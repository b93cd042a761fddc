/*
 * Mutable bean describing one role: the openid, server and role identity strings, level and VIP
 * level as strings, two long timestamps, a long coin total, the sociaty string and the roleType
 * code, all stored as given.
 */
package com.veldezo.entity;

/**
 * 游戏角色信息，roleType 为 "0" 创建角色、"1" 角色登录、"2" 角色升级。
 */
public class GameRoleInfo {

	private String openid;
	private String serverId;
	private String serverName;
	private String roleId;
	private String roleName;
	/**
	 * Level and VIP level are Strings here, unlike the int roleLevel used in the gold reports.
	 */
	private String roleLevel;
	private String vipLevel;
	/**
	 * Both times are longs that default to 0 when unset; nothing in this class fixes their unit.
	 */
	private long creationTime;
	private long levelUpTime;
	/**
	 * A long, so totals beyond the int range fit; the default is 0.
	 */
	private long totalCoin;
	private String sociaty;
	/**
	 * roleType is kept as a String code, so checks must compare with equals against "0", "1" or
	 * "2", not against numbers.
	 */
	private String roleType;

	public String getOpenid() {
		return openid;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getRoleLevel() {
		return roleLevel;
	}

	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
	}

	public String getVipLevel() {
		return vipLevel;
	}

	public void setVipLevel(String vipLevel) {
		this.vipLevel = vipLevel;
	}

	public long getCreationTime() {
		return creationTime;
	}

	public void setCreationTime(long creationTime) {
		this.creationTime = creationTime;
	}

	public long getLevelUpTime() {
		return levelUpTime;
	}

	public void setLevelUpTime(long levelUpTime) {
		this.levelUpTime = levelUpTime;
	}

	public long getTotalCoin() {
		return totalCoin;
	}

	public void setTotalCoin(long totalCoin) {
		this.totalCoin = totalCoin;
	}

	public String getSociaty() {
		return sociaty;
	}

	public void setSociaty(String sociaty) {
		this.sociaty = sociaty;
	}

	public String getRoleType() {
		return roleType;
	}

	public void setRoleType(String roleType) {
		this.roleType = roleType;
	}
}
