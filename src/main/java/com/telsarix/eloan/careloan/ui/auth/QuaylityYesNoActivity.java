/*
 * Base page for a quality question answered yes or no, with a next button that is enabled from the
 * start. initView installs a listener on the yes/no group that calls onNoChecked whenever the no
 * option becomes checked. Subclasses override that hook and handle the button click themselves.
 */
package com.telsarix.eloan.careloan.ui.auth;

import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.careloan.base.BaseTitleActivity;

public abstract class QuaylityYesNoActivity extends BaseTitleActivity {

    @BindView(R.id.rg_yes_no)
    protected RadioGroup mRgYesNo;
    @BindView(R.id.btn_next)
    protected TextView mBtnNext;

    @Override
    protected void initView() {
        enableButton(mBtnNext);
        mRgYesNo.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only the no option triggers a hook; checking yes does nothing here.
                switch (checkedId) {
                    case R.id.rb_no:
                        onNoChecked();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Called when the "no" option is checked.
     */
    protected void onNoChecked() {
    }

    /**
     * Switches the button to the enabled drawable and makes it clickable.
     */
    protected void enableButton(TextView button) {
        button.setBackgroundResource(R.drawable.enable_btn);
        button.setClickable(true);
    }
}
