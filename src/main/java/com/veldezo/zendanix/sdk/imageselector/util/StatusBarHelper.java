/*
 * Builds a translucent-status-bar layout: the window is set to draw behind the status bar, and a
 * vertical LinearLayout puts a coloured view as tall as the system status bar above the inflated
 * content. wrapWithStatusBar does the work, wrapWithDefaultStatusBar fixes the colour to opaque
 * black, and getStatusBarHeight gives the strip its height.
 */
package com.veldezo.zendanix.sdk.imageselector.util;

import android.app.Activity;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

/**
 * 沉浸式状态栏：窗口设为透明状态栏，在布局顶部放一条与状态栏等高的色块
 */
public class StatusBarHelper {

    /**
     * 透明状态栏自 Android 4.4 起可用
     */
    public static final boolean isSupported = Build.VERSION.SDK_INT >= 19;

    /**
     * 默认状态栏颜色
     */
    public static final int DEFAULT_COLOR = 0xFF000000;

    /**
     * 用给定颜色的状态栏色块包住布局
     *
     * @param activity    所在界面，其窗口被设为透明状态栏
     * @param layoutResID 布局文件id
     * @param color       色块颜色
     * @return 包好的视图，交给 setContentView
     */
    public static View wrapWithStatusBar(Activity activity, int layoutResID, int color) {
        // With this flag the content starts at the top of the screen, behind the status bar, which
        // is where the coloured strip below is meant to sit.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);

        View statusBar = new View(activity);
        statusBar.setBackgroundColor(color);
        root.addView(statusBar, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, getStatusBarHeight(activity)));

        // Inflating with root as parent but attachToRoot false applies the layout's own root
        // attributes without adding it twice; the zero height with weight 1 then lets it fill
        // whatever height the strip leaves.
        View content = LayoutInflater.from(activity).inflate(layoutResID, root, false);
        root.addView(content, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        return root;
    }

    /**
     * 用默认颜色的状态栏色块包住布局
     */
    public static View wrapWithDefaultStatusBar(Activity activity, int layoutResID) {
        return wrapWithStatusBar(activity, layoutResID, DEFAULT_COLOR);
    }

    /**
     * 系统状态栏高度（像素），取不到时为 0
     */
    public static int getStatusBarHeight(Activity activity) {
        // Reads the platform dimen "status_bar_height"; when the platform has none the id is 0 and
        // the strip gets zero height.
        int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? activity.getResources().getDimensionPixelSize(resId) : 0;
    }

}
