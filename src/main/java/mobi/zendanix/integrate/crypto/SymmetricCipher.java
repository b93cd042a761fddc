/*
 * One key both encrypts and decrypts text, and either call may throw any exception.
 */
package mobi.zendanix.integrate.crypto;

/**
 * 对称加密：同一个 key 加密、解密文本。AesCipher 是它的实现。
 */
public interface SymmetricCipher {

    String encrypt(String key, String content) throws Exception;

    String decrypt(String key, String content) throws Exception;
}
