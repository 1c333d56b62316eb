/*
 * filter builds the text as it would look after the edit and accepts the edit only if that text is
 * empty or matches MONEY.
 */
package com.telsarix.eloan.careloan.widget;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/**
 * 金额输入：只能输入数字和小数点，小数点后最多两位，整数部分不以0开头（0本身除外）
 */
public class CashierInputFilter implements InputFilter {
    private static final Pattern MONEY = Pattern.compile("^(0|[1-9]\\d*)(\\.\\d{0,2})?$");

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Splices the new input into the current text; e.g. typing 5 after 1.2 gives 1.25 and is
        // accepted, while a further 3 gives 1.253 and is refused.
        String result = dest.subSequence(0, dstart).toString()
                + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        if (result.length() == 0 || MONEY.matcher(result).matches()) {
            return null;
        }
        // 拒绝这次输入；删除操作保持原样
        return end > start ? "" : dest.subSequence(dstart, dend);
    }
}
