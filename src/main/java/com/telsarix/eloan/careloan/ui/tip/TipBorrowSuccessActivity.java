/*
 * Shows a post-borrow result screen that counts down on a TextView and then replaces itself with
 * MainActivity, passing an int extra under "to_main_index". initView starts a one-second interval
 * whose ticks are turned into seconds left and delivered on the main thread. The screen ends when
 * the countdown finishes or when the button is pressed, and onDestroy releases the ticker. The
 * back key does nothing, so these are the only ways out.
 */
package com.telsarix.eloan.careloan.ui.tip;

import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.careloan.base.BaseTitleActivity;
import com.telsarix.eloan.careloan.ui.main.MainActivity;
import com.telsarix.eloan.careloan.util.Navigator;
import com.telsarix.eloan.frame.http.ApiSubscriber;
import com.telsarix.eloan.frame.exception.ApiException;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 借款结果提示
 */

public class TipBorrowSuccessActivity extends BaseTitleActivity {
    @BindView(R.id.tv_return_login)
    TextView mTvReturnLogin;
    @BindView(R.id.btn_to_home)
    TextView mBtnToOwner;
    // 倒计时，单位：s
    private int countdownSeconds = 3;
    /**
     * Held so onDestroy can stop the ticker if the screen closes before the last tick.
     */
    private Subscription mCountdownSubscription;

    @Override
    protected void initView() {
        //设置定时任务
        mCountdownSubscription = Observable.interval(0L,
                1L,
                TimeUnit.SECONDS)
                .take(countdownSeconds)
                .map(new Func1<Long, Long>() {
                    @Override
                    public Long call(Long aLong) {
                        // take(3) lets ticks 0, 1 and 2 through, and this maps them to 3, 2 and 1.
                        // The first tick fires at once, so the label shows 3 immediately.
                        return countdownSeconds - aLong;
                    }
                })
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long seconds) {
                        mTvReturnLogin.setText(String.valueOf(seconds));
                        // Leaves on the tick that shows 1, about two seconds after start, with
                        // index 1. No tick showing 0 is ever emitted.
                        if (seconds == 1) {
                            finish();
                            Navigator.startActivityWithInt(activity, MainActivity.class, "to_main_index", 1);
                        }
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

    @Override
    protected void onDestroy() {
        if (mCountdownSubscription != null && !mCountdownSubscription.isUnsubscribed()) {
            mCountdownSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    protected void initData() {
        setTitle(getString(R.string.tip));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_borrow_success_tip;
    }

    @Override
    public void onBackPressed() {
        //禁用返回键
    }

    @OnClick(R.id.btn_to_home)
    public void onClick() {
        finish();
        // The button passes index 2, unlike the countdown path.
        Navigator.startActivityWithInt(activity, MainActivity.class, "to_main_index", 2);
    }
}
