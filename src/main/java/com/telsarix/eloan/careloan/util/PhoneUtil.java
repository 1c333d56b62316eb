/*
 * Static checks for form input: phone number, amount, ID number, Chinese name and password. Every
 * check returns false for null instead of throwing, and isBlank returns true for null.
 */
package com.telsarix.eloan.careloan.util;

import java.util.regex.Pattern;

/**
 * 表单输入校验
 */
public class PhoneUtil {

    /** 11位大陆手机号 */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    /** 金额：整数部分不以0开头（0本身除外），最多两位小数 */
    private static final Pattern AMOUNT = Pattern.compile("^(0|[1-9]\\d*)(\\.\\d{1,2})?$");
    /** 中文姓名，可带间隔号 */
    private static final Pattern NAME = Pattern.compile("^[\\u4e00-\\u9fa5]+([·•][\\u4e00-\\u9fa5]+)*$");
    /** 6-20位，字母和数字组合（见 R.string.hint_pwd） */
    private static final Pattern PASSWORD = Pattern.compile("^(?=.*\\d)(?=.*[A-Za-z])[A-Za-z\\d]{6,20}$");

    public static boolean isBlank(String input) {
        // Strings made only of whitespace also count as blank.
        return input == null || input.trim().length() == 0;
    }

    public static boolean isPhone(String input) {
        // The whole string must match, so spaces, a country code or separators make it fail.
        return input != null && PHONE.matcher(input).matches();
    }

    /**
     * 大于0的金额
     */
    public static boolean isAmount(String input) {
        // The regex rejects forms like 01 or 1.234, and the parse then rules out zero, so 0 and
        // 0.00 fail while 0.01 passes.
        return input != null && AMOUNT.matcher(input).matches() && Double.parseDouble(input) > 0;
    }

    public static boolean isIdNumber(String input) {
        // IdCardChecker itself returns false for null, so no null check is needed here.
        return IdCardChecker.isValid(input);
    }

    public static boolean isName(String input) {
        // The length limit counts the separator dot too; e.g. a two-character name passes, a
        // single character does not.
        return input != null && input.length() >= 2 && input.length() <= 20 && NAME.matcher(input).matches();
    }

    public static boolean isPassword(String input) {
        return input != null && PASSWORD.matcher(input).matches();
    }
}
