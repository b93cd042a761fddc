/*
 * Argument-free callback that implementers supply to react to switching accounts.
 */
package com.veldezo.zendanix.sdk.game.login.callback;

public abstract interface SwitchAccountListener
{
  public abstract void onSwitchAccount();
}
