/*
 * Handles the second step of changing the bound phone number: the user enters a new phone number
 * and an SMS code, and a valid form sends the pair through ApiManager.updatePhone2. initForm
 * attaches the validators and adds the phone field and the inner code field to the form. The
 * onFormComplete and onFormIncomplete overrides switch the confirm button on and off.
 * CountDownView gets the number to send the code to through the OnGetPhoneListener, and a
 * successful update shows a toast and opens TipSuccessActivity.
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
import com.telsarix.eloan.careloan.util.Navigator;
import com.telsarix.eloan.careloan.validator.AcceptAllValidator;
import com.telsarix.eloan.careloan.validator.PhoneValidator;
import com.telsarix.eloan.careloan.widget.CountDownView;
import com.telsarix.eloan.careloan.widget.ValidateEditText;
import com.telsarix.eloan.frame.net.ApiResponse;

import rx.functions.Action1;

/**
 * 修改手机号-输入新的手机号
 */
public class UpdatePhoneActivity extends FormBaseActivity {

    @BindView(R.id.et_phone)
    ValidateEditText mEtPhone;  //要绑定的新手机

    @BindView(R.id.et_identity_code)
    CountDownView mEtIdentityCode;   //验证码

    @BindView(R.id.btn_ensure)
    AppCompatTextView mBtnEnsure;   //下一步按钮



    @Override
    protected void initData() {
        setTitleWithBack(getString(R.string.title_update_phone));
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_update_phone;
    }

    @Override
    protected void initForm() {

        // The button starts non-clickable, and only onFormComplete enables it.
        mBtnEnsure.setClickable(false);

        //手机号验证
        mEtPhone.setValidator(new PhoneValidator());
        addEditText(mEtPhone);

        //获取手机号
        mEtIdentityCode.setOnGetPhoneListener(new CountDownView.OnGetPhoneListener() {
            @Override
            public String OnGetPhone() {
                return getTextTrimmed(mEtPhone);
            }
        });

        //短信验证码必填
        ValidateEditText etCode = mEtIdentityCode.getEditText();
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

    @OnClick(R.id.btn_ensure)
    public void onClick(){

        // Nothing is sent unless isAllValid() passes at the moment of the click.
        if (isAllValid()){
            String smsVerifyCode = getTextTrimmed(mEtIdentityCode.getEditText());   //验证码
            String newPhone = getTextTrimmed(mEtPhone);
            //请求网络
            requestUpdatePhone(newPhone, smsVerifyCode);
        }
    }


    /**
     * 请求修改手机号的网络接口
     *
     * @param smsVerifyCode 验证码
     * @param newPhone 新手机号
     */
    private void requestUpdatePhone(String newPhone, String smsVerifyCode) {

        // Only a success Action1 is supplied, so this class has no branch of its own for a failed
        // request.
        subscribeQuiet(ApiManager.getInstance().updatePhone2(newPhone, smsVerifyCode)
                        , new Action1<ApiResponse>() {
                    @Override
                    public void call(ApiResponse response) {
                        showToast(getString(R.string.update_phone_succ));

                        //跳转到成功提示页面
                        Navigator.startActivityWithExtra(activity, TipSuccessActivity.class
                                , AppConstants.tipContentKey, getString(R.string.update_phone_succ));
                    }
                });

    }

}
