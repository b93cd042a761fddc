/*
 * Order parameters the game passes to pay: the server, the game's and the channel's order ids, the
 * amount, ratio and coin name, the app id, extra text and the role placing the order.
 */
package mobi.zendanix.integrate.game;

/**
 * 游戏下单参数。totalFee 为金额，ratio 为兑换比例，coinName 为游戏币名称；isChange 表示金额可改。
 */
public class PayInfo {

	private int gameServerId;
	private String cpOrderId;
	private String channelOrderId;
	private int totalFee;
	private int ratio;
	/**
	 * Its accessors are isChange and setIsChange, while the field itself is named change.
	 */
	private boolean change;
	private String coinName;
	private String appId;
	private String ext;
	/**
	 * The role placing the order; it is null unless set.
	 */
	private RoleInfo roleInfo;

	public int getGameServerId() {
		return gameServerId;
	}

	public void setGameServerId(int gameServerId) {
		this.gameServerId = gameServerId;
	}

	public String getCpOrderId() {
		return cpOrderId;
	}

	public void setCpOrderId(String cpOrderId) {
		this.cpOrderId = cpOrderId;
	}

	public String getChannelOrderId() {
		return channelOrderId;
	}

	public void setChannelOrderId(String channelOrderId) {
		this.channelOrderId = channelOrderId;
	}

	public int getTotalFee() {
		return totalFee;
	}

	public void setTotalFee(int totalFee) {
		this.totalFee = totalFee;
	}

	public int getRatio() {
		return ratio;
	}

	public void setRatio(int ratio) {
		this.ratio = ratio;
	}

	public boolean isChange() {
		return change;
	}

	public void setIsChange(boolean change) {
		this.change = change;
	}

	public String getCoinName() {
		return coinName;
	}

	public void setCoinName(String coinName) {
		this.coinName = coinName;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getExt() {
		return ext;
	}

	public void setExt(String ext) {
		this.ext = ext;
	}

	public RoleInfo getRoleInfo() {
		return roleInfo;
	}

	public void setRoleInfo(RoleInfo roleInfo) {
		this.roleInfo = roleInfo;
	}
}
