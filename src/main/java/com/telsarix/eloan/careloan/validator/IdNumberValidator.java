/*
 * Checks ID-number input with PhoneUtil.isIdNumber and uses the error_id_number string resource as
 * its message.
 */
package com.telsarix.eloan.careloan.validator;

import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.careloan.base.BaseApplication;
import com.telsarix.eloan.careloan.util.PhoneUtil;

/**
 * 身份证号合法性验证
 */
public class IdNumberValidator extends Validator {
    public IdNumberValidator() {
        // Reads the resource through BaseApplication.appContext, so that field must be set before
        // this constructor runs.
        setMessage(BaseApplication.appContext.getString(R.string.error_id_number));
    }

    @Override
    public boolean validate(String input) {
        return PhoneUtil.isIdNumber(input);
    }
}
