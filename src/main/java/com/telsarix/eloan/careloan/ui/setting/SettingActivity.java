/*
 * Settings screen with three entries: change the login password, change the phone number, or log
 * out. initView points the three views at this activity's onClick. Depending on the view, onClick
 * opens ValidateLoginPwdActivity, opens ValidateIdentityActivity, or shows a confirm dialog. The
 * dialog's confirm listener calls exitLogin, which sends the logout request. exitLogin then clears
 * the local session inside the request's result callback and finishes the screen.
 */
package com.telsarix.eloan.careloan.ui.setting;

import android.view.View;

import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.careloan.base.BaseTitleActivity;
import com.telsarix.eloan.careloan.bean.Event;
import com.telsarix.eloan.careloan.bean.User;
import com.telsarix.eloan.careloan.config.AppConstants;
import com.telsarix.eloan.careloan.network.ApiManager;
import com.telsarix.eloan.careloan.network.ApiService;
import com.telsarix.eloan.careloan.util.AppPrefs;
import com.telsarix.eloan.careloan.util.DialogFactory;
import com.telsarix.eloan.careloan.util.Navigator;
import com.telsarix.eloan.careloan.util.UserStore;

import org.greenrobot.eventbus.EventBus;

import rx.functions.Action1;

/**
 * 设置：修改登录密码、修改手机号、退出登录
 */
public class SettingActivity extends BaseTitleActivity implements View.OnClickListener {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initView() {
        // All three views share this activity as their listener; onClick tells them apart by view
        // id.
        findViewById(R.id.tv_update_login_pwd).setOnClickListener(this);
        findViewById(R.id.tv_update_phone).setOnClickListener(this);
        findViewById(R.id.btn_exit_login).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        setTitleWithBack(getString(R.string.title_setting));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_update_login_pwd:
                Navigator.startActivity(activity, ValidateLoginPwdActivity.class);
                break;
            case R.id.tv_update_phone:
                Navigator.startActivity(activity, ValidateIdentityActivity.class);
                break;
            case R.id.btn_exit_login:
                // exitLogin runs only from the listener handed to the dialog, so the first tap on
                // the button never logs out by itself.
                DialogFactory.createExitLoginDialog(context, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        exitLogin();
                    }
                }).show();
                break;
        }
    }

    private void exitLogin() {
        // The local session is cleared inside the callback given to subscribeQuiet, so stored user
        // data is removed only after the logout call reports back.
        subscribeQuiet(ApiManager.getInstance().applyRequest(ApiManager.createService(ApiService.class).outLogin()),
                new Action1<Object>() {
                    @Override
                    public void call(Object response) {
                        // Clears the saved user info, the in-memory User, the stored password, the
                        // user preferences and the network cookies, in that order, before
                        // notifying other screens.
                        UserStore.remove2(context, "user_info");
                        User.setUser(null);
                        UserStore.clearPassword();
                        AppPrefs.clearUserInfo();
                        ApiManager.getInstance().clearCookies();
                        // Screens subscribed to EventBus get an Event with code requestCodeThird
                        // and an empty string payload, posted before this screen closes.
                        EventBus.getDefault().post(new Event(AppConstants.requestCodeThird, new String()));
                        finish();
                    }
                });
    }
}
