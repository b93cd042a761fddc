package mobi.zendanix.tj.report;

/**
 * OnlineTimer 的回调，两个方法都在主线程调用
 */
public interface OnlineTimeListener {

    /**
     * @param time 本次计入的在线秒数
     */
    void onTick(long time);

    /**
     * @param time 距上次上报的秒数
     */
    void onReport(long time);
}
