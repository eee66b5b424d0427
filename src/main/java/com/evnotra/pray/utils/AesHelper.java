/*
 * Encrypts and decrypts strings with AES in ECB mode. The key is derived as the MD5 digest of a
 * passphrase, and ciphertext travels as lowercase hex via HashUtil.toHex. decryptFromHex is the
 * inverse of encryptToHex only when both receive the same key string.
 */
package com.evnotra.pray.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加密工具
 */
public class AesHelper {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * AES(ECB, PKCS5Padding)加密, 结果为小写16进制字符串
     *
     * @param key  密钥, 取其UTF-8字节的MD5作为128位AES密钥
     * @param text 明文
     * @return 密文的16进制表示
     */
    public static String encryptToHex(String key, String text) throws Exception {
        // MD5 always yields 16 bytes, so the cipher runs as AES-128 whatever the length of the key
        // string.
        byte[] rawKey = MessageDigest.getInstance("MD5").digest(key.getBytes(UTF_8));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(rawKey, "AES"));
        byte[] encrypted = cipher.doFinal(text.getBytes(UTF_8));
        return HashUtil.toHex(encrypted);
    }

    /**
     * encryptToHex 的解密
     *
     * @param key 密钥, 与加密时相同
     * @param hex 密文的16进制表示
     * @return 明文
     */
    public static String decryptFromHex(String key, String hex) throws Exception {
        byte[] rawKey = MessageDigest.getInstance("MD5").digest(key.getBytes(UTF_8));
        // Two hex characters form one byte; with an odd length, integer division means the last
        // character is never read.
        byte[] encrypted = new byte[hex.length() / 2];
        for (int i = 0; i < encrypted.length; i++) {
            // Radix 16 accepts upper and lower case. The cast keeps the low 8 bits, so "ff" (255)
            // is stored as byte -1.
            encrypted[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(rawKey, "AES"));
        return new String(cipher.doFinal(encrypted), UTF_8);
    }
}
