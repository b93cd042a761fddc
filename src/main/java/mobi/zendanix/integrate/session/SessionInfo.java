/*
 * A plain mutable holder for the fields of one analytics event, filled through setters and read by
 * EventReporter.reportEvent. All fields start at 0 or null until set.
 */
package mobi.zendanix.integrate.session;

import mobi.zendanix.integrate.game.RoleInfo;
import mobi.zendanix.integrate.i.DeviceInfo;

public class SessionInfo {

	/**
	 * reportEvent does not read gameId, packageId or platform. It takes the game and package ids
	 * from Constants and always sends PLATFORM as 1.
	 */
	private int gameId;
	private int packageId;
	private int platform;
	private String channelLabel;
	/**
	 * reportEvent does not send channelVersion, sdkLabel or appVersion. It uses
	 * Constants.CHANNEL_SDK_VERSION, the literal csdk and Constants.APP_VERSION_NAME instead.
	 */
	private String channelVersion;
	private String sdkLabel;
	private String sdkVersion;
	private String appVersion;
	private String gameName;
	private String loginAccount;
	/**
	 * roleInfo and deviceInfo may stay null, and reportEvent then leaves out every role key or
	 * every device key.
	 */
	private RoleInfo roleInfo;
	private DeviceInfo deviceInfo;
	/**
	 * Sent as FLAG. The value csdk_golden_type also makes reportEvent send smPayType as PAY_TYPE.
	 */
	private String eventFlag;
	private String smPayType;

	public SessionInfo() {
	}

	public int getGameId() {
		return gameId;
	}

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

	public int getPackageId() {
		return packageId;
	}

	public void setPackageId(int packageId) {
		this.packageId = packageId;
	}

	public int getPlatform() {
		return platform;
	}

	public void setPlatform(int platform) {
		this.platform = platform;
	}

	/**
	 * Returns channelLabel, which reportEvent sends as CHANNEL_LABEL.
	 */
	public String getInnerChannelLabel() {
		return channelLabel;
	}

	public void setChannelLabel(String channelLabel) {
		this.channelLabel = channelLabel;
	}

	public String getChannelVersion() {
		return channelVersion;
	}

	public void setChannelVersion(String channelVersion) {
		this.channelVersion = channelVersion;
	}

	public String getSdkLabel() {
		return sdkLabel;
	}

	public void setSdkLabel(String sdkLabel) {
		this.sdkLabel = sdkLabel;
	}

	public String getSdkVersion() {
		return sdkVersion;
	}

	public void setSdkVersion(String sdkVersion) {
		this.sdkVersion = sdkVersion;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public String getGameName() {
		return gameName;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	public String getLoginAccount() {
		return loginAccount;
	}

	public void setLoginAccount(String loginAccount) {
		this.loginAccount = loginAccount;
	}

	public DeviceInfo getDeviceInfo() {
		return deviceInfo;
	}

	public void setDeviceInfo(DeviceInfo deviceInfo) {
		this.deviceInfo = deviceInfo;
	}

	public RoleInfo getRoleInfo() {
		return roleInfo;
	}

	public void setRoleInfo(RoleInfo roleInfo) {
		this.roleInfo = roleInfo;
	}

	public String getEventFlag() {
		return eventFlag;
	}

	public void setEventFlag(String eventFlag) {
		this.eventFlag = eventFlag;
	}

	public String getSmPayType() {
		return smPayType;
	}

	public void setSmPayType(String smPayType) {
		this.smPayType = smPayType;
	}

	
}
