/*
 * Estimates a repayment plan before borrowing. It reads the amount and period from the intent,
 * computes a monthly repayment at AppConstants.monthlyRate and lists that many periods starting
 * today. The total shown is the one returned by the embedded PayPeriodListFragment.
 */
package com.telsarix.eloan.careloan.ui.pay;

import android.support.v4.app.FragmentManager;
import android.widget.TextView;

import butterknife.BindView;

import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.careloan.base.BaseTitleActivity;
import com.telsarix.eloan.careloan.config.AppConstants;
import com.telsarix.eloan.careloan.util.CommonUtils;
import com.telsarix.eloan.careloan.util.AmountFormatter;

import java.util.Date;

public class PayPeriodActivity extends BaseTitleActivity {

    @BindView(R.id.tv_amount)
    TextView mTvAmount;

    @Override
    protected void initView() {
        FragmentManager manager = getSupportFragmentManager();
        // The fragment is declared in this activity's layout under pay_period_fragment, and the
        // cast relies on that.
        PayPeriodListFragment payPeriodListFragment = (PayPeriodListFragment) manager.findFragmentById(R.id.pay_period_fragment);
        String borrowAmount = getIntent().getStringExtra(AppConstants.borrowAmountKey);
        String borrowPeriod = getIntent().getStringExtra(AppConstants.borrowPeriodKey);
        // The last character is dropped so that only the digits remain, for example a
        // four-character value with digits "12" becomes "12".
        borrowPeriod = borrowPeriod.substring(0, borrowPeriod.length() - 1);
        // The monthly repayment is computed as a string, parsed to a double and formatted, and
        // this formatted text becomes each row's amount.
        String formatAmount = AmountFormatter.formatPrice(CommonUtils.parseDouble(CommonUtils.calcMonthlyRepayment(borrowAmount, borrowPeriod, AppConstants.monthlyRate)));
        // The same variable is reused: it now holds the total over all periods, not the monthly
        // amount.
        formatAmount = payPeriodListFragment.buildPayPeriods(formatAmount, borrowPeriod, new Date(System.currentTimeMillis()));
        mTvAmount.setText(formatAmount);
    }

    @Override
    protected void initData() {
        setTitleWithBack(getString(R.string.title_pay_period));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_period;
    }

}
