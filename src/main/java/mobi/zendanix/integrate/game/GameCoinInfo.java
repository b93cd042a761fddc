/*
 * A data object the game fills in to report coins gained or consumed, passed to gainGameCoin and
 * consumeGameCoin. It holds the amount, the total, the time, and the role and server context of
 * the event, plus sociaty and extStr text.
 */
package mobi.zendanix.integrate.game;

/**
 * 游戏币获得/消耗信息。coinTime 为秒级时间戳，roleLevel 为等级文本。
 */
public class GameCoinInfo {

	/**
	 * In seconds, not milliseconds, so a value from System.currentTimeMillis() must be divided by
	 * 1000.
	 */
	private long coinTime;
	/**
	 * This event's coin count is an int, while totalCoin is a long.
	 */
	private int coinNumber;
	private String roleId;
	private String roleName;
	/**
	 * The level is kept as text rather than as a number.
	 */
	private String roleLevel;
	private String vip;
	private String serverId;
	private String serverName;
	private long totalCoin;
	private String sociaty;
	private String extStr;

	public long getCoinTime() {
		return coinTime;
	}

	public void setCoinTime(long coinTime) {
		this.coinTime = coinTime;
	}

	public int getCoinNumber() {
		return coinNumber;
	}

	public void setCoinNumber(int coinNumber) {
		this.coinNumber = coinNumber;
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

	public String getVip() {
		return vip;
	}

	public void setVip(String vip) {
		this.vip = vip;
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

	public String getExtStr() {
		return extStr;
	}

	public void setExtStr(String extStr) {
		this.extStr = extStr;
	}
}
