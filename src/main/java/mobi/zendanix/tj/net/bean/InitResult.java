/*
 * Parsed reply of the get_param call, adding the allowed event keys, a check key, a device code
 * and per-channel third-party settings to ResultInfo. Both collections start empty, so a reply
 * without them reads as empty rather than null, unless a setter is given null.
 */
package mobi.zendanix.tj.net.bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.zendanix.tj.model.ResultInfo;

/**
 * 统计初始化参数（get_param 接口）：允许上报的事件 key、check_key、device_code 和第三方渠道配置
 */
public class InitResult extends ResultInfo {

    /**
     * getKeys returns this map itself, so callers share it and can change it.
     */
    private Map<String, String> keysMap = new HashMap<>();
    private String checkKey;
    private String deviceCode;
    private List<ThirdPartyChannelInfo> channelInfos = new ArrayList<>();

    /**
     * The getter is named getKeys while the setter is setKeysMap. Both refer to the same field.
     */
    public Map<String, String> getKeys() {
        return keysMap;
    }

    public void setKeysMap(Map<String, String> keysMap) {
        this.keysMap = keysMap;
    }

    public String getCheckKey() {
        return checkKey;
    }

    public void setCheckKey(String checkKey) {
        this.checkKey = checkKey;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public List<ThirdPartyChannelInfo> getChannelInfos() {
        return channelInfos;
    }

    /**
     * Replaces the list. Passing null makes getChannelInfos return null.
     */
    public void setChannelInfos(List<ThirdPartyChannelInfo> channelInfos) {
        this.channelInfos = channelInfos;
    }

    @Override
    public String toString() {
        // Lists every field, and each channel info prints through its own toString.
        return "InitResult{code=" + getCode() + ", message=" + getMessage() + ", keys=" + keysMap
                + ", checkKey=" + checkKey + ", deviceCode=" + deviceCode
                + ", channelInfos=" + channelInfos + "}";
    }
}
