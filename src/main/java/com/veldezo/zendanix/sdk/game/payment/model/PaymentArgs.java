/*
 * Carries everything the payment screen needs. That covers the device, package and game ids, the
 * game, role and server names, and the game's own order id. It also holds the amount, ratio and
 * coin name, the user profile, whether the amount can be changed, an auth token and a fallback
 * payway list. It is Serializable so the whole object can go into one Intent extra. Java
 * serialization also writes every field it references. So the UserInfo2 and the list of
 * PaywayInfo, with its elements, must be serializable as well, or writing the extra fails.
 */
package com.veldezo.zendanix.sdk.game.payment.model;

import com.veldezo.zendanix.sdk.game.model.UserInfo2;
import com.veldezo.zendanix.sdk.game.payment.view.PaywayInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 打开支付页面的参数，PayManager 放进 Intent 的 "payment_info"，PayActivity 读出
 */
public class PaymentArgs implements Serializable {

	private String deviceId;
	/**
	 * packageId and gameId are ints while serverId is text; each is kept as the caller supplies
	 * it.
	 */
	private int packageId;
	private int gameId;
	private String gameName;
	private String roleName;
	private String serverName;
	private String serverId;
	private String cpOrderId;
	/** 充值金额 */
	private int requestAmount;
	/** 兑换比例 */
	private int ratio;
	/** 货币名称 */
	private String coinName;
	/**
	 * This field is serialized along with the rest, which is why UserInfo2 implements
	 * Serializable.
	 */
	private UserInfo2 userInfo;
	/** 金额是否可修改 */
	private boolean revisable;
	private String authToken;
	/** 支付方式列表，服务器没有返回列表时使用 */
	private List<PaywayInfo> paywayInfoList;

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public int getPackageId() {
		return packageId;
	}

	public void setPackageId(int packageId) {
		this.packageId = packageId;
	}

	public int getGameId() {
		return gameId;
	}

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

	public String getGameName() {
		return gameName;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getCpOrderId() {
		return cpOrderId;
	}

	public void setCpOrderId(String cpOrderId) {
		this.cpOrderId = cpOrderId;
	}

	public int getRequestAmount() {
		return requestAmount;
	}

	public void setRequestAmount(int requestAmount) {
		this.requestAmount = requestAmount;
	}

	public int getRatio() {
		return ratio;
	}

	public void setRatio(int ratio) {
		this.ratio = ratio;
	}

	public String getCoinName() {
		return coinName;
	}

	public void setCoinName(String coinName) {
		this.coinName = coinName;
	}

	public UserInfo2 getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo2 userInfo) {
		this.userInfo = userInfo;
	}

	public boolean isRevisable() {
		return revisable;
	}

	public void setRevisable(boolean revisable) {
		this.revisable = revisable;
	}

	public String getAuthToken() {
		return authToken;
	}

	public void setAuthToken(String authToken) {
		this.authToken = authToken;
	}

	/**
	 * Returned as stored; null when the caller set no fallback list.
	 */
	public List<PaywayInfo> getPaywayInfoList() {
		return paywayInfoList;
	}

	public void setPaywayInfoList(List<PaywayInfo> paywayInfoList) {
		this.paywayInfoList = paywayInfoList;
	}
}
