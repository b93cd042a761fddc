/*
 * Argument-free callback that implementers supply to react to logout.
 */
package com.veldezo.zendanix.sdk.game.login.callback;

public abstract interface LogoutListener
{
  public abstract void onLogout();
}
