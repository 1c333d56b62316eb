/*
 * Treats a value as selected when TextUtils.isEmpty is false, with please_choose as the default
 * message.
 */
package com.telsarix.eloan.careloan.validator;

import android.text.TextUtils;

import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.careloan.base.BaseApplication;

/**
 * 选择验证
 */

public class SelectionValidator extends Validator {

    public SelectionValidator() {
        setMessage(BaseApplication.appContext.getString(R.string.please_choose));
    }

    public SelectionValidator(String msg) {
        setMessage(msg);
    }

    @Override
    public boolean validate(String input) {
        // A null or zero-length value means nothing was chosen; any other string passes, even
        // blank spaces.
        return !TextUtils.isEmpty(input);
    }
}
