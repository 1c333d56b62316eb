/*
 * Handles the first step of changing the phone number: the user types an ID number, and a valid
 * form compares it with the number stored in the saved UserInfo before UpdatePhoneActivity opens.
 * initForm attaches an IdNumberValidator and adds the field to the form. The onFormComplete and
 * onFormIncomplete overrides toggle the next button. A mismatch shows a toast and keeps the user
 * on this page.
 */
package com.telsarix.eloan.careloan.ui.setting;

import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.careloan.base.FormBaseActivity;
import com.telsarix.eloan.careloan.bean.UserInfo;
import com.telsarix.eloan.careloan.util.AppPrefs;
import com.telsarix.eloan.careloan.util.CryptoHelper;
import com.telsarix.eloan.careloan.util.Navigator;
import com.telsarix.eloan.careloan.validator.IdNumberValidator;
import com.telsarix.eloan.careloan.widget.ValidateEditText;

/**
 * 修改手机号-验证身份
 */
public class ValidateIdentityActivity extends FormBaseActivity {


    @BindView(R.id.et_id_number)
    ValidateEditText mEtIdNumber;   //身份证号码

    @BindView(R.id.btn_next)
    AppCompatTextView mBtnNext;     //下一步按钮


    @Override
    protected void initData() {
        setTitleWithBack(getString(R.string.title_validate_identity));
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_validate_identity;
    }

    @Override
    protected void initForm() {

        // The button stays off until onFormComplete enables it.
        mBtnNext.setClickable(false);

        //身份证验证
        mEtIdNumber.setValidator(new IdNumberValidator());
        addEditText(mEtIdNumber);
    }

    @Override
    protected void onFormIncomplete() {
        disableButton(mBtnNext);
    }

    @Override
    protected void onFormComplete() {
        enableButton(mBtnNext);
    }

    @OnClick(R.id.btn_next)
    public void onClick(){

        if (isAllValid()){
            // The number is trimmed before use, so spaces around it do not affect the comparison.
            String idNumber = getTextTrimmed(mEtIdNumber);  //身份证号码
            //跳转到更换手机号页面
            navigateToUpdatePhone(idNumber);
        }
    }



    /**
     * 跳转到更换手机号页面
     * @param idNumber 用户身份证号码
     */
    private void navigateToUpdatePhone(String idNumber) {
        //已实名的账户须输入其身份证号码
        UserInfo userInfo = AppPrefs.getUserInfo();
        // The comparison runs only when a user record exists with a non-empty stored number.
        // Without one, any input that passed the validator moves on. The stored value is decrypted
        // first and compared ignoring case, so an entered "abc12x" matches a stored "ABC12X".
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getIdentityNum())
                && !idNumber.equalsIgnoreCase(CryptoHelper.getInstance().decrypt(userInfo.getIdentityNum()))) {
            showToast(getString(R.string.error_id_number));
            return;
        }
        // The ID number is not passed on, and UpdatePhoneActivity starts with no extras.
        Navigator.startActivity(activity, UpdatePhoneActivity.class);
    }

}
