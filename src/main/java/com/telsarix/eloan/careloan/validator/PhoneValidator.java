/*
 * Validates a phone number with PhoneUtil.isPhone and reports either the error_phone resource or a
 * message the caller supplies.
 */
package com.telsarix.eloan.careloan.validator;

import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.careloan.base.BaseApplication;
import com.telsarix.eloan.careloan.util.PhoneUtil;

/**
 * 手机合法性验证
 */

public class PhoneValidator extends Validator {
    public PhoneValidator() {
        setMessage(BaseApplication.appContext.getString(R.string.error_phone));
    }

    public PhoneValidator(String msg) {
        setMessage(msg);
    }

    @Override
    public boolean validate(String input) {
        // The accepted formats are whatever PhoneUtil.isPhone decides; this class adds no checks
        // of its own.
        return PhoneUtil.isPhone(input);
    }
}
