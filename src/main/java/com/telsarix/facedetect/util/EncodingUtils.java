/*
 * Base64 helpers: encoding gives one line with no breaks, and decoding also accepts text that
 * contains line breaks.
 */
package com.telsarix.facedetect.util;

import android.util.Base64;

/**
 * Base64编解码
 */
public class EncodingUtils {

    public static byte[] decode(String source) {
        return Base64.decode(source, Base64.DEFAULT);
    }

    public static String encode(byte[] source) {
        return Base64.encodeToString(source, Base64.NO_WRAP);
    }
}
