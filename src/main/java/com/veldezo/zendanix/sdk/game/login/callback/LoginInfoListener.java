/*
 * Callback receiving an account, a password, an integer type and an extra string.
 */
package com.veldezo.zendanix.sdk.game.login.callback;

public abstract interface LoginInfoListener
{
  public abstract void onLoginInfo(String account, String password, int type, String extra);
}
