/*
 * Encrypts and decrypts UTF-8 text with AES under a 16-byte key and carries the ciphertext as
 * Base64 text. Decrypt reverses encrypt only when it uses the same key, the same cipher
 * transformation and the same Base64 flags.
 */
package mobi.zendanix.integrate.crypto;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import com.veldezo.zendanix.sdk.crypto.CryptoUtil;

/**
 * AES 对称加密
 */
public class AesCipher implements SymmetricCipher {

    @Override
    public String encrypt(String key, String content) throws Exception {
        // A null key or null content returns null instead of throwing.
        if (key == null || content == null) {
            return null;
        }

        byte[] rawKey = CryptoUtil.toBytes(key);
        // The converted key must be exactly 16 bytes, which gives AES-128. Any other length throws
        // before a cipher is built.
        if (rawKey.length != 16) {
            throw new IllegalArgumentException("key length must be " + 16 + ".");
        }

        SecretKeySpec skeySpec = new SecretKeySpec(rawKey, "AES");
        // Plain "AES" leaves the mode and padding to the provider's default, so decrypt must
        // request the same transformation string.
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
        byte[] encrypted = cipher.doFinal(content.getBytes("UTF-8"));

        // NO_WRAP keeps the output on one line and NO_PADDING drops trailing '=' characters;
        // decode below must use matching flags.
        return Base64.encodeToString(encrypted,
                Base64.NO_PADDING | Base64.NO_WRAP | Base64.NO_CLOSE);
    }

    @Override
    public String decrypt(String key, String content) throws Exception {
        if (key == null || content == null) {
            return null;
        }

        byte[] rawKey = CryptoUtil.toBytes(key);
        if (rawKey.length != 16) {
            throw new IllegalArgumentException("key length must be " + 16 + ".");
        }
        SecretKeySpec skeySpec = new SecretKeySpec(rawKey, "AES");

        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, skeySpec);
        byte[] encrypted = Base64.decode(content,
                Base64.NO_PADDING | Base64.NO_WRAP | Base64.NO_CLOSE);
        byte[] original = cipher.doFinal(encrypted);
        String result = new String(original, "UTF-8");
        return result;

    }
}
