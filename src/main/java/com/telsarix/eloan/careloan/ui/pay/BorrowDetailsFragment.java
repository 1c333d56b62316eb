/*
 * Reusable fragment that displays the amounts of one borrow. The host activity calls
 * showBorrowInfo after finding the fragment, since initViews fills nothing. Two text links open
 * WebActivity with a URL read from AppPrefs under dkKey or ptfwKey.
 */
package com.telsarix.eloan.careloan.ui.pay;

import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.careloan.base.BindingBaseFragment;
import com.telsarix.eloan.careloan.bean.BorrowInfo;
import com.telsarix.eloan.careloan.config.AppConstants;
import com.telsarix.eloan.careloan.ui.WebActivity;
import com.telsarix.eloan.careloan.util.AppPrefs;
import com.telsarix.eloan.careloan.util.Navigator;

import java.util.Locale;

public class BorrowDetailsFragment extends BindingBaseFragment {
    @BindView(R.id.tv_borrow_money)
    AppCompatTextView mTvBorrowMoney;
    @BindView(R.id.tv_borrow_date)
    AppCompatTextView mTvBorrowDate;
    @BindView(R.id.tv_money_period)
    AppCompatTextView mTvMoneyPeriod;
    @BindView(R.id.tv_paid_money)
    AppCompatTextView mTvPaidMoney;
    @BindView(R.id.tv_pay_account)
    AppCompatTextView mTvPayAccount;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_borrow;
    }

    /**
     * Intentionally empty. All content arrives through showBorrowInfo.
     */
    @Override
    protected void initViews() {

    }

    @OnClick({R.id.tv_borrow_licence, R.id.tv_service_explain})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_borrow_licence:
                // The URL is read from preferences at click time, so a value stored later is still
                // picked up.
                Navigator.startActivityWithExtra(getActivity(), WebActivity.class, AppConstants.webUrlKey,
                        AppPrefs.getString(AppPrefs.dkKey));
                break;
            case R.id.tv_service_explain:
                Navigator.startActivityWithExtra(getActivity(), WebActivity.class, AppConstants.webUrlKey,
                        AppPrefs.getString(AppPrefs.ptfwKey));
                break;
        }
    }

    public void showBorrowInfo(BorrowInfo borrowInfo) {
       // A null BorrowInfo is ignored, and the views keep whatever they showed before.
       if (borrowInfo != null) {
           // The unit is appended to the raw string. For example, a total of "5000" shows as
           // "5000元", and a period of "12" shows as "12期".
           mTvBorrowMoney.setText(String.format("%s元", borrowInfo.getTotalMoney()));
           mTvBorrowDate.setText(String.format("%s期", borrowInfo.getTotalPeriod()));
           mTvMoneyPeriod.setText(String.format(Locale.CHINA,"%s元", borrowInfo.getPayMoney()));
           // Paid money and the pay account are shown as stored, with no unit appended.
           mTvPaidMoney.setText(borrowInfo.getPaidMoney());
           mTvPayAccount.setText(borrowInfo.getPayAccount());
       }
    }
}
