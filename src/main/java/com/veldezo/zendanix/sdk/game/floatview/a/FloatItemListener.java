/*
 * Callback through which an implementer receives one text message.
 */
package com.veldezo.zendanix.sdk.game.floatview.a;

public interface FloatItemListener {

    public void onMessage(String message);

}
