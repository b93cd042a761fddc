/*
 * Builds a full-width, 30 dp horizontal bar: an optional radio icon, scrolling marquee text and a
 * close button. The bar adds itself to the WindowManager as an application window anchored
 * top-left. show() recomputes the screen size, builds the window params on first use and adds the
 * view. close() removes the view and resets the marquee. The shown flag makes repeat calls do
 * nothing. Two static flags apply to every instance: disabled blocks show() entirely, and
 * legacyDisplay picks how the screen is measured. Click listeners set on the bar go to the
 * marquee's text view.
 */
package com.veldezo.zendanix.sdk.game.floatview;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.veldezo.zendanix.sdk.game.DebugLog;
import com.veldezo.zendanix.sdk.game.activity.web.MarqueeView;
import com.veldezo.zendanix.sdk.resource.ResourceLoader;
import com.veldezo.zendanix.sdk.util.AppConfig;
import com.veldezo.zendanix.sdk.util.DebugConfig;
import com.veldezo.zendanix.sdk.util.DisplayUtil;

/**
 * 浮点视图控件
 */
public class FloatView extends LinearLayout {

    /** 悬浮窗口参数 */
    WindowManager.LayoutParams windowParams;

    /** 屏幕宽度 */
    int screenWidth;

    /** 屏幕高度 */
    int screenHeight;

    /** 窗口管理器 */
    WindowManager windowManager;

    /**
     * Starts as true from the instance initializer. The initializer runs before the constructor
     * body, so the three-argument constructor can still override it before init builds the layout.
     */
    private boolean showRadio;

    private boolean shown = false;

    private ImageView closeView;

    private MarqueeView marqueeText;

    private OnClickListener closeListener;

    /**
     * 为true时用Display的宽高计算屏幕尺寸，否则用真实尺寸
     */
    private static boolean legacyDisplay = true;

    /**
     * Static, so setting it stops show() on every FloatView. Views that are already shown stay up.
     */
    public static boolean disabled = false;

    {
        showRadio = true;
    }

    public FloatView(Context context) {
        super(context);
        init(context);
    }

    public FloatView(Context context, boolean showRadio, OnClickListener closeOnClickListener) {
        super(context);
        // Both fields must be set before init, because buildLayout reads them.
        this.showRadio = showRadio;
        this.closeListener = closeOnClickListener;
        init(context);
    }

    /**
     * 设置屏幕尺寸的计算方式
     *
     * @param isShow
     */
    public static void setLegacyDisplay(boolean isShow) {
        legacyDisplay = isShow;
    }

    private void initWindowManager(Context context) {
        windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        updateScreenSize();
    }

    /**
     * 计算屏幕尺寸，并按当前方向调整宽高
     */
    private void updateScreenSize() {
        // The legacy path uses the Display's own width and height. The other path uses real
        // metrics on API 17+, which include system bar areas, and falls back to getMetrics on
        // older versions.
        Display display = windowManager.getDefaultDisplay();
        if (legacyDisplay) {
            this.screenWidth = display.getWidth();
            this.screenHeight = display.getHeight();
        } else {
            DisplayMetrics dm = new DisplayMetrics();
            if (Build.VERSION.SDK_INT >= 17) {
                display.getRealMetrics(dm);
            } else {
                display.getMetrics(dm);
            }
            this.screenWidth = dm.widthPixels;
            this.screenHeight = dm.heightPixels;
        }
        // Keeps the longer side as the width in landscape and the shorter side in portrait. For
        // example, 1080x2340 read in landscape becomes 2340x1080.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (screenWidth < screenHeight) {
                int temp = screenWidth;
                screenWidth = screenHeight;
                screenHeight = temp;
            }
        } else {
            if (screenWidth > screenHeight) {
                int temp = screenWidth;
                screenWidth = screenHeight;
                screenHeight = temp;
            }
        }
    }

    private void init(Context context) {
        initWindowManager(context);
        buildLayout(context);
    }

    private void initLayoutParams(Context context) {
        // Built only once. Later show() calls reuse these params and only refresh the token.
        if (windowParams == null) {
            windowParams = new WindowManager.LayoutParams();
            windowParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
            windowParams.format = PixelFormat.RGBA_8888;
            windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                    | WindowManager.LayoutParams.FLAG_FULLSCREEN
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
            windowParams.gravity = Gravity.LEFT | Gravity.TOP;
            // -1 is MATCH_PARENT and -2 is WRAP_CONTENT, so the bar spans the full width and is as
            // tall as its content.
            windowParams.width = -1;
            windowParams.height = -2;
            // A view that is not attached has no window token, so show() sets the token again
            // before each addView.
            windowParams.token = getWindowToken();
        }
    }

    public WindowManager.LayoutParams getWindowParams() {
        return windowParams;
    }

    private void buildLayout(Context context) {
        // Clears old children, so building the layout again does not duplicate the icons or the
        // marquee.
        this.removeAllViews();
        LayoutParams mFloatLayoutLP = new LinearLayout.LayoutParams(-1,
                DisplayUtil.getDip(context, 30));
        this.setLayoutParams(mFloatLayoutLP);
        this.setBackgroundColor(Color.WHITE);
        this.setOrientation(HORIZONTAL);
        this.setGravity(Gravity.CENTER);

        ImageView radioView = new ImageView(context);
        radioView.setImageDrawable(ResourceLoader.createDrawableFromResource("radio_big.png"));
        LayoutParams radioViewParams = new LayoutParams(
                DisplayUtil.getDip(context, 26), DisplayUtil.getDip(context, 26));

        radioViewParams.setMargins(DisplayUtil.getDip(context, 6), 0, DisplayUtil.getDip(context, 6), 0);
        radioView.setPadding(DisplayUtil.getDip(context, 2), DisplayUtil.getDip(context, 2),
                DisplayUtil.getDip(context, 2), DisplayUtil.getDip(context, 2));
        addView(radioView, radioViewParams);

        if (showRadio) {
            radioView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE, not GONE, so the 26 dp icon and its margins still take up space and the
            // marquee stays in the same place.
            radioView.setVisibility(View.INVISIBLE);
        }

        marqueeText = new MarqueeView(getContext());
        // Width 0 with weight 1, so the marquee fills whatever space the two icons leave.
        LayoutParams marqueeTextParams = new LayoutParams(0, -2, 1f);
        marqueeText.setGravity(Gravity.CENTER_VERTICAL);
        marqueeText.setLayoutParams(marqueeTextParams);
        marqueeText.getContentView().setTextSize(10f);
        marqueeText.getContentView().setTextColor(AppConfig.getInstance().getThemeColor());
        addView(marqueeText);

        closeView = new ImageView(context);
        closeView.setImageDrawable(ResourceLoader.createDrawableFromResource("close_3.png"));
        LayoutParams closeViewParams = new LayoutParams(DisplayUtil.getDip(context, 26),
                DisplayUtil.getDip(context, 26));
        closeViewParams.setMargins(DisplayUtil.getDip(context, 6), 0, DisplayUtil.getDip(context, 10), 0);
        closeView.setPadding(DisplayUtil.getDip(context, 8), DisplayUtil.getDip(context, 8),
                DisplayUtil.getDip(context, 8), DisplayUtil.getDip(context, 8));

        // Without a listener, the close button just removes this bar.
        if (closeListener != null) {
            closeView.setOnClickListener(closeListener);
        } else {
            closeView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    close();
                }
            });
        }
        addView(closeView, closeViewParams);

        // Measured with no size limits, so the bar's dimensions are known before it is added to a
        // window.
        measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    }

    /**
     * 用于显示悬浮窗口
     */
    public void show() {
        if (disabled) {
            return;
        }
        DebugLog.logDebug("isShow   = " + shown);
        if (!shown) {
            updateScreenSize();
            initLayoutParams(getContext());
            try {
                windowParams.token = getWindowToken();
                // If addView throws, shown stays false and a later show() tries again.
                // updateViewLayout then applies the params to the view that was just added.
                windowManager.addView(FloatView.this, windowParams);
                windowManager.updateViewLayout(this, windowParams);
                shown = true;
            } catch (Exception e) {
                e.printStackTrace();
                DebugLog.logDebug("");
            }

            if (marqueeText != null) {
                // Posted so scrolling starts after layout. This runs even when adding the view
                // failed.
                marqueeText.post(new Runnable() {

                    @Override
                    public void run() {
                        marqueeText.startScrollIfNeeded();
                    }
                });
            }
        }
    }

    /**
     * <p>
     * 用于关闭悬浮窗口
     * </p>
     */
    public void close() {
        if (shown) {
            try {
                // If removeView throws, shown stays true, but the marquee is still reset.
                windowManager.removeView(FloatView.this);
                shown = false;
            } catch (Exception e) {
                if (DebugConfig.debug) {
                    e.printStackTrace();
                }
                DebugLog.logDebug("");
            }
            if (marqueeText != null) {
                marqueeText.reset();
            }
        }
    }

    public boolean isShowing() {
        return shown;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Screen width and height are recomputed after rotation, so the next show() uses the new
        // orientation.
        updateScreenSize();
    }

    public void setMarqueeContent(String content, boolean needSign, int startIndex, int endIndex, int signColor) {
        if (marqueeText != null) {
            marqueeText.setContent(content, needSign, startIndex, endIndex, signColor);
        }
    }

    public void setMarqueeContentAndColor(String content, int contentColor, boolean needSign, int startIndex,
                                          int endIndex, int signColor) {
        if (marqueeText != null) {
            marqueeText.setContent(content, needSign, startIndex, endIndex, signColor);
            // A contentColor of 0 keeps the current text color.
            if (contentColor != 0) {
                marqueeText.getContentView().setTextColor(contentColor);
            }
        }
    }

    @Override
    public void setOnClickListener(OnClickListener onClickListener) {
        if (marqueeText != null) {
            marqueeText.getContentView().setOnClickListener(onClickListener);
        }
    }

    public void setTextClickable(boolean clickable) {
        if (marqueeText != null) {
            marqueeText.getContentView().setClickable(clickable);
        }
    }

}
