/*
 * Two-method callback: one method takes a UserInfo2 with a message, the other an integer code, a
 * message and data.
 */
package com.veldezo.zendanix.sdk.game.login.callback;

import com.veldezo.zendanix.sdk.game.model.UserInfo2;

public abstract interface PayloadListener
{
  public abstract void onPayloadAccount(UserInfo2 userInfo, String message);
  
  public abstract void onPayloadResult(int code, String message, String data);
}
