package com.veldezo.zendanix.sdk.game.callback;

import com.veldezo.zendanix.sdk.game.model.SdkInitResult;

/**
 * 结果回调
 */
public interface ResultCallback {

    /**
     * 结果回调
     */
    void onResult(int code, String accessToken);

    /**
     * 回调数据
     */
    void onDataReceived(SdkInitResult data);

}
