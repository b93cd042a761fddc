/*
 * Single-method callback, called with no arguments, to report closing.
 */
package com.veldezo.zendanix.sdk.game.login.callback;

public abstract interface CloseListener
{
  public abstract void onClose();
}
