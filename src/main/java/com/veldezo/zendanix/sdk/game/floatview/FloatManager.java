/*
 * Coordinates a floating window and, in edge mode, an edge float item, as one shared manager. Its
 * setters write into the static FloatSettings and return the shared instance so calls can be
 * chained. A daemon Timer checks every 3 s whether the window is showing and the manager, the
 * window and, in edge mode, the edge float have all been idle for more than 15 s. If so, it posts
 * MSG_HALF_HIDE to a Handler, which half-hides the window. Status changes into states 4/5 stop the
 * timer and changes out of them restart it. The static onResume/onPause act only once an account
 * is set, attaching or detaching the window as the visible flag says.
 */
package com.veldezo.zendanix.sdk.game.floatview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.veldezo.zendanix.sdk.game.floatview.listener.FloatClickListener;
import com.veldezo.zendanix.sdk.game.floatview.listener.FloatItemListener;
import com.veldezo.zendanix.sdk.game.floatview.listener.FloatRefreshListener;
import com.veldezo.zendanix.sdk.game.floatview.log.FloatLog;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 悬浮窗口管理器
 */
public class FloatManager implements FloatItemListener, FloatVisibilityUtil.OnStatusChangedListener, FloatVisibilityUtil.OnFloatReadyListener {
    /**
     * 悬浮项管理类实例
     */
    private static FloatManager instance = null;

    /**
     * 悬浮窗口
     */
    private FloatVisibilityUtil floatWindow;

    /**
     * edge 模式下使用的悬浮项
     */
    private EdgeFloat edgeFloat;

    /**
     * 调起详细窗口回调接口
     */
    private FloatClickListener openViewListener;

    /**
     * 刷新回调接口
     */
    private FloatRefreshListener refreshBoxListener;

    /**
     * 最后一次活动时间
     */
    private long lastActivityTime = System.currentTimeMillis();

    /**
     * 自动隐藏时差，超过该值，没有任何活动，就自动进入半隐藏状态
     */
    public static final int IDLE_TIMEOUT = 15000;

    /**
     * 检测时间间隔
     */
    public static final int CHECK_PERIOD = 3000;

    /**
     * 计时器
     */
    private Timer timer;

    /**
     * 计时器任务
     */
    private TimerTask timerTask;

    /**
     * 时间消息:进入半隐藏
     */
    public static final int MSG_HALF_HIDE = 1;

    /**
     * 上下文
     */
    private Context mContext;

    /**
     * 日志调试TAG
     */
    final String TAG = "FloatBox";

    /**
     * 菜单点击
     */
    private FloatItemListener menuItemClickListener = null;

    /**
     * 是否可见
     */
    private boolean visible = true;

    /**
     * 悬浮项已经附加到窗口
     */
    private boolean attached = false;

    /**
     * Clears the account, so onResume/onPause do nothing until setAccount is given a non-empty
     * value. Any exception from component setup is printed and the manager is still created.
     */
    private FloatManager(Context context) {
        this.mContext = context;
        try {
            FloatSettings.account = "";
            initComponents(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置是否为调试模式，默认为false,即不是调试模式
     *
     * @param isDebug 是否为调试模式
     */
    public FloatManager setDebug(boolean isDebug) {
        // Like the other setters, this returns the static instance field rather than this.
        FloatSettings.debugMode = isDebug;
        return instance;
    }

    /**
     * 设置显示模式。edge / box
     *
     * @param mode 模式
     */
    public FloatManager setMode(int mode) {
        // If no edge float exists yet, one is created, but only when the new mode is modeEdge.
        // Switching to box mode leaves any existing edge float in place.
        FloatSettings.mode = mode;
        if (edgeFloat == null) {
            initEdgeFloat(mContext);
        }
        return instance;
    }

    /**
     * 设置保存地址
     *
     * @param path 保存地址
     */
    public FloatManager setPath(String path) {
        FloatSettings.savePath = path;
        return instance;
    }

    /**
     * 设置游戏名称
     *
     * @param name 游戏名称
     */
    public FloatManager setGameName(String name) {
        FloatSettings.gameName = name;
        return instance;
    }

    /**
     * 设置区服名称
     *
     * @param name 区服名称
     */
    public FloatManager setServerName(String name) {
        FloatSettings.serverName = name;
        return instance;
    }

    /**
     * 设置appid
     *
     * @param name appid
     */
    public FloatManager setAppId(String name) {
        FloatSettings.appId = name;
        return instance;
    }

    /**
     * 设置appkey
     *
     * @param name appkey
     */
    public FloatManager setAppKey(String name) {
        FloatSettings.appKey = name;
        return instance;
    }

    /**
     * 设置用户名称
     *
     * @param name 用户名称
     */
    public FloatManager setUserName(String name) {
        FloatSettings.userName = name;
        return instance;
    }

    /**
     * 设置字体颜色
     *
     * @param color
     */
    public FloatManager setTextColor(int color) {
        FloatSettings.textColor = color;
        return instance;
    }

    /**
     * 设置菜单项
     *
     * @param menus
     */
    public FloatManager setMenus(List<FloatMenuItem> menus) {
        // Stores the list reference itself, so the manager sees later changes made to that list.
        FloatSettings.menuItems = menus;
        return instance;
    }

    /**
     * 设置当前登录账号
     *
     * @param account
     */
    public FloatManager setAccount(String account) {
        FloatSettings.account = account;
        return instance;
    }

    /**
     * 获取单例
     */
    public static FloatManager getInstance(Context context) {
        // The first Context is kept. A different Context passed later through onResume causes the
        // components to be rebuilt.
        if (instance == null) {
            synchronized (FloatManager.class) {
                if (instance == null) {
                    instance = new FloatManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * 设置菜单项点击监听
     *
     * @param menuItemClickListener
     */
    public FloatManager setMenuItemClickListener(
            FloatItemListener menuItemClickListener) {
        this.menuItemClickListener = menuItemClickListener;
        return instance;
    }

    /**
     * 设置调起详细窗口回调接口
     *
     * @param openViewListener 调起详细窗口回调接口
     */
    public FloatManager setOpenViewListener(FloatClickListener openViewListener) {
        this.openViewListener = openViewListener;
        return instance;
    }

    /**
     * 设置刷新回调接口
     *
     * @param refreshBoxListener 刷新回调接口
     */
    public FloatManager setRefreshBoxListener(FloatRefreshListener refreshBoxListener) {
        this.refreshBoxListener = refreshBoxListener;
        // initFloatWindow also passes refreshBoxListener on, so a window rebuilt later keeps this
        // listener.
        if (floatWindow != null) {
            floatWindow.setRefreshListener(refreshBoxListener);
        }
        return instance;
    }

    public interface TjCallback {
        /**
         * 回调
         */
        void onCallback();
    }

    /**
     * 统计回调接口
     */
    private TjCallback tjCallback;

    /**
     * 设置统计回调
     *
     * @param onTjCallBack 统计回调
     */
    public FloatManager setTjCallback(TjCallback onTjCallBack) {
        this.tjCallback = onTjCallBack;
        return instance;
    }

    /**
     * 初始化悬浮窗组件并启动空闲计时
     */
    private void initComponents(Context context) {
        // startIdleTimer does nothing when a timer already exists, so calling this again after a
        // context change does not start a second timer.
        initFloatWindow(context);
        initEdgeFloat(context);
        startIdleTimer();
    }

    private void initFloatWindow(Context context) {
        floatWindow = new FloatVisibilityUtil(context);
        floatWindow.setStatusListener(this);
        floatWindow.setReadyListener(this);
        floatWindow.setRefreshListener(refreshBoxListener);
    }

    private void initEdgeFloat(Context context) {
        if (FloatSettings.mode == FloatSettings.modeEdge) {
            edgeFloat = new EdgeFloat(context);
            edgeFloat.setFloatListener(this);
        }
    }

    private void startIdleTimer() {
        if (timer == null || timerTask == null) {
            timer = new Timer(true);
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    // Runs on the timer thread. UI work is not done here; it is handed to the
                    // handler as a message.
                    if (FloatSettings.mode == FloatSettings.modeEdge) {
                        if (edgeFloat != null && floatWindow != null && floatWindow.isShowing()
                                && !edgeFloat.isShowing()) {
                            long timeNow = System.currentTimeMillis();
                            FloatLog.log((timeNow - floatWindow.getLastActivityTime()) + "--"
                                    + (timeNow - edgeFloat.getLastActivityTime()));
                            // Every idle clock must exceed 15000 ms. For example, at now = 20000
                            // with times of 2000, 4000 and 6000, the gaps of 18000, 16000 and
                            // 14000 mean no half-hide yet. The message is sent again on each 3 s
                            // check for as long as the condition holds.
                            if ((timeNow - lastActivityTime) > IDLE_TIMEOUT
                                    && (timeNow - floatWindow.getLastActivityTime()) > IDLE_TIMEOUT
                                    && (timeNow - edgeFloat.getLastActivityTime()) > IDLE_TIMEOUT) {
                                FloatLog.log("自动进入半隐藏");
                                handler.sendEmptyMessage(MSG_HALF_HIDE);
                            }
                        }
                    } else {
                        if (floatWindow != null && floatWindow.isShowing()) {
                            long timeNow = System.currentTimeMillis();
                            if ((timeNow - lastActivityTime) > IDLE_TIMEOUT
                                    && (timeNow - floatWindow.getLastActivityTime()) > IDLE_TIMEOUT) {
                                FloatLog.log("自动进入半隐藏");
                                handler.sendEmptyMessage(MSG_HALF_HIDE);
                            }
                        }
                    }
                }
            };
            FloatLog.log("floatbox--timer--schedule");
            // The first check runs at once (delay 0), then every CHECK_PERIOD = 3000 ms.
            timer.schedule(timerTask, 0, CHECK_PERIOD);
        }
    }

    private void stopIdleTimer() {
        if (timer != null && timerTask != null) {
            // A cancelled Timer cannot be scheduled again. Both fields are nulled so the next
            // startIdleTimer builds new ones.
            timerTask.cancel();
            timer.cancel();
            timer.purge();
            timerTask = null;
            timer = null;
        }
    }

    /**
     * A Handler made with no arguments is bound to the Looper of the thread that builds the
     * manager, so halfHide runs on that thread and not on the timer thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_HALF_HIDE:
                    if (floatWindow != null) {
                        floatWindow.halfHide();
                    }
                    break;

                default:
                    break;
            }
        };
    };

    @Override
    public void onStatusChanged(int oldStatu, int newStatu) {
        // 离开状态 4/5 时重新开始计时，进入状态 4/5 时停止计时
        if (oldStatu == 5 || oldStatu == 4) {
            startIdleTimer();
        } else if (newStatu == 5 || newStatu == 4) {
            stopIdleTimer();
        }
    }

    public void show() {
        if (floatWindow != null) {
            floatWindow.show();
        }
    }

    public void hide() {
        // In edge mode the edge float is paused before the window is closed.
        if (FloatSettings.mode == FloatSettings.modeEdge) {
            if (edgeFloat != null) {
                edgeFloat.onPause();
            }
        }
        if (floatWindow != null) {
            floatWindow.close();
        }
    }

    /**
     * 关闭悬浮窗口、停止计时并释放实例
     */
    public static void destroy() {
        // The account is cleared even when no instance exists, so the static onResume/onPause stay
        // inactive until setAccount is called again.
        FloatSettings.account = "";
        if (instance != null) {
            if (instance.floatWindow != null) {
                instance.floatWindow.close();
            }
            instance.stopIdleTimer();
            instance = null;
        }
    }

    /**
     * 上下文变化时重新初始化，可见且未附加时显示悬浮窗口
     *
     * @param context
     */
    private void resumeFloat(Context context) {
        // Compares references. A new Context object, such as a new Activity, makes the components
        // be built again for it.
        if (mContext != context) {
            mContext = context;
            initComponents(context);
        }
        // attached stops a second show() for a window that is already attached. setVisible(false)
        // keeps the window hidden across onResume.
        if (visible) {
            if (!attached) {
                show();
                attached = true;
            }
        }

    }

    private void pauseFloat(Context context) {
        // hide() runs only if the window was attached here, which keeps it balanced with
        // resumeFloat.
        if (attached) {
            hide();
            attached = false;
        }
    }

    /**
     * 已设置登录账号时恢复悬浮窗口
     *
     * @param context
     */
    public static void onResume(Context context) {
        // An empty account means no user is set, and the call is ignored.
        if (!"".equals(FloatSettings.account) && instance != null) {
            instance.resumeFloat(context);
        }
    }

    /**
     * 已设置登录账号时暂停悬浮窗口
     *
     * @param context
     */
    public static void onPause(Context context) {
        if (!"".equals(FloatSettings.account) && instance != null) {
            instance.pauseFloat(context);
        }
    }

    /**
     * 设置是否可见
     *
     * @param visible
     */
    public void setVisible(boolean visible) {
        // The flag is kept, so a later onResume also respects it.
        this.visible = visible;
        if (this.visible) {
            resumeFloat(mContext);
        } else {
            pauseFloat(mContext);
        }
    }

    // ------------------------------------------------------------------------------------
    @Override
    public void onItemClicked(String item) {
        // Resets only the manager's own idle clock. The timer also checks the window's and the
        // edge float's clocks.
        lastActivityTime = System.currentTimeMillis();
        if (menuItemClickListener != null) {
            menuItemClickListener.onItemClicked(item);
        }
    }

    public void startRefresh() {
        // Refreshing applies only in box mode; in edge mode this call does nothing.
        if (FloatSettings.mode == FloatSettings.modeBox && floatWindow != null) {
            floatWindow.startRefresh();
        }
    }

    public void stopRefresh() {
        if (FloatSettings.mode == FloatSettings.modeBox && floatWindow != null) {
            floatWindow.stopRefresh();
        }
    }

    public void startRefreshAlt() {
        // Does the same thing as startRefresh.
        if (FloatSettings.mode == FloatSettings.modeBox && floatWindow != null) {
            floatWindow.startRefresh();
        }
    }

    public void stopRefreshAlt() {
        if (FloatSettings.mode == FloatSettings.modeBox && floatWindow != null) {
            floatWindow.stopRefresh();
        }
    }

    @Override
    public void onFloatReady() {
        // The statistics callback runs first. After that, edge mode attaches the edge float to the
        // window, and box mode calls the open-view listener.
        if (tjCallback != null) {
            tjCallback.onCallback();
        }
        if (FloatSettings.mode == FloatSettings.modeEdge) {
            if (edgeFloat != null) {
                edgeFloat.attachTo(floatWindow);
            }
        } else if (openViewListener != null) {
            openViewListener.onClick();
        }
    }
}
