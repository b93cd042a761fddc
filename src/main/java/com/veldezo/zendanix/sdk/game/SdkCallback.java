/*
 * Reports success or failure of an SDK call and delivers received UserInfo2 data.
 */
package com.veldezo.zendanix.sdk.game;

import com.veldezo.zendanix.sdk.game.model.UserInfo2;

/**
 * SDK回调接口
 */
public interface SdkCallback {

    void onSuccess();
    void onFailure();
    void onDataReceived(UserInfo2 userInfo2);
}
