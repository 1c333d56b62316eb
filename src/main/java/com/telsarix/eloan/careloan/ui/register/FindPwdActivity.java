/*
 * Resets a forgotten password from a form with a phone number, an SMS code entered in
 * CountDownView and a new password. FormBaseActivity tracks the registered fields and calls
 * onFormComplete or onFormIncomplete to enable or disable the commit button. On a valid click, the
 * trimmed values go into a signed request to findPassword. A result code of "1" shows a success
 * toast and opens TipSuccessActivity with a warning text; any other code shows a failure toast.
 * initForm reads and changes the bound view fields, so it relies on binding having already filled
 * them.
 */
package com.telsarix.eloan.careloan.ui.register;

import okhttp3.RequestBody;

import android.support.v7.widget.AppCompatTextView;
import android.view.ViewGroup;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.OnClick;

import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.careloan.base.FormBaseActivity;
import com.telsarix.eloan.careloan.config.AppConstants;
import com.telsarix.eloan.careloan.network.ApiManager;
import com.telsarix.eloan.careloan.ui.tip.TipSuccessActivity;
import com.telsarix.eloan.careloan.util.EncryptUtils;
import com.telsarix.eloan.careloan.util.Navigator;
import com.telsarix.eloan.careloan.util.RequestSigner;
import com.telsarix.eloan.careloan.validator.AcceptAllValidator;
import com.telsarix.eloan.careloan.validator.PasswordValidator;
import com.telsarix.eloan.careloan.validator.PhoneValidator;
import com.telsarix.eloan.careloan.widget.CountDownView;
import com.telsarix.eloan.careloan.widget.PwdSwitch;
import com.telsarix.eloan.careloan.widget.ValidateEditText;
import com.telsarix.eloan.frame.net.ApiResponse;

import java.util.HashMap;
import java.util.Map;

import rx.functions.Action1;

public class FindPwdActivity extends FormBaseActivity {
    @BindView(R.id.et_phone)
    ValidateEditText mEtPhone;
    @BindView(R.id.et_identity_code)
    CountDownView mEtCode;
    @BindView(R.id.et_register_pwd)
    PwdSwitch mEtPwd;
    @BindView(R.id.btn_commit)
    AppCompatTextView mBtnCommit;
    @BindDimen(R.dimen.dp50)
    int topMargin;

    @Override
    protected void initForm() {
        // The commit button starts unclickable and only becomes usable once the form reports
        // completion through onFormComplete.
        mBtnCommit.setClickable(false);

        // topMargin holds dp50 already converted to pixels by the binding. The cast assumes the
        // phone field's parent supplies margin layout params; any other params type throws
        // ClassCastException here.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mEtPhone.getLayoutParams();
        layoutParams.topMargin = this.topMargin;
        mEtPhone.setLayoutParams(layoutParams);

        mEtPhone.setValidator(new PhoneValidator());
        addEditText(mEtPhone);

        ValidateEditText validateEditText = mEtCode.getEditText();
        // The countdown widget pulls the phone number through this listener each time it asks, so
        // it gets the field's current trimmed text rather than the value present during initForm.
        mEtCode.setOnGetPhoneListener(new CountDownView.OnGetPhoneListener() {
            @Override
            public String OnGetPhone() {
                return getTextTrimmed(mEtPhone);
            }
        });
        validateEditText.setValidator(new AcceptAllValidator(getTextTrimmed(validateEditText)));
        // Registering the code field with the base form makes its validity count toward enabling
        // the commit button, alongside the phone and password fields.
        addEditText(validateEditText);

        ValidateEditText registerPwd = mEtPwd.getEditText();
        registerPwd.setValidator(new PasswordValidator());
        addEditText(registerPwd);
    }

    @Override
    protected void onFormIncomplete() {
        disableButton(mBtnCommit);
    }

    @Override
    protected void onFormComplete() {
        enableButton(mBtnCommit);
    }

    @Override
    protected void initData() {
        setTitleWithBack(getString(R.string.title_find_pwd));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_find_pwd;
    }

    @OnClick(R.id.btn_commit)
    public void onClick() {
        // Nothing is sent unless every registered field validates. The password is trimmed here,
        // whereas LoginActivity reads it through PwdSwitch.getText.
        if (isAllValid()) {
            String phone = getTextTrimmed(mEtPhone);
            String code = getTextTrimmed(mEtCode.getEditText());
            String pwd = getTextTrimmed(mEtPwd.getEditText());
            resetPassword(phone, code, pwd);
        }
    }

    private void resetPassword(String phone, String code, String pwd) {
        // The password leaves the device only as EncryptUtils.md5 of the trimmed input.
        // RequestSigner.sign turns the finished map into the RequestBody, so every parameter must
        // be added before that call.
        Map<String, String> params = new HashMap<>();
        params.put("userPhone", phone);
        params.put("password", EncryptUtils.md5(pwd));
        params.put("sys", "yrph");
        params.put("valiCode", code);

        RequestBody requestBody = RequestSigner.sign(params);

        subscribeQuiet(ApiManager.getInstance().findPassword(requestBody), new Action1() {
            @Override
            public void call(Object o) {
                handleResult((ApiResponse) o);
            }

            public void handleResult(ApiResponse response) {
                // Only the exact string "1" counts as success; a null result code falls to the
                // failure toast because the comparison is called on the literal.
                if ("1".equals(response.getResultCode())) {
                    showToast(getString(R.string.find_pwd_succ));
                    // TipSuccessActivity receives the warn_find_pwd text under
                    // AppConstants.tipContentKey, and this screen stays on the back stack.
                    Navigator.startActivityWithExtra(activity, TipSuccessActivity.class, AppConstants.tipContentKey, getString(R.string.warn_find_pwd));
                } else {
                    showToast("密码重置失败");
                }
            }
        });
    }
}
