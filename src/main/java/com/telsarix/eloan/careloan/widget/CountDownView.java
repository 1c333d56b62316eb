/*
 * Makes a CountDownView2 request the SMS code itself before it counts down. The constructor
 * installs an OnGetServerCode callback, so each call the parent makes to getServerCode goes to
 * sendCode. setOnGetPhoneListener passes the listener up and also keeps a copy, because sendCode
 * reads the number from it. sendCode checks the number, sends a signed request with a single
 * cellPhone parameter, and starts countDown only when the result code is "1". Any other code or
 * error only shows a toast.
 */
package com.telsarix.eloan.careloan.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.telsarix.eloan.careloan.network.ApiManager;
import com.telsarix.eloan.careloan.network.response.StatusResponse;
import com.telsarix.eloan.careloan.util.PhoneUtil;
import com.telsarix.eloan.careloan.util.RequestSigner;
import com.telsarix.eloan.frame.exception.ApiException;
import com.telsarix.eloan.frame.http.ApiSubscriber;
import com.telsarix.eloan.frame.toast.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import rx.functions.Action1;

/**
 * CountDownView2 that sends the SMS code itself: a tap reads the phone number from
 * OnGetPhoneListener, asks the server to send the code to it and, once the server accepts, runs the
 * countdown.
 */
public class CountDownView extends CountDownView2 {
    /**
     * Same listener the parent receives. It is kept here because sendCode needs to read the phone
     * number from it.
     */
    private OnGetPhoneListener phoneListener;

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnServerListener(new OnGetServerCode() {
            @Override
            public void getServerCode() {
                sendCode();
            }
        });
    }

    @Override
    public void setOnGetPhoneListener(OnGetPhoneListener listener) {
        super.setOnGetPhoneListener(listener);
        phoneListener = listener;
    }

    private void sendCode() {
        // With no listener the phone is null, and it goes through the same isPhone check as any
        // other input.
        String phone = phoneListener == null ? null : phoneListener.OnGetPhone();
        if (!PhoneUtil.isPhone(phone)) {
            ToastUtils.show(getContext(), "手机号码错误");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("cellPhone", phone);
        // RequestSigner.sign gets the plain parameter map. The success action receives the parsed
        // StatusResponse, and the ApiSubscriber receives any Throwable from the request.
        ApiManager.getInstance().sendSms(RequestSigner.sign(params)).subscribe(new Action1<StatusResponse>() {
            @Override
            public void call(StatusResponse response) {
                // The constant is compared first, so a null result code counts as failure instead
                // of throwing.
                if ("1".equals(response.getResultCode())) {
                    ToastUtils.show(getContext(), "获取验证码成功");
                    countDown();
                } else {
                    ToastUtils.show(getContext(), "获取验证码失败");
                }
            }
        }, new ApiSubscriber() {
            // ApiSubscriber sends server result errors to onResultError and other failures to
            // onException. Both paths only show the message, so the countdown never starts.
            @Override
            protected void onException(ApiException e) {
                ToastUtils.show(getContext(), e.getErrorMessage());
            }

            @Override
            protected void onResultError(ApiException e) {
                ToastUtils.show(getContext(), e.getErrorMessage());
            }
        });
    }
}
