/*
 * Counts online time with a Runnable that reposts itself on the main-thread Handler. start arms
 * it, and each run reposts, calls onTick and adds 10 seconds. Every thirtieth run (300 / 10) also
 * calls onReport and zeroes the counter. stop removes the pending run and clears the listener,
 * which ends the loop.
 */
package mobi.zendanix.tj.report;

import android.os.Handler;
import android.os.Looper;

/**
 * 在线时长计时：每 TICK_SECONDS 秒回调一次 onTick，每 REPORT_SECONDS 秒回调一次 onReport。
 * 计时在主线程的 Handler 上进行。
 */
public class OnlineTimer {

    public static final long TICK_SECONDS = 10;
    public static final long REPORT_SECONDS = 300;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnlineTimeListener listener;
    private long secondsSinceReport;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Read once into a local, so a stop() made inside onTick cannot make the later
            // onReport call dereference null.
            OnlineTimeListener current = listener;
            if (current == null) {
                return;
            }
            // Reposted before the callbacks run, so a stop() from inside them removes this new
            // post and the loop ends.
            handler.postDelayed(this, TICK_SECONDS * 1000);
            current.onTick(TICK_SECONDS);
            secondsSinceReport += TICK_SECONDS;
            if (secondsSinceReport >= REPORT_SECONDS) {
                secondsSinceReport = 0;
                current.onReport(REPORT_SECONDS);
            }
        }
    };

    /**
     * Restarts the count: a running timer is stopped first.
     */
    public void start(OnlineTimeListener listener) {
        stop();
        this.listener = listener;
        secondsSinceReport = 0;
        handler.postDelayed(tick, TICK_SECONDS * 1000);
    }

    public void stop() {
        handler.removeCallbacks(tick);
        listener = null;
    }
}
