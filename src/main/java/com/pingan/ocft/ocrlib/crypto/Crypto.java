package com.pingan.ocft.ocrlib.crypto;

import android.util.Base64;

import com.pingan.ocft.ocrlib.util.common.HexEncoder;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Symmetric encryption of requestData and responseData with the per-request key: AES/ECB/PKCS5Padding,
 * the key being the UTF-8 bytes of the key text (16 characters for AES-128), the cipher text Base64
 * without line breaks.
 */
public class Crypto {

    /**
     * A random key of the given number of bits as lowercase hex, e.g. 64 bits give 16 characters.
     */
    public static String randomKey(int bits) {
        byte[] bytes = new byte[bits / 8];
        new SecureRandom().nextBytes(bytes);
        return HexEncoder.toHex(bytes);
    }

    /**
     * Null input or any failure returns null.
     */
    public static String encrypt(String plain, String key) {
        if (plain == null || key == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
            return Base64.encodeToString(cipher.doFinal(plain.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Text that cannot be decrypted with the key gives an empty string, which the reply parser
     * reports as a decode error.
     */
    public static String decrypt(String cipherText, String key) {
        if (cipherText == null || key == null) {
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
            return new String(cipher.doFinal(Base64.decode(cipherText, Base64.DEFAULT)), "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
