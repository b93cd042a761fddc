/*
 * Callback that delivers one message string to its implementer.
 */
package com.veldezo.zendanix.sdk.game.login.callback;

public abstract interface MessageListener
{
  public abstract void onMessage(String message);
}
