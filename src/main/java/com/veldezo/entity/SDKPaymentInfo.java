/*
 * Mutable holder of one payment request: the order id, product, amounts, pay type, and the role
 * and server the purchase is for. Each value is stored exactly as given.
 */
package com.veldezo.entity;

/**
 * 支付参数。money 为金额，rate 为兑换比例，gameGold 为游戏币名称。
 */
public class SDKPaymentInfo {

	private String cpOrderId;
	private String gameGold;
	/**
	 * money and rate are whole-number ints; no unit is fixed here, and both default to 0 if unset.
	 */
	private int money;
	private int rate;
	/**
	 * payType is a bare int code, and this class defines no values for it.
	 */
	private int payType;
	private String productName;
	private String roleId;
	private String roleName;
	private String serverId;
	private String serverName;

	public String getCpOrderId() {
		return cpOrderId;
	}

	public void setCpOrderId(String cpOrderId) {
		this.cpOrderId = cpOrderId;
	}

	public String getGameGold() {
		return gameGold;
	}

	public void setGameGold(String gameGold) {
		this.gameGold = gameGold;
	}

	public int getMoney() {
		return money;
	}

	public void setMoney(int money) {
		this.money = money;
	}

	public int getRate() {
		return rate;
	}

	public void setRate(int rate) {
		this.rate = rate;
	}

	public int getPayType() {
		return payType;
	}

	public void setPayType(int payType) {
		this.payType = payType;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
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
}
