/*
 * Shows the menu as a separate window next to the float button window. attachTo builds a new row
 * from FloatSettings on each open, places it from the button's x, y, size and side, and adds it
 * through WindowManager. The showing flag and the button's status change together: STATUS_MENU
 * after a successful add, and back to STATUS_NORMAL in dismiss. The open, toggle and close paths
 * each refresh lastActivityTime.
 */
package com.veldezo.zendanix.sdk.game.floatview;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.game.floatview.b.DrawableUtil;
import com.veldezo.zendanix.sdk.game.floatview.listener.FloatItemListener;
import com.veldezo.zendanix.sdk.game.floatview.log.FloatLog;

import java.util.List;

/**
 * edge 模式的悬浮菜单：点击悬浮按钮时在按钮旁边展开一排菜单项（FloatSettings.menuItems），
 * 背景图为 FloatSettings.userName，文字颜色为 FloatSettings.textColor。
 * 点击菜单项收起菜单并回调该项的 key；再次点击悬浮按钮收起菜单。
 */
public class EdgeFloat {

    private Context context;

    private WindowManager windowManager;

    private WindowManager.LayoutParams windowParams;

    private LinearLayout menuLayout;

    private FloatVisibilityUtil floatWindow;

    private FloatItemListener floatListener;

    /**
     * True only between a successful addView and the next dismiss; a failed add leaves it false,
     * so the next click tries again.
     */
    private boolean showing = false;

    private long lastActivityTime = System.currentTimeMillis();

    public EdgeFloat(Context context) {
        this.context = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    public void setFloatListener(FloatItemListener floatListener) {
        this.floatListener = floatListener;
    }

    public boolean isShowing() {
        return showing;
    }

    public long getLastActivityTime() {
        return lastActivityTime;
    }

    /**
     * 在悬浮按钮旁展开菜单；已展开时收起
     *
     * @param floatWindow 悬浮按钮窗口
     */
    public void attachTo(FloatVisibilityUtil floatWindow) {
        // The timestamp is updated before the toggle check, so both opening and closing clicks
        // count as activity.
        lastActivityTime = System.currentTimeMillis();
        if (showing) {
            dismiss();
            return;
        }
        this.floatWindow = floatWindow;
        // The row is rebuilt on every open, so changes to FloatSettings made between openings
        // appear without any refresh call.
        buildMenu();

        int size = floatWindow.getSize();
        windowParams = new WindowManager.LayoutParams();
        windowParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        windowParams.format = PixelFormat.RGBA_8888;
        windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        windowParams.height = size;
        windowParams.y = floatWindow.getY();
        if (floatWindow.isAtLeft()) {
            windowParams.gravity = Gravity.LEFT | Gravity.TOP;
            // With LEFT gravity, the menu starts just past the button's right side: a button at x
            // 0 with size 48 puts the menu at x 48.
            windowParams.x = floatWindow.getX() + size;
        } else {
            windowParams.gravity = Gravity.RIGHT | Gravity.TOP;
            // With RIGHT gravity, x counts from the right edge, so screen width minus the button's
            // x puts the menu's right edge at the button's left edge: a width of 1080 with x 1032
            // gives 48.
            windowParams.x = floatWindow.getScreenWidth() - floatWindow.getX();
        }
        try {
            windowManager.addView(menuLayout, windowParams);
            showing = true;
            floatWindow.setStatus(FloatVisibilityUtil.STATUS_MENU);
        } catch (Exception e) {
            e.printStackTrace();
            FloatLog.log("edge menu show failed");
        }
    }

    /**
     * 暂停时收起菜单
     */
    public void onPause() {
        dismiss();
    }

    private void dismiss() {
        if (!showing) {
            return;
        }
        try {
            windowManager.removeView(menuLayout);
        } catch (Exception e) {
            e.printStackTrace();
        }
        showing = false;
        lastActivityTime = System.currentTimeMillis();
        // Only a status still at STATUS_MENU is reset, so a status the button has moved to in the
        // meantime is kept.
        if (floatWindow != null && floatWindow.getStatus() == FloatVisibilityUtil.STATUS_MENU) {
            floatWindow.setStatus(FloatVisibilityUtil.STATUS_NORMAL);
        }
    }

    private void buildMenu() {
        float density = context.getResources().getDisplayMetrics().density;
        // Converts dp to pixels with rounding: at density 2.0, 8 dp gives 16 px and 20 dp gives 40
        // px; at density 1.5, 8 dp gives 12 px.
        int padding = (int) (8 * density + 0.5f);
        int iconSize = (int) (20 * density + 0.5f);

        menuLayout = new LinearLayout(context);
        menuLayout.setOrientation(LinearLayout.HORIZONTAL);
        menuLayout.setGravity(Gravity.CENTER_VERTICAL);
        menuLayout.setPadding(padding, 0, padding, 0);
        Drawable background = DrawableUtil.loadDecodedDrawable(FloatSettings.userName);
        if (background != null) {
            menuLayout.setBackgroundDrawable(background);
        }

        List<FloatMenuItem> items = FloatSettings.menuItems;
        // With no items configured, attachTo still shows the menu as an empty background strip.
        if (items == null) {
            return;
        }
        for (final FloatMenuItem item : items) {
            LinearLayout itemLayout = new LinearLayout(context);
            itemLayout.setOrientation(LinearLayout.VERTICAL);
            itemLayout.setGravity(Gravity.CENTER);
            itemLayout.setPadding(padding, 0, padding, 0);

            List<String> texts = item.getTexts();
            // An entry with two or more texts gets an icon loaded from texts.get(1); it is added
            // first, so it sits above the label taken from texts.get(0).
            if (texts != null && texts.size() > 1) {
                ImageView iconView = new ImageView(context);
                iconView.setImageDrawable(DrawableUtil.loadBitmapDrawable(texts.get(1)));
                itemLayout.addView(iconView, new LinearLayout.LayoutParams(iconSize, iconSize));
            }
            if (texts != null && texts.size() > 0) {
                TextView textView = new TextView(context);
                textView.setText(texts.get(0));
                textView.setTextSize(10);
                // The high byte is forced to ff, so a textColor given as 0xRRGGBB is drawn fully
                // opaque: 0x3366cc becomes 0xff3366cc.
                textView.setTextColor(0xff000000 | FloatSettings.textColor);
                textView.setGravity(Gravity.CENTER);
                itemLayout.addView(textView, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }
            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing first means the menu is already removed, and the button is back
                    // at normal status, by the time the listener runs.
                    dismiss();
                    if (floatListener != null) {
                        floatListener.onItemClicked(item.getKey());
                    }
                }
            });
            menuLayout.addView(itemLayout, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
    }
}
