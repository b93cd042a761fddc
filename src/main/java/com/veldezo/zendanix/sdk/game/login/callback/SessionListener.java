/*
 * Two-method callback: one method passes a UserInfo2 with a message, the other an integer code, a
 * message and data.
 */
package com.veldezo.zendanix.sdk.game.login.callback;

import com.veldezo.zendanix.sdk.game.model.UserInfo2;

public abstract interface SessionListener
{
  public abstract void onSessionAccount(UserInfo2 userInfo, String message);
  
  public abstract void onSessionResult(int code, String message, String data);
}
