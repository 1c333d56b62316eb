/*
 * Last step of changing the login password: the user types the new password twice and an SMS code,
 * then submits. initForm gives each of the three inputs a validator and registers it with
 * FormBaseActivity. The base class then toggles the confirm button through onFormComplete and
 * onFormIncomplete. On click the form is checked again with isAllValid. updatePassword then sends
 * the logged-in phone number, the MD5 of the new password and the code as a JSON body. A
 * resultCode of "1" shows a toast and opens TipSuccessActivity; any other result shows a failure
 * toast.
 */
package com.telsarix.eloan.careloan.ui.setting;

import android.support.v7.widget.AppCompatTextView;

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
import com.telsarix.eloan.careloan.util.UserStore;
import com.telsarix.eloan.careloan.validator.AcceptAllValidator;
import com.telsarix.eloan.careloan.validator.PasswordMatchValidator;
import com.telsarix.eloan.careloan.validator.PasswordValidator;
import com.telsarix.eloan.careloan.widget.CountDownView;
import com.telsarix.eloan.careloan.widget.PwdSwitch;
import com.telsarix.eloan.careloan.widget.ValidateEditText;
import com.telsarix.eloan.frame.net.ApiResponse;

import java.util.HashMap;
import java.util.Map;

import rx.functions.Action1;

/**
 * 修改登录密码-设置新密码
 */
public class UpdateLoginPwdActivity extends FormBaseActivity {

    /**
     * First password input; its text is what gets hashed and sent.
     */
    @BindView(R.id.tv_new_pwd)
    PwdSwitch mEtNewPwd;        //新密码

    /**
     * Confirmation input; only compared locally, never sent.
     */
    @BindView(R.id.tv_ensure_pwd)
    PwdSwitch mEtEnsurePwd;     //确认新密码

    @BindView(R.id.tv_ensure)
    AppCompatTextView mBtnEnsure;   //确定按钮

    /**
     * SMS code input with a built-in send-code countdown.
     */
    @BindView(R.id.et_identity_code)
    CountDownView mEtCode;      //验证码

    @Override
    protected int getLayoutId() {
        return R.layout.activity_update_login_pwd;
    }

    @Override
    protected void initForm() {
        // Starts unclickable; the button becomes usable only once onFormComplete enables it.
        mBtnEnsure.setClickable(false);

        ValidateEditText etNewPwd = mEtNewPwd.getEditText();
        etNewPwd.setValidator(new PasswordValidator());
        addEditText(etNewPwd);

        //两次输入的密码必须一致
        ValidateEditText etEnsurePwd = mEtEnsurePwd.getEditText();
        // The validator compares against etNewPwd, the field set up just above, and fails with the
        // not-match message when the two differ.
        etEnsurePwd.setValidator(new PasswordMatchValidator(etNewPwd, getString(R.string.error_pwd_not_match)));
        addEditText(etEnsurePwd);

        //验证码发送到当前登录的手机号
        mEtCode.setOnGetPhoneListener(new CountDownView.OnGetPhoneListener() {
            @Override
            public String OnGetPhone() {
                // The code is requested for the stored user name, the same value sent as userPhone
                // in updatePassword.
                return UserStore.getUserName();
            }
        });
        ValidateEditText etCode = mEtCode.getEditText();
        // The code gets no client-side format check but still counts as one of the form's fields.
        etCode.setValidator(new AcceptAllValidator());
        addEditText(etCode);
    }

    @Override
    protected void onFormIncomplete() {
        disableButton(mBtnEnsure);
    }

    @Override
    protected void onFormComplete() {
        enableButton(mBtnEnsure);
    }

    @Override
    protected void initData() {
        setTitleWithBack(getString(R.string.title_update_login_pwd));
    }

    @OnClick(R.id.tv_ensure)
    public void onClick() {
        // Validation is repeated on click; the new password and the code are trimmed before
        // sending, and the confirmation text is not sent.
        if (isAllValid()) {
            updatePassword(getTextTrimmed(mEtNewPwd.getEditText()), getTextTrimmed(mEtCode.getEditText()));
        }
    }

    private void updatePassword(String pwd, String code) {
        Map<String, String> params = new HashMap<>();
        params.put("userPhone", UserStore.getUserName());
        // Only the MD5 digest of the trimmed new password goes into the request, never the plain
        // text.
        params.put("password", EncryptUtils.md5(pwd));
        // Fixed value sent with every password change.
        params.put("sys", "yrph");
        params.put("valiCode", code);

        // RequestSigner.sign only turns the map into a JSON body, e.g.
        // {"userPhone":...,"password":...,"sys":"yrph","valiCode":...}.
        subscribeQuiet(ApiManager.getInstance().updatePassword(RequestSigner.sign(params)), new Action1<ApiResponse>() {
            @Override
            public void call(ApiResponse response) {
                // Success is exactly the string "1"; any other value, including null, goes to the
                // failure toast.
                if ("1".equals(response.getResultCode())) {
                    showToast(getString(R.string.update_login_pwd_succ));
                    // The same success text is passed to TipSuccessActivity under tipContentKey;
                    // this activity is not finished here.
                    Navigator.startActivityWithExtra(activity, TipSuccessActivity.class,
                            AppConstants.tipContentKey, getString(R.string.update_login_pwd_succ));
                } else {
                    showToast("密码修改失败");
                }
            }
        });
    }
}
