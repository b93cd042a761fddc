/*
 * Turns a string's UTF-8 bytes into an MD5 digest written as 32 lowercase hex characters.
 */
package com.veldezo.zendanix.sdk.strongupdate.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要，32 位小写十六进制。用于请求的校验 key 和由下载地址生成安装包文件名。
 */
public class StrongUpdateHash {

    public static String hash(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Two hex digits per byte, high nibble first; masking with 0xf drops the sign, so
                // byte 0xAB (-85) gives "a" then "b".
                sb.append(Character.forDigit((b >> 4) & 0xf, 16));
                sb.append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Java requires every platform to support MD5 and UTF-8, so both exceptions are
            // rethrown unchecked.
            throw new IllegalStateException(e);
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
