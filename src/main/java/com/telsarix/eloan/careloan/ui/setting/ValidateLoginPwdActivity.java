/*
 * Handles the first step of changing the login password: the user enters the current password, and
 * once the form is valid it is sent to ApiManager.validateOldPassword. The success callback opens
 * UpdateLoginPwdActivity. initForm wires the inner edit text of PwdSwitch to a PasswordValidator,
 * and the onFormComplete and onFormIncomplete overrides toggle the next button.
 */
package com.telsarix.eloan.careloan.ui.setting;

import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.careloan.base.FormBaseActivity;
import com.telsarix.eloan.careloan.network.ApiManager;
import com.telsarix.eloan.careloan.util.Navigator;
import com.telsarix.eloan.careloan.validator.PasswordValidator;
import com.telsarix.eloan.careloan.network.response.StatusResponse;
import com.telsarix.eloan.careloan.widget.PwdSwitch;
import com.telsarix.eloan.careloan.widget.ValidateEditText;

import rx.functions.Action1;

/**
 * 修改登录密码-验证旧密码页面
 */
public class ValidateLoginPwdActivity extends FormBaseActivity {


    @BindView(R.id.et_old_pwd)
    PwdSwitch mEtOldPwd;    //旧的登录密码

    @BindView(R.id.btn_next)
    TextView mTvNext;       //下一步按钮


    @Override
    protected int getLayoutId() {
        return R.layout.activity_validate_login_pwd;
    }

    @Override
    protected void initForm() {

        // The button starts non-clickable until onFormComplete enables it.
        mTvNext.setClickable(false);

        //必须输入旧的登录密码
        ValidateEditText etOldPwd = mEtOldPwd.getEditText();
        etOldPwd.setValidator(new PasswordValidator());
        addEditText(etOldPwd);

    }

    @Override
    protected void onFormIncomplete() {
        disableButton(mTvNext);
    }

    @Override
    protected void onFormComplete() {
        enableButton(mTvNext);
    }

    @Override
    protected void initData() {
        setTitleWithBack(getString(R.string.title_validate_pwd));
    }



    @OnClick(R.id.btn_next)
    public void onClick(){

        // The request is only sent when isAllValid() passes at click time.
        if (isAllValid()){
            // The text is read from the inner edit text, the same one that was validated, and
            // trimmed before sending.
            String oldPwd = getTextTrimmed(mEtOldPwd.getEditText());    //用户输入的登录密码
            //用户输入的登录密码是否正确
            validatePassword(oldPwd);
        }

    }


    /**
     * 验证用户输入的旧的登录密码是否正确
     * @param oldPwd 用户输入的旧密码
     */
    private void validatePassword(String oldPwd) {

        // Only a success Action1 is given, and the response itself is not inspected before the
        // next page opens.
        subscribeQuiet(ApiManager.getInstance().validateOldPassword(oldPwd)
                , new Action1<StatusResponse>() {
            @Override
            public void call(StatusResponse response) {

                //跳转到修改登录密码设置页面
                Navigator.startActivity(activity, UpdateLoginPwdActivity.class);

            }
        });

    }

}
