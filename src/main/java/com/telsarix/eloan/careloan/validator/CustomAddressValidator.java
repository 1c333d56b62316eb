/*
 * Does the same blank check as AddressValidator, but the caller supplies the error message instead
 * of a string resource.
 */
package com.telsarix.eloan.careloan.validator;

import com.telsarix.eloan.careloan.util.PhoneUtil;

/**
 * 地址合法性验证
 */

public class CustomAddressValidator extends Validator {

    public CustomAddressValidator(String msg) {
        setMessage(msg);
    }

    @Override
    public boolean validate(String input) {
        return !PhoneUtil.isBlank(input);
    }
}
