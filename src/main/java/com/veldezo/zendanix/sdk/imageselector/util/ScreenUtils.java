/*
 * Gives the screen width in pixels and passes dp conversion to DensityUtil, so both helpers round
 * the same way.
 */
package com.veldezo.zendanix.sdk.imageselector.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸
 */
public class ScreenUtils {

    /**
     * dp 转为像素，四舍五入到整数
     */
    public static int getDip(Context context, float dpValue) {
        return DensityUtil.getDip(context, dpValue);
    }

    /**
     * 屏幕宽度（像素）
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // widthPixels follows the current orientation, so the value changes when the device
        // rotates.
        return dm.widthPixels;
    }

}
