package com.veldezo.zendanix.sdk.app.stat;

/**
 * OnlineHandler 的计时回调，都在它的计时线程上调用。
 */
public interface OnlineCallback {

    /**
     * 每次计时（3 秒）调用一次。
     *
     * @param seconds 本次计入的秒数
     */
    void onTick(long seconds);

    /**
     * 累计满上报间隔（10 分钟）时调用一次。
     *
     * @param seconds 要上报的秒数
     */
    void onReport(long seconds);
}
