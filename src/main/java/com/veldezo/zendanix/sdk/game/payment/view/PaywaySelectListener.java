/*
 * Callback carrying a payment outcome: payway, result code, description, source.
 */
package com.veldezo.zendanix.sdk.game.payment.view;

public interface PaywaySelectListener {
    public void onPay(String payWay, int payResult, String desc, String payResultSource);
}
