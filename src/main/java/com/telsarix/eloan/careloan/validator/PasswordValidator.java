/*
 * Checks password format with PhoneUtil.isPassword, and the message defaults to the hint_pwd
 * resource. PasswordMatchValidator builds on this check.
 */
package com.telsarix.eloan.careloan.validator;

import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.careloan.base.BaseApplication;
import com.telsarix.eloan.careloan.util.PhoneUtil;

/**
 * 密码合法性验证
 */
public class PasswordValidator extends Validator {

    public PasswordValidator() {
        setMessage(BaseApplication.appContext.getString(R.string.hint_pwd));
    }

    /**
     * Lets a caller set the message without the appContext resource lookup.
     */
    public PasswordValidator(String msg) {
        setMessage(msg);
    }

    @Override
    public boolean validate(String input) {
        return PhoneUtil.isPassword(input);
    }
}
