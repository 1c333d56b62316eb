/*
 * Shows a failure result screen that counts down from 3 to 0 on a TextView and then replaces
 * itself with MainActivity, passing 0 under "to_main_index". If the intent carries a "borrow_info"
 * extra, initView also switches the texts to a failed-review headline and a low-credit-score
 * reason. The button leaves at once with the same index, onDestroy stops the ticker, and the back
 * key is ignored.
 */
package com.telsarix.eloan.careloan.ui.tip;

import android.view.View;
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
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 借款结果提示
 */

public class TipFailActivity extends BaseTitleActivity {
    @BindView(R.id.tv_return_login)
    TextView mTvReturnLogin;
    @BindView(R.id.btn_to_home)
    TextView mBtnToHome;
    /**
     * One more than the largest number shown: the label runs 3, 2, 1, 0.
     */
    private int countdownSeconds = 4;
    private Subscription mCountdownSubscription;

    @Override
    protected void initView() {

        //设置定时任务
        mCountdownSubscription = Observable.interval(0L,
                1L,
                TimeUnit.SECONDS)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        mTvReturnLogin.setText(String.valueOf(countdownSeconds - 1));
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .take(countdownSeconds)
                .map(new Func1<Long, Long>() {
                    @Override
                    public Long call(Long aLong) {
                        // take(4) passes ticks 0 to 3, which map to 3, 2, 1, 0. The first tick
                        // fires at once and repeats the 3 already set on subscribe.
                        return countdownSeconds - 1 - aLong;
                    }
                })
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long seconds) {
                        // Skips the update if the bound view field has been cleared, as the
                        // binding's unbind does.
                        if (mTvReturnLogin != null) {
                            mTvReturnLogin.setText(String.valueOf(seconds));
                            // Leaves on the final tick, about three seconds after start.
                            if (seconds == 0) {
                                finish();
                                Navigator.startActivityWithInt(activity, MainActivity.class, "to_main_index", 0);
                            }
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

        // Only the extra's presence is checked; its value is not read.
        if (getIntent().hasExtra("borrow_info")){
            TextView tv_fail_tip = (TextView) findViewById(R.id.tv_fail_tip);
            tv_fail_tip.setText("审核失败");
            TextView tv_fail_msg = (TextView) findViewById(R.id.tv_fail_msg);
            tv_fail_msg.setVisibility(View.VISIBLE);
            tv_fail_msg.setText("原因:综合信用评分不足，不予通过");
        }
    }

    @Override
    protected void onDestroy() {
        if (mCountdownSubscription != null) {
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
        return R.layout.activity_fail_tip;
    }

    @Override
    public void onBackPressed() {
        //禁用返回键
    }

    @OnClick(R.id.btn_to_home)
    public void onClick() {
        finish();
        Navigator.startActivityWithInt(activity, MainActivity.class, "to_main_index", 0);
    }
}
