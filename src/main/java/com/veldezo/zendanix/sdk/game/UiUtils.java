/*
 * Builds rectangular GradientDrawable backgrounds whose corner radius, stroke width and size pass
 * through DisplayUtil.getDip, with colours used as raw ARGB ints. It also offers fixed-value
 * MetricUtil.getDip helpers and plain size ints. Each factory call constructs a new
 * GradientDrawable. createDefaultBackground delegates to createStrokedBackground, while the other
 * factories build their drawable directly.
 */
package com.veldezo.zendanix.sdk.game;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

import com.veldezo.zendanix.sdk.util.DisplayUtil;

import mobi.zendanix.sdk.util.MetricUtil;

public class UiUtils {

	public static class DrawableFactory {
		/**
		 * 创建带边框和背景色的图形
		 */
		public static GradientDrawable createStrokedBackground(Context context,
				int bgColor, int radius, int strokeColor, float stroke) {
			// Only the radius and stroke width go through getDip; the float stroke reaches getDip
			// as is, and its result feeds the int width that setStroke takes.
			GradientDrawable gd = new GradientDrawable();
			gd.setColor(bgColor);
			gd.setShape(GradientDrawable.RECTANGLE);
			// 默认0，设置为矩形
			gd.setCornerRadius(DisplayUtil.getDip(context, radius));
			// 设置4个角弧度
			gd.setStroke(DisplayUtil.getDip(context, stroke), strokeColor);
			// 设置边界颜色
			return gd;
		}
		
		public static GradientDrawable createSizedBackground(Context context,
				int bgColor, int radius, int strokeColor, int stroke,int width,int height) {
			// Same steps as createStrokedBackground, but with an int stroke, followed by setSize,
			// which gives the drawable an intrinsic width and height, also through getDip.
			GradientDrawable gd = new GradientDrawable();
			gd.setColor(bgColor);
			gd.setShape(GradientDrawable.RECTANGLE);
			// 默认0，设置为矩形
			gd.setCornerRadius(DisplayUtil.getDip(context, radius));
			// 设置4个角弧度
			gd.setStroke(DisplayUtil.getDip(context, stroke), strokeColor);
			// 设置边界颜色
			gd.setSize(DisplayUtil.getDip(context, width), DisplayUtil.getDip(context, height));
			return gd;
		}

		/**
		 * 创建默认背景
		 */
		public static GradientDrawable createDefaultBackground(Context context) {
			// White fill, no rounding, and a stroke of 1.0 (before getDip) in 0xFFEBEBEB.
			return createStrokedBackground(context, 0xFFFFFFFF, 0, 0xFFEBEBEB,
					1.0f);
		}

		/**
		 * 创建纯色的带圆角的图形
		 */
		public static GradientDrawable createRoundBackground(Context context,
				int bgColor, int radius) {
			// Makes no setStroke call, so the shape has a fill and rounded corners but no border.
			GradientDrawable gd = new GradientDrawable();
			gd.setColor(bgColor);
			gd.setShape(GradientDrawable.RECTANGLE);
			gd.setCornerRadius(DisplayUtil.getDip(context, radius));
			return gd;
		}
	}

	/**
	 * Each helper returns MetricUtil.getDip for a fixed value (2, 5, 10, 15, 20 or 25); these go
	 * through MetricUtil, while DrawableFactory uses DisplayUtil.
	 */
	public static class DipSizes {

		public static int getDip2(Context context) {
			return MetricUtil.getDip(context, 2.0f);
		}

		public static int getDip5(Context context) {
			return MetricUtil.getDip(context, 5.0f);
		}

		public static int getDip10(Context context) {
			return MetricUtil.getDip(context, 10.0f);
		}

		public static int getDip15(Context context) {
			return MetricUtil.getDip(context, 15.0f);
		}

		public static int getDip20(Context context) {
			return MetricUtil.getDip(context, 20.0f);
		}

		public static int getDip25(Context context) {
			return MetricUtil.getDip(context, 25.0f);
		}

	}

	/**
	 * Plain ints named by their value; no unit or conversion is applied here.
	 */
	public static final class UiSizes {
		public static final int SIZE_16 = 16;

		public static final int SIZE_14 = 14;

		public static final int SIZE_8 = 8;

		public static final int SIZE_10 = 10;

		public static final int SIZE_11 = 11;

		public static final int SIZE_12 = 12;

		public static final int SIZE_13 = 13;

		public static final int SIZE_15 = 15;

		public static final int SIZE_18 = 18;

		public static final int SIZE_20 = 20;

		public static final int SIZE_22 = 22;
	}
}
