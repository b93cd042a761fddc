/*
 * A mutable data holder for one statistics event: game and package ids, channel and SDK labels,
 * account and role ids, device identifiers and hardware details, plus an event key and a nested
 * ZendaNixTjExtInfo. Callers fill it through setters and pass it to ZendaNixTjSdk.
 * ZendaNixTjSdk.tjEvent reads only eventKey before forwarding it; the other fields just travel
 * with the object. Two accessors add behaviour: getChannelInfo never returns null, and getExtInfo
 * creates the nested object on first use. toString dumps every field, including the nested object.
 */
package mobi.zendanix.tj;

/**
 * 统计事件数据类
 *
 */

public class ZendaNixTjEventInfo {

    /**
     * gameId, packageId and platform are ints that default to 0, so an unset id cannot be told
     * apart from an explicit 0.
     */
    private int gameId;

    private int packageId;

    private int platform;

    /**
     * deviceCode and deviceKey are separate fields; setting one leaves the other untouched.
     */
    private String deviceCode;

    private String deviceKey;

    private String sdkId;

    private String channelId;

    private String checkKey;

    private String channelLabel;

    private String channelVersion;

    private String sdkLabel;

    private String sdkVersion;

    private String appVersion;

    private String gameName;

    private String packageName;

    /**
     * The account, user and open-id fields below are independent Strings. The roleLogin* pair is
     * not derived from coreUser or openId.
     */
    private String loginAccount;

    private  String coreUser;

    private String openId;

    private String roleLoginCoreUser;

    private String roleLoginOpenId;

    /**广点通对应游戏的userActionSetId*/
    private String gdtUserActionSetId;

    /**广点通对应游戏的appSecretKey*/
    private String gdtAppSecretKey;

    /**
     * The device identifier Strings from mac to serialNumber start as null and take whatever the
     * caller sets, with no format check.
     */
    private  String mac;

    private String imei;

    private String imsi;

    private String androidId;

    private String serialNumber;

    /**
     * Reached through getMsaOAID/setMsaOAID, whose spelling differs from the field; toString
     * labels it msaOAID.
     */
    private String msaOaid;

    private String model;

    /**
     * ram and ramLeft are kept as Strings; nothing here parses them or checks that ramLeft is not
     * larger than ram.
     */
    private String ram;

    private String ramLeft;

    private String carrierName;

    /**
     * osVersion is an int while osVersionRelease is a free-form String; the two are set separately
     * and never checked against each other.
     */
    private int osVersion;

    private String osVersionRelease;

    /**
     * A single String for both coordinates; no separator or order is enforced here.
     */
    private String latitudeAndLongitude;

    /**
     * An int here, while ZendaNixTjExtInfo keeps its own String networkType; nothing copies one
     * into the other.
     */
    private int networkType;

    /**
     * Screen sizes default to 0 until set; no check ties width to height.
     */
    private int screenWidth;

    private int screenHeight;

    /**
     * Starts as "" rather than null, and getChannelInfo substitutes "" if a caller later sets
     * null.
     */
    private String channelInfo = "";

    /**
     * Unlike channelInfo, this stays null when unset and its getter returns null as-is.
     */
    private String channelAlter;

    /**
     * ZendaNixTjSdk.tjEvent drops the event with a log line when this is null or empty.
     */
    private String eventKey;

    /**
     * Null until getExtInfo or setExtInfo is called; toString prints it raw, so a fresh event
     * shows extInfo=null.
     */
    private ZendaNixTjExtInfo extInfo;

    /**
     * Leaves every field at its declared default: ints 0, channelInfo "", all other references
     * null.
     */
    public ZendaNixTjEventInfo() {

    }

    /**
     * The plain accessors from here store and return exactly what they are given, with no
     * validation or trimming; setExtInfo stores the reference, so later changes to that object
     * show up in this event.
     */
    public String getSdkId() {
        return sdkId;
    }

    public void setSdkId(String sdkId) {
        this.sdkId = sdkId;
    }

    public String getCheckKey() {
        return checkKey;
    }

    public void setCheckKey(String checkKey) {
        this.checkKey = checkKey;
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

    public String getDeviceCode() {
        return deviceCode;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public String getDeviceKey() {
        return deviceKey;
    }

    public void setDeviceKey(String deviceKey) {
        this.deviceKey = deviceKey;
    }

    public String getChannelLabel() {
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

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getLoginAccount() {
        return loginAccount;
    }

    public void setLoginAccount(String loginAccount) {
        this.loginAccount = loginAccount;
    }

    public String getCoreUser() {
        return coreUser;
    }

    public void setCoreUser(String coreUser) {
        this.coreUser = coreUser;
    }

    public String getRoleLoginCoreUser() {
        return roleLoginCoreUser;
    }

    public void setRoleLoginCoreUser(String roleLoginCoreUser) {
        this.roleLoginCoreUser = roleLoginCoreUser;
    }

    public String getRoleLoginOpenId() {
        return roleLoginOpenId;
    }

    public void setRoleLoginOpenId(String roleLoginOpenId) {
        this.roleLoginOpenId = roleLoginOpenId;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getImsi() {
        return imsi;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public String getAndroidId() {
        return androidId;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    /**
     * Returns the msaOaid field; the capitalised name is only the accessor's spelling.
     */
    public String getMsaOAID() {
        return msaOaid;
    }

    /**
     * Writes msaOaid; a null argument is stored as null.
     */
    public void setMsaOAID(String msaOAID) {
        this.msaOaid = msaOAID;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getRam() {
        return ram;
    }

    public void setRam(String ram) {
        this.ram = ram;
    }

    public String getRamLeft() {
        return ramLeft;
    }

    public void setRamLeft(String ramLeft) {
        this.ramLeft = ramLeft;
    }

    public String getCarrierName() {
        return carrierName;
    }

    public void setCarrierName(String carrierName) {
        this.carrierName = carrierName;
    }

    public int getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(int osVersion) {
        this.osVersion = osVersion;
    }

    public String getOsVersionRelease() {
        return osVersionRelease;
    }

    public void setOsVersionRelease(String osVersionRelease) {
        this.osVersionRelease = osVersionRelease;
    }

    public String getLatitudeAndLongitude() {
        return latitudeAndLongitude;
    }

    public void setLatitudeAndLongitude(String latitudeAndLongitude) {
        this.latitudeAndLongitude = latitudeAndLongitude;
    }

    public String getGdtUserActionSetId() {
        return gdtUserActionSetId;
    }

    public void setGdtUserActionSetId(String gdtUserActionSetId) {
        this.gdtUserActionSetId = gdtUserActionSetId;
    }

    public String getGdtAppSecretKey() {
        return gdtAppSecretKey;
    }

    public void setGdtAppSecretKey(String gdtAppSecretKey) {
        this.gdtAppSecretKey = gdtAppSecretKey;
    }

    public int getNetworkType() {
        return networkType;
    }

    public void setNetworkType(int networkType) {
        this.networkType = networkType;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    public String getEventKey() {
        return eventKey;
    }

    public void setEventKey(String eventKey) {
        this.eventKey = eventKey;
    }

    /**
     * Null-safe read: after setChannelInfo(null) this returns "", while toString still prints
     * channelInfo='null' because it reads the field directly.
     */
    public String getChannelInfo() {
        return channelInfo != null ? channelInfo : "";
    }

    /**
     * Accepts null without complaint; the substitution happens only in the getter.
     */
    public void setChannelInfo(String channelInfo) {
        this.channelInfo = channelInfo;
    }

    public String getChannelAlter() {
        return channelAlter;
    }

    public void setChannelAlter(String channelAlter) {
        this.channelAlter = channelAlter;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    /**
     * Lazily creates an empty ZendaNixTjExtInfo, so callers may chain getExtInfo().setRoleId(...)
     * without a null check. After setExtInfo(null), the next call here builds a new empty object
     * and the earlier one is no longer referenced.
     */
    public ZendaNixTjExtInfo getExtInfo() {
        if (extInfo == null){
            this.extInfo = new ZendaNixTjExtInfo();
        }
        return extInfo;
    }

    /**
     * Replaces the nested object outright; values set on the previous one are not merged.
     */
    public void setExtInfo(ZendaNixTjExtInfo extInfo) {
        this.extInfo = extInfo;
    }

    @Override
    public String toString() {
        // Reads fields directly and calls no getter, so it neither creates extInfo nor replaces a
        // null channelInfo. Strings are wrapped in single quotes and ints are printed bare;
        // extInfo is expanded through its own toString.
        return "ZendaNixTjEventInfo{" +
                "gameId=" + gameId +
                ", packageId=" + packageId +
                ", platform=" + platform +
                ", deviceCode='" + deviceCode + '\'' +
                ", deviceKey='" + deviceKey + '\'' +
                ", sdkId='" + sdkId + '\'' +
                ", channelId='" + channelId + '\'' +
                ", checkKey='" + checkKey + '\'' +
                ", channelLabel='" + channelLabel + '\'' +
                ", channelVersion='" + channelVersion + '\'' +
                ", sdkLabel='" + sdkLabel + '\'' +
                ", sdkVersion='" + sdkVersion + '\'' +
                ", appVersion='" + appVersion + '\'' +
                ", gameName='" + gameName + '\'' +
                ", packageName='" + packageName + '\'' +
                ", loginAccount='" + loginAccount + '\'' +
                ", coreUser='" + coreUser + '\'' +
                ", openId='" + openId + '\'' +
                ", roleLoginCoreUser='" + roleLoginCoreUser + '\'' +
                ", roleLoginOpenId='" + roleLoginOpenId + '\'' +
                ", gdtUserActionSetId='" + gdtUserActionSetId + '\'' +
                ", gdtAppSecretKey='" + gdtAppSecretKey + '\'' +
                ", mac='" + mac + '\'' +
                ", imei='" + imei + '\'' +
                ", imsi='" + imsi + '\'' +
                ", androidId='" + androidId + '\'' +
                ", serialNumber='" + serialNumber + '\'' +
                ", msaOAID='" + msaOaid + '\'' +
                ", model='" + model + '\'' +
                ", ram='" + ram + '\'' +
                ", ramLeft='" + ramLeft + '\'' +
                ", carrierName='" + carrierName + '\'' +
                ", osVersion=" + osVersion +
                ", osVersionRelease='" + osVersionRelease + '\'' +
                ", latitudeAndLongitude='" + latitudeAndLongitude + '\'' +
                ", networkType=" + networkType +
                ", screenWidth=" + screenWidth +
                ", screenHeight=" + screenHeight +
                ", channelInfo='" + channelInfo + '\'' +
                ", channelAlter='" + channelAlter + '\'' +
                ", eventKey='" + eventKey + '\'' +
                ", extInfo=" + extInfo +
                '}';
    }
}
