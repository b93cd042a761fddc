/*
 * Looks up resource ids in the app's own package by name and resource type.
 */
package com.veldezo.zendanix.sdk.imageselector.util;

import android.content.Context;

/**
 * 按名称查找宿主应用的资源 id，找不到时为 0
 */
public class ResourceUtil {

    public static int getLayoutId(Context context, String name) {
        return getId(context, name, "layout");
    }

    public static int getStyleId(Context context, String name) {
        return getId(context, name, "style");
    }

    public static int getViewId(Context context, String name) {
        return getId(context, name, "id");
    }

    private static int getId(Context context, String name, String type) {
        // getIdentifier returns 0 when nothing of that name and type exists in the package, so
        // callers must check for 0 before inflating or finding a view.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

}
