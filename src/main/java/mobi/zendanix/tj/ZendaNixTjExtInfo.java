/*
 * A mutable bag of extra event details: role and server data, coin and money counts, crash and
 * login details, ty* values and userAction* values. It is carried inside ZendaNixTjEventInfo,
 * which creates one on demand in getExtInfo. The first block of fields is public and can be
 * assigned directly or through setters with the same effect. The later fields are private and
 * reachable only through accessors. No method here checks or relates one field to another;
 * toString dumps them all.
 */
package mobi.zendanix.tj;

/**
 * 扩展信息
 *
 */

public class ZendaNixTjExtInfo {

    /**
     * Public fields from here down to csdkOrder can be written directly; each setter only assigns,
     * so direct writes and setter calls behave the same.
     */
    public String vip;

    public String level;

    /**
     * roleName and roleId are independent; setting one does not fill the other.
     */
    public String roleName;

    public String roleId;

    public String serverName;

    public String serverId;

    public  String roleType;

    /**
     * roleCreateTime and levelChangeTime are longs that default to 0; no unit or clock is applied
     * here, and they are not compared with each other.
     */
    public long roleCreateTime;

    public long levelChangeTime;

    /**
     * coin, coinTime and totalCoin are longs; nothing keeps totalCoin in step with coin.
     */
    public long coin;

    public long coinTime;

    public long totalCoin;

    /**
     * An int, unlike the long coin fields, so values above 2147483647 cannot be held here.
     */
    public int money;

    public String sociaty;

    /**
     * A String, not the ZendaNixTjExtInfo object that ZendaNixTjEventInfo also calls extInfo.
     */
    public String extInfo;

    /**
     * Separate from eventKey on ZendaNixTjEventInfo; ZendaNixTjSdk.tjEvent checks only that one,
     * not this field.
     */
    public String key;

    public String content;

    /**
     * Held as a String even though the role times above are longs; no conversion happens between
     * them.
     */
    public String onlineTime;

    /**
     * Named accout, and its accessors keep the same spelling.
     */
    public String accout;

    public String appId;

    /**
     * A String, separate from the int networkType on ZendaNixTjEventInfo; the two are not kept in
     * step.
     */
    public String networkType;

    /**
     * csdkLogin and csdkOrder are plain Strings with no default.
     */
    public String csdkLogin;

    public String csdkOrder;

    /**
     * Private from here on, so these values are set only through the setters below.
     */
    private String interfaceType;

    private String crashContent;

    private String crashType;

    /**
     * A String, not a long like roleCreateTime, so mixed time formats may travel in one object.
     */
    private String roleLoginTime;

    private String gameVersion;

    private String tyResult;

    private String tyPhoneNum;

    private String tyErrorStr;

    /**
     * The only field here with a non-null default; a new object reports tyType="1" until setTyType
     * replaces it, and setTyType(null) makes it null.
     */
    private String tyType = "1";

    /**
     * userActionEventId and userActionResult are ints that default to 0, so an unset value looks
     * like 0.
     */
    private int userActionEventId;

    private int userActionResult;

    private String userActionReason;

    /**
     * The event number and the start and end times are Strings; no ordering between start and end
     * is enforced.
     */
    private String userActionEventNumber;

    private String userActionEventStartTime;

    private String userActionEventEndTime;

    /**
     * tjReceiveEventNumber and tjReceiveTime are Strings that stay null unless set.
     */
    private String tjReceiveEventNumber;

    private String tjReceiveTime;


    /**
     * Leaves numbers at 0, tyType at "1" and every other String null.
     */
    public ZendaNixTjExtInfo() {

    }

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

    public String getRoleType() {
        return roleType;
    }

    public void setRoleType(String roleType) {
        this.roleType = roleType;
    }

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

    public long getCoin() {
        return coin;
    }

    public void setCoin(long coin) {
        this.coin = coin;
    }

    public long getCoinTime() {
        return coinTime;
    }

    public void setCoinTime(long coinTime) {
        this.coinTime = coinTime;
    }

    public long getTotalCoin() {
        return totalCoin;
    }

    public void setTotalCoin(long totalCoin) {
        this.totalCoin = totalCoin;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public String getSociaty() {
        return sociaty;
    }

    public void setSociaty(String sociaty) {
        this.sociaty = sociaty;
    }

    /**
     * Returns the String extInfo field, not a nested object.
     */
    public String getExtInfo() {
        return extInfo;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getOnlineTime() {
        return onlineTime;
    }

    public void setOnlineTime(String onlineTime) {
        this.onlineTime = onlineTime;
    }

    public String getAccout() {
        return accout;
    }

    public void setAccout(String accout) {
        this.accout = accout;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getNetworkType() {
        return networkType;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public String getCsdkLogin() {
        return csdkLogin;
    }

    public void setCsdkLogin(String csdkLogin) {
        this.csdkLogin = csdkLogin;
    }

    public String getCsdkOrder() {
        return csdkOrder;
    }

    public void setCsdkOrder(String csdkOrder) {
        this.csdkOrder = csdkOrder;
    }

    public String getInterfaceType() {
        return interfaceType;
    }

    public void setInterfaceType(String interfaceType) {
        this.interfaceType = interfaceType;
    }

    public String getCrashContent() {
        return crashContent;
    }

    public void setCrashContent(String crashContent) {
        this.crashContent = crashContent;
    }

    public String getCrashType() {
        return crashType;
    }

    public void setCrashType(String crashType) {
        this.crashType = crashType;
    }

    public String getRoleLoginTime() {
        return roleLoginTime;
    }

    public void setRoleLoginTime(String roleLoginTime) {
        this.roleLoginTime = roleLoginTime;
    }

    public String getGameVersion() {
        return gameVersion;
    }

    public void setGameVersion(String gameVersion) {
        this.gameVersion = gameVersion;
    }

    public String getTyResult() {
        return tyResult;
    }

    public void setTyResult(String tyResult) {
        this.tyResult = tyResult;
    }

    public String getTyPhoneNum() {
        return tyPhoneNum;
    }

    public void setTyPhoneNum(String tyPhoneNum) {
        this.tyPhoneNum = tyPhoneNum;
    }

    public String getTyErrorStr() {
        return tyErrorStr;
    }

    public void setTyErrorStr(String tyErrorStr) {
        this.tyErrorStr = tyErrorStr;
    }

    public String getTyType() {
        return tyType;
    }

    public void setTyType(String tyType) {
        this.tyType = tyType;
    }

    /**
     * Accessor spelled with ID while the field is userActionEventId; toString uses the ID spelling
     * as its label.
     */
    public int getUserActionEventID() {
        return userActionEventId;
    }

    public void setUserActionEventID(int userActionEventID) {
        this.userActionEventId = userActionEventID;
    }

    public int getUserActionResult() {
        return userActionResult;
    }

    public void setUserActionResult(int userActionResult) {
        this.userActionResult = userActionResult;
    }

    public String getUserActionReason() {
        return userActionReason;
    }

    public void setUserActionReason(String userActionReason) {
        this.userActionReason = userActionReason;
    }

    public String getUserActionEventNumber() {
        return userActionEventNumber;
    }

    public void setUserActionEventNumber(String userActionEventNumber) {
        this.userActionEventNumber = userActionEventNumber;
    }

    public String getUserActionEventStartTime() {
        return userActionEventStartTime;
    }

    public void setUserActionEventStartTime(String userActionEventStartTime) {
        this.userActionEventStartTime = userActionEventStartTime;
    }

    public String getUserActionEventEndTime() {
        return userActionEventEndTime;
    }

    public void setUserActionEventEndTime(String userActionEventEndTime) {
        this.userActionEventEndTime = userActionEventEndTime;
    }

    public String getTjReceiveEventNumber() {
        return tjReceiveEventNumber;
    }

    public void setTjReceiveEventNumber(String tjReceiveEventNumber) {
        this.tjReceiveEventNumber = tjReceiveEventNumber;
    }

    public String getTjReceiveTime() {
        return tjReceiveTime;
    }

    public void setTjReceiveTime(String tjReceiveTime) {
        this.tjReceiveTime = tjReceiveTime;
    }

    @Override
    public String toString() {
        // Includes both public and private fields in declaration order; Strings are quoted,
        // numbers bare, and a null String prints as 'null'.
        return "ZendaNixTjExtInfo{" +
                "vip='" + vip + '\'' +
                ", level='" + level + '\'' +
                ", roleName='" + roleName + '\'' +
                ", roleId='" + roleId + '\'' +
                ", serverName='" + serverName + '\'' +
                ", serverId='" + serverId + '\'' +
                ", roleType='" + roleType + '\'' +
                ", roleCreateTime=" + roleCreateTime +
                ", levelChangeTime=" + levelChangeTime +
                ", coin=" + coin +
                ", coinTime=" + coinTime +
                ", totalCoin=" + totalCoin +
                ", money=" + money +
                ", sociaty='" + sociaty + '\'' +
                ", extInfo='" + extInfo + '\'' +
                ", key='" + key + '\'' +
                ", content='" + content + '\'' +
                ", onlineTime='" + onlineTime + '\'' +
                ", accout='" + accout + '\'' +
                ", appId='" + appId + '\'' +
                ", networkType='" + networkType + '\'' +
                ", csdkLogin='" + csdkLogin + '\'' +
                ", csdkOrder='" + csdkOrder + '\'' +
                ", interfaceType='" + interfaceType + '\'' +
                ", crashContent='" + crashContent + '\'' +
                ", crashType='" + crashType + '\'' +
                ", roleLoginTime='" + roleLoginTime + '\'' +
                ", gameVersion='" + gameVersion + '\'' +
                ", tyResult='" + tyResult + '\'' +
                ", tyPhoneNum='" + tyPhoneNum + '\'' +
                ", tyErrorStr='" + tyErrorStr + '\'' +
                ", tyType='" + tyType + '\'' +
                ", userActionEventID=" + userActionEventId +
                ", userActionResult=" + userActionResult +
                ", userActionReason='" + userActionReason + '\'' +
                ", userActionEventNumber='" + userActionEventNumber + '\'' +
                ", userActionEventStartTime='" + userActionEventStartTime + '\'' +
                ", userActionEventEndTime='" + userActionEventEndTime + '\'' +
                ", tjReceiveEventNumber='" + tjReceiveEventNumber + '\'' +
                ", tjReceiveTime='" + tjReceiveTime + '\'' +
                '}';
    }
}
