/*
 * Rejects blank address input and reports the error_address string resource as its message.
 */
package com.telsarix.eloan.careloan.validator;

import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.careloan.base.BaseApplication;
import com.telsarix.eloan.careloan.util.PhoneUtil;

/**
 * 地址合法性验证
 */

public class AddressValidator extends Validator{

    public AddressValidator() {
        setMessage(BaseApplication.appContext.getString(R.string.error_address));
    }

    @Override
    public boolean validate(String input) {
        // Passes only when PhoneUtil.isBlank says the input is not blank.
        return !PhoneUtil.isBlank(input);
    }
}
