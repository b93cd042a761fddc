/*
 * Converts dp values to whole pixels using the screen density.
 */
package com.veldezo.zendanix.sdk.imageselector.util;

import android.content.Context;

/**
 * dp 与像素换算
 */
public class DensityUtil {

    /**
     * dp 转为像素，四舍五入到整数
     */
    public static int getDip(Context context, float dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to nearest: 3 dp at density 1.5 is 4.5, plus 0.5 gives
        // 5.
        return (int) (dpValue * density + 0.5f);
    }

}
