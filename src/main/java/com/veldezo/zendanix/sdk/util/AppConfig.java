/*
 * Keeps the skin choice in the static field surfaceType and derives three things from it: the
 * theme color, that color as hex text, and skin-specific image file names. The single instance
 * carries no state of its own, so every getter reads the shared static field, and a change to
 * surfaceType shows on the next call.
 */
package com.veldezo.zendanix.sdk.util;

import android.content.Context;

/**
 * 界面皮肤配置。surfaceType 由初始化结果的 surface 决定：0 默认（橙色），1 蓝色，2 绿色。
 * 颜色与资源名都按当前的 surfaceType 给出。
 */
public class AppConfig {

	public static final int SURFACE_DEFAULT = 0;
	public static final int SURFACE_BLUE = 1;
	public static final int SURFACE_GREEN = 2;

	/** 当前皮肤 */
	public static int surfaceType = SURFACE_DEFAULT;

	/**
	 * ARGB values with full alpha; getHighlightColor drops the alpha byte.
	 */
	private static final int COLOR_DEFAULT = 0xFFED741E;
	private static final int COLOR_BLUE = 0xFF5AA6E4;
	private static final int COLOR_GREEN = 0xFF66CDCC;

	private static AppConfig instance;

	private AppConfig() {
	}

	/**
	 * 重建配置并回到默认皮肤
	 */
	public static void init(Context context) {
		instance = new AppConfig();
		surfaceType = SURFACE_DEFAULT;
	}

	public static AppConfig getInstance() {
		// Unlike getInstance(Context), this path leaves surfaceType as it is.
		if (instance == null) {
			instance = new AppConfig();
		}
		return instance;
	}

	public static AppConfig getInstance(Context context) {
		if (instance == null) {
			init(context);
		}
		return instance;
	}

	/**
	 * 主题色：按钮背景、强调色
	 */
	public int getThemeColor() {
		switch (surfaceType) {
		case SURFACE_BLUE:
			return COLOR_BLUE;
		case SURFACE_GREEN:
			return COLOR_GREEN;
		// Any value other than 1 or 2, unknown ones included, falls back to the default color.
		default:
			return COLOR_DEFAULT;
		}
	}

	/**
	 * 浅色底上的强调文字颜色，与主题色相同
	 */
	public int getTextColor() {
		return getThemeColor();
	}

	/**
	 * 主题色的六位十六进制（不带 #），用于 Html 的 font 标签
	 */
	public String getHighlightColor() {
		// Masking drops the alpha byte, and %06X pads with zeros, so 0xFF5AA6E4 becomes "5AA6E4".
		return String.format("%06X", getThemeColor() & 0xFFFFFF);
	}

	/**
	 * 当前皮肤下的图片文件名：默认皮肤为 name.png，蓝色为 name_blue.png，绿色为 name_green.png
	 */
	public String getResourceName(String name) {
		switch (surfaceType) {
		case SURFACE_BLUE:
			return name + "_blue.png";
		case SURFACE_GREEN:
			return name + "_green.png";
		default:
			return name + ".png";
		}
	}
}
