/*
 * Set by OnlineRequest, which creates one only for a code of "0"; the class exposes no getters.
 */
package com.veldezo.zendanix.sdk.app.model;

/**
 * 在线时长接口的结果。
 */
public class OnlineResult {

    private String code;
    private String message;

    public void setCode(String code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
