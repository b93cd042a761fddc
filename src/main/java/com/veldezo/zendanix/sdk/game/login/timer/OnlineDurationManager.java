/*
 * Drives the play-time limit for users under anti-addiction rules. restoreCountDown sends the
 * cached elapsed time to the server, and a successful reply stores order limits and, for a
 * non-adult with time left, starts a CountDownTimer over the remaining seconds. That server-driven
 * countdown ticks every 5 seconds and shows one-off marquee tips. Once more than 10 minutes have
 * run it cancels itself and reports the elapsed seconds, and that reply starts a fresh countdown.
 * On finish it shows a blocking dialog and reports with isFinish set, so no new countdown begins.
 * Pause and clear keep the elapsed time in a per-user cache, and checkOrderLimit uses the stored
 * limits to block orders.
 */
package com.veldezo.zendanix.sdk.game.login.timer;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.veldezo.zendanix.sdk.game.GameSdkCore;
import com.veldezo.zendanix.sdk.game.ZendaNixSDKManager;
import com.veldezo.zendanix.sdk.game.dialog2.CertificationDialog.CertificationListener;
import com.veldezo.zendanix.sdk.game.dialog.PreventAddictionPanel;
import com.veldezo.zendanix.sdk.game.floatview.FloatView;
import com.veldezo.zendanix.sdk.game.model.UploadTimeResult;
import com.veldezo.zendanix.sdk.game.parser.UpLoadTimeParser;
import com.veldezo.zendanix.sdk.net.PostTask;
import com.veldezo.zendanix.sdk.net.ResultCallback;
import com.veldezo.zendanix.sdk.util.CacheStore;
import com.veldezo.zendanix.sdk.util.PrefsHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 在线时长管理器
 */
public class OnlineDurationManager {

    //单例对象
    private static OnlineDurationManager instance;
    //倒计时任务
    private static CountDownTimer countDownTimer;
    //提示浮层
    private FloatView tipView;

    //提示框
    private PreventAddictionPanel dialog;

    //服务器时间
    private static String serverTime;
    //本次倒计时已经过的时长（毫秒）
    private static long differTime;

    //上传在线时长失败的次数记录，最多尝试3次
    private int retryCount;

    //是否弹出过实名认证提示
    private boolean realNameTipShown;
    //是否弹出过防沉迷提示
    private boolean antiAddictionTipShown;

    //单笔金额限制，用于判断之后是否可以充值，初始值-1表示没有该限制
    private static int singleOrderLimit = -1;
    //月剩余金额限制，用于判断之后是否可以充值，初始值-1表示没有该限制
    private static int monthlyRemainingLimit = -1;
    //订单防沉迷状态，1 表示需要限制充值
    private static int adultFlag;
    //防沉迷后端提示语
    private static String tipMessage;

    /**
     * 获取单例的在线时长管理器
     *
     * @return
     */
    public static OnlineDurationManager getInstance() {
        // Double-checked creation: the unsynchronized test skips the lock once the instance
        // exists, and the second test inside the lock stops two racing first calls from each
        // creating one.
        if (instance == null) {
            synchronized (OnlineDurationManager.class) {
                if (instance == null) {
                    instance = new OnlineDurationManager();
                }
            }
        }
        return instance;
    }

    /**
     * 开始倒计时
     *
     * @param context                   上下文
     * @param differTime                倒计时时长（毫秒）
     * @param countDownInterval        倒计时间隔
     */
    public void startCountDown(final Context context, final long differTime, int countDownInterval) {

        //重置标示位
        antiAddictionTipShown = false;
        // Both tip flags are cleared so each new countdown can show its real-name and 30-minute
        // tips once more, even if an earlier countdown already showed them.
        realNameTipShown = false;

        // Only one timer runs at a time: the old one is cancelled before being replaced, so its
        // pending tick message is removed and it stops calling back.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        countDownTimer = new CountDownTimer(differTime, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Elapsed time of this countdown, kept in the static field for saveCountDownInfo;
                // the right-hand differTime is the parameter, the total length. Example: total
                // 3,600,000 ms with 3,595,000 ms left gives 5,000 ms.
                OnlineDurationManager.differTime = differTime - millisUntilFinished;

                // Reporting checkpoint: exactly 600,000 ms does not pass, so with 5-second ticks
                // the next tick, about 605,000 ms elapsed, cancels this timer and sends 605
                // seconds. A successful reply with time left starts a new countdown, so the
                // remaining time is resynced with the server about every ten minutes.
                if (OnlineDurationManager.differTime > 10 * 60 * 1000) { // 已计时超过10分钟
                    // 停止倒计时并上报在线时长
                    countDownTimer.cancel();
                    // The elapsed value is recomputed and cut to whole seconds; serverTime here is
                    // the static field last set by a successful upload.
                    uploadOnlineDuration(context, (differTime - millisUntilFinished) / 1000, serverTime);
                } else if (GameSdkCore.getInstance(context).getUserInfo().getNeedRealName() == 1) { //需要实名认证的用户

                    // Shown once when the countdown crosses into its last ten minutes, and only if
                    // it started above ten minutes, so a countdown that begins with less time left
                    // shows no tip.
                    if (differTime > 10 * 60 * 1000 && millisUntilFinished <= 10 * 60 * 1000 && !realNameTipShown) { //游戏剩10分钟

                        realNameTipShown = true;

                        // The float view is created lazily and reused across countdowns; later
                        // tips replace its content on the same view.
                        if (tipView == null) {
                            tipView = new FloatView(context);
                        }
                        tipView.setMarqueeContent("根据国家相关规定，请您进行实名认证，否则将在十分钟后退出游戏",
                                true, 13, 17, Color.RED);
                        // Tapping the marquee starts real-name verification, and the tip closes
                        // only after verification succeeds.
                        tipView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                GameSdkCore.getInstance(context).checkRealName(context, new CertificationListener() {
                                    @Override
                                    public void onSuccess() {
                                        tipView.close();
                                    }
                                });
                            }
                        });
                        tipView.setTextClickable(true);
                        // Applied before each show so the tip follows the SDK's current float
                        // visibility flag.
                        FloatView.setLegacyDisplay(GameSdkCore.getInstance(context).isFloatVisible());
                        tipView.show();
                    }
                } else if (differTime > 30 * 60 * 1000 && millisUntilFinished <= 30 * 60 * 1000 && !antiAddictionTipShown) { // 游戏剩30分钟

                    // Users without the real-name requirement get the 30-minute warning instead;
                    // like the real-name tip it needs a countdown that started above the threshold
                    // and fires once per countdown.
                    antiAddictionTipShown = true;

                    if (tipView == null) {
                        tipView = new FloatView(context);
                    }
                    tipView.setMarqueeContent("根据防沉迷相关规定，您今天剩余游戏时间为30分钟",
                            false, 0, 0, Color.TRANSPARENT);
                    // Text clicks are turned off since this tip has no action.
                    tipView.setTextClickable(false);
                    FloatView.setLegacyDisplay(GameSdkCore.getInstance(context).isFloatVisible());
                    tipView.show();
                }
            }

            @Override
            public void onFinish() {
                // Dialog errors are caught so the final upload below still runs.
                try {
                    //判断用户是否需要实名认证
                    if (GameSdkCore.getInstance(context).getUserInfo().getNeedRealName() == 1) {
                        // Unverified users are offered verification; others can only quit.
                        showRealNameDialog(context);
                    } else {
                        showLoginBlockedDialog(context);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reports the full countdown length with isFinish true, so a successful reply
                // records limits and the adult flag but never starts another countdown or shows a
                // second dialog.
                uploadOnlineDurationWithFlag(context, differTime / 1000, OnlineDurationManager.serverTime, true);
            }
        }.start();
    }

    /**
     * 上传在线时长接口
     *
     * @param context
     * @param onlineDuration 在线时长
     * @param serverTime     服务器时间
     * @param isFinish       是否为倒计时结束时的上传
     */
    public void uploadOnlineDurationWithFlag(final Context context, final long onlineDuration, final String serverTime, final boolean isFinish) {

        // The request is built here and sent at the end of the method; the callback holds all
        // reply handling, including retries.
        PostTask<UploadTimeResult> request = new PostTask<UploadTimeResult>(context,
                new UpLoadTimeParser(),
                new ResultCallback<UploadTimeResult>() {

                    @Override
                    public void onSuccess(UploadTimeResult object, String passthrough) {
                        // Only code "0" counts as success; any other code goes through the same
                        // retry path as a network error.
                        if ("0".equals(object.getCode())) {
                            // Stores the server time, tip text and order limits even when the
                            // anti-addiction checks below do not apply, so checkOrderLimit and
                            // showLoginBlockedDialog see the latest values.
                            OnlineDurationManager.serverTime = object.getServerTime();
                            OnlineDurationManager.tipMessage = object.getDurationCue();
                            OnlineDurationManager.singleOrderLimit = object.getSingleOrder();
                            OnlineDurationManager.monthlyRemainingLimit = object.getSurplusOrder();
                            OnlineDurationManager.adultFlag = object.getOrderStatus();

                            // Same play-time gate as restoreCountDown without the order-limit
                            // switch: unverified users when guest mode is on, verified users when
                            // the juvenile play-time switch is on.
                            if ((GameSdkCore.getInstance(context).getUserInfo().getNeedRealName() == 1 && "1".equals(GameSdkCore.getInstance(context).getActivateResult().getGuestMode())) ||
                                    (GameSdkCore.getInstance(context).getUserInfo().getNeedRealName() != 1 && "1".equals(GameSdkCore.getInstance(context).getActivateResult().getJuvenilePlayTime()))) { // 判断是否要做防沉迷

                                // The adult flag is stored per user so restoreCountDown and
                                // checkOrderLimit can read it later without a request; both treat
                                // a missing entry as 0.
                                PrefsHelper.getInstance(context).putInt(GameSdkCore.getInstance(context).getUserInfo().getCoreUser() + "_IsAdult", object.getIsAdult());

                                if (object.getIsAdult() == 1) { // 成年用户

                                    // Adults need no limit, so any running countdown and tip are
                                    // cleared.
                                    clearCountDown(context);
                                } else if (!isFinish && object.getIsOpen() == 1) {
                                    // A new countdown starts only on a non-final report with the
                                    // limit switched on; seconds become milliseconds, e.g. 1,800
                                    // remaining seconds give a 1,800,000 ms countdown with 5,000
                                    // ms ticks.
                                    if (object.getSurplusDuration() > 0) {
                                        startCountDown(context, object.getSurplusDuration() * 1000L, 5 * 1000);
                                    } else if (GameSdkCore.getInstance(context).getUserInfo().getNeedRealName() == 1) {
                                        // No time left: the same dialogs as onFinish are shown at
                                        // once.
                                        showRealNameDialog(context);
                                    } else {
                                        showLoginBlockedDialog(context);
                                    }
                                }
                            }
                        } else {
                            retryUpload();
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage, String passthrough) {
                        retryUpload();
                    }

                    // retryCount is shared by every upload and reset only in restoreCountDown, so
                    // after a reset the first two failures each schedule one retry and the third
                    // and later failures stop retrying.
                    private void retryUpload() {
                        //上传失败时延迟5秒重试
                        retryCount += 1;
                        if (retryCount < 3) {
                            // Waits on its own thread so the callback is not blocked for 5 s.
                            // Retries keep the isFinish flag of the original upload.
                            new Thread() {
                                @Override
                                public void run() {
                                    try {
                                        sleep(5000);
                                        // Retries reuse the original duration and the serverTime
                                        // argument, not any newer value stored by a later reply.
                                        uploadOnlineDurationWithFlag(context, onlineDuration, serverTime, isFinish);
                                    } catch (InterruptedException e) {
                                        // An interrupt during the wait drops this retry.
                                        e.printStackTrace();
                                    }
                                }
                            }.start();
                        }
                    }
                });

        // Common request fields come from buildRequestJson; the values below identify the user,
        // session, game, package and company and carry the reported duration in seconds.
        JSONObject params = GameSdkCore.getInstance(context).buildRequestJson(context);
        try {
            params.put("login_account", GameSdkCore.getInstance(context).getUserInfo().getCoreUser());
            params.put("session_id", GameSdkCore.getInstance(context).getUserInfo().getSessionId());
            params.put("game_id", GameSdkCore.getInstance(context).getGameId());
            params.put("package_id", GameSdkCore.getInstance(context).getPackageId2());
            params.put("online_duration", onlineDuration);
            params.put("company_id", GameSdkCore.getInstance(context).getActivateResult().getCompany());
            params.put("server_time", serverTime);
        } catch (JSONException e) {
            // A JSON error is only printed, and the request is still sent with whatever fields
            // were added.
            e.printStackTrace();
        }
        // The endpoint and the JSON body are passed as the two task arguments.
        request.execute(new String[]{"https://minor.game-sdk.example/app-api/aline-duration", params.toString()});
    }

    /**
     * Regular report whose reply may start a new countdown, as opposed to the final report sent
     * from onFinish.
     */
    public void uploadOnlineDuration(final Context context, final long onlineDuration, final String serverTime){
        uploadOnlineDurationWithFlag(context, onlineDuration, serverTime, false);
    }

    /**
     * 显示实名认证提示框
     *
     * @param context
     */
    public void showRealNameDialog(final Context context) {

        //显示提示框
        dialog = new PreventAddictionPanel(context,
                "根据国家相关规定，玩家需实名认证，如未完成实名认证，无法正常登录游戏。",
                true, "实名认证", true, "退出游戏",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The dialog is dismissed only after verification succeeds; if
                        // verification does not succeed it stays on screen.
                        GameSdkCore.getInstance(context).checkRealName(context, new CertificationListener() {
                            @Override
                            public void onSuccess() {
                                //关闭提示框
                                dialog.dismiss();
                            }
                        });
                    }
                }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //直接退出游戏
                ZendaNixSDKManager.getInstance(context).forceQuit();
            }
        });
        // The panel is kept in the shared dialog field, which the click listeners use to dismiss
        // it, so a later dialog replaces this reference.
        dialog.show();
    }

    /**
     * 显示禁止登录提示框
     *
     * @param context
     */
    public void showLoginBlockedDialog(final Context context) {

        //显示禁止登录提示框
        dialog = new PreventAddictionPanel(context,
                "根据国家相关规定，您当前无法登录游戏。" + (tipMessage == null ? "" : tipMessage),
                true, "退出游戏", false, "",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //直接退出游戏
                        ZendaNixSDKManager.getInstance(context).forceQuit();
                    }
                }, null);
        // The panel's only button quits the game; tipMessage from the last successful upload is
        // appended to the text when not null.
        dialog.show();
    }

    /**
     * 启动或重启用户在线时长统计
     *
     * @param context
     */
    public void restoreCountDown(Context context) {
        // Restarting the statistics resets the retry budget so this round of uploads gets its
        // retries again.
        retryCount = 0;

        // Wider gate than the upload reply: the juvenile order-limit switch alone is also enough,
        // so order limits get fetched even when play time is not limited.
        if ((GameSdkCore.getInstance(context).getUserInfo().getNeedRealName() == 1 && "1".equals(GameSdkCore.getInstance(context).getActivateResult().getGuestMode())) ||
                (GameSdkCore.getInstance(context).getUserInfo().getNeedRealName() != 1 && "1".equals(GameSdkCore.getInstance(context).getActivateResult().getJuvenilePlayTime())) ||
                "1".equals(GameSdkCore.getInstance(context).getActivateResult().getJuvenileOrderLimit())) { // 判断是否要做防沉迷

            // Any running countdown is stopped and its elapsed time saved before the cache is read
            // below, so the report includes it.
            clearCountDown(context);
            // Skipped for users already stored as adults; a missing entry reads as 0 and counts as
            // not adult.
            if (PrefsHelper.getInstance(context).getInt(GameSdkCore.getInstance(context).getUserInfo().getCoreUser() + "_IsAdult", 0) != 1) { // 不是成年用户

                Object object = CacheStore.getObject(context, GameSdkCore.getInstance(context).getUserInfo().getCoreUser() + "_CountDownInfo");
                if (object != null) {
                    CountDownInfo info = (CountDownInfo) object;
                    // Elapsed milliseconds become whole seconds, e.g. 125,400 ms sends 125; an
                    // empty cached server time is sent as an empty string.
                    uploadOnlineDuration(context, info.differTime != 0 ? info.differTime / 1000 : 0, TextUtils.isEmpty(info.serverTime) ? "" : info.serverTime);
                } else {
                    // With no cached info for this user, the report carries zero seconds and no
                    // server time.
                    uploadOnlineDuration(context, 0, "");
                }
            }
        }
    }

    /**
     * 暂停启动倒计时
     *
     * @param context
     */
    public void pauseCountDown(Context context) {
        if (countDownTimer != null) {
            // Stopping keeps the remaining time inside the timer for resumeCountDown, and the
            // elapsed time is cached in case the process ends while paused.
            countDownTimer.stop();
            saveCountDownInfo(context);
        }
    }

    /**
     * 重新启动倒计时
     *
     * @param context
     */
    public void resumeCountDown(Context context) {
        if (countDownTimer != null) {
            // Does nothing if the timer was cleared or never started, or if it is not paused.
            countDownTimer.resume();
        }
    }

    /**
     * 清除、关闭倒计时
     *
     * @param context
     */
    public void clearCountDown(Context context) {
        if (countDownTimer != null) {
            // The timer is dropped after cancelling, so later pause and resume calls do nothing
            // until startCountDown runs again.
            countDownTimer.cancel();
            countDownTimer = null;
            saveCountDownInfo(context);
        }
        // The tip view is closed even when no timer exists, but the view object is kept for reuse.
        if (tipView != null) {
            tipView.close();
        }
    }

    /**
     * 保存倒计时的信息
     *
     * @param context
     */
    private void saveCountDownInfo(Context context) {
        // Snapshots the static serverTime and differTime, which hold the values from the last tick
        // and the last successful upload, not a fresh reading.
        CountDownInfo info = new CountDownInfo();
        info.serverTime = serverTime;
        info.differTime = differTime;
        // Skipped when no user is set, since the cache key is built from the user id.
        if (GameSdkCore.getInstance(context).getUserInfo().getCoreUser() != null) {
            CacheStore.putObject(context, GameSdkCore.getInstance(context).getUserInfo().getCoreUser() + "_CountDownInfo", info);
        }
    }

    /**
     * 校验充值额度（单比与月充值额度）
     *
     * @param context        上下文
     * @param requestAmount 充值额度
     * @return 是否禁止创建订单
     */
    public boolean checkOrderLimit(final Context context, int requestAmount) {

        // Returns true when the order must be blocked, after showing a panel explaining why.
        if (GameSdkCore.getInstance(context).getUserInfo().getNeedRealName() == 1) { // 需要实名认证的用户

            // For unverified users only guest mode blocks; with it off, orders pass without any
            // amount check.
            if ("1".equals(GameSdkCore.getInstance(context).getActivateResult().getGuestMode())){ // 防沉迷开启时，未实名用户无法创建订单
                dialog = new PreventAddictionPanel(context,
                        "根据国家相关规定，未实名认证的用户，无法创建订单。",
                        true, "实名认证", true, "返回游戏",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                GameSdkCore.getInstance(context).checkRealName(context, new CertificationListener() {
                                    @Override
                                    public void onSuccess() {
                                        //关闭提示框
                                        dialog.dismiss();
                                    }
                                });
                            }
                        }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                return true;
            }
        } else {

            // Amount limits apply only when the order-limit switch is on, the user is not stored
            // as adult, and the last upload reply marked orders as limited.
            if ("1".equals(GameSdkCore.getInstance(context).getActivateResult().getJuvenileOrderLimit())
                    && PrefsHelper.getInstance(context).getInt(GameSdkCore.getInstance(context).getUserInfo().getCoreUser() + "_IsAdult", 0) == 0
                    && adultFlag == 1) { // 未成年用户

                // 单笔充值额度已超过最高限额
                if (singleOrderLimit > -1 && requestAmount > singleOrderLimit) {
                    // Single-order check comes first: -1 means no limit, e.g. limit 50 and request
                    // 100 blocks here.
                    dialog = new PreventAddictionPanel(context,
                            "根据国家相关规定，您的单笔订单金额已超过最高限额，无法创建订单。\n\n当前单笔订单额度：" + singleOrderLimit + "元。",
                            true, "返回游戏", false, "",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            }, null);
                    dialog.show();
                    return true;
                } else if (monthlyRemainingLimit > -1 && requestAmount > monthlyRemainingLimit) { // 月充值额度已经超过最高限额
                    // The monthly check runs only when the single check passes, e.g. single limit
                    // 50, remaining 30 and request 40 block here with both figures shown.
                    dialog = new PreventAddictionPanel(context,
                            "根据国家相关规定，您当月的订单金额已超过最高限额，无法创建订单。\n\n当前单笔订单额度：" + singleOrderLimit + "元，当月剩余充值额度：" + monthlyRemainingLimit + "元。",
                            true, "返回游戏", false, "", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    }, null);
                    dialog.show();
                    return true;
                }
            }
        }
        // No rule blocked the order.
        return false;
    }
}
