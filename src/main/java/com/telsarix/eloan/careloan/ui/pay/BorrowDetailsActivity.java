/*
 * Confirmation screen for a new borrow request. initView reads the BorrowInfo from the
 * "borrow_info" extra and shows it through the embedded BorrowDetailsFragment. The commit button
 * sends the amount, period and car info id through ApiManager.addLoanInfo2. On success it posts a
 * BorrowSwitchEvent(true) under "switch_borrow" and opens the success tip screen; every failure
 * path shown opens TipFailActivity except a 401 result error.
 */
package com.telsarix.eloan.careloan.ui.pay;

import android.view.View;

import butterknife.OnClick;

import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.careloan.base.BaseTitleActivity;
import com.telsarix.eloan.careloan.bean.BorrowInfo;
import com.telsarix.eloan.careloan.network.ApiManager;
import com.telsarix.eloan.careloan.ui.tip.TipBorrowSuccessActivity;
import com.telsarix.eloan.careloan.ui.tip.TipFailActivity;
import com.telsarix.eloan.careloan.util.Navigator;
import com.telsarix.eloan.frame.exception.ApiException;
import com.telsarix.eloan.frame.net.ApiResponse;
import com.telsarix.eloan.frame.event.AppEventBus;
import com.telsarix.eloan.frame.event.EventModels;

import rx.functions.Action1;

public class BorrowDetailsActivity extends BaseTitleActivity {

    /**
     * Set once in initView and read again by submitLoan. submitLoan dereferences it, so the
     * "borrow_info" extra must be present before the button is pressed.
     */
    private BorrowInfo borrowInfo;

    @Override
    protected void initView() {
        BorrowDetailsFragment fragment = (BorrowDetailsFragment) getSupportFragmentManager()
                .findFragmentById(R.id.fragment_borrow);
        borrowInfo = (BorrowInfo) getIntent().getSerializableExtra("borrow_info");
        fragment.showBorrowInfo(borrowInfo);
    }

    @Override
    protected void initData() {
        setTitleWithBack(getString(R.string.borrow_details));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_borrow_details;
    }

    @OnClick({R.id.btn_commit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_commit:
                submitLoan();
                break;
        }
    }

    private void submitLoan() {
        // The Action1 receives the emitted object and casts it to ApiResponse. Exceptions and
        // result errors go to the ResponseSubscriber overrides below.
        subscribeNetworkWithCallback(ApiManager.getInstance().addLoanInfo2(borrowInfo.getTotalMoney(),
                borrowInfo.getTotalPeriod(), borrowInfo.getCarInfoId()), new Action1() {
            @Override
            public void call(Object o) {
                onBorrowSuccess((ApiResponse) o);
            }

            public void onBorrowSuccess(ApiResponse response) {
                // The event is posted before the success screen opens, so subscribers on the
                // "switch_borrow" tag get true before navigation.
                AppEventBus.getInstance().post("switch_borrow", new EventModels.BorrowSwitchEvent(true));
                Navigator.startActivity(activity, TipBorrowSuccessActivity.class);
            }
        }, new ResponseSubscriber() {
            @Override
            protected void onException(ApiException e) {
                // The fail screen opens first, and the base exception handling still runs
                // afterwards.
                Navigator.startActivity(activity, TipFailActivity.class);
                super.onException(e);
            }

            @Override
            protected void onResultError(ApiException e) {
                // A 401 goes only to the base handler, with no toast or fail screen from here. Any
                // other code dismisses the progress dialog itself, shows the server message and
                // opens the fail screen, without calling super.
                if (e.getCode() == 401) {
                    super.onResultError(e);
                } else {
                    dismissProgressDialog();
                    showToast(e.getErrorMessage());
                    Navigator.startActivity(activity, TipFailActivity.class);
                }
            }
        });
    }
}
