/*
 * Single-method callback, called with no arguments, to signal cancellation.
 */
package com.veldezo.zendanix.sdk.game.login.callback;

public abstract interface CancelListener
{
  public abstract void onCancel();
}
