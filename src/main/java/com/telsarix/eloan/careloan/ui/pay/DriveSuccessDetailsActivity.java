/*
 * Shows the details of a loan passed in through the intent: a summary, an optional order number
 * and a repayment schedule with its total. The loan record is read from the extra
 * AppConstants.driveInfoKey and handed to the embedded DriveDetailsFragment. The record's limit,
 * term and next pay date are then passed to the embedded PayPeriodListFragment, which fills its
 * list and returns the total shown in mTvAmount. Both fragments are looked up by id in this
 * activity's layout, so initView relies on that layout declaring them.
 */
package com.telsarix.eloan.careloan.ui.pay;

import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.careloan.base.BaseTitleActivity;
import com.telsarix.eloan.careloan.config.AppConstants;
import com.telsarix.eloan.careloan.network.response.BorrowAllResponse;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class DriveSuccessDetailsActivity extends BaseTitleActivity {

    @BindView(R.id.tv_amount)
    TextView mTvAmount;
    @BindView(R.id.tv_order_no)
    TextView mTvOrderNo;
    @BindView(R.id.ll_order_no)
    LinearLayoutCompat mLlOrderNo;

    @Override
    protected void initView() {
        FragmentManager manager = getSupportFragmentManager();
        // The cast and the later calls assume the layout places a DriveDetailsFragment under this
        // id.
        DriveDetailsFragment fragment = (DriveDetailsFragment) manager.findFragmentById(R.id.fragment_drive);
        BorrowAllResponse.LoanInfos info = (BorrowAllResponse.LoanInfos) getIntent().getSerializableExtra(AppConstants.driveInfoKey);
        // Called even when info is null; showLoanInfo leaves the views unchanged in that case.
        fragment.showLoanInfo(info);
        // The order-number row is hidden when there is no record or its number is null or empty,
        // and shown with the number otherwise.
        if (info == null || TextUtils.isEmpty(info.getAppNo())) {
            mLlOrderNo.setVisibility(View.GONE);
        } else {
            mLlOrderNo.setVisibility(View.VISIBLE);
            mTvOrderNo.setText(info.getAppNo());
        }
        if (info != null) {
            PayPeriodListFragment payPeriodListFragment = (PayPeriodListFragment) manager.findFragmentById(R.id.pay_period_fragment);
            String formatAmount = "";
            try {
                // With no next pay date the method returns here, so no schedule is built and the
                // amount text is not set.
                if (info.getNextPayDate()==null) return;
                // If the date text does not match the pattern, ParseException is caught and
                // formatAmount stays empty, so the amount view is set to an empty string.
                formatAmount = payPeriodListFragment.buildPayPeriods(info.getTermLmt(), info.getTerm(), new SimpleDateFormat("yyyy-MM-dd hh:mm:ss").parse(info.getNextPayDate()));
            } catch (ParseException ignored) {
            }
            mTvAmount.setText(formatAmount);
            mTvOrderNo.setText(info.getAppNo());
        }
    }

    @Override
    protected void initData() {
        setTitleWithBack(getString(R.string.period_details));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_drive_success_details;
    }

}
