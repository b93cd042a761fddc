/*
 * Holds one game role's reported state as plain mutable fields with getters and setters, and
 * applies no checks or defaults beyond Java's null and zero. BaseGameMethod.reportRoleInfo reads
 * it: it caches area, roleId and roleName for later payments, then copies the remaining fields
 * into the SDK role record. A role is forwarded only when roleType is non-empty and roleCreateTime
 * is non-zero, so a caller must set both for a report to go out.
 */
package mobi.zendanix.integrate.game;

public class RoleInfo {

	/** VIP等级 **/
	private String vip;
	/** 角色等级 **/
	private String level;
	/** 角色昵称 **/
	private String roleName;
	/** 角色ID **/
	private String roleId;
	/** 所在区服名称 **/
	private String area;
	/** 所在区服ID **/
	private String areaId;
	/** 角色上报类型 **/
	private String roleType;
	/** 角色创建时间 **/
	private long roleCreateTime;
	/** 角色升级时间 **/
	private long levelChangeTime;
	/** 公会名称 **/
	private String sociaty;
	/** 游戏币总量 **/
	private long totalCoin;

	/** 纯联登用户唯一标识 **/
	private String openId;
	/** 备用扩展字段 **/
	private String extInfo;

	public String getVip() {
		return vip;
	}

	public void setVip(String vip) {
		this.vip = vip;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getAreaId() {
		return areaId;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	/**
	 * Reporting recognises "createRole", "enterServer" and "levelUp", which reportRoleInfo maps to
	 * "0", "1" and "2". Matching is exact and case-sensitive, so any other non-empty value passes
	 * the earlier checks but sends nothing.
	 */
	public String getRoleType() {
		return roleType;
	}

	public void setRoleType(String roleType) {
		this.roleType = roleType;
	}

	/**
	 * A zero here is also the value when the setter was never called, and it makes reportRoleInfo
	 * skip the SDK call altogether.
	 */
	public long getRoleCreateTime() {
		return roleCreateTime;
	}

	public void setRoleCreateTime(long roleCreateTime) {
		this.roleCreateTime = roleCreateTime;
	}

	public long getLevelChangeTime() {
		return levelChangeTime;
	}

	public void setLevelChangeTime(long levelChangeTime) {
		this.levelChangeTime = levelChangeTime;
	}

	public String getSociaty() {
		return sociaty;
	}

	public void setSociaty(String sociaty) {
		this.sociaty = sociaty;
	}

	public String getExtInfo() {
		return extInfo;
	}

	public void setExtInfo(String extInfo) {
		this.extInfo = extInfo;
	}

	public long getTotalCoin() {
		return totalCoin;
	}

	public void setTotalCoin(long totalCoin) {
		this.totalCoin = totalCoin;
	}

	public String getOpenId() {
		return openId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	@Override
	public String toString() {
		// Each String field is wrapped in single quotes and each long is printed bare, so an unset
		// String shows as 'null' and an unset long as 0. totalCoin is printed before sociaty,
		// which is not the order the fields are declared in.
		return "RoleInfo{" + "vip='" + vip + '\'' + ", level='" + level + '\'' + ", roleName='" + roleName + '\'' + ", roleId='" + roleId + '\''
				+ ", area='" + area + '\'' + ", areaId='" + areaId + '\'' + ", roleType='" + roleType + '\'' + ", roleCreateTime=" + roleCreateTime
				+ ", levelChangeTime=" + levelChangeTime + ", totalCoin=" + totalCoin + ", sociaty='" + sociaty + '\'' + ", extInfo='" + extInfo
				+ '\'' + ", openId='" + openId + '\'' + '}';
	}
}
