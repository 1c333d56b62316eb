/*
 * Shows a generic result screen whose message comes from the launching intent, counts down from 3
 * to 0, and then replaces itself with MainActivity, passing 0 under "to_main_index". Unlike the
 * other two screens, it keeps no Subscription. RxLifecycle's bindUntilEvent ends the ticker when
 * the activity reaches DESTROY. The button leaves at once, and the back key is ignored.
 */
package com.telsarix.eloan.careloan.ui.tip;

import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.trello.rxlifecycle.android.ActivityEvent;
import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.careloan.base.BaseTitleActivity;
import com.telsarix.eloan.careloan.config.AppConstants;
import com.telsarix.eloan.careloan.ui.main.MainActivity;
import com.telsarix.eloan.careloan.util.Navigator;
import com.telsarix.eloan.frame.http.ApiSubscriber;
import com.telsarix.eloan.frame.exception.ApiException;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 结果提示
 */

public class TipSuccessActivity extends BaseTitleActivity {
    @BindView(R.id.tv_tip)
    TextView mTvTip;
    @BindView(R.id.tv_return_login)
    TextView mTvReturnLogin;
    @BindView(R.id.btn_to_home)
    TextView mBtnToOwner;
    /**
     * The label runs 3, 2, 1, 0, one number per second, so this value is one more than the first
     * number shown.
     */
    private int countdownSeconds = 4;

    @Override
    protected void initView() {
        //设置定时任务
        Observable.interval(0L,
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
                        // With take(4), ticks 0 to 3 become 3, 2, 1, 0.
                        return countdownSeconds - 1 - aLong;
                    }
                })
                .subscribeOn(rx.schedulers.Schedulers.io())
                .compose(this.<Long>bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long seconds) {
                        // Skips the update if unbind has already cleared the field.
                        if (mTvReturnLogin != null) {
                            mTvReturnLogin.setText(String.valueOf(seconds));
                            // Final tick, about three seconds in.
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
        // Without AppConstants.tipContentKey, getStringExtra returns null and the tip text is left empty.
        mTvTip.setText(getIntent().getStringExtra(AppConstants.tipContentKey));
    }

    @Override
    protected void initData() {
        setTitle(getString(R.string.tip));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_success_tip;
    }

    @Override
    public void onBackPressed() {
        //禁用返回键
    }

    /**
     * Unlike the countdown path, this passes 2 instead of 0.
     */
    @OnClick(R.id.btn_to_home)
    public void onClick() {
        finish();
        Navigator.startActivityWithInt(activity, MainActivity.class, "to_main_index", 2);
    }
}
