/*
 * FloatVisibilityUtil.show calls refresh after the button is added to the window.
 */
package com.veldezo.zendanix.sdk.game.floatview.listener;

/**
 * 刷新回调，悬浮按钮显示时调用，用于重新查询小红点状态
 */
public interface FloatRefreshListener {

    public void refresh();

}
