/*
 * Result bean filled by InstallRequest; code and message can only be written, and only data has a
 * getter.
 */
package com.veldezo.zendanix.sdk.app.model;

/**
 * 万精游引导安装接口的结果。data 为服务端分配的设备码，之后的统计请求都带上它。
 */
public class InstallResult {

    private String code;
    private String message;
    private String data;

    public void setCode(String code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
