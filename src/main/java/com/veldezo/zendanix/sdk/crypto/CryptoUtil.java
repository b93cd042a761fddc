package com.veldezo.zendanix.sdk.crypto;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Digests for request signs and reports, and the key conversion of the AES cipher
 * (mobi.zendanix.integrate.crypto.AesCipher).
 */
public class CryptoUtil {

	/** MD5 of the UTF-8 text as 32 lowercase hex digits: the "sign" of a request. */
	public static String digest(String text) {
		return md5(text);
	}

	/** MD5 of the UTF-8 text as 32 lowercase hex digits. */
	public static String md5(String text) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			return toHex(digest.digest(text.getBytes("UTF-8")));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * A key written as hex digits, two per byte: "000102…0f" (32 digits) gives the 16 bytes of an
	 * AES-128 key. Throws NumberFormatException on a character that is no hex digit.
	 */
	public static byte[] toBytes(String hex) {
		int len = hex.length() / 2;
		byte[] result = new byte[len];
		for (int i = 0; i < len; i++) {
			result[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return result;
	}

	private static String toHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			sb.append(Character.forDigit((b >> 4) & 0xf, 16));
			sb.append(Character.forDigit(b & 0xf, 16));
		}
		return sb.toString();
	}
}
