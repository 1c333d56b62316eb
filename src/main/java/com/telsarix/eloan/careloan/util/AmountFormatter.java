/*
 * Formats a double as plain text with exactly two decimal places, e.g. 3.456 becomes "3.46".
 */
package com.telsarix.eloan.careloan.util;

import java.text.DecimalFormat;

/**
 * 金额格式化类
 */
public class AmountFormatter {

    /**
     * 保留2位小数
     */
    public static String formatPrice(double price) {
        DecimalFormat format = new DecimalFormat("0.00");
        return format.format(price);
    }
}
