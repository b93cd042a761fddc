/*
 * Packs a JSON string into a one-entry JSON object and unpacks it again. packPayload draws 62
 * random characters from alphabet and sums the characters at positions 4, 9, 16 and 25, modulo 32,
 * to pick one of the 32 keyTable entries. It encrypts the random characters under tagKey to form
 * the entry's name, and gzips then encrypts the payload under the picked entry to form its value,
 * both in Base64 without line wrapping. unpackPayload reverses these steps, recovering the random
 * characters from the name so it can pick the same entry. Every cipher call shares ivKey and a
 * transformation name rebuilt by decodeConstant, which inverts scramble.
 */
package com.veldezo.zendanix.sdk.util;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.Random;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

/**
 * JSON数据加密解密工具类
 * 提供JSON载荷的压缩加密和解密功能
 */
public class JsonPayloadCipher {
    
    // AES加密向量和密钥
    private static final String ivKey = "smSdkAesIv123456";
    /**
     * The bytes of tagKey key the entry name, and the bytes of ivKey above serve as the IV for
     * every encrypt and decrypt call, so both sides must use identical values.
     */
    private static final String tagKey = "smSdkTagKey12345";
    
    // 字符集和密钥表
    private static final String alphabet = "0123456789abcdefghijklmnopqrxtuvwxyzABCDEFGHIJKLMNOPQRXTUVWXYZ";
    /**
     * Thirty-two 16-character entries; because the index is taken modulo 32, the table size and
     * that modulus must change together.
     */
    private static final String[] keyTable = {
        "b0lo5aQmbX32YnFD", "iAd3vEgAhUwoJhb6", "6tRp3VuNHVexslYB", "zoV7rg1N11CGuI9e",
        "bxlktjJT40pGyQQk", "rkU7NH1lezWEgjxX", "vqRhw8yyPaqxmdpt", "c9qGjUZoCe4RiFyd",
        "smyocSExvoOZMG6b", "73jFEzqtvF9tQWNv", "kRSypNpT1MaDFAHZ", "ZyOhWRryFbq6Z49u",
        "xzsgoLChxijGU0wq", "RPwxOxgdZDoYvdiv", "XXLaNhZa26qryVXC", "I1JLofJDG7YwqMRk",
        "oNEMytbQVCv2TeSf", "Jka6Lz703z8Mwbqf", "GJd0FAAaC6Gb9QTp", "ho0Rp00qrRE6LBVD",
        "lCJIWV7QQYG0cWev", "6O1CqVZbNVsi3L3v", "O7ybwg4Lj4bYmi7U", "922EjA7hVAaYExeR",
        "cDJjN8EJ3xPu1KHk", "owjAJlhb3XraqAmX", "ks8bfsgcIpX8t8HH", "z3zuWx1zt7weg0xp",
        "aAP6UuECbBl12CsX", "2EdLSaRswFqfREdJ", "U4rh341ypmEtffbd", "z9XYbpImaE4lNFju"
    };

    private JsonPayloadCipher() {
        // 私有构造函数，防止实例化
    }

    /**
     * 打包JSON载荷 - 使用GZIP压缩和AES加密
     * 
     * @param jsonData 原始JSON数据
     * @return 以加密标签为键、加密数据为值的JSON字符串，失败时返回null
     */
    public static String packPayload(String jsonData) {
        // The random string is never sent in plain form; it travels encrypted as the JSON key, and
        // the receiver derives the same table index from it.
        StringBuilder randomChars = new StringBuilder();
        int alphabetLength = alphabet.length();
        int keyIndex = 0;

        // 生成随机字符
        for (int i = 0; i < alphabetLength; i++) {
            // nextInt(62) yields an index in 0..61, covering every position of alphabet.
            int randomIndex = new Random().nextInt(alphabetLength);
            char randomChar = alphabet.charAt(randomIndex);
            // These four positions must match the ones in unpackPayload; for example, characters
            // '0', 'a', 'A' and 'z' add 48+97+65+122 = 332, and 332 % 32 = 12 selects
            // keyTable[12].
            if (i == 4 || i == 9 || i == 16 || i == 25) {
                keyIndex += randomChar;
            }
            randomChars.append(randomChar);
        }

        // Characters are non-negative, so the sum is too and the remainder always lies in 0..31.
        keyIndex %= 32;
        String selectedKey = keyTable[keyIndex];

        String result = null;
        try {
            // 使用tagKey加密随机字符生成最终标签
            SecretKey secretKey = new SecretKeySpec(tagKey.getBytes(), 
                decodeConstant(new byte[] {-70, -77, -122, -114, 56, 56, -114, 7, 53, -68, -80, -117, 10, 32, 58, -72, 62, 59, 60, 86}));
            // The random characters come from an ASCII alphabet, so getBytes gives one byte per
            // character and the receiver can rebuild the same string.
            byte[] tagBytes = encryptAes(randomChars.toString().getBytes(), secretKey);
            // NO_WRAP keeps the Base64 name free of line breaks, and unpackPayload decodes it with
            // the same flag.
            String finalKeyTag = new String(Base64.encode(tagBytes, Base64.NO_WRAP));

            // 使用动态密钥加密JSON数据
            SecretKey dataKey = new SecretKeySpec(selectedKey.getBytes(), 
                decodeConstant(new byte[] {-70, -77, -122, -114, 56, 56, -114, 7, 53, -68, -80, -117, 10, 32, 58, -72, 62, 59, 60, 86}));
            // compress catches its own IOExceptions, so a failure there yields partial or empty
            // bytes rather than a null result.
            byte[] compressedData = compress(jsonData);
            byte[] encryptedData = encryptAes(compressedData, dataKey);
            String packedData = new String(Base64.encode(encryptedData, Base64.NO_WRAP));

            JSONObject resultJson = new JSONObject();
            resultJson.put(finalKeyTag, packedData);
            result = resultJson.toString();
        } catch (Exception e) {
            // Any exception from the cipher, Base64 or JSON steps leaves result null.
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 解包JSON载荷 - 使用AES解密和GZIP解压
     * 
     * @param encryptedData 以加密标签为键、加密数据为值的JSON字符串
     * @return 原始JSON数据，失败时返回null
     */
    public static String unpackPayload(String encryptedData) {
        String keyTag = null;
        String dataTag = null;
        String result = null;

        try {
            // Malformed input throws a JSONException, which is caught below and gives null.
            JSONObject resultJson = new JSONObject(encryptedData);
            Iterator<String> keys = resultJson.keys();
            // Only the first key is read; further entries are ignored, and an empty object leaves
            // keyTag null so the method returns null.
            while (keys.hasNext()) {
                keyTag = keys.next();
                break;
            }

            if (keyTag != null) {
                // optString returns a string, which is empty when no usable value exists, rather
                // than null.
                dataTag = resultJson.optString(keyTag);
            }

            if (keyTag != null && dataTag != null) {
                // 使用tagKey解密获取原始随机字符
                SecretKey secretKey = new SecretKeySpec(tagKey.getBytes(), 
                    decodeConstant(new byte[] {-70, -77, -122, -114, 56, 56, -114, 7, 53, -68, -80, -117, 10, 32, 58, -72, 62, 59, 60, 86}));
                // The name is decrypted with tagKey and the shared IV; a name that fails to decode
                // or decrypt throws and ends in a null result.
                byte[] decryptedTagBytes = decryptAes(Base64.decode(keyTag, Base64.NO_WRAP), 
                    secretKey);
                String originalChars = new String(decryptedTagBytes);

                // 计算动态密钥索引
                int keyIndex = 0;
                // Repeats the sum from packPayload; a recovered string shorter than 26 characters
                // adds only the positions it actually has.
                for (int i = 0, length = originalChars.length(); i < length; i++) {
                    if (i == 4 || i == 9 || i == 16 || i == 25) {
                        char specialChar = originalChars.charAt(i);
                        keyIndex += specialChar;
                    }
                }
                keyIndex %= 32;
                
                String selectedKey = keyTable[keyIndex];
                SecretKey dataKey = new SecretKeySpec(selectedKey.getBytes(), 
                    decodeConstant(new byte[] {-70, -77, -122, -114, 56, 56, -114, 7, 53, -68, -80, -117, 10, 32, 58, -72, 62, 59, 60, 86}));
                
                // 解密并解压数据
                byte[] decryptedDataBytes = decryptAes(Base64.decode(dataTag, Base64.NO_WRAP), 
                    dataKey);
                // decompressToString returns null on an IOException, and that null passes straight
                // through as the result.
                result = decompressToString(decryptedDataBytes);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 简单加密函数 - XOR加密 + 循环左移
     * 
     * @param input 输入字符串
     * @return 加密后的字节数组
     */
    public static byte[] scramble(String input) {
        byte[] inputBytes = input.getBytes();
        byte[] outputBytes = new byte[inputBytes.length];
        
        for (int index = 0; index < inputBytes.length; ++index) {
            // The last byte is mixed with outputBytes[0], the already scrambled first byte, not an
            // input byte; for one-byte input outputBytes[0] is still 0 at that point, and empty
            // input gives an empty array.
            if (index == inputBytes.length - 1) {
                // A left rotation by 7 bits equals a right rotation by 1 bit.
                outputBytes[index] = rotateLeft((byte) (inputBytes[index] ^ outputBytes[0] ^ 0x71), 7);
            } else {
                outputBytes[index] = rotateLeft((byte) (inputBytes[index] ^ inputBytes[index + 1] ^ 0x71), 7);
            }
        }
        return outputBytes;
    }

    /**
     * 常量解码函数
     * 
     * @param encodedBytes 编码的字节数组
     * @return 解码后的字符串
     */
    private static String decodeConstant(byte[] encodedBytes) {
        byte[] temp = new byte[encodedBytes.length];
        byte[] decodedBytes = new byte[encodedBytes.length];
        
        // This copy is needed: when the last byte is decoded, temp[0] still holds the raw first
        // encoded byte, which is what scramble mixed into its last byte.
        int index = encodedBytes.length - 1;
        while (index >= 0) {
            temp[index] = encodedBytes[index];
            --index;
        }

        index = encodedBytes.length - 1;
        // Walks backwards so each byte can be XORed with the already decoded byte after it;
        // rotateRight by 7 undoes rotateLeft by 7, and XOR with the next plain byte and 0x71
        // undoes the mix in scramble.
        while (index >= 0) {
            temp[index] = rotateRight(encodedBytes[index], 7);
            if (index == temp.length - 1) {
                decodedBytes[index] = (byte) (temp[index] ^ temp[0] ^ 0x71);
            } else {
                decodedBytes[index] = (byte) (temp[index] ^ decodedBytes[index + 1] ^ 0x71);
            }
            --index;
        }

        return new String(decodedBytes);
    }

    /**
     * AES加密
     * 
     * @param data 待加密数据
     * @param secretKey 加密密钥
     * @return 加密后的字节数组
     */
    private static byte[] encryptAes(byte[] data, SecretKey secretKey)
            throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException,
            IllegalBlockSizeException, BadPaddingException, InvalidAlgorithmParameterException {
        
        // The transformation name is rebuilt on each call and must match the one decryptAes and
        // the key specs use.
        String algorithm = decodeConstant(new byte[] {-70, -77, -122, -114, 56, 56, -114, 7, 53, -68, -80, -117, 10, 32, 58, -72, 62, 59, 60, 86});
        Cipher cipher = Cipher.getInstance(algorithm);
        // ivKey has 16 characters, giving a fixed 16-byte IV that decryption must reproduce
        // exactly.
        IvParameterSpec ivParameterSpec = new IvParameterSpec(ivKey.getBytes());
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, ivParameterSpec);
        return cipher.doFinal(data);
    }

    /**
     * AES解密
     * 
     * @param data 待解密数据
     * @param secretKey 解密密钥
     * @return 解密后的字节数组
     */
    private static byte[] decryptAes(byte[] data, SecretKey secretKey)
            throws InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException,
            IllegalBlockSizeException, BadPaddingException, InvalidAlgorithmParameterException {
        
        String algorithm = decodeConstant(new byte[] {-70, -77, -122, -114, 56, 56, -114, 7, 53, -68, -80, -117, 10, 32, 58, -72, 62, 59, 60, 86});
        Cipher cipher = Cipher.getInstance(algorithm);
        IvParameterSpec ivParameterSpec = new IvParameterSpec(ivKey.getBytes());
        // Same transformation, key and IV as encryptAes, so data from encryptAes under the same
        // key decrypts back to the original bytes.
        cipher.init(Cipher.DECRYPT_MODE, secretKey, ivParameterSpec);
        return cipher.doFinal(data);
    }

    /**
     * 字节循环左移
     * 
     * @param value 输入字节
     * @param shiftBits 移位位数
     * @return 移位后的字节
     */
    private static byte rotateLeft(byte value, int shiftBits) {
        // Masking with 0xFF stops sign extension from filling the bits that the unsigned shift
        // brings down; for example, 0x81 becomes 0xC0.
        int unsignedValue = value & 0xFF;
        return (byte) ((unsignedValue << shiftBits) | (unsignedValue >>> (8 - shiftBits)));
    }

    /**
     * 字节循环右移
     * 
     * @param value 输入字节
     * @param shiftBits 移位位数
     * @return 移位后的字节
     */
    private static byte rotateRight(byte value, int shiftBits) {
        // Mirror of rotateLeft; for example, 0xC0 rotated right by 7 gives 0x81, restoring the
        // earlier value.
        int unsignedValue = value & 0xFF;
        return (byte) ((unsignedValue >>> shiftBits) | (unsignedValue << (8 - shiftBits)));
    }

    /**
     * GZIP压缩字符串
     * 
     * @param data 待压缩字符串
     * @return 压缩后的字节数组
     */
    private static byte[] compress(String data) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        GZIPOutputStream gzipOutputStream = null;
        
        try {
            gzipOutputStream = new GZIPOutputStream(byteArrayOutputStream);
            // UTF-8 here must match the charset used in decompressToString.
            gzipOutputStream.write(data.getBytes("UTF-8"));
            gzipOutputStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (gzipOutputStream != null) {
                try {
                    // close finishes the gzip stream and writes its trailer, so toByteArray must
                    // run after this finally block.
                    gzipOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * GZIP解压缩为字符串
     * 
     * @param compressedData 压缩的字节数组
     * @return 解压后的字符串
     */
    private static String decompressToString(byte[] compressedData) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        GZIPInputStream gzipInputStream = null;
        
        try {
            gzipInputStream = new GZIPInputStream(new ByteArrayInputStream(compressedData));
            byte[] buffer = new byte[8192];
            int length;
            // read returns -1 at the end of the stream, which ends the loop.
            while ((length = gzipInputStream.read(buffer)) > 0) {
                byteArrayOutputStream.write(buffer, 0, length);
            }
            
            // The bytes are decoded as UTF-8, matching the encoding used by compress.
            return new String(byteArrayOutputStream.toByteArray(), "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                byteArrayOutputStream.close();
                if (gzipInputStream != null) {
                    gzipInputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Reached only after an IOException; the successful path returns inside the try.
        return null;
    }
}
