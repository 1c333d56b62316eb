/*
 * An AppCompatEditText that holds a Validator for form code to fetch through getValidator. The
 * view stores the validator but never runs it itself.
 */
package com.telsarix.eloan.careloan.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

import com.telsarix.eloan.careloan.validator.Validator;

/**
 * 带校验器的输入框，表单页面用校验器判断输入是否合法
 */
public class ValidateEditText extends AppCompatEditText {
    /**
     * Null until setValidator is called. Callers of getValidator must allow for null.
     */
    private Validator validator;

    public ValidateEditText(Context context) {
        super(context);
    }

    public ValidateEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setValidator(Validator validator) {
        this.validator = validator;
    }

    public Validator getValidator() {
        return validator;
    }

    /**
     * Forwards to setText, so text watchers and the usual EditText behaviour apply.
     */
    public void setTextValue(String value) {
        setText(value);
    }
}
