/*
 * Encrypts a UTF-8 string with RSA PKCS#1 v1.5 using a public key given as Base64 of its X.509 DER
 * encoding. It returns the ciphertext as one line of Base64, or null if either input is null or
 * any step fails.
 */
package com.pingan.ocft.ocrlib.crypto;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaEncryptor {

    public static String encrypt(String source, String publicKeyBase64) {
        if (source == null || publicKeyBase64 == null) {
            return null;
        }
        String encryptedData = null;
        try {
            PublicKey publicKey = parsePublicKey(publicKeyBase64);
            Cipher cip = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cip.init(Cipher.ENCRYPT_MODE, publicKey);
            // PKCS#1 padding limits the plaintext to the key size in bytes minus 11, for example
            // 245 bytes with a 2048-bit key. Longer input throws here, and the method then returns
            // null.
            byte[] cipheredText = cip.doFinal(source.getBytes("UTF-8"));
            encryptedData = stripLineBreaks(Base64.encodeToString(cipheredText, Base64.DEFAULT));
        } catch (Exception e) {
        }
        return encryptedData;
    }

    private static PublicKey parsePublicKey(String publicKeyBase64) throws NoSuchAlgorithmException, InvalidKeySpecException {
        byte[] encodedKey = Base64.decode(publicKeyBase64, Base64.DEFAULT);
        X509EncodedKeySpec spec = new X509EncodedKeySpec(encodedKey);
        KeyFactory rsaKeyFactory = KeyFactory.getInstance("RSA");
        return rsaKeyFactory.generatePublic(spec);
    }

    /**
     * Base64.DEFAULT breaks output into lines, so CR and LF are removed to give a single-line
     * string. A null input returns null.
     */
    private static String stripLineBreaks(String base64) {
        String stripped = null;
        if (base64 != null) {
            stripped = base64.replaceAll("\\r", "");
            stripped = stripped.replaceAll("\\n", "");
        }
        return stripped;
    }
}
