/*
 * Logs a user in with phone and password, then loads their profile before opening MainActivity.
 * initData shows the config link only when no network is available and prefills the phone from
 * UserStore. onResume may then overwrite that value from User.getUser. A valid login click calls
 * loginWithPassword. On success, onLoginSuccess clears prefs, records the sign-in with
 * MobclickAgent, saves the credentials, loads the default address and calls loadUserInfo. That
 * result saves or clears the user info, posts an Event, starts MainActivity and finishes. The
 * phone and password fields carry the entered values from login to onLoginSuccess.
 */
package com.telsarix.eloan.careloan.ui.register;

import okhttp3.RequestBody;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;
import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.careloan.base.BaseActivity;
import com.telsarix.eloan.careloan.base.FormBaseActivity;
import com.telsarix.eloan.careloan.bean.Event;
import com.telsarix.eloan.careloan.bean.User;
import com.telsarix.eloan.careloan.bean.UserInfo;
import com.telsarix.eloan.careloan.config.AppConstants;
import com.telsarix.eloan.careloan.network.ApiManager;
import com.telsarix.eloan.careloan.network.response.LoginResponse;
import com.telsarix.eloan.careloan.ui.main.MainActivity;
import com.telsarix.eloan.careloan.util.AddressLoader;
import com.telsarix.eloan.careloan.util.AppPrefs;
import com.telsarix.eloan.careloan.util.CommonUtils;
import com.telsarix.eloan.careloan.util.DialogFactory;
import com.telsarix.eloan.careloan.util.Navigator;
import com.telsarix.eloan.careloan.util.RequestSigner;
import com.telsarix.eloan.careloan.util.UserStore;
import com.telsarix.eloan.careloan.validator.PasswordValidator;
import com.telsarix.eloan.careloan.validator.PhoneValidator;
import com.telsarix.eloan.careloan.widget.PwdSwitch;
import com.telsarix.eloan.careloan.widget.ValidateEditText;
import com.telsarix.eloan.frame.exception.ApiException;
import com.telsarix.eloan.frame.toast.ToastUtils;
import com.telsarix.eloan.frame.util.NetworkUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

import rx.functions.Action1;

public class LoginActivity extends FormBaseActivity {
    @BindView(R.id.et_phone)
    ValidateEditText mEtPhone;
    @BindView(R.id.et_login_pwd)
    PwdSwitch mEtLoginPwd;
    @BindView(R.id.btn_login)
    TextView mBtnLogin;
    @BindView(R.id.tv_config)
    TextView mTvConfig;

    @BindString(R.string.login)
    String loginStr;
    /**
     * These are set in login before the request is sent, so onLoginSuccess can save the same
     * credentials that produced the successful response.
     */
    private String phone;
    private String password;

    @Override
    protected void initData() {
        setTitleWithBack(loginStr);
        // The config link is shown only while no network is available and hidden otherwise; this
        // check runs once in initData.
        if (!NetworkUtils.isNetworkAvailable()) {
            mTvConfig.setVisibility(View.VISIBLE);
        } else {
            mTvConfig.setVisibility(View.GONE);
        }
        // When a user name is stored, it fills the phone field and focus moves to the password
        // input, so a returning user only types the password.
        if (!CommonUtils.isNullOrEmpty(UserStore.getUserName())) {
            mEtPhone.setText(UserStore.getUserName());
            mEtLoginPwd.et.setFocusable(true);
            mEtLoginPwd.et.setFocusableInTouchMode(true);
            mEtLoginPwd.et.requestFocus();
        }
    }

    @OnClick({R.id.tv_register, R.id.tv_forget_pwd, R.id.btn_login, R.id.tv_config})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_register:
                Navigator.startActivity(activity, RegisterActivity.class);
                break;
            case R.id.tv_forget_pwd:
                Navigator.startActivity(activity, FindPwdActivity.class);
                break;
            case R.id.btn_login:
                if (isAllValid()) {
                    String phone = getTextTrimmed(mEtPhone);
                    // The password is read through PwdSwitch.getText instead of getTextTrimmed,
                    // unlike the phone number on the line above.
                    String password = mEtLoginPwd.getText();
                    login(phone, password);
                }
                break;
            case R.id.tv_config:
                DialogFactory.createConfigDialog(context).show();
                break;
        }
    }

    private void login(String phone, String password) {
        this.phone = phone;
        this.password = password;
        // loginWithPassword takes the password first and the phone second. A result error from the
        // server shows a fixed wrong-credentials toast, while onException leaves the screen as it
        // is.
        subscribeWithCallback(ApiManager.getInstance().loginWithPassword(password, phone), new Action1() {
            @Override
            public void call(Object o) {
                handleLoginResponse((LoginResponse) o);
            }

            public void handleLoginResponse(LoginResponse response) {
                onLoginSuccess(response.getData());
            }
        }, new BaseActivity.ResultCallback() {
            @Override
            public void onException(ApiException e) {

            }

            @Override
            public void onResultError(ApiException e) {
                ToastUtils.show(activity, "用户名或者密码错误");
            }
        });
    }

    public void loadUserInfo() {
        // The user id comes from UserStore and is the only parameter, signed the same way as the
        // other requests.
        String uid = UserStore.getUserId();
        Map<String, String> params = new HashMap<>();
        params.put("userId", uid);

        RequestBody filed = RequestSigner.sign(params);
        subscribeNetwork(ApiManager.getInstance().getRealNameStatus2(filed), new Action1() {
            @Override
            public void call(Object o) {
                handleLoginResponse((LoginResponse) o);
            }

            public void handleLoginResponse(LoginResponse response) {
                UserInfo userInfo = response.getData();
                // A null profile or an empty identity number both clear the stored user info; only
                // a profile with an identity number is saved.
                if (userInfo == null || TextUtils.isEmpty(userInfo.getIdentityNum())) {
                    AppPrefs.clearUserInfo();
                } else {
                    AppPrefs.saveUserInfo(userInfo);
                }

                // The Event carrying requestCodeFirst and an empty string is posted on the default
                // EventBus before MainActivity starts, so subscribers that are already registered
                // receive it first.
                Event event = new Event(AppConstants.requestCodeFirst, new String());
                EventBus.getDefault().post(event);

                // The value 0 is passed under to_main_index, and finish then removes the login
                // screen from the back stack.
                Navigator.startActivityWithInt(activity, MainActivity.class, "to_main_index", 0);
                showToast(getString(R.string.login_success));
                finish();
            }
        });

    }

    private void onLoginSuccess(UserInfo response) {
        // Prefs are cleared before MobclickAgent records the new user id and before the new
        // credentials, address and profile are stored.
        AppPrefs.clearAll();
        MobclickAgent.onProfileSignIn(response.getUserId());

        UserStore.saveLogin(phone, password);
        AddressLoader.loadDefaultAddress();
        loadUserInfo();
    }

    @Override
    protected void initForm() {
        // The login button starts unclickable until onFormComplete reports that the phone and
        // password both validate.
        mBtnLogin.setClickable(false);
        mEtPhone.setValidator(new PhoneValidator());
        addEditText(mEtPhone);
        mEtLoginPwd.getEditText().setValidator(new PasswordValidator());
        addEditText(mEtLoginPwd.getEditText());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void onFormIncomplete() {
        disableButton(mBtnLogin);
    }

    @Override
    protected void onFormComplete() {
        enableButton(mBtnLogin);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, so when User.getUser returns a user, its name replaces
        // whatever is in the phone field, including the UserStore prefill from initData.
        User user = User.getUser();
        if (user != null) {
            mEtPhone.setText(user.getName());
        }
    }

    @Override
    public void onBackPressed() {
        // After super.onBackPressed, MainActivity is started with to_main_index 0, so leaving the
        // login screen by Back still opens the main screen.
        super.onBackPressed();
        Navigator.startActivityWithInt(activity, MainActivity.class, "to_main_index", 0);
    }
}
