/*
 * Validates a name with PhoneUtil.isName. The message is either the error_name resource or a
 * string the caller supplies.
 */
package com.telsarix.eloan.careloan.validator;

import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.careloan.base.BaseApplication;
import com.telsarix.eloan.careloan.util.PhoneUtil;

/**
 * 姓名合法性验证
 */

public class NameValidator extends Validator {

    public NameValidator() {
        setMessage(BaseApplication.appContext.getString(R.string.error_name));
    }

    /**
     * Skips the resource lookup, so it does not depend on BaseApplication.appContext.
     */
    public NameValidator(String msg) {
        setMessage(msg);
    }

    @Override
    public boolean validate(String input) {
        return PhoneUtil.isName(input);
    }
}
