/*
 * Declares one no-argument callback; what a click opens is left to the implementer.
 */
package com.veldezo.zendanix.sdk.game.floatview.listener;

/**
 * 悬浮按钮点击回调，box 模式下点击悬浮按钮时调起详细窗口
 */
public interface FloatClickListener {

    public void onClick();

}
