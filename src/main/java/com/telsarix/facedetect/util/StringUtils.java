/*
 * Null-safe emptiness checks; e.g. " " is not empty but is blank, since blank ignores surrounding
 * spaces.
 */
package com.telsarix.facedetect.util;

/**
 * 字符串工具
 */
public class StringUtils {

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean isBlank(CharSequence str) {
        return str == null || str.toString().trim().length() == 0;
    }
}
