/*
 * Lays out a horizontal row of equal-width NavLineButton tabs, one per label, with a thin divider
 * between neighbours, and tracks which tab is selected. The labels and text size come in through
 * the constructor, and initNavTabs builds the row once. onClick then marks the tapped tab pressed,
 * clears the others and reports its index to the single registered OnNavTabClickListener.
 */
package com.veldezo.zendanix.sdk.game.floatview.center.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.veldezo.zendanix.sdk.button.NavLineButton;
import com.veldezo.zendanix.sdk.util.DisplayUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 导航标签栏:等分的标签按钮与分隔线
 */
public class NavTabBar extends LinearLayout implements View.OnClickListener {

    /**
     * <p>
     * <b>名称：</b>NavTabBar.java
     * </p>
     * 回调接口
     */
    public interface OnNavTabClickListener {
        /**
         * which is the zero-based position of the label in the array given to the constructor.
         */
        void onTabSelected(int which);
    }

    /**
     * Size in sp; it stays 16 unless the three-argument constructor gives another.
     */
    private int textSize = 16;
    private String[] navItems;
    /**
     * Maps each tab index to its button so onClick can turn a clicked view back into its position;
     * dividers are not stored.
     */
    private Map<Integer, NavLineButton> tabButtons = new HashMap<Integer, NavLineButton>();
    private OnNavTabClickListener navListener;

    public NavTabBar(Context context) {
        // No labels are given, so no tabs are built and the bar stays empty.
        super(context);
    }

    public NavTabBar(Context context, String[] nav) {
        super(context);
        this.navItems = nav;
        initNavTabs();
    }

    public NavTabBar(Context context, String[] nav, int textSize) {
        super(context);
        this.navItems = nav;
        // 字号需在创建标签前设置
        this.textSize = textSize;
        initNavTabs();
    }

    private void initNavTabs() {
        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Vertical margins of 2 dip; the bar fills the parent's width.
        params.setMargins(0, (int) DisplayUtil.getDip(getContext(), 2), 0,
                (int) DisplayUtil.getDip(getContext(), 2));
        setLayoutParams(params);
        setOrientation(LinearLayout.HORIZONTAL);

        int i = 0;
        for (String name : navItems) {
            // 按钮
            NavLineButton itemView = new NavLineButton(getContext());
            itemView.setTextSize(TypedValue.COMPLEX_UNIT_SP , textSize);
            itemView.setText(name);
            // Width 0 with weight 1 gives every tab an equal share of the width left after the 1
            // dip dividers and their margins.
            LayoutParams itemParams = new LayoutParams(0,
                    LayoutParams.WRAP_CONTENT, 1.0f);
            itemView.setLayoutParams(itemParams);
            itemView.setOnClickListener(this);

            tabButtons.put(i, itemView);
            addView(itemView);

            // Dividers go only between tabs: three labels give three buttons and two lines, five
            // children in all.
            if (i < navItems.length - 1) {
                // 分隔线
                View lineView = new View(getContext());
                LayoutParams lineParams = new LayoutParams(
                        (int) DisplayUtil.getDip(getContext(), 1),
                        LayoutParams.MATCH_PARENT);
                int lpadding = (int) DisplayUtil.getDip(getContext(), 4);
                lineParams.setMargins(lpadding, lpadding, lpadding, lpadding);
                lineView.setBackgroundColor(0xff323232);
                lineView.setLayoutParams(lineParams);
                addView(lineView);
            }

            // The first tab starts pressed, so one tab looks selected before any click.
            if (i == 0) {
                itemView.applyPressedStyle(true);
            }

            ++i;
        }

    }

    @Override
    public void onClick(View view) {
        // Every button is visited: the clicked one is reported and pressed and all others are
        // unpressed, so the order of HashMap iteration does not change the result.
        for (Map.Entry<Integer, NavLineButton> entry : tabButtons.entrySet()) {
            NavLineButton navButton = entry.getValue();
            if (view == navButton) {
                // The listener runs before the pressed style is applied; with no listener set, the
                // style still changes.
                if (navListener != null) {
                    navListener.onTabSelected(entry.getKey());
                }
                navButton.applyPressedStyle(true);
            } else {
                navButton.applyPressedStyle(false);
            }
        }
    }

    /**
     * Only one listener is kept; a later call replaces it, and null stops the reports.
     */
    public void setOnNavTabClickListener(OnNavTabClickListener onNavClickListener) {
        this.navListener = onNavClickListener;
    }
}
