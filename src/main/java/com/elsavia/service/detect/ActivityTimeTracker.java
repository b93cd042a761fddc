/*
 * Measures how long the app is in the foreground. A record keyed by the activity's hashCode opens
 * on resume and closes on pause. Meanwhile a TimerHandler tick closes and reopens the current
 * record, so time builds up in slices. Each tick, and each stop, passes the total and a record
 * string to the ReportListener, then clears both. The first created activity triggers a single
 * ReportSender.send. The last destroyed activity stops the timer and resets all state.
 */
package com.elsavia.service.detect;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.util.SparseArray;

import com.elsavia.tool.DebugLog;

public final class ActivityTimeTracker implements Application.ActivityLifecycleCallbacks, ReportSender.ReportCallback, TimerHandler.TickListener {

    /**
     * startTime is when the activity resumed. deadline is where the current unreported slice
     * begins.
     */
    final class ActivityRecord {
        String name;
        int resumeCount;
        long startTime;
        long deadline;

        public ActivityRecord(String name, int resumeCount, long startTime, long deadline) {
            this.name = name;
            this.resumeCount = resumeCount;
            this.startTime = startTime;
            this.deadline = deadline;
        }
    }

    private Context context;
    private ReportSender reporter;
    public ReportListener listener;
    public TimerHandler timerHandler;

    /**
     * Counts created activities minus destroyed ones. Only the change from zero to one starts
     * tracking, and only the return to zero stops it.
     */
    public int activityCount = 0;
    private long startTime = 0;
    private long totalForegroundTime;
    private SparseArray<ActivityRecord> activeRecords = new SparseArray<ActivityRecord>();
    /**
     * Collects one name:delta:startTime| entry per closed slice until report clears it.
     */
    private StringBuffer records;

    public volatile  int currentActivityId = 0;
    private volatile boolean reported = false;

    public ActivityTimeTracker(Application application) {
        context = application.getApplicationContext();
        reporter = new ReportSender(context);
        timerHandler = new TimerHandler(Looper.getMainLooper(), this);
        application.registerActivityLifecycleCallbacks(this);
        reset();
    }

    private void reset() {
        currentActivityId = 0;
        activeRecords.clear();
        resetCounters();
        reported = false;
        startTime = 0;
    }

    private void resetCounters() {
        totalForegroundTime = 0;
        records = new StringBuffer();
    }

    private void report() {
        if (listener != null) {
            // Zero totals are never delivered. Counters are cleared even without a listener, so
            // that time is discarded.
            if (totalForegroundTime > 0) {
                listener.onForegroundTime(totalForegroundTime, startTime, records.toString());
            }
        }
        resetCounters();
    }

    /**
     * Returns false if there is no record or no time has passed since the deadline. Otherwise it
     * adds now minus the deadline to the total. With resume set, it re-inserts the record with
     * deadline=now. Example: resume at 1000 and tick at 6000 adds 5000, appends "Name:5000:1000|"
     * and moves the deadline to 6000; a pause at 7500 then adds 1500.
     */
    public final boolean closeActivity(int hashcode, boolean resume) {
        long currentTime = System.currentTimeMillis();
        ActivityRecord prevActivity = activeRecords.get(hashcode);
        if (prevActivity == null || prevActivity.deadline >= currentTime) {
            return false;
        }
        activeRecords.remove(hashcode);
        if (resume) {
            activeRecords.append(hashcode, new ActivityRecord(prevActivity.name, prevActivity.resumeCount + 1, prevActivity.startTime, currentTime));
        }

        long timeDelta = currentTime - prevActivity.deadline;
        totalForegroundTime += timeDelta;
        records.append(prevActivity.name).append(":").append(timeDelta).append(":").append(prevActivity.startTime).append("|");
        return true;
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (activityCount == 0) {
            // Only the first created activity tries to send the start report.
            tryStart(true);
        }
        activityCount++;
        DebugLog.log("onActivityCreated: " + activityCount);
    }

    @Override
    public final void onActivityStarted(Activity activity) {

    }


    @Override
    public final void onActivityResumed(Activity activity) {
        long now = System.currentTimeMillis();
        int hashCode = activity.hashCode();
        currentActivityId = hashCode;

        // Both startTime and deadline are now, so the first slice counts from this resume.
        activeRecords.append(hashCode, new ActivityRecord(activity.getClass().getName(),0, now, now));

        // start the periodic timer unless it is already running
        TimerHandler handler = this.timerHandler;
        if (!handler.running) {
            DebugLog.log("TimerHandler", "start");
            handler.running = true;
            // Sends message 1 after the handler's interval, but only if no tick loop is running.
            handler.sendEmptyMessageDelayed(1, handler.interval);
        }
        DebugLog.log("onActivityResumed: " + activeRecords.size());
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        // Closes without resume, so the record is removed and its last slice counted.
        closeActivity(activity.hashCode(), false);
        DebugLog.log("onActivityPaused: " + activeRecords.size());
    }

    @Override
    public final void onActivityStopped(Activity activity) {

    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        activityCount--;
        if (activityCount == 0) {
            stop();
        }
        DebugLog.log("onActivityDestroyed: " + activityCount);
    }

    @Override
    public final void onReport(long interval, boolean hasPhonePermission, boolean hasTop) {
        if (listener != null) {
            listener.onReport(interval, hasPhonePermission, hasTop);
        }
    }

    @Override
    public final void onTick() {
        // If the current activity has no open record, for example because it was already paused,
        // the timer stops. A report happens either way.
        boolean resume = closeActivity(currentActivityId, true);
        if (!resume) {
            timerHandler.stop();
        }
        report();
    }

    public final void stop() {
        // The order matters: stop the timer, flush the remaining time, then clear records and
        // flags for the next session.
        timerHandler.stop();
        report();
        reset();
    }

    final void tryStart(boolean checkPermission) {
        // reported makes the send happen once per session. startTime is fixed on the first
        // attempt, so if permission is missing, a later call can retry with the original start
        // time.
        if (!reported) {
            if (startTime == 0) {
                startTime = System.currentTimeMillis();
            }
            if (!checkPermission ||  hasPhoneStatePermission()) {
                reported = true;
                reporter.send(startTime, this);
            }
        }
    }

    private boolean hasPhoneStatePermission() {
        // Below API 23, permissions are granted at install, so this returns true.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }
}
