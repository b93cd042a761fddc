/*
 * Argument-free callback that implementers supply to react to a reset.
 */
package com.veldezo.zendanix.sdk.game.login.callback;

public abstract interface ResetListener
{
  public abstract void onReset();
}
