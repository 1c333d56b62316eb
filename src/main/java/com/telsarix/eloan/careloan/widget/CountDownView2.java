/*
 * Builds a horizontal row with a numeric input field and a clickable label that asks for a
 * verification code and then counts down. The constructor reads one styled flag and then calls
 * init, which creates both children. Adding the first child triggers onViewAdded, which binds the
 * resource fields, so the colors, sizes, drawable and strings are ready before init reads them. A
 * click on the label checks the network and then calls the OnGetServerCode listener, but does not
 * start the countdown. Callers start it with countDown, and the label is restored when the timer
 * finishes or cancelDown runs.
 */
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
import butterknife.Unbinder;

import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.careloan.util.RequestSigner;
import com.telsarix.eloan.frame.toast.ToastUtils;

import java.util.Locale;

public class CountDownView2 extends LinearLayoutCompat {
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
    private Unbinder mUnBind;
    private OnGetServerCode getServerListener;

    public CountDownView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CountDownView);
        // Index 0 of the CountDownView styleable; the field icon is shown when the attribute is
        // absent.
        isIconShow = a.getBoolean(0, true);
        a.recycle();
        init();
    }

    private void init() {
        isInEditMode();
        mEdit = new ValidateEditText(getContext());
        // Width 0 with weight 1 gives the input all the width left after the label is measured.
        LayoutParams layoutParams = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 1;
        // This addView runs onViewAdded, which fills the bound fields; leftDrawable, dp10,
        // hintCode, verificationStr and codeColor are read below and depend on that happening
        // first.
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
                // With no connection, a toast asks the user to check the network; otherwise the
                // server listener is called, so setOnServerListener must have been called before
                // the first click.
                if (!RequestSigner.isNetworkConnected(getContext())) {
                    ToastUtils.show(getContext(), "网络未连接，请检查后再试");
                } else {
                    getServerListener.getServerCode();
                }

            }
        });
        setOrientation(HORIZONTAL);
        addView(mVerificationText);
        // Keeps the left padding from the layout XML and uses the subTextSize dimension for top,
        // right and bottom.
        setPadding(getPaddingLeft(), dp15, dp15, dp15);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Runs on every measure pass; the parent must supply MarginLayoutParams or the cast
        // throws, and both side margins are forced to dp15 whatever the XML set.
        MarginLayoutParams lllp = (MarginLayoutParams) getLayoutParams();
        lllp.leftMargin = dp15;
        lllp.rightMargin = dp15;
        setLayoutParams(lllp);
    }

    public void countDown() {
        // 60000 ms in total, ticking every 1000 ms; each tick rewrites the label.
        timer = new VerCountDownTimer(60 * 1000, 1000);
        timer.start();
    }

    public void cancelDown() {
        // Expects a timer created by countDown, because timer is used directly here.
        timer.cancel();
        timer = null;
        setReVerificationText();
    }

    private void setReVerificationText() {
        mVerificationText.setClickable(true);
        mVerificationText.setText(reVerificationStr);
        mVerificationText.setTextColor(codeColor);
    }

    private void setCountDownText(long leftTime) {
        mVerificationText.setClickable(false);
        // countDownStr is a format pattern taking one long, the seconds left; the label is
        // unclickable while counting, so clicks do nothing until the timer ends.
        mVerificationText.setText(String.format(Locale.CHINA, countDownStr, leftTime));
        mVerificationText.setTextColor(reCodeColor);
    }


    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // Runs once for each added child, so init binds twice; mUnBind keeps the last binding.
        mUnBind = ButterKnife.bind(this);
    }


    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        // Unbinding leaves the field values in place; cancelling stops pending ticks from
        // rewriting the label.
        if (mUnBind != null)
            mUnBind.unbind();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public void setLeftDrawable(Drawable leftDrawable) {
        mEdit.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null, null);
        mEdit.setCompoundDrawablePadding(dp10);
    }

    public void setOnGetPhoneListener(OnGetPhoneListener listener) {
        mListener = listener;
    }

    public void setOnServerListener(OnGetServerCode listener) {
        getServerListener = listener;
    }

    public ValidateEditText getEditText() {
        return mEdit;
    }

    public interface OnGetPhoneListener {

        String OnGetPhone();
    }

    public interface OnGetServerCode {
        void getServerCode();
    }

    public class VerCountDownTimer extends CountDownTimer {

        public VerCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 59500 ms left shows 59.
            setCountDownText(millisUntilFinished / 1000);
        }

        @Override
        public void onFinish() {
            CountDownView2.this.setReVerificationText();
        }
    }
}
