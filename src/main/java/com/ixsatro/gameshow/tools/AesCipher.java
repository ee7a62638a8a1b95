/*
 * Encrypts and decrypts strings with AES and carries the ciphertext as Base64 text, using the
 * bytes of the caller's key string directly as the key. Every failure is printed and turned into a
 * null result instead of an exception.
 */
package com.ixsatro.gameshow.tools;

import android.util.Base64;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {
    public static final String DEFAULT_KEY = "REPLACE_WITH_KEY";
    private static final String CIPHER_TRANSFORMATION = "AES/ECB/PKCS5Padding";

    /**
     * 加密
     *
     * @param key     必须为16位
     * @param content 要加密的内容
     * @return 密文
     */
    public static String encrypt(String key, String content) {
        byte[] byte_encode = null;
        try {
            Key aesKey = toSecretKey(key);
            Cipher cipher = Cipher.getInstance(CIPHER_TRANSFORMATION);// 创建密码器
            cipher.init(Cipher.ENCRYPT_MODE, aesKey);// 初始化
            byte_encode = cipher.doFinal(content.getBytes());// 加密
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Base64.DEFAULT wraps long output with line breaks, which decrypt accepts; text bytes use
        // the platform default charset on both sides.
        return byte_encode == null ? null : new String(Base64.encode(byte_encode, Base64.DEFAULT));
    }

    /**
     * 解密
     *
     * @param key            必须为16位
     * @param ciphertextBase 密文
     * @return 明文
     */
    public static String decrypt(String key, String ciphertextBase) {
        byte[] byte_decode = null;
        try {
            Key aesKey = toSecretKey(key);
            Cipher cipher = Cipher.getInstance(CIPHER_TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, aesKey);
            byte_decode = cipher.doFinal(Base64.decode(ciphertextBase, Base64.DEFAULT));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // trim() drops leading and trailing whitespace, so plaintext that began or ended with
        // spaces comes back shorter.
        return byte_decode == null ? null : new String(byte_decode).trim();

    }

    /**
     * 取密钥
     */
    private static Key toSecretKey(String key) throws Exception {
        SecretKey secretKey = null;
        try {
            // The key string's bytes become the AES key unchanged, so their count must be 16, 24
            // or 32 or cipher.init fails and the caller returns null.
            secretKey = new SecretKeySpec(key.getBytes(), "AES");
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
        return secretKey;
    }
}
