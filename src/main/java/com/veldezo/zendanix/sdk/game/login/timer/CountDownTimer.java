package com.veldezo.zendanix.sdk.game.login.timer;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

/**
 * 基于实际流逝时间的倒计时器
 * <p/>
 * 定时器从 {@link #start()} 开始，每隔 <code>countDownInterval</code> 毫秒回调一次 {@link #onTick(long)}，
 * 经过 <code>millisInFuture</code> 毫秒后回调 {@link #onFinish()}
 * <p/>
 * 下一次回调的延迟会扣除 {@link #onTick(long)} 本身花费的时间。
 * 可以通过 {@link #stop()} 暂停，再通过 {@link #resume()} 恢复。
 */
public abstract class CountDownTimer {

    //用来主要更新计时器的
    private static final int MSG_TICK = 1;
    //倒计时总时长
    private final long millisInFuture;
    //走多少后, 返回一次
    private final long countDownInterval;

    //记录终止的时间
    private long stopTimeMillis;
    //记录剩余的时间
    private long remainingMillis;

    //汇报是否取消了
    private boolean cancelled = false;
    //汇报是否暂停了
    private boolean paused = false;

    /**
     * @param millisInFuture    表示从开始调用 start() 到倒计时完成并
     *                          onFinish() 方法被调用的毫秒数
     * @param countDownInterval 表示接收 onTick(long) 回调的间隔时间（ms）
     */
    public CountDownTimer(long millisInFuture, long countDownInterval) {
        // mHandler is created with the no-argument Handler constructor before this body runs, so
        // it binds to the calling thread's Looper; construct this on a Looper thread.
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
    }

    /**
     * 当前的 {@link CountDownTimer} 是否已经暂停
     */
    public boolean isPaused() {
        return paused;
    }

    /**
     * 取消计数器
     */
    public final synchronized void cancel() {
        //修改倒计时的取消状态
        cancelled = true;
        //移除倒计时
        mHandler.removeMessages(MSG_TICK);
    }

    /**
     * 暂停当前计时器, 可以使用 {@link #resume()} 恢复
     */
    public final synchronized void stop() {
        //记录暂停时的剩余时长
        if (!paused) {
            remainingMillis = stopTimeMillis - SystemClock.elapsedRealtime();
        }
        //修改计时器已暂停状态
        paused = true;
        //移除倒计时
        mHandler.removeMessages(MSG_TICK);
    }

    /**
     * 请求启动倒计时
     */
    public final synchronized CountDownTimer start() {
        //修改取消状态
        cancelled = false;
        //修改暂停状态
        paused = false;
        //判断是否走完,或超过
        if (millisInFuture <= 0) {//如果走完了, 或超过了
            // A non-positive duration finishes at once on the caller's thread, while holding the
            // lock, and never ticks.
            onFinish();
        } else {
            //记录 下次停止的时间
            stopTimeMillis = SystemClock.elapsedRealtime() + millisInFuture;
            //send消息
            mHandler.sendMessage(mHandler.obtainMessage(MSG_TICK));
        }
        return this;
    }

    /**
     * 恢复倒计时
     */
    public final synchronized CountDownTimer resume() {
        // Does nothing unless stop() ran since the last start().
        if (paused) {//如果之前是暂停的
            //修改以暂停的状态
            paused = false;
            //如果剩余时长小于等于0
            if (remainingMillis <= 0) {//走完了, 超时了
                onFinish();
            } else {
                //记录下次停止的时间
                stopTimeMillis = SystemClock.elapsedRealtime() + remainingMillis;
                //send消息
                mHandler.sendMessage(mHandler.obtainMessage(MSG_TICK));
            }
        }
        return this;
    }

    /**
     * 回调获取间隔的倒计时
     *
     * @param millisUntilFinished 距离执行 {@link #onFinish()} 剩余的毫秒数
     */
    public abstract void onTick(long millisUntilFinished);

    /**
     * 倒计时结束后回调
     */
    public abstract void onFinish();


    //按间隔发送倒计时消息
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Shares the lock with start/stop/resume/cancel, so a state change is never seen
            // half-done.
            synchronized (CountDownTimer.this) {
                // removeMessages only drops queued messages, so a message already being handled
                // must recheck the flags here.
                if (!cancelled && !paused) {
                    //记录剩余时长
                    final long millisLeft = stopTimeMillis - SystemClock.elapsedRealtime();
                    remainingMillis = millisLeft;

                    if (millisLeft <= 0) {
                        onFinish();
                    } else {
                        //回调倒计时
                        long lastTickStart = SystemClock.elapsedRealtime();
                        onTick(millisLeft);

                        // 扣除 onTick 花费的时间后计算下一次的延迟
                        long lastTickDuration = SystemClock.elapsedRealtime() - lastTickStart;
                        long delay;
                        // Last stretch shorter than one interval: wait just the remainder so
                        // onFinish is on time. Example: millisLeft 3000, interval 5000, tick took
                        // 20, so delay is 2980.
                        if (millisLeft < countDownInterval) {//如果剩余时间小于间隔
                            delay = millisLeft - lastTickDuration;
                            if (delay < 0) {//延迟如果小于0, 直接值为0
                                delay = 0;
                            }
                        } else {
                            delay = countDownInterval - lastTickDuration;
                            // A tick longer than an interval skips the missed intervals instead of
                            // firing them back to back. Example: interval 5000, tick took 12000,
                            // so -7000 becomes -2000, then 3000. countDownInterval must be
                            // positive or this never ends.
                            while (delay < 0) {//如果延迟小于0
                                delay += countDownInterval;
                            }
                        }
                        //发送消息
                        sendMessageDelayed(obtainMessage(MSG_TICK), delay);
                    }
                }
            }
        }
    };
}
