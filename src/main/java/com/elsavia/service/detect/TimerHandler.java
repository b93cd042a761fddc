/*
 * Runs a repeating tick on the given Looper: each MSG_TICK calls the listener and, while running
 * stays true, reposts itself after interval milliseconds. The caller must set running before
 * posting the first message, or that message is dropped.
 */
package com.elsavia.service.detect;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 周期计时：running 时每 interval 毫秒回调一次 onTick。消息 1 由启动方发出（见 ActivityTimeTracker）。
 */
public class TimerHandler extends Handler {

    public interface TickListener {
        void onTick();
    }

    public static final int MSG_TICK = 1;

    public volatile boolean running;
    public long interval = 60 * 1000;

    private final TickListener listener;

    public TimerHandler(Looper looper, TickListener listener) {
        super(looper);
        this.listener = listener;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != MSG_TICK || !running) {
            return;
        }
        listener.onTick();
        // onTick may have stopped the timer
        if (running) {
            sendEmptyMessageDelayed(MSG_TICK, interval);
        }
    }

    public void stop() {
        running = false;
        // Clearing running first also makes a tick that is being handled at this moment skip its
        // repost.
        removeMessages(MSG_TICK);
    }
}
