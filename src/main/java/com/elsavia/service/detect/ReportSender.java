/*
 * Builds one start-of-session report on demand. send measures the milliseconds since the given
 * start time, checks whether this process holds READ_PHONE_STATE, and asks ActivityManager whether
 * this process is in the foreground. It then hands all three values to the callback synchronously,
 * on the calling thread.
 */
package com.elsavia.service.detect;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

import java.util.List;

/**
 * 生成会话开始报告：距开始的时长、电话状态权限、应用是否在前台，交给 ReportCallback
 */
public class ReportSender {

    public interface ReportCallback {
        void onReport(long interval, boolean hasPhonePermission, boolean hasTop);
    }

    private final Context context;

    public ReportSender(Context context) {
        this.context = context;
    }

    public void send(long startTime, ReportCallback callback) {
        // This is a wall-clock difference, so a start time in the future gives a negative
        // interval.
        long interval = System.currentTimeMillis() - startTime;
        boolean hasPhonePermission = context.checkPermission(Manifest.permission.READ_PHONE_STATE,
                Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
        callback.onReport(interval, hasPhonePermission, isOnTop());
    }

    private boolean isOnTop() {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        // Only the entry whose pid matches this process decides the result; any other importance,
        // a missing service, a null list or no matching entry gives false.
        int pid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.pid == pid) {
                return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }
}
