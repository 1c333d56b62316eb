/*
 * Shows one loan's details from the serializable "borrow_info" extra. initView hands the extra to
 * the BorrowDetailsFragment embedded in the layout, shows the order-number row only when appNo is
 * non-empty, and fills the amount text from PayPeriodListFragment.buildPayPeriods. The title is
 * set separately in initData.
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
import com.telsarix.eloan.careloan.bean.BorrowInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class SuccessDetailsActivity extends BaseTitleActivity {

    @BindView(R.id.tv_amount)
    TextView mTvAmount;

    @BindView(R.id.tv_order_no)
    TextView mTvOrderNo;

    @BindView(R.id.ll_order_no)
    LinearLayoutCompat mLlOrderNo;

    @Override
    protected void initView() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Both fragments are looked up by id in this activity's layout, so that layout must
        // declare them with these ids and types for the casts to succeed.
        BorrowDetailsFragment borrowDetailsFragment = (BorrowDetailsFragment) fragmentManager.findFragmentById(R.id.fragment_borrow2);
        BorrowInfo borrowInfo = (BorrowInfo) getIntent().getSerializableExtra("borrow_info");
        // The fragment receives the extra even when it is null.
        borrowDetailsFragment.showBorrowInfo(borrowInfo);

        //隐藏订单号
        if (borrowInfo != null && !TextUtils.isEmpty(borrowInfo.getAppNo())) {
            mLlOrderNo.setVisibility(View.VISIBLE);
            mTvOrderNo.setText(borrowInfo.getAppNo());
        } else {
            mLlOrderNo.setVisibility(View.GONE);

        }
        //填充待还款金额
        if (borrowInfo != null) {
            PayPeriodListFragment fragment = (PayPeriodListFragment)
                    fragmentManager.findFragmentById(R.id.pay_period_fragment);
            // Stays empty if the approval time does not parse, so the amount text is then cleared.
            String payPeriods = "";
            try {
                // Built from the pay money, the period count and the approval time. The time must
                // match "yyyy-MM-dd HH:mm:ss" to parse.
                payPeriods = fragment.buildPayPeriods(
                        borrowInfo.getPayMoney(),
                        borrowInfo.getTotalPeriod(),
                        new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                                .parse(borrowInfo.getApprovalTime()));
            } catch (ParseException e) {
            }
            // The amount text shows whatever buildPayPeriods returned.
            mTvAmount.setText(payPeriods);
            mTvOrderNo.setText(borrowInfo.getAppNo());
        }
    }

    @Override
    protected void initData() {
        setTitleWithBack(getString(R.string.borrow_details));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_borrow_success_details;
    }

}
