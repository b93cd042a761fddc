/*
 * Callback that reports a status change as a single integer.
 */
package com.veldezo.zendanix.sdk.game.login.callback;

public abstract interface StatusListener
{
  public abstract void onStatusChanged(int status);
}
