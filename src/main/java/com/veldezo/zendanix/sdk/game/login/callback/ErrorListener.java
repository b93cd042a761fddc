/*
 * Callback that reports a failure as a single integer code.
 */
package com.veldezo.zendanix.sdk.game.login.callback;

public abstract interface ErrorListener
{
  public abstract void onError(int code);
}
