package com.elsavia.service.detect;

/**
 * ActivityTimeTracker 的结果接收方
 */
public interface ReportListener {

    /**
     * @param totalTime 本次累计的前台毫秒数
     * @param startTime 会话开始时间（毫秒）
     * @param records   各段记录 "name:deltaMs:startTime|..."
     */
    void onForegroundTime(long totalTime, long startTime, String records);

    /**
     * 会话开始报告
     *
     * @param interval           会话开始到报告时的毫秒数
     * @param hasPhonePermission 是否有 READ_PHONE_STATE 权限
     * @param hasTop             本应用是否在前台
     */
    void onReport(long interval, boolean hasPhonePermission, boolean hasTop);
}
