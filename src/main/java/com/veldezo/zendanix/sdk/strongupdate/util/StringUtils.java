/*
 * Null-safe emptiness test plus an integer parser that turns any failure into -1.
 */
package com.veldezo.zendanix.sdk.strongupdate.util;

/**
 * 强更新模块用的字符串工具。
 */
public class StringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * 解析整数，空串或不是整数时返回 -1（即“没有保存的值”）。
     */
    public static int parseInt(String str) {
        try {
            // trim accepts surrounding spaces; a null string throws here and so also yields -1.
            return Integer.parseInt(str.trim());
        } catch (Exception e) {
            return -1;
        }
    }
}
