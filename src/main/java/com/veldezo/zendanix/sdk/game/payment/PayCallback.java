/*
 * Receives a payment's final outcome: success, cancellation, unknown, or a failure with its code
 * and message.
 */
package com.veldezo.zendanix.sdk.game.payment;

public interface PayCallback {

    void onPaySuccess();

    void onPayCancelled();

    void onPayUnknown();

    void onPayFailed(int resultCode, String message);
}
