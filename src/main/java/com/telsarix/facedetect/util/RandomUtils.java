/*
 * Makes random text: strings drawn from 62 letters and digits with SecureRandom, and ids of 32 hex
 * characters from a random UUID without hyphens.
 */
package com.telsarix.facedetect.util;

import java.security.SecureRandom;
import java.util.UUID;

/**
 * 随机串工具
 */
public class RandomUtils {

    private static final String CHARS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private static final SecureRandom RANDOM = new SecureRandom();

    public static String randomString(int length) {
        // A length of 0 gives an empty string.
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return sb.toString();
    }

    public static String generateId() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
