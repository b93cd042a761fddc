/*
 * Receives one of three payment outcomes: success, failure or cancellation.
 */
package com.veldezo.zendanix.sdk.game;

/**
 * 支付回调
 */
public interface PayCallback {

    void onPaySuccess();

    void onPayFailed();

    void onPayCancelled();

}
