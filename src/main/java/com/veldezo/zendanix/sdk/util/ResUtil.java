/*
 * Looks up drawable resources by name in the context's own package.
 */
package com.veldezo.zendanix.sdk.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 按名称查找宿主应用的资源
 */
public class ResUtil {

	/**
	 * drawable 资源的 id，找不到时为 0。
	 */
	public static int getDrawableId(Context context, String name) {
		// getIdentifier returns 0 when no such resource exists.
		return context.getResources().getIdentifier(name, "drawable",
				context.getPackageName());
	}

	/**
	 * drawable 资源，找不到时为 null。
	 */
	public static Drawable getDrawable(Context context, String name) {
		int id = getDrawableId(context, name);
		// Checking for 0 first avoids the not-found exception that getDrawable throws for an
		// invalid id.
		if (id == 0) {
			return null;
		}
		return context.getResources().getDrawable(id);
	}
}
