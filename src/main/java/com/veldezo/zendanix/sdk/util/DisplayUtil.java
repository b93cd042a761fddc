/*
 * Converts dp and sp sizes to pixels using the context's display metrics.
 */
package com.veldezo.zendanix.sdk.util;

import android.content.Context;

/**
 * 尺寸换算
 */
public class DisplayUtil {

	/**
	 * dp 转为像素，四舍五入到整数。
	 */
	public static int getDip(Context context, float dpValue) {
		float density = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncation rounds to the nearest pixel: 3dp at density 1.5 gives 4.5 +
		// 0.5 = 5 px.
		return (int) (dpValue * density + 0.5f);
	}

	/**
	 * sp 转为像素，四舍五入到整数。
	 */
	public static int sp2px(Context context, float spValue) {
		float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (spValue * scaledDensity + 0.5f);
	}
}
