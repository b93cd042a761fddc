/*
 * Callback that hands implementers a ListView plus the account and password EditText fields to
 * bind.
 */
package com.veldezo.zendanix.sdk.game.login.callback;

import android.widget.EditText;
import android.widget.ListView;

public abstract interface AccountViewListener
{
  public abstract void onBindInputs(ListView listView, EditText accountInput, EditText passwordInput);
}
