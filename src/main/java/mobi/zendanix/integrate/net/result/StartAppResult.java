/*
 * Data holder for a start_app reply. StartAppParser fills code, message and deviceId only when
 * code is "0". Its setters do no checks, so any field can be empty text.
 */
package mobi.zendanix.integrate.net.result;

/**
 * 启动统计（start_app）的回复；deviceId 为服务端分配的设备码（回复的 data）。
 */
public class StartAppResult {

    private String code;
    private String message;
    private String deviceId;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
