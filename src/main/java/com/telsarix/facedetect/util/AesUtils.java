/*
 * Encrypts and decrypts UTF-8 text with AES in ECB mode with PKCS5 padding, exchanging ciphertext
 * as Base64 through EncodingUtils. Each call builds its own Cipher and wraps any failure in a
 * RuntimeException.
 */
package com.telsarix.facedetect.util;

import java.nio.charset.Charset;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加解密（AES/ECB/PKCS5Padding，Base64文本）。密钥取UTF-8字节：16/24/32字节原样使用，
 * 其他长度补0或截断到16字节。
 */
public class AesUtils {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private static SecretKeySpec keySpec(String key) {
        byte[] raw = key.getBytes(UTF8);
        if (raw.length != 16 && raw.length != 24 && raw.length != 32) {
            // E.g. a 10-byte key gets six zero bytes appended and a 20-byte key keeps its first
            // 16; a non-ASCII character takes several UTF-8 bytes.
            raw = Arrays.copyOf(raw, 16);
        }
        return new SecretKeySpec(raw, "AES");
    }

    public static String encrypt(String plain, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, keySpec(key));
            return EncodingUtils.encode(cipher.doFinal(plain.getBytes(UTF8)));
        } catch (Exception e) {
            throw new RuntimeException("AES加密失败", e);
        }
    }

    public static String decrypt(String cipherText, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, keySpec(key));
            // A wrong key or damaged text usually fails the padding check and surfaces as the
            // wrapped exception.
            return new String(cipher.doFinal(EncodingUtils.decode(cipherText)), UTF8);
        } catch (Exception e) {
            throw new RuntimeException("AES解密失败", e);
        }
    }
}
