/*
 * Confirms a repeated password: the input must pass PhoneUtil.isPassword and equal the trimmed
 * text of another EditText.
 */
package com.telsarix.eloan.careloan.validator;

import android.widget.EditText;

import com.telsarix.eloan.careloan.util.PhoneUtil;

/**
 * 密码格式验证，并要求与另一输入框的内容一致
 */
public class PasswordMatchValidator extends PasswordValidator {

    /**
     * This is the field being compared against. Its text is read on each validate call.
     */
    private EditText editText;

    public PasswordMatchValidator(EditText editText, String message) {
        // The implicit super() call first sets the hint_pwd message, and setMessage then replaces
        // it.
        this.editText = editText;
        setMessage(message);
    }

    @Override
    public boolean validate(String input) {
        // Only the other field's text is trimmed, so input with surrounding spaces never matches.
        return PhoneUtil.isPassword(input)
                && editText.getText().toString().trim().equals(input);
    }
}
