/*
 * Builds the change-password screen inside the frame that BaseCenterView lays out. The
 * two-argument constructor reads the user info from GameSdkCore, adds a transparent button on the
 * left of the title bar and puts a ChangePasswordView form in a scrolling column in contentLayout.
 * It then sets the host activity's soft-input mode and locks its orientation. onTabSelected,
 * reached through NavTabBar.OnNavTabClickListener, switches the form against phoneBindLayout, or
 * opens UserActivity and finishes the host when no phone is on record.
 */
package com.veldezo.zendanix.sdk.game.floatview.center.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.veldezo.zendanix.sdk.game.GameSdkCore;
import com.veldezo.zendanix.sdk.game.ZendaNixSDKManager;
import com.veldezo.zendanix.sdk.game.floatview.center.UserActivity;
import com.veldezo.zendanix.sdk.game.model.UserInfo2;
import com.veldezo.zendanix.sdk.util.DisplayUtil;

import mobi.zendanix.sdk.util.StringUtil;

/**
 * 修改密码界面，实现NavTabBar.OnNavTabClickListener接口
 */
public class PasswordChangeView extends BaseCenterView implements NavTabBar.OnNavTabClickListener {

    /**
     * Kept so onTabSelected can finish the activity showing this screen after sending the user off
     * to bind a phone.
     */
    private Activity hostActivity;
    private UserInfo2 userInfo;

    LinearLayout formLayout;
    LinearLayout phoneBindLayout;
    private Button leftButton;

    /**
     * 构造
     *
     * @param context
     */
    public PasswordChangeView(Context context) {
        // Only the base frame from BaseCenterView is built here: no form is added, and
        // hostActivity and userInfo stay null, so onTabSelected relies on the two-argument
        // constructor.
        super(context);
    }

    /**
     * 构造
     *
     * @param context
     */
    public PasswordChangeView(Context context, Activity activity) {
        super(context);
        this.hostActivity = activity;
        // userInfo must be set before initPasswordForm, which hands it to ChangePasswordView.
        userInfo = GameSdkCore.getInstance(activity).getUserInfo();
        initPasswordForm();

        // Hides the keyboard on entry and lets the window resize when it appears, so the scroll
        // view can keep the focused field reachable.
        activity.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        /*按SDK的横竖屏设置锁定方向*/
        try {
            // sdkIslandspace true locks sensor landscape and false locks sensor portrait; any
            // exception from setRequestedOrientation is only printed, so construction still
            // finishes.
            if (ZendaNixSDKManager.sdkIslandspace) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            } else {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 修改密码界面初始化
     */
    protected void initPasswordForm() {
        // setTitle relies on titleText, which BaseCenterView's constructor created before this
        // method runs.
        setTitle("修改密码");
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        leftButton = new Button(getContext());
        leftButton.setBackgroundColor(Color.TRANSPARENT);
        LayoutParams serviceButtonLayoutParams = new LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        serviceButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        serviceButtonLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // tPaing is 5 dip cast to int; the left margin is twice that and the padding once, so if
        // getDip gives 10 the margin is 20 and the padding 10.
        int tPaing = (int) DisplayUtil.getDip(getContext(), 5);
        serviceButtonLayoutParams.setMargins(tPaing * 2, 0, 0, 0);
        leftButton.setLayoutParams(serviceButtonLayoutParams);
        // Clicks go to BaseCenterView.onClick, which acts only on closeContainer and backButton.
        leftButton.setOnClickListener(this);
        leftButton.setPadding(tPaing, tPaing, tPaing, tPaing);
        titleBar.addView(leftButton);

        // 填充内容
        int margin = (int) DisplayUtil.getDip(getContext(), 5);
        ScrollView scrollView = new ScrollView(getContext());
        LayoutParams params = new LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        // Padding of twice the margin on every side sits inside the scroll view, around the form.
        scrollView.setPadding(margin * 2, margin * 2, margin * 2, margin * 2);

        scrollView.setLayoutParams(params);
        contentLayout.addView(scrollView);

        LinearLayout mainLayout = new LinearLayout(getContext());
        LayoutParams mainLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mainLayout.setLayoutParams(mainLayoutParams);
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        // A ScrollView takes one direct child, so mainLayout wraps the form and anything added to
        // it later.
        scrollView.addView(mainLayout);
        // 表单
        formLayout = new ChangePasswordView(this.getContext(), userInfo);
        mainLayout.addView(formLayout);
    }

    @Override
    public void onTabSelected(int position) {
        // position is the zero-based tab index from NavTabBar; any other value falls through the
        // switch and changes nothing.
        switch (position) {
            case 0:
                formLayout.setVisibility(View.VISIBLE);
                phoneBindLayout.setVisibility(View.GONE);
                break;
            case 1:
                // With no phone, the user is sent to UserActivity with type_tag 2 and the host
                // activity is finished; the visibility changes below still run afterwards.
                if (StringUtil.isEmpty(userInfo.getPhone())) {
                    GameSdkCore.showToast(getContext(), "你未绑定手机，请绑定");
                    Intent intent = new Intent(getContext(), UserActivity.class);
                    intent.putExtra("type_tag", 2);
                    getContext().startActivity(intent);
                    hostActivity.finish();
                }
                formLayout.setVisibility(View.GONE);
                phoneBindLayout.setVisibility(View.VISIBLE);
                break;
        }
    }
}
