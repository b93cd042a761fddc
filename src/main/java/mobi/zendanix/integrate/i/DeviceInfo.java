/*
 * Holds device, app and channel details as a plain bean and serializes them all into one flat JSON
 * object string. DeviceInfoProvider fills the package, platform and device fields; it never sets
 * the game or channel fields.
 */
package mobi.zendanix.integrate.i;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备及渠道信息，可序列化为JSON
 *
 */
public class DeviceInfo {

    // 游戏编号
    private int gameId;
    // 包编号
    private int packageId;
    // 平台类型
    private int platform;


    // mac地址
    private String mac;
    // 本机的imei
    private String imei;
    // sim卡的imsi
    private String imsi;
    // 设备型号
    private String model;
    // 系统版本号
    private int osVersion;
    // 联网方式 (0:未联网 1:wifi 2:2g 3:3g 4:接入代理 5:其他)
    private int networkType;
    // 屏幕的分辨率的宽
    private int screenWidth;
    // 屏幕的分辨率的高
    private int screenHeight;
    // 渠道名称
    private String channelId;
    // 渠道参数1
    private String channelParam1;
    // 渠道参数2
    private String channelParam2;
    // 渠道参数3
    private String channelParam3;
    // 渠道参数4
    private String channelParam4;

    /**
     * @return
     * 游戏编号
     */
    public int getGameId() {
        // DeviceInfoProvider never sets this, so it stays 0 unless a caller sets it.
        return gameId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    /**
     * @return
     * 包编号
     */
    public int getPackageId() {
        // DeviceInfoProvider reads this from the manifest meta-data key PACKAGE_ID_KEY, defaulting
        // to 0.
        return packageId;
    }

    public void setPackageId(int packageId) {
        this.packageId = packageId;
    }

    /**
     * @return
     * 平台类型
     */
    public int getPlatform() {
        // DeviceInfoProvider always sets 1.
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    /**
     * @return
     * mac地址
     */
    public String getMac() {
        // Taken from the Wi-Fi connection info, so it stays null when the Wi-Fi service or its
        // connection info is unavailable.
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    /**
     * @return
     * imei
     */
    public String getImei() {
        // Empty when READ_PHONE_STATE is not granted or the API level is above 28, and null when
        // there is no telephony service.
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    /**
     * @return
     * imsi
     */
    public String getImsi() {
        return imsi;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    /**
     * @return
     * 设备型号
     */
    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    /**
     * @return
     * 系统版本号
     */
    public int getOsVersion() {
        // Holds the numeric API level from Build.VERSION.SDK_INT, not a release name.
        return osVersion;
    }

    public void setOsVersion(int osVersion) {
        this.osVersion = osVersion;
    }

    /**
     * @return
     * 联网方式(0:未联网,2:2g,3:3g,1:wi-fi,4:接入代理,5:其他)
     */
    public int getNetworkType() {
        // DeviceInfoProvider sets this in stages: a radio code first, then 4 if a proxy host
        // exists, then 1 for a connected Wi-Fi network or 0 for a disconnected one.
        return networkType;
    }

    public void setNetworkType(int networkType) {
        this.networkType = networkType;
    }

    /**
     * @return
     * 屏幕的分辨率的宽
     */
    public int getScreenWidth() {
        // Pixel width of the default display for the current orientation, as returned by
        // Display.getWidth.
        return screenWidth;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    /**
     * @return
     * 屏幕的分辨率的高
     */
    public int getScreenHeight() {
        return screenHeight;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    /**
     * @return
     * 渠道的名称
     */
    public String getChannelId() {
        // The channel fields are not filled by DeviceInfoProvider.
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    /**
     * @return
     * 渠道的参数1
     */
    public String getChannelParam1() {
        return channelParam1;
    }

    public void setChannelParam1(String channelParam1) {
        this.channelParam1 = channelParam1;
    }

    /**
     * @return
     * 渠道的参数2
     */
    public String getChannelParam2() {
        return channelParam2;
    }

    public void setChannelParam2(String channelParam2) {
        this.channelParam2 = channelParam2;
    }

    /**
     * @return
     * 渠道的参数3
     */
    public String getChannelParam3() {
        return channelParam3;
    }

    public void setChannelParam3(String channelParam3) {
        this.channelParam3 = channelParam3;
    }

    /**
     * @return
     * 渠道的参数4
     */
    public String getChannelParam4() {
        return channelParam4;
    }

    public void setChannelParam4(String channelParam4) {
        this.channelParam4 = channelParam4;
    }

    /**
     * Each field goes under its own name. With org.json, putting a null value removes the key, so
     * unset strings such as mac are simply absent from the output.
     */
    public String toJson() {
        JSONObject jso = new JSONObject();
        try {
            jso.put("gameId", gameId);
            jso.put("packageId", packageId);
            jso.put("platform", platform);
            jso.put("mac", mac);
            jso.put("imei", imei);
            jso.put("imsi", imsi);
            jso.put("model", model);
            jso.put("osVersion", osVersion);
            jso.put("networkType", networkType);
            jso.put("screenWidth", screenWidth);
            jso.put("screenHeight", screenHeight);
            jso.put("channelId", channelId);
            jso.put("channelParam1", channelParam1);
            jso.put("channelParam2", channelParam2);
            jso.put("channelParam3", channelParam3);
            jso.put("channelParam4", channelParam4);
        } catch (JSONException e) {
            //ignore
        }
        // A JSONException is swallowed, so whatever was put before it is still returned.
        return jso.toString();
    }

}
