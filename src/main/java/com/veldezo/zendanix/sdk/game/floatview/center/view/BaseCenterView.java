/*
 * Builds the common frame for the personal-centre screens. A full-size vertical root holds a
 * theme-coloured title bar, with a back label on the left, a centred marquee title and a close
 * area with an icon on the right, and below it a weighted content area that subclasses fill.
 * Clicks on the close area or the icon run closePage, which finishes this activity and the open
 * PersonCenterActivity and UserActivity. The back label runs goBack, which finishes only this
 * activity. Both first call the optional back listener.
 */
package com.veldezo.zendanix.sdk.game.floatview.center.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.button.BackIconView;
import com.veldezo.zendanix.sdk.game.DebugLog;
import com.veldezo.zendanix.sdk.game.floatview.center.PersonCenterActivity;
import com.veldezo.zendanix.sdk.game.floatview.center.UserActivity;
import com.veldezo.zendanix.sdk.util.AppConfig;
import com.veldezo.zendanix.sdk.util.DisplayUtil;
import com.veldezo.zendanix.sdk.util.StringUtil2;

public class BaseCenterView extends RelativeLayout implements View.OnClickListener {

    /**
     * Read only while initLayout builds titleText, so it must be set before initLayout runs; later
     * changes go through setTitle.
     */
    private String title;

    protected RelativeLayout titleBar;
    protected RelativeLayout closeContainer;
    protected LinearLayout contentLayout;

    private TextView titleText;
    protected Button backButton;
    private TextView backLabel;
    /**
     * Cast to Activity in closePage and goBack, so the view must be created with an Activity
     * context.
     */
    private Context context;
    protected LinearLayout rootLayout;

    public LinearLayout getContentLayout() {
        return contentLayout;
    }

    /**
     * Instantiates a new base center view.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public BaseCenterView(Context context, AttributeSet attrs) {
        // This constructor does not run initLayout, so titleBar, contentLayout and the other views
        // stay null.
        super(context, attrs);
    }

    /**
     * Instantiates a new base center view.
     *
     * @param context the context
     */
    public BaseCenterView(Context context) {
        super(context);
        initLayout(context);
    }

    /**
     * Instantiates a new base center view.
     *
     * @param context the context
     * @param tittle
     */
    public BaseCenterView(Context context, String tittle) {
        super(context);
        // title is stored before initLayout so the title text is filled while the layout is built.
        this.title = tittle;
        initLayout(context);
    }

    /**
     * One optional listener, called at the start of both closePage and goBack, before any activity
     * is finished.
     */
    private OnBackButtonClickListener backListener;

    /**
     * The listener interface for receiving onBackButtonClick events.
     */
    public interface OnBackButtonClickListener {

        /**
         * On back button click.
         */
        void onBackButtonClick();
    }

    /**
     * Sets the on back button click listener.
     *
     * @param OnBackButtonClickListener the new on back button click listener
     */
    public void setOnBackButtonClickListener(OnBackButtonClickListener OnBackButtonClickListener) {
        backListener = OnBackButtonClickListener;
    }

    /**
     * Inits the commom layout.
     */
    public void initLayout(Context context) {

        // Each call adds a new rootLayout with its children to this view; the constructors call it
        // once.
        this.context = context;

        setFocusable(true);
        setFocusableInTouchMode(true);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));

        // 顶层背景,可设置透明度
        rootLayout = new LinearLayout(context);
        rootLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        rootLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        rootLayout.setBackgroundColor(0xfffafafa);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        addView(rootLayout);

        // top标题栏
        titleBar = new RelativeLayout(context);
        // The title bar is 38 dip high, the same as the close area, so the close area fills its
        // height.
        LayoutParams tittleLayoutLP = new LayoutParams(LayoutParams.MATCH_PARENT,
                (int) DisplayUtil.getDip(context, 38));
        titleBar.setLayoutParams(tittleLayoutLP);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        titleBar.setBackgroundColor(AppConfig.getInstance().getThemeColor());
        rootLayout.addView(titleBar);

        // 右上角关闭区域
        closeContainer = new RelativeLayout(context);
        // The close area is 58 × 38 dip, a larger tap target than the 22 dip icon inside it; both
        // use this class as their click listener.
        LayoutParams closeRlLayoutLP = new LayoutParams((int) DisplayUtil.getDip(context, 58),
                (int) DisplayUtil.getDip(context, 38));
        closeRlLayoutLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeContainer.setLayoutParams(closeRlLayoutLP);
        closeContainer.setOnClickListener(this);
        closeContainer.setGravity(Gravity.CENTER);
        closeContainer.setBackgroundColor(AppConfig.getInstance().getThemeColor());
        titleBar.addView(closeContainer);

        // 关闭按钮
        backButton = new BackIconView(context);
        LayoutParams backButtonLayoutParams = new LayoutParams(
                (int) DisplayUtil.getDip(context, 22),
                (int) DisplayUtil.getDip(context, 22));
        backButtonLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        backButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        int tPaing = (int) DisplayUtil.getDip(getContext(), 9);
        // Each margin is 9 dip, and the right one gets 3 more; the 3 is added after conversion, so
        // it counts in raw pixels.
        backButtonLayoutParams.setMargins(tPaing, tPaing, tPaing + 3, tPaing);
        backButton.setLayoutParams(backButtonLayoutParams);
        backButton.setOnClickListener(this);
        closeContainer.addView(backButton);

        // 返回按钮
        backLabel = new TextView(getContext());
        LayoutParams backParams = new LayoutParams((int) DisplayUtil.getDip(getContext(), 75),
                (int) DisplayUtil.getDip(getContext(), 30));
        backParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        backParams.addRule(RelativeLayout.CENTER_VERTICAL);
        backLabel.setPadding((int) DisplayUtil.getDip(getContext(), 15), 0,
                (int) DisplayUtil.getDip(getContext(), 10), 0);
        backLabel.setGravity(Gravity.CENTER_VERTICAL);
        backLabel.setText("<返回");
        backLabel.setTextColor(0xffffffff);
        backLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        backLabel.setLayoutParams(backParams);
        // The back label has its own listener, so its clicks never reach onClick and call goBack
        // instead of closePage.
        backLabel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        titleBar.addView(backLabel);

        // 标题
        titleText = new TextView(context);
        LayoutParams titleTextLayout = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        titleTextLayout.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleText.setLayoutParams(titleTextLayout);
        titleText.setSingleLine(true);
        titleText.setGravity(Gravity.CENTER);
        // Selected state lets the marquee scroll a title that is too long for its single line.
        titleText.setSelected(true);
        titleText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        if (!StringUtil2.isEmpty(title)) {
            titleText.setText(title);
        }
        // Side padding of 7 and 5 times the 9 dip step, that is 63 and 45 dip, keeps the centred
        // title clear of the sides of the bar.
        titleText.setPadding(tPaing * 7, 0, tPaing * 5, 0);
        titleText.setTextColor(0xffffffff);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleText.getPaint().setFakeBoldText(false);
        titleBar.addView(titleText);

        // main content
        contentLayout = new LinearLayout(context);
        // Height MATCH_PARENT with weight 1 makes the content take the space below the 38 dip
        // title bar.
        LinearLayout.LayoutParams backgroundLinearLayoutLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
        contentLayout.setLayoutParams(backgroundLinearLayoutLP);
        contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setBackgroundColor(Color.TRANSPARENT);
        contentLayout.setBackgroundColor(0xfffafafa);
        rootLayout.addView(contentLayout);
    }

    /* 事件响应 */

    /**
     * On click.
     *
     * @param view the view
     */
    @Override
    public void onClick(View view) {
        // Only the close area and its icon are handled; any other view that registers this
        // listener is ignored here.
        if (view == closeContainer || view == backButton) {
            closePage();
        }
    }

    /**
     * Finishes the host activity, then the activities held in PersonCenterActivity.currentActivity
     * and UserActivity.currentInstance when they are set; only UserActivity's reference is cleared
     * afterwards.
     */
    public void closePage() {
        // 关闭界面
        if (backListener != null) {
            backListener.onBackButtonClick();
        }

        ((Activity) context).finish();

        if (PersonCenterActivity.currentActivity != null) {
            DebugLog.logVerbose("结束个人中心界面关闭按钮");
            PersonCenterActivity.currentActivity.finish();
        }

        if (UserActivity.currentInstance != null) {
            DebugLog.logVerbose("结束绑定手机修改密码界面关闭按钮");
            UserActivity.currentInstance.finish();
            UserActivity.currentInstance = null;
        }
    }

    /**
     * Unlike closePage, it finishes only the activity hosting this view, so the screen opened
     * before it shows again.
     */
    public void goBack() {
        // 关闭界面
        if (backListener != null) {
            backListener.onBackButtonClick();
        }

        ((Activity) context).finish();
        DebugLog.logDebug("返回上一级");
    }

    /**
     * Sets the title.
     *
     * @param strTittle the new title
     */
    public void setTitle(String strTittle) {
        // Replaces any title given to the constructor.
        titleText.setText(strTittle);
    }

    public void setBackLabelVisible(boolean visible) {
        // Only hiding is handled: false makes the label INVISIBLE, so it still takes its space,
        // while true leaves the current visibility unchanged.
        if (!visible) {
            backLabel.setVisibility(View.INVISIBLE);
        }
    }
}
