/*
 * Never rejects input. Its message is either the error_code string resource or one the caller
 * supplies.
 */
package com.telsarix.eloan.careloan.validator;

import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.careloan.base.BaseApplication;

/**
 * 不做校验，始终通过
 */
public class AcceptAllValidator extends Validator{

    public AcceptAllValidator() {
        setMessage(BaseApplication.appContext.getString(R.string.error_code));
    }

    public AcceptAllValidator(String msg) {
        setMessage(msg);
    }

    @Override
    public boolean validate(String input) {
        // Returns true for every input, null included, so validate never fails here.
        return true;
    }
}
