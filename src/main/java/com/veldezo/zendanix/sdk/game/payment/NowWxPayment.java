/*
 * An ipaynow payment fixed to channel type "13", which sends type code "2".
 */
package com.veldezo.zendanix.sdk.game.payment;

public class NowWxPayment extends NowPayPayment {
    public NowWxPayment() {
        super("13");
    }
}
