/*
 * Shows one sub-screen chosen by the integer extra type_tag and finishes when no screen matches.
 * The view is built in onCreate after the orientation is set from GameSdkCore, and the optional
 * visible extra is passed only to HelpView.
 */
package com.veldezo.zendanix.sdk.game.floatview.center;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.Toast;

import com.veldezo.zendanix.sdk.game.GameSdkCore;
import com.veldezo.zendanix.sdk.game.activity.BaseActivity;
import com.veldezo.zendanix.sdk.game.floatview.center.view.BaseCenterView;
import com.veldezo.zendanix.sdk.game.floatview.center.view.BindPhoneView;
import com.veldezo.zendanix.sdk.game.floatview.center.view.BindPhoneView3;
import com.veldezo.zendanix.sdk.game.floatview.center.view.HelpView;
import com.veldezo.zendanix.sdk.game.floatview.center.view.PasswordChangeView;

/**
 * 个人中心子界面的 Activity，按 type_tag 选择要显示的界面
 */
public class UserActivity extends BaseActivity {
    public static final String EXTRA_TYPE_TAG = "type_tag";

    /**
     * Defaults to 0 when the extra is absent, and 0 is treated as an error.
     */
    private int type = 0;// 0 代表error

    /**
     * TYPE_ONE, TYPE_FIVE and TYPE_SIX have no case in onCreate, so they close the screen like an
     * unknown value.
     */
    public static final int TYPE_ONE = 1;
    // 绑定手机号界面
    public static final int TYPE_TWO = 2;
    // 密码修改
    public static final int TYPE_THREE = 3;
    // 绑定手机号界面
    public static final int TYPE_FOUR = 4;
    public static final int TYPE_FIVE = 5;
    public static final int TYPE_SIX = 6;
    // 帮助
    public static final int TYPE_SEVEN = 7;
    /**
     * Set on each onCreate, so it holds the latest instance.
     */
    public static UserActivity currentInstance;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseCenterView view = null;
        currentInstance = this;
        try {
            if (GameSdkCore.getInstance(this).isSdkLandscape()) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent intent = getIntent();
        // Example: type_tag 3 builds PasswordChangeView, while type_tag 9 leaves view null.
        type = intent.getIntExtra(EXTRA_TYPE_TAG, 0);
        boolean visible = intent.getBooleanExtra("visible", true);
        switch (type) {
            // Finishing here doesn't stop onCreate. view stays null, so the else branch below also
            // runs.
            case 0:
                showToast("参数错误");
                finish();
                break;
            case TYPE_TWO:

                view = new BindPhoneView3(this, this);
                break;
            case TYPE_THREE:
                view = new PasswordChangeView(this,this);
                break;
            case TYPE_FOUR:
                view = new BindPhoneView(this,this);
                break;
            case TYPE_SEVEN:
                view = new HelpView(this, visible);
                break;
        }
        if (view != null) {
            setContentView(view);
        } else {
            // With no view, the stored PersonCenterActivity instance is finished as well, which
            // closes both screens.
            finish();
            if(PersonCenterActivity.currentActivity != null){
            	PersonCenterActivity.currentActivity.finish();
            }
        }
    }




    @Override
    protected void onDestroy() {
        if (currentInstance == this) {
            currentInstance = null;
        }
        super.onDestroy();
    }

    private void showToast(String text){
        Toast.makeText(this,text,Toast.LENGTH_SHORT).show();
    }

}
