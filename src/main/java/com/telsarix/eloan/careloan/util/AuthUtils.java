/*
 * Keeps the locally stored user profile in step with the server and derives small integer status
 * codes from it. fetchUserInfo signs a userId request and stores the returned profile only when it
 * carries an identity number, otherwise clearing it. It then posts an event on the default
 * EventBus. getLoginStatus and hasAddress read that stored profile, so their answers depend on the
 * last completed fetch.
 */
package com.telsarix.eloan.careloan.util;

import android.text.TextUtils;

import com.telsarix.eloan.careloan.bean.Event;
import com.telsarix.eloan.careloan.bean.User;
import com.telsarix.eloan.careloan.bean.UserInfo;
import com.telsarix.eloan.careloan.config.AppConstants;
import com.telsarix.eloan.careloan.network.ApiManager;
import com.telsarix.eloan.careloan.network.response.LoginResponse;
import com.telsarix.eloan.frame.exception.ApiException;
import com.telsarix.eloan.frame.http.ApiSubscriber;
import com.telsarix.facedetect.util.StringUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

import okhttp3.RequestBody;
import rx.functions.Action1;

/**
 * 鉴权帮助类
 */
public class AuthUtils {

    public static void fetchUserInfo() {
        String userId = UserStore.getUserId();
        HashMap params = new HashMap<>();
        params.put("userId", userId);
        RequestBody body = RequestSigner.sign(params);
        ApiManager.getInstance().getRealNameStatus2(body).subscribe(new Action1<LoginResponse>() {
            @Override
            public void call(LoginResponse response) {
                UserInfo userInfo = response.getData();
                // A returned profile without an identity number is handled like no profile at all,
                // and the stored one is cleared.
                if (userInfo != null && !TextUtils.isEmpty(userInfo.getIdentityNum())) {
                    AppPrefs.saveUserInfo(userInfo);
                } else {
                    AppPrefs.clearUserInfo();
                }
                // The event is posted only from the success callback, after either branch. The
                // error callbacks are empty, so a failed request posts nothing and leaves the
                // stored profile as it was.
                Event event = new Event(AppConstants.requestCodeFirst, new String());
                EventBus.getDefault().post(event);
            }
        }, new ApiSubscriber() {
            @Override
            protected void onException(ApiException e) {
            }

            @Override
            protected void onResultError(ApiException e) {
            }
        });
    }

    /**
     * 获取用户登录状态（是否登录、是否有用户信息）
     *
     * @return the login state
     */
    public static int getLoginStatus() {
        // Returns 0 when logged out, 2 when logged in without a stored profile, and 3 when logged
        // in with one; no path returns 1.
        if (User.isLogin()) {
            if (AppPrefs.getUserInfo() == null) {
                return 2;
            } else {
                return 3;
            }
        } else {
            return 0;
        }
    }

    /**
     * 是否已经设置地址
     */
    public static int hasAddress() {

        // Returns 1 only when a stored profile exists and its address is non-empty, otherwise 0.
        UserInfo userInfo = AppPrefs.getUserInfo();

        if (userInfo == null) {
            return 0;
        }
        if (StringUtils.isEmpty(userInfo.getAddress())) {
            return 0;
        }
        return 1;
    }
}
