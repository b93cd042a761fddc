/*
 * Callback receiving a UserInfo2 together with the account and password strings.
 */
package com.veldezo.zendanix.sdk.game.login.callback;

import com.veldezo.zendanix.sdk.game.model.UserInfo2;

public abstract interface AccountLoginListener
{
  public abstract void onAccountLogin(UserInfo2 userInfo, String account, String password);
}
