/*
 * Form screen base: subclasses register their inputs with addEditText from initForm, after which
 * initView attaches one watcher per input. Every text change then reports whether all inputs are
 * non-empty, through onFormComplete or onFormIncomplete. isAllValid runs each input's validator on
 * its trimmed text and toasts the first failure.
 */
package com.telsarix.eloan.careloan.base;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.TextView;

import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.careloan.validator.Validator;
import com.telsarix.eloan.careloan.widget.ValidateEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * 表单类页面的基类，每个页面都有几个必填项和一个相同的确定按钮
 */

public abstract class FormBaseActivity extends BaseTitleActivity {

    private List<ValidateEditText> editTexts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Created before super.onCreate so the list exists if that call leads to initView and
        // addEditText.
        editTexts = new ArrayList<>();

        super.onCreate(savedInstanceState);
    }

    protected abstract void initForm();

    protected abstract void onFormIncomplete();

    @Override
    protected void initView() {
        initForm();
        // Must follow initForm; inputs added after this point get no watcher.
        addTextWatchers();
    }

    public void addEditText(ValidateEditText editText) {
        editTexts.add(editText);
    }

    /**
     * Stops at the first invalid input, in the order added, so only one message is shown; an empty
     * list counts as valid.
     */
    public boolean isAllValid() {
        for (ValidateEditText et : editTexts) {
            Validator validator = et.getValidator();
            if (!validator.validate(getTextTrimmed(et))) {
                showToast(validator.getMessage());
                return false;
            }
        }
        return true;
    }

    public void addTextWatchers() {
        for (ValidateEditText et : editTexts) {
            et.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (isAllFilled()) {
                        onFormComplete();
                    } else {
                        onFormIncomplete();
                    }
                }
            });
        }
    }

    protected boolean isAllFilled() {
        for (ValidateEditText et : editTexts) {
            String text = getTextTrimmed(et);
            // Any single empty input makes the whole form incomplete; with no inputs this returns
            // true.
            if (TextUtils.isEmpty(text)) {
                return false;
            }
        }
        return true;
    }

    protected abstract void onFormComplete();

    public void disableButton(TextView mBtnNext) {
        mBtnNext.setBackgroundResource(R.drawable.disable_btn);
        mBtnNext.setClickable(false);
    }

    public void enableButton(TextView mBtnNext) {
        mBtnNext.setBackgroundResource(R.drawable.enable_btn);
        mBtnNext.setClickable(true);
    }
}
