/*
 * Callback receiving the submitted account, password and code strings together.
 */
package com.veldezo.zendanix.sdk.game.login.callback;

public abstract interface CredentialListener
{
  public abstract void onSubmitCredentials(String account, String password, String code);
}
