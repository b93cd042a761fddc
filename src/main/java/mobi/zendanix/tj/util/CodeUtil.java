/*
 * Static helpers for Base64 of UTF-8 text and for an MD5 hex digest. The catch blocks only wrap
 * checked exceptions that the Java platform does not raise for UTF-8 and MD5, which every
 * implementation must support.
 */
package mobi.zendanix.tj.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 编码工具：encode/decode 为 UTF-8 文本的 Base64 编解码，encodeImei 为 imei 的 MD5 校验码
 */
public class CodeUtil {

    public static String encode(String text) {
        try {
            // NO_WRAP keeps the output on one line, with no line break every 76 characters.
            return Base64.encodeToString(text.getBytes("UTF-8"), Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Throws IllegalArgumentException when the text is not Base64.
     */
    public static String decode(String text) {
        try {
            return new String(Base64.decode(text, Base64.NO_WRAP), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 32 位小写十六进制的 MD5；null 按空串计算
     */
    public static String encodeImei(String imei) {
        if (imei == null) {
            imei = "";
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(imei.getBytes("UTF-8"));
            // Signum 1 reads the 16 bytes as non-negative, so there is no minus sign. toString
            // drops leading zeros, so a digest whose first byte is 0x0a yields 31 digits and the
            // loop adds one "0".
            String hex = new BigInteger(1, bytes).toString(16);
            while (hex.length() < 32) {
                hex = "0" + hex;
            }
            return hex;
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
