/*
 * Plain mutable holder for one snapshot of device, system, network and channel attributes. It is
 * filled field by field through setters and read back through getters, with no validation or
 * derived values. DeviceInfoCollector fills the hardware, system, carrier, network and screen
 * fields. It never writes the game, package or channel fields, which stay at their defaults unless
 * the caller sets them.
 */
package mobi.zendanix.tj.util;

/**
 * 设备信息
 */
public class DeviceInfo {

    /**
     * Zero until the caller sets it; collectDeviceInfo does not touch it.
     */
    private int gameId;

    /**
     * Zero until the caller sets it, like gameId.
     */
    private int packageId;

    /** 平台 **/
    private int platform;

    /** mac地址 **/
    private String mac;

    /** 唯一标识 **/
    private String imei;

    /** sim卡唯一标识 **/
    private String imsi;

    /** 设备唯一标识 **/
    private String androidId;

    /** 手机序列号 **/
    private String serialNumber;

    /** 设备型号 **/
    private String model;

    /** 机身内存 **/
    private String ram;

    /** ram剩余 **/
    private String ramLeft;

    /** 运营商名称 **/
    private String carrierName;

    /** Android系统版本号 **/
    private int osVersion;

    /** Android版本 **/
    private String osVersionRelease;

    /** 网络类型（0：无网络、1：wifi、2：2G、3：3G、4：代理、5：其他） **/
    private int networkType;

    /** 屏幕宽度 **/
    private int screenWidth;

    /** 屏幕高度 **/
    private int screenHeight;

    /** 渠道号 **/
    private String channelId;

    /** 渠道号参数1 **/
    private String channelParam1;

    /** 渠道号参数2 **/
    private String channelParam2;

    /** 渠道号参数3 **/
    private String channelParam3;

    /** 渠道号参数4 **/
    private String channelParam4;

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

    /**
     * collectDeviceInfo writes 1 here whenever it gets a non-null Context.
     */
    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    /**
     * Stays null when getMac returns empty; holds the placeholder 02:00:00:00:00:00 when no wlan0
     * interface is found.
     */
    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    /**
     * Null unless READ_PHONE_STATE is granted and the SDK level is 28 or lower; imsi follows the
     * same rule.
     */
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

    /**
     * Set from Build.getSerial on level 28 only with READ_PHONE_STATE, from Build.SERIAL below 28
     * with no permission check, and left null above 28.
     */
    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    /**
     * A human-readable size from Formatter.formatFileSize rather than a byte count; "0" when
     * reading fails, and ramLeft follows the same form.
     */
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

    /**
     * Holds a code, not a name: "1" to "4" as produced by getOperatorType, with "4" for unknown or
     * unreadable.
     */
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

    /**
     * The collector writes this in stages and the last write wins: first the radio class 2, 3 or
     * 5, then 4 if a proxy host is set, then 1 for connected Wi-Fi or 0 when the active network is
     * not connected.
     */
    public int getNetworkType() {
        return networkType;
    }

    public void setNetworkType(int networkType) {
        this.networkType = networkType;
    }

    /**
     * Pixels from Display.getWidth; stays zero if no WindowManager is available, and screenHeight
     * likewise.
     */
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

    /**
     * None of the channel fields are written by DeviceInfoCollector; they are null until the
     * caller sets them.
     */
    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelParam1() {
        return channelParam1;
    }

    public void setChannelParam1(String channelParam1) {
        this.channelParam1 = channelParam1;
    }

    public String getChannelParam2() {
        return channelParam2;
    }

    public void setChannelParam2(String channelParam2) {
        this.channelParam2 = channelParam2;
    }

    public String getChannelParam3() {
        return channelParam3;
    }

    public void setChannelParam3(String channelParam3) {
        this.channelParam3 = channelParam3;
    }

    public String getChannelParam4() {
        return channelParam4;
    }

    public void setChannelParam4(String channelParam4) {
        this.channelParam4 = channelParam4;
    }
}
