/*
 * Registers a new account. The phone number is checked locally with PhoneUtil and then against the
 * server for duplicates before an SMS code is requested; only a successful send starts the
 * countdown. Registration needs the licence checkbox ticked and all form fields valid. It posts
 * the MD5 password, the code and the channel text, then saves the credentials and logs in with
 * loginWithPassword. On login success, navigateToMain posts an Event, loads the default address,
 * starts MainActivity with a success-register extra and finishes. The service link opens the
 * registration protocol page in WebActivity.
 */
package com.telsarix.eloan.careloan.ui.register;

import okhttp3.RequestBody;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.OnClick;

import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.careloan.base.BaseActivity;
import com.telsarix.eloan.careloan.base.FormBaseActivity;
import com.telsarix.eloan.careloan.bean.Event;
import com.telsarix.eloan.careloan.config.AppConstants;
import com.telsarix.eloan.careloan.network.ApiManager;
import com.telsarix.eloan.careloan.network.response.LoginResponse;
import com.telsarix.eloan.careloan.network.response.RegisterResponse;
import com.telsarix.eloan.careloan.network.response.StatusResponse;
import com.telsarix.eloan.careloan.ui.WebActivity;
import com.telsarix.eloan.careloan.ui.main.MainActivity;
import com.telsarix.eloan.careloan.util.AddressLoader;
import com.telsarix.eloan.careloan.util.EncryptUtils;
import com.telsarix.eloan.careloan.util.Navigator;
import com.telsarix.eloan.careloan.util.PhoneUtil;
import com.telsarix.eloan.careloan.util.RequestSigner;
import com.telsarix.eloan.careloan.util.UserStore;
import com.telsarix.eloan.careloan.validator.AcceptAllValidator;
import com.telsarix.eloan.careloan.validator.PasswordValidator;
import com.telsarix.eloan.careloan.validator.PhoneValidator;
import com.telsarix.eloan.careloan.widget.CountDownView2;
import com.telsarix.eloan.careloan.widget.PwdSwitch;
import com.telsarix.eloan.careloan.widget.ValidateEditText;
import com.telsarix.eloan.frame.exception.ApiException;
import com.telsarix.eloan.frame.toast.ToastUtils;
import com.telsarix.eloan.frame.util.ServiceUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

import rx.functions.Action1;

public class RegisterActivity extends FormBaseActivity {
    @BindView(R.id.et_phone)
    ValidateEditText mEtPhone;
    @BindView(R.id.et_identity_code)
    CountDownView2 mEtCode;
    @BindView(R.id.et_register_pwd)
    PwdSwitch mEtPwd;
    @BindView(R.id.btn_register)
    TextView mBtnRegister;
    @BindView(R.id.cb_register_licence)
    CheckBox mCbLicence;
    @BindView(R.id.iv_show_pwd)
    ImageView mIvShowPwd;
    @BindDrawable(R.drawable.right_arrow)
    Drawable rightArrow;
    @BindDrawable(R.drawable.down_arrow)
    Drawable downArrow;
    @BindDrawable(R.drawable.verification)
    Drawable leftDrawable;
    @BindView(R.id.et_channel)
    EditText mEtChannel;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initView() {
        super.initView();
        // super.initView runs first, then the countdown widget gets its left icon and the listener
        // that requests a code.
        mEtCode.setLeftDrawable(leftDrawable);
        // The widget calls this when the user asks for a code. The countdown itself starts only in
        // sendVerifyCode, after the server confirms the SMS was sent.
        mEtCode.setOnServerListener(new CountDownView2.OnGetServerCode() {
            @Override
            public void getServerCode() {
                checkPhoneRegistered();
            }
        });
    }

    private void checkPhoneRegistered() {
        // The number's format is checked locally first, so a malformed number gets a toast and
        // never reaches checkDuplicateName.
        if (!PhoneUtil.isPhone(mEtPhone.getText().toString())) {
            ToastUtils.show(activity, "手机号码错误");
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("userPhone", getTextTrimmed(mEtPhone));
            params.put("sys", "yrph");
            RequestBody filed = RequestSigner.sign(params);

            subscribeQuiet(ApiManager.getInstance().checkDuplicateName(filed), new Action1() {
                @Override
                public void call(Object o) {
                    handlePhoneCheck((StatusResponse) o);
                }

                public void handlePhoneCheck(StatusResponse response) {
                    // checkDuplicateName answering "1" means the phone is free and leads to
                    // sendVerifyCode; any other code shows the duplicate-phone toast and sends no
                    // SMS.
                    if ("1".equals(response.getResultCode())) {
                        sendVerifyCode();
                    } else {
                        ToastUtils.show(activity, "手机号重复");
                    }
                }
            });
        }
    }

    private void sendVerifyCode() {
        // This request uses the untrimmed phone text under the key cellPhone, while the other
        // requests send the trimmed text under userPhone.
        String phone = mEtPhone.getText().toString();

        Map<String, String> params = new HashMap<>();
        params.put("cellPhone", phone);
        RequestBody filed = RequestSigner.sign(params);
        subscribeWithCallback(ApiManager.getInstance().sendSms(filed), new Action1() {
            @Override
            public void call(Object o) {
                handleSendResult((StatusResponse) o);
            }

            public void handleSendResult(StatusResponse response) {
                if ("1".equals(response.getResultCode())) {
                    ToastUtils.show(activity, "获取验证码成功");
                    // The countdown starts only when the send succeeds, so a failed request leaves
                    // the code button available for another try.
                    mEtCode.countDown();
                } else {
                    ToastUtils.show(activity, "获取验证码失败");
                }
            }
        }, new BaseActivity.ResultCallback() {
            // Both kinds of failure show the exception's message, so the user sees the server or
            // network error text directly.
            @Override
            public void onException(ApiException e) {
                ToastUtils.show(activity, e.getErrorMessage());
            }

            @Override
            public void onResultError(ApiException e) {
                ToastUtils.show(activity, "" + e.getErrorMessage());
            }
        });
    }

    @Override
    protected void initForm() {
        // The register button stays unclickable until every registered field validates; the
        // channel field is not registered and never blocks it.
        mBtnRegister.setClickable(false);
        mEtPhone.setValidator(new PhoneValidator());
        addEditText(mEtPhone);
        // Any code text passes local validation; the code is checked only when it is sent with the
        // register request.
        mEtCode.getEditText().setValidator(new AcceptAllValidator());
        addEditText(mEtCode.getEditText());
        mEtPwd.getEditText().setValidator(new PasswordValidator());
        addEditText(mEtPwd.getEditText());
    }

    @Override
    protected boolean isAllFilled() {
        // This delegates unchanged to FormBaseActivity, so completeness is decided by the fields
        // registered in initForm.
        return super.isAllFilled();
    }

    @Override
    protected void onFormIncomplete() {
        disableButton(mBtnRegister);
    }

    @Override
    protected void onFormComplete() {
        enableButton(mBtnRegister);
    }

    @Override
    protected void initData() {
        setTitleWithBack(getString(R.string.register));
    }

    @OnClick({R.id.btn_register, R.id.tv_service})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_register:
                // The licence checkbox is checked before field validity, so an unticked box shows
                // its error even when every field is valid.
                if (!mCbLicence.isChecked()) {
                    ToastUtils.show(activity, getString(R.string.error_register_licence));
                } else {
                    if (isAllValid()) {
                        String phone = getTextTrimmed(mEtPhone);
                        String code = getTextTrimmed(mEtCode.getEditText());
                        String pwd = getTextTrimmed(mEtPwd.getEditText());
                        // The channel text is sent as it is trimmed and may be empty, since no
                        // validator covers it.
                        String channel = getTextTrimmed(mEtChannel);
                        registerUser(phone, code, pwd, channel);
                    }
                }
                break;
            case R.id.tv_service:
                Intent intent = new Intent(this, WebActivity.class);
                // The protocol page URL is the current ServiceUtil base URL plus a fixed path, so
                // it follows whichever server the app is configured for.
                intent.putExtra(AppConstants.webUrlKey,
                        ServiceUtil.getBaseUrl() + "/asssets/inner/openstatic/h5/registerProtocolTemplate.html");
                intent.putExtra(AppConstants.webTitleKey, "注册协议");
                Navigator.startIntent(activity, intent);
                break;
        }
    }

    private void registerUser(String phone, String code, String pwd, String channel) {
        Map<String, String> params = new HashMap<>();
        params.put("userPhone", phone);
        // The password is sent as EncryptUtils.md5 of the trimmed input, the same way as in
        // FindPwdActivity.
        params.put("password", EncryptUtils.md5(pwd));
        params.put("sys", "yrph");
        params.put("valiCode", code);
        params.put("channel", channel);

        RequestBody filed = RequestSigner.sign(params);

        subscribeQuiet(ApiManager.getInstance().register2(filed), new Action1() {
            @Override
            public void call(Object o) {
                handleRegisterResponse((RegisterResponse) o);
            }

            public void handleRegisterResponse(RegisterResponse response) {
                // The RegisterResponse content is not inspected: any success emission shows the
                // toast and continues to the automatic login.
                ToastUtils.show(activity, "注册成功");
                // The plain password is saved and passed to loginWithPassword, the same form
                // LoginActivity uses, rather than the MD5 value sent for registration.
                UserStore.saveLogin(phone, pwd);
                subscribeQuiet(ApiManager.getInstance().loginWithPassword(pwd, phone), new Action1() {
                    @Override
                    public void call(Object o) {
                        handleLoginResponse((LoginResponse) o);
                    }

                    public void handleLoginResponse(LoginResponse response) {
                        // Navigation happens only after the automatic login succeeds; if it fails,
                        // this screen stays open even though the account was created.
                        navigateToMain();
                    }
                });
            }
        });
    }

    private void navigateToMain() {
        // The Event is posted and the default address load begins before MainActivity starts,
        // matching the order used after login in LoginActivity.
        Event event = new Event(AppConstants.requestCodeFirst, new String());
        EventBus.getDefault().post(event);
        AddressLoader.loadDefaultAddress();
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("to_main_index", 0);
        // AppConstants.successRegisterAction is used as both the key and the value of this extra,
        // alongside to_main_index 0.
        intent.putExtra(AppConstants.successRegisterAction, AppConstants.successRegisterAction);
        Navigator.startIntent(activity, intent);
        ToastUtils.show(activity, getString(R.string.login_success));
        // finish removes the register screen, so Back from MainActivity does not return to it.
        finish();
    }
}
