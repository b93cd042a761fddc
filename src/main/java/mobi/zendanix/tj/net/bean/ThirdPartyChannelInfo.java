/*
 * Holds one third-party channel's settings as text: the channel name, a master state, three flags
 * for register, login and pay, and a list of key/value maps. Values are stored exactly as given,
 * and no setter checks or converts them. Deciding whether a flag counts as on, and applying state
 * over the flags, is left to the code that reads these fields.
 */
package mobi.zendanix.tj.net.bean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 第三方统计平台（reyun、TD、gdt）的开关与参数。开关值 "1" 为开启，state 为 "0" 时全部关闭。
 * keyValues 每项含 "key" 和 "value"，如 RY_APP_ID、TD_CHANNEL_ID。
 */
public class ThirdPartyChannelInfo {

    private String channelName;
    /**
     * Compared as text, so "0" and a value such as "00" are different strings here.
     */
    private String state;
    private String registerFlag;
    private String loginFlag;
    private String payFlag;
    /**
     * Starts empty, so getKeyValues returns null only after setKeyValues is given null.
     */
    private List<Map<String, String>> keyValues = new ArrayList<>();

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getRegisterFlag() {
        return registerFlag;
    }

    public void setRegisterFlag(String registerFlag) {
        this.registerFlag = registerFlag;
    }

    public String getLoginFlag() {
        return loginFlag;
    }

    public void setLoginFlag(String loginFlag) {
        this.loginFlag = loginFlag;
    }

    public String getPayFlag() {
        return payFlag;
    }

    public void setPayFlag(String payFlag) {
        this.payFlag = payFlag;
    }

    /**
     * Returns the live list, so changes made through it show up in this object.
     */
    public List<Map<String, String>> getKeyValues() {
        return keyValues;
    }

    public void setKeyValues(List<Map<String, String>> keyValues) {
        this.keyValues = keyValues;
    }

    @Override
    public String toString() {
        // Prints every field, with keyValues in the list's and maps' own text form.
        return "ThirdPartyChannelInfo{channelName=" + channelName + ", state=" + state
                + ", registerFlag=" + registerFlag + ", loginFlag=" + loginFlag
                + ", payFlag=" + payFlag + ", keyValues=" + keyValues + "}";
    }
}
