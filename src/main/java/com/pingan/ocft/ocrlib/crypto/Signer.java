package com.pingan.ocft.ocrlib.crypto;

import com.pingan.ocft.ocrlib.util.common.HexEncoder;

import java.security.MessageDigest;

/**
 * signMethod "sha256": the lowercase hex SHA-256 of the UTF-8 bytes of the text to sign.
 */
public class Signer {

    public static String sign(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            return HexEncoder.toHex(digest.digest(text.getBytes("UTF-8")));
        } catch (Exception e) {
            return null;
        }
    }
}
