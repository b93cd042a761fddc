/*
 * Shows one 48 dp draggable icon as an application window through WindowManager and tracks its
 * state with the STATUS_ constants. show builds the window parameters once from the stored
 * position, docks the icon to the nearer side, adds the view and calls the refresh listener; close
 * removes it. onTouch turns a press into one of two gestures: a drag that moves the window, or,
 * when movement stays within touch slop, a tap that calls the ready listener. On release the icon
 * docks again and its position is saved to PrefsStore. Every status change goes through setStatus,
 * and updateIcon picks the image from the status and the badge flag.
 */
package com.veldezo.zendanix.sdk.game.floatview;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.veldezo.zendanix.sdk.game.floatview.b.DrawableUtil;
import com.veldezo.zendanix.sdk.game.floatview.b.PrefsStore;
import com.veldezo.zendanix.sdk.game.floatview.listener.FloatRefreshListener;
import com.veldezo.zendanix.sdk.game.floatview.log.FloatLog;

/**
 * 悬浮按钮窗口：可拖动，松手后靠边停靠，空闲时由 FloatManager 调 halfHide 半隐藏。
 * 图片均按名称从 FloatSettings.savePath 读取：gameName 为普通图标，serverName 为带小红点的图标，
 * appId / appKey 为停靠在左 / 右边半隐藏时的图标（为空时仍用普通图标）。
 */
public class FloatVisibilityUtil implements View.OnTouchListener {

    /** 未显示 */
    public static final int STATUS_CLOSED = 0;

    /** 显示并靠边停靠 */
    public static final int STATUS_NORMAL = 1;

    /** 半隐藏 */
    public static final int STATUS_HALF_HIDE = 2;

    /** 手指按下或拖动中 */
    public static final int STATUS_TOUCHING = 4;

    /** edge 模式下菜单展开 */
    public static final int STATUS_MENU = 5;

    /**
     * 状态变化监听
     */
    public interface OnStatusChangedListener {
        void onStatusChanged(int oldStatu, int newStatu);
    }

    /**
     * 点击悬浮按钮（未拖动）时回调
     */
    public interface OnFloatReadyListener {
        void onFloatReady();
    }

    private static final String KEY_X = "float_x";
    private static final String KEY_Y = "float_y";

    /**
     * 为true时用Display的宽高计算屏幕尺寸，否则用真实尺寸（隐藏虚拟按键后）
     */
    private static boolean legacyDisplay = true;

    /**
     * 设置屏幕尺寸的计算方式，作用于之后的显示和停靠
     */
    public static void applyVisibility(boolean visible) {
        // Static and shared by all instances; it is read only in updateScreenSize, so it takes
        // effect at the next show.
        legacyDisplay = visible;
    }

    private Context context;
    private WindowManager windowManager;
    private WindowManager.LayoutParams windowParams;
    private FrameLayout rootView;
    private ImageView iconView;

    private int screenWidth;
    private int screenHeight;
    private int size;
    /**
     * Distance in pixels the finger must move from the press point, on either axis, before the
     * gesture counts as a drag.
     */
    private int touchSlop;

    /**
     * True only between a successful addView in show and the next close.
     */
    private boolean showing = false;
    private boolean badgeShown = false;
    private boolean atLeft = true;
    private int status = STATUS_CLOSED;
    /**
     * Reset by show and by every touch event; callers read it through getLastActivityTime to
     * measure idle time.
     */
    private long lastActivityTime = System.currentTimeMillis();

    /**
     * Raw screen coordinates of the press and the window position at that moment; moves are
     * applied as offsets from these, so the icon follows the finger without drift.
     */
    private float downRawX, downRawY;
    private int downX, downY;
    private boolean dragged;

    private OnStatusChangedListener statusListener;
    private OnFloatReadyListener readyListener;
    private FloatRefreshListener refreshListener;

    public FloatVisibilityUtil(Context context) {
        this.context = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // 48 dp rounded to the nearest pixel; density 1.33 gives 63.84 + 0.5 = 64.34, truncated to
        // 64.
        size = (int) (48 * context.getResources().getDisplayMetrics().density + 0.5f);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        rootView = new FrameLayout(context);
        iconView = new ImageView(context);
        iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        rootView.addView(iconView, new FrameLayout.LayoutParams(size, size));
        // The listener sits on the root and onTouch consumes every event, so iconView never
        // handles touches itself.
        rootView.setOnTouchListener(this);
        // Status is still STATUS_CLOSED and there is no badge, so this loads the plain icon before
        // the first show.
        updateIcon();
    }

    public void setStatusListener(OnStatusChangedListener statusListener) {
        this.statusListener = statusListener;
    }

    public void setReadyListener(OnFloatReadyListener readyListener) {
        this.readyListener = readyListener;
    }

    public void setRefreshListener(FloatRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public boolean isShowing() {
        return showing;
    }

    public long getLastActivityTime() {
        return lastActivityTime;
    }

    public Context getContext() {
        return context;
    }

    /** 窗口左上角 x */
    public int getX() {
        // Returns 0 before the first show, because windowParams is only created there.
        return windowParams == null ? 0 : windowParams.x;
    }

    /** 窗口左上角 y */
    public int getY() {
        return windowParams == null ? 0 : windowParams.y;
    }

    /** 悬浮按钮边长（像素） */
    public int getSize() {
        return size;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    /** 是否停靠在左边 */
    public boolean isAtLeft() {
        return atLeft;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int newStatus) {
        int oldStatus = status;
        // Equal values are ignored, so the listener only hears real transitions.
        if (oldStatus == newStatus) {
            return;
        }
        status = newStatus;
        FloatLog.log("float status " + oldStatus + " -> " + newStatus);
        if (statusListener != null) {
            statusListener.onStatusChanged(oldStatus, newStatus);
        }
    }

    /**
     * 显示悬浮按钮，位置取上次停靠的位置，并回调刷新小红点
     */
    public void show() {
        // A second show while showing does nothing, so the view is never added twice.
        if (showing) {
            return;
        }
        // Recomputed on every show, so a rotation or a legacyDisplay change applies the next time
        // the icon appears; docking and the y limit depend on these values.
        updateScreenSize();
        // Built only once; later shows reuse the last in-memory position instead of re-reading
        // PrefsStore.
        if (windowParams == null) {
            PrefsStore prefs = PrefsStore.create(context);
            windowParams = new WindowManager.LayoutParams();
            windowParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
            windowParams.format = PixelFormat.RGBA_8888;
            // NOT_FOCUSABLE and NOT_TOUCH_MODAL let keys and touches outside the icon reach the
            // window beneath; LAYOUT_NO_LIMITS lets halfHide push the window partly off screen.
            windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
            windowParams.gravity = Gravity.LEFT | Gravity.TOP;
            windowParams.width = size;
            windowParams.height = size;
            windowParams.x = prefs.getInt(KEY_X, 0);
            // With nothing stored, the icon starts at the left edge a quarter of the way down; a
            // 1920 px high screen gives y = 480.
            windowParams.y = prefs.getInt(KEY_Y, screenHeight / 4);
        }
        // Docks before adding, so a stored x that is not at an edge, or a y beyond a smaller
        // screen, is corrected first.
        dockToEdge();
        try {
            windowManager.addView(rootView, windowParams);
            showing = true;
        } catch (Exception e) {
            e.printStackTrace();
            FloatLog.log("float show failed");
            return;
        }
        // Idle time is counted from this show.
        lastActivityTime = System.currentTimeMillis();
        setStatus(STATUS_NORMAL);
        updateIcon();
        if (refreshListener != null) {
            // Lets the listener re-query badge state each time the icon appears.
            refreshListener.refresh();
        }
    }

    /**
     * 移除悬浮按钮
     */
    public void close() {
        if (!showing) {
            return;
        }
        try {
            // Removal errors are only logged; showing and status are reset either way.
            windowManager.removeView(rootView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        showing = false;
        setStatus(STATUS_CLOSED);
    }

    /**
     * 半隐藏：一半移出屏幕，停靠边有专用图标时换成该图标
     */
    public void halfHide() {
        // Only a shown icon in STATUS_NORMAL can half-hide; during a touch or in menu state the
        // call is ignored.
        if (!showing || status != STATUS_NORMAL) {
            return;
        }
        // Half the icon goes past the docked edge; with size 144 and width 1080, left gives x =
        // -72 and right gives x = 1080 - 72 = 1008.
        windowParams.x = atLeft ? -size / 2 : screenWidth - size / 2;
        updateLayout();
        setStatus(STATUS_HALF_HIDE);
        // Runs after setStatus so updateIcon sees STATUS_HALF_HIDE and can choose the
        // edge-specific image.
        updateIcon();
    }

    /**
     * 显示小红点
     */
    public void startRefresh() {
        // Only sets the flag read by updateIcon; while half-hidden, an edge image that loads still
        // takes precedence.
        badgeShown = true;
        updateIcon();
    }

    /**
     * 隐藏小红点
     */
    public void stopRefresh() {
        badgeShown = false;
        updateIcon();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        lastActivityTime = System.currentTimeMillis();
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // A press on a half-hidden icon first pulls it back to the edge, so downX is taken
                // from the docked position and the drag starts there.
                if (status == STATUS_HALF_HIDE) {
                    dockToEdge();
                    updateLayout();
                }
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                // windowParams is set here because the root only receives touches after show has
                // added it.
                downX = windowParams.x;
                downY = windowParams.y;
                dragged = false;
                setStatus(STATUS_TOUCHING);
                updateIcon();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downRawX;
                float dy = event.getRawY() - downRawY;
                // Once either axis passes touchSlop, the gesture stays a drag until release, even
                // if the finger comes back.
                if (!dragged && (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop)) {
                    dragged = true;
                }
                if (dragged) {
                    // Offsets are truncated to int; with a press at raw x 100 and downX 0, moving
                    // to 160 puts the window at x = 60.
                    windowParams.x = downX + (int) dx;
                    windowParams.y = downY + (int) dy;
                    updateLayout();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release docks to the nearer side, clamps y, and saves that docked position so
                // the next show starts there.
                dockToEdge();
                updateLayout();
                savePosition();
                setStatus(STATUS_NORMAL);
                // Only ACTION_UP without a drag counts as a tap; a cancelled gesture docks and
                // saves but does not call the ready listener.
                if (!dragged && (event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                    if (readyListener != null) {
                        readyListener.onFloatReady();
                    }
                }
                break;
            default:
                break;
        }
        // Returning true keeps the rest of the gesture coming to this listener.
        return true;
    }

    /**
     * 靠向较近的一边，并把 y 限制在屏幕内
     */
    private void dockToEdge() {
        // Does nothing before the first show.
        if (windowParams == null) {
            return;
        }
        // The icon's centre picks the side; with width 1080 and size 144, x = 460 gives centre 532
        // < 540 (left), while x = 470 gives 542 (right).
        atLeft = windowParams.x + size / 2 < screenWidth / 2;
        windowParams.x = atLeft ? 0 : screenWidth - size;
        // x is snapped to an edge, but y is only clamped to the range 0 to screenHeight - size.
        if (windowParams.y < 0) {
            windowParams.y = 0;
        } else if (windowParams.y > screenHeight - size) {
            windowParams.y = screenHeight - size;
        }
    }

    /**
     * Called only from onTouch after docking, so the stored x is 0 or screenWidth - size.
     */
    private void savePosition() {
        PrefsStore prefs = PrefsStore.create(context);
        prefs.putInt(KEY_X, windowParams.x);
        prefs.putInt(KEY_Y, windowParams.y);
    }

    private void updateLayout() {
        // With no attached view, only windowParams changes and the layout update is skipped.
        if (showing) {
            try {
                windowManager.updateViewLayout(rootView, windowParams);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Order of choice: the image for the docked side while half-hidden, then the badge image when
     * badgeShown, then the plain image; a null load falls through to the next choice.
     */
    private void updateIcon() {
        Drawable icon = null;
        if (status == STATUS_HALF_HIDE) {
            icon = DrawableUtil.loadBitmapDrawable(atLeft ? FloatSettings.appId : FloatSettings.appKey);
        }
        if (icon == null && badgeShown) {
            icon = DrawableUtil.loadBitmapDrawable(FloatSettings.serverName);
        }
        if (icon == null) {
            icon = DrawableUtil.loadBitmapDrawable(FloatSettings.gameName);
        }
        iconView.setImageDrawable(icon);
        rootView.setContentDescription(badgeShown ? "float-button-red-dot" : "float-button");
    }

    /**
     * 计算屏幕尺寸
     */
    private void updateScreenSize() {
        Display display = windowManager.getDefaultDisplay();
        // The legacy path uses Display width and height, which can leave out system decoration;
        // the other path uses real metrics on API 17 and up and getMetrics below that.
        if (legacyDisplay) {
            screenWidth = display.getWidth();
            screenHeight = display.getHeight();
        } else {
            DisplayMetrics dm = new DisplayMetrics();
            if (Build.VERSION.SDK_INT >= 17) {
                display.getRealMetrics(dm);
            } else {
                display.getMetrics(dm);
            }
            screenWidth = dm.widthPixels;
            screenHeight = dm.heightPixels;
        }
    }
}
