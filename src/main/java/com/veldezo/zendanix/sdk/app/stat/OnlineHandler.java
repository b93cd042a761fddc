/*
 * Runs a repeating timer on its own background HandlerThread. Every 3 seconds it calls onTick with
 * 3. After 200 ticks (10 minutes) it calls onReport with 600 and starts counting again. start must
 * be called before any tick is delivered, and stop cancels the pending tick and quits the thread.
 */
package com.veldezo.zendanix.sdk.app.stat;

import android.os.Handler;
import android.os.HandlerThread;

public class OnlineHandler {
    public static final long TICK_INTERVAL_MS = 3000;   // 间隔单位3秒
    public static final long REPORT_INTERVAL_MS = 600000; // 上报间隔单位10分钟
    public static final long ONE_SECOND_MS = 1000;      // 一秒
    public static final String TAG = "OnlineHandler:";
    private Handler handler;
    private HandlerThread thread;
    private OnlineCallback callback;
    private int count = 0;

    Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            // 每3秒计时一次，累计满10分钟时上报
            handler.postDelayed(this, TICK_INTERVAL_MS);
            if (callback != null) {
                callback.onTick(3L);
            }
            count++;
            // The count resets at 200 ticks, because 200 × 3000 ms = 600000 ms.
            if (count * TICK_INTERVAL_MS >= REPORT_INTERVAL_MS) {
                count = 0;
                if (callback != null) {
                    callback.onReport(600L);
                }
            }
        }
    };

    /**
     * Each call quits any earlier HandlerThread and starts a new one.
     */
    public void start(OnlineCallback onlineCallback) {
        stop();
        thread = new HandlerThread("online");
        thread.start();
        handler = new Handler(thread.getLooper());
        count = 0;
        // The callback is set after stop has cleared the old timer, so no tick can reach a mix of
        // old and new state.
        callback = onlineCallback;
        handler.postDelayed(tickRunnable, TICK_INTERVAL_MS);
    }

    public void stop() {
        count = 0;
        if (handler != null) {
            handler.removeCallbacks(tickRunnable);
        }
        if (thread != null) {
            thread.quit();
        }
    }
}
