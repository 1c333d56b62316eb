package com.telsarix.eloan.careloan.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutCompat;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindColor;
import butterknife.BindDimen;
import butterknife.BindDrawable;
import butterknife.BindString;
import butterknife.ButterKnife;

import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.careloan.network.ApiManager;
import com.telsarix.eloan.careloan.network.response.StatusResponse;
import com.telsarix.eloan.careloan.util.PhoneUtil;
import com.telsarix.eloan.careloan.util.RequestSigner;
import com.telsarix.eloan.frame.exception.ApiException;
import com.telsarix.eloan.frame.http.ApiSubscriber;
import com.telsarix.eloan.frame.toast.ToastUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import rx.functions.Action1;

/**
 * Code input and a "get code" text button in one row. A tap reads the phone number from
 * OnGetPhoneListener, asks the server to send the SMS code to it and, once the server accepts,
 * runs a 60-second countdown that blocks further taps.
 */
public class CountDownView extends LinearLayoutCompat {
    @BindColor(R.color.orange)
    int codeColor;
    @BindColor(R.color.hint_black)
    int reCodeColor;
    @BindDimen(R.dimen.subTextSize)
    int dp15;
    @BindDimen(R.dimen.dp10)
    int dp10;
    @BindDrawable(R.drawable.verification)
    Drawable leftDrawable;
    @BindString(R.string.get_code)
    String verificationStr;
    @BindString(R.string.get_code_count_down)
    String countDownStr;
    @BindString(R.string.re_get_code)
    String reVerificationStr;
    @BindString(R.string.hint_code)
    String hintCode;

    private final boolean isIconShow;
    private ValidateEditText mEdit;
    private OnGetPhoneListener mListener;
    private AppCompatTextView mVerificationText;
    private CountDownTimer timer;

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CountDownView);
        // Index 0: show the left icon, true unless the attribute says otherwise.
        isIconShow = a.getBoolean(0, true);
        a.recycle();
        init();
    }

    private void init() {
        mEdit = new ValidateEditText(getContext());
        LayoutParams layoutParams = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 1;
        // addView triggers onViewAdded, which fills the bound fields used below.
        addView(mEdit, layoutParams);
        mEdit.setPadding(0, 0, 0, 0);
        mEdit.setBackgroundDrawable(null);
        if (isIconShow) {
            mEdit.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null, null);
            mEdit.setCompoundDrawablePadding(dp10);
        }
        mEdit.setTextAppearance(getContext(), R.style.commonEdit);
        mEdit.setHint(hintCode);
        mEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        mVerificationText = new AppCompatTextView(getContext());
        mVerificationText.setText(verificationStr);
        mVerificationText.setTextColor(codeColor);
        mVerificationText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCode();
            }
        });
        setOrientation(HORIZONTAL);
        addView(mVerificationText);
        setPadding(getPaddingLeft(), dp15, dp15, dp15);
    }

    private void sendCode() {
        String phone = mListener == null ? null : mListener.OnGetPhone();
        if (!PhoneUtil.isPhone(phone)) {
            ToastUtils.show(getContext(), "手机号码错误");
            return;
        }
        // No second request while this one is under way.
        mVerificationText.setClickable(false);
        Map<String, String> params = new HashMap<>();
        params.put("cellPhone", phone);
        ApiManager.getInstance().sendSms(RequestSigner.sign(params)).subscribe(new Action1<StatusResponse>() {
            @Override
            public void call(StatusResponse response) {
                if ("1".equals(response.getResultCode())) {
                    ToastUtils.show(getContext(), "获取验证码成功");
                    countDown();
                } else {
                    ToastUtils.show(getContext(), "获取验证码失败");
                    mVerificationText.setClickable(true);
                }
            }
        }, new ApiSubscriber() {
            @Override
            protected void onException(ApiException e) {
                ToastUtils.show(getContext(), e.getErrorMessage());
                mVerificationText.setClickable(true);
            }

            @Override
            protected void onResultError(ApiException e) {
                ToastUtils.show(getContext(), e.getErrorMessage());
                mVerificationText.setClickable(true);
            }
        });
    }

    public void countDown() {
        if (timer != null) {
            timer.cancel();
        }
        timer = new VerCountDownTimer(60 * 1000, 1000);
        timer.start();
    }

    private void setReVerificationText() {
        mVerificationText.setClickable(true);
        mVerificationText.setText(reVerificationStr);
        mVerificationText.setTextColor(codeColor);
    }

    private void setCountDownText(long leftTime) {
        mVerificationText.setClickable(false);
        mVerificationText.setText(String.format(Locale.CHINA, countDownStr, leftTime));
        mVerificationText.setTextColor(reCodeColor);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        ButterKnife.bind(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public void setOnGetPhoneListener(OnGetPhoneListener listener) {
        mListener = listener;
    }

    public ValidateEditText getEditText() {
        return mEdit;
    }

    public interface OnGetPhoneListener {

        String OnGetPhone();
    }

    private class VerCountDownTimer extends CountDownTimer {

        VerCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            setCountDownText(millisUntilFinished / 1000);
        }

        @Override
        public void onFinish() {
            setReVerificationText();
        }
    }
}
