/*
 * An activity base that can wrap a layout resource with a status bar view through StatusBarHelper
 * when the helper reports support, and falls back to the plain layout otherwise. setStatusBarColor
 * also turns wrapping on, and it has to be called before setContentView to take effect.
 */
package com.veldezo.zendanix.sdk.imageselector.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.veldezo.zendanix.sdk.imageselector.util.StatusBarHelper;

public class BaseAppActivity extends Activity implements View.OnClickListener {
    private boolean statusBarEnabled = false;
    private int statusBarColor;



    public void setStatusBarColor(int statusBarColor) {
        this.statusBarColor = statusBarColor;
        statusBarEnabled = true;
    }

    public void setStatusBarEnabled(boolean statusBarEnabled) {
        this.statusBarEnabled = statusBarEnabled;
    }

    @Override
    public void setContentView(int layoutResID) {
        if (StatusBarHelper.isSupported && statusBarEnabled) {
            View contentView =  StatusBarHelper.wrapWithStatusBar(this, layoutResID, statusBarColor);
            // This calls the View overload, not this method, so there is no recursion.
            setContentView(contentView);
        } else {
            super.setContentView(layoutResID);
        }
    }

    public void setContentViewWithDefaultStatusBar(int layoutResID) {
        // Unlike setContentView, this ignores statusBarEnabled and wraps whenever the helper
        // reports support.
        if (StatusBarHelper.isSupported) {
            View contentView =  StatusBarHelper.wrapWithDefaultStatusBar(this, layoutResID);
            setContentView(contentView);
        } else {
            super.setContentView(layoutResID);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public <T extends View> T findView(int id) {
        View view = this.findViewById(id);
        return (T) view;
    }

    @Override
    public void onClick(View v) {
    }
}
