/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, using a key and IV held
 * in static fields. Ciphertext travels as text through EncodingUtils. encrypt turns UTF-8 bytes
 * into encoded ciphertext, and decrypt reverses each step in the opposite order.
 */
package com.telsarix.eloan.careloan.util;

import android.text.TextUtils;
import android.util.Log;

import com.telsarix.facedetect.util.EncodingUtils;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加解密工具
 */
public class CryptoHelper {

    private static String AES_KEY = "AES_KEY_16_BYTES";
    private static String AES_IV = "1234567812345678";

    private static CryptoHelper instance = null;

    private CryptoHelper(){

    }

    /**
     * Lazily creates the single instance without locking. The instance holds no state of its own,
     * so every instance behaves the same.
     */
    public static CryptoHelper getInstance(){
        if(instance == null){
            instance = new CryptoHelper();
        }
        return instance;
    }

    public String decrypt(String source){
        // Null or empty input gives "", while any failure gives null, so callers can tell the two
        // apart.
        if(TextUtils.isEmpty(source)){
            return "";
        }
        String ret = null;
        try {

            // AES accepts only 16, 24 or 32 key bytes, so the byte length of the key string
            // decides the key size.
            byte[] raw = AES_KEY.getBytes("ASCII");
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // The IV must come to exactly 16 bytes, the AES block size, or init throws and null is
            // returned.
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, new IvParameterSpec(AES_IV.getBytes()));
            byte[] original = cipher.doFinal(EncodingUtils.decode(source));

            ret = new String(original, "utf-8");
        } catch (Exception e) {
            // Decrypt failures are logged; in encrypt the same kind of failure is swallowed
            // silently, and both return null.
            Log.e("CryptoHelper", "decrypt failed", e);
        }
        return ret;
    }

    public String encrypt(String source){
        if(TextUtils.isEmpty(source)){
            return "";
        }
        String ret = null;
        try {

            byte[] raw = AES_KEY.getBytes("ASCII");
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, new IvParameterSpec(AES_IV.getBytes()));
            byte[] encrypted = cipher.doFinal(source.getBytes("utf-8"));

            ret = EncodingUtils.encode(encrypted);
        } catch (Exception e) {
        }
        return ret;
    }


}
