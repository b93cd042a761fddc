/*
 * Callback through which an implementer receives one text message.
 */
package com.veldezo.zendanix.sdk.game.floatview.listener;

public interface FloatItemListener {

    public void onItemClicked(String message);

}
