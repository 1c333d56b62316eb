/*
 * Encrypts a string with RSA and PKCS#1 v1.5 padding under a public key embedded as Base64 X.509
 * text, returning the ciphertext as Base64. The key text is parsed again on every encrypt call.
 */
package com.telsarix.eloan.careloan.util;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * 加密工具类
 */
public class EncodeUtil {

    private static String PUBLIC_KEY =
            "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCrHH4xhEauIvNgrqKftgxgpmd5OYpF1MPhGdgWotBBEYJGGDLLhyOs8P/XHQys/vKGdV6iUCahBiki/pe7CXCENl+k/" +
                    "F7bTwFBRsm/d/7vam6VpUk983maew6pgthg8dnJ/HVZDXq1QtHB0wRHpIgvtwjvCaI1i3dyYMIOnSmcnQIDAQAB";
    public static char[] HEX_CHARS = {'0', '1', '2', '3',
            '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};


    /**
     * 得到公钥
     *
     * @param publicKeyStr 密钥字符串（经过base64编码）
     * @throws Exception
     */
    private static PublicKey parsePublicKey(String publicKeyStr) throws Exception {
        // 通过X509编码的Key指令获得公钥对象
        byte[] keyBytes = Base64.decode(publicKeyStr, Base64.DEFAULT);
        // The Base64-decoded bytes must be a DER SubjectPublicKeyInfo structure, which is what
        // X509EncodedKeySpec expects.
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
        return keyFactory.generatePublic(keySpec);
    }

    /**
     * 公钥加密
     *
     * @param content 明文
     * @return 密文
     */
    public static String encrypt(String content) {
        String encryptedData = null;
        // Null content gives null; empty content is still encrypted.
        if(content != null){
            try {
                PublicKey pubKey = parsePublicKey(PUBLIC_KEY);
                Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                cipher.init(Cipher.ENCRYPT_MODE, pubKey);
                // PKCS#1 v1.5 padding uses 11 bytes of the block, so the UTF-8 plaintext must fit
                // in the modulus size minus 11 bytes, or doFinal throws and null is returned.
                // Base64.DEFAULT wraps output lines and ends it with a newline.
                encryptedData = Base64.encodeToString(cipher.doFinal(content.getBytes("UTF-8")), Base64.DEFAULT);
            } catch (Exception e) {
                System.out.println("RSA encrypt Exception:" + e);
            }
        }
        return encryptedData;
    }
}
