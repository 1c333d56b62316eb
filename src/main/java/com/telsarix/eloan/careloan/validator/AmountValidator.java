/*
 * Accepts input only when PhoneUtil.isAmount does, and gives a fixed Chinese error message.
 */
package com.telsarix.eloan.careloan.validator;

import com.telsarix.eloan.careloan.util.PhoneUtil;

/**
 * 金额合法性验证
 */

public class AmountValidator extends Validator{

    public AmountValidator() {
        setMessage("请输入正确的金额");
    }

    @Override
    public boolean validate(String input) {
        // Which strings count as amounts is decided entirely by PhoneUtil.isAmount.
        return PhoneUtil.isAmount(input);
    }
}
