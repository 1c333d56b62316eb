/*
 * Rejects null or zero-length input through TextUtils.isEmpty. The caller always supplies the
 * message.
 */
package com.telsarix.eloan.careloan.validator;

import android.text.TextUtils;

/**
 * 非空验证
 */

public class NotEmptyValidator extends Validator {

    public NotEmptyValidator(String msg) {
        setMessage(msg);
    }

    @Override
    public boolean validate(String input) {
        // A whitespace-only string is not empty here, so " " passes.
        return !TextUtils.isEmpty(input);
    }
}
