/*
 * An immutable holder: the device id is set once in the constructor and has no setter.
 */
package mobi.zendanix.integrate.model;

/**
 * 激活接口（lyzh/init）的回复：服务器分配的设备码。
 */
public class ActivateResult {

    private String deviceId;

    public ActivateResult(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceId() {
        return deviceId;
    }
}
