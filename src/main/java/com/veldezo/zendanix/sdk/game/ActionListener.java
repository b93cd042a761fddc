/*
 * Callback pair: a no-argument action signal and a UserInfo2 result.
 */
package com.veldezo.zendanix.sdk.game;

import com.veldezo.zendanix.sdk.game.model.UserInfo2;

public interface ActionListener {
    void onAction();

    void onResult(UserInfo2 userInfo);
}
