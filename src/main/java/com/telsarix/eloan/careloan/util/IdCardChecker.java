/*
 * isValid checks an 18-character ID number in three steps: format, then birth date, then the
 * weighted check character. Any failing step returns false.
 */
package com.telsarix.eloan.careloan.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 18位身份证号校验：前17位为数字，出生日期有效，最后一位为按 GB 11643 计算的校验码（0-9 或大写 X）
 */
public class IdCardChecker {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    public static boolean isValid(String idNumber) {
        // Lower-case x fails here, as do 15-digit numbers and any surrounding spaces.
        if (idNumber == null || !idNumber.matches("\\d{17}[0-9X]")) {
            return false;
        }
        // Characters 7 to 14 hold the birth date as yyyyMMdd.
        if (!isValidBirthday(idNumber.substring(6, 14))) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idNumber.charAt(i) - '0') * WEIGHTS[i];
        }
        // The digit-times-weight sum, taken mod 11, indexes CHECK_CODES; a remainder of 2 requires
        // the final 'X', a remainder of 0 requires '1'.
        return CHECK_CODES[sum % 11] == idNumber.charAt(17);
    }

    private static boolean isValidBirthday(String birthday) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        // Non-lenient parsing rejects impossible dates such as a 30th of February instead of
        // rolling them into the next month.
        format.setLenient(false);
        try {
            Date date = format.parse(birthday);
            // The date must lie before the current moment and the year must be at least 1900.
            return date.before(new Date()) && Integer.parseInt(birthday.substring(0, 4)) >= 1900;
        } catch (ParseException e) {
            return false;
        }
    }
}
