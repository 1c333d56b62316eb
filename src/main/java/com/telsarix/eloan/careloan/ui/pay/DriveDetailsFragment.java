/*
 * Shows a loan summary (amount, number of periods, per-period money, driving school name) in four
 * text views, and opens two web pages from links. The summary can come from either of two data
 * types: showLoanInfo takes a server loan record and showDriveInfo takes a local drive record.
 * Both write the same four views, so whichever is called last wins. The views are bound by the
 * layout-binding library, so either method must be called only while the fragment's view exists.
 * The web page addresses are read from AppPrefs when a link is clicked, not when the fragment is
 * created.
 */
package com.telsarix.eloan.careloan.ui.pay;

import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.careloan.base.BindingBaseFragment;
import com.telsarix.eloan.careloan.config.AppConstants;
import com.telsarix.eloan.careloan.bean.DriveInfo;
import com.telsarix.eloan.careloan.util.AppPrefs;
import com.telsarix.eloan.careloan.util.Navigator;
import com.telsarix.eloan.careloan.network.response.BorrowAllResponse;
import com.telsarix.eloan.careloan.ui.WebActivity;

import java.util.Locale;

public class DriveDetailsFragment extends BindingBaseFragment {

    @BindView(R.id.tv_borrow_money)
    AppCompatTextView mTvBorrowMoney;
    @BindView(R.id.tv_borrow_date)
    AppCompatTextView mTvBorrowDate;
    @BindView(R.id.tv_money_period)
    AppCompatTextView mTvMoneyPeriod;
    @BindView(R.id.tv_drive_name)
    AppCompatTextView mTvDriveName;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_drive;
    }

    @Override
    protected void initViews() {
    }

    /**
     * Both link ids are routed here by the binding, and the view id selects which stored address
     * is handed to WebActivity under AppConstants.webUrlKey.
     */
    @OnClick({R.id.tv_borrow_licence, R.id.tv_service_explain})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_borrow_licence:
                Navigator.startActivityWithExtra(getActivity(), WebActivity.class, AppConstants.webUrlKey, AppPrefs.getString(AppPrefs.dkKey));
                break;
            case R.id.tv_service_explain:
                Navigator.startActivityWithExtra(getActivity(), WebActivity.class, AppConstants.webUrlKey, AppPrefs.getString(AppPrefs.ptfwKey));
                break;
        }
    }

    /**
     * A null record leaves all four views as they were; for example an amount "5000" and a term
     * "12" show as "5000元" and "12期".
     */
    public void showLoanInfo(BorrowAllResponse.LoanInfos info) {
        if (info != null) {
            mTvBorrowMoney.setText(String.format("%s元", info.getAmount()));
            mTvBorrowDate.setText(String.format("%s期", info.getTerm()));
            // An empty or null per-period limit skips the update, so that view keeps whatever text
            // it had before.
            if (!TextUtils.isEmpty(info.getTermLmt())) {
                mTvMoneyPeriod.setText(info.getTermLmt() + "元");
            }
            mTvDriveName.setText(info.getDrivingSchoolName());
        }
    }

    public void showDriveInfo(DriveInfo info) {
        if (info != null) {
            mTvBorrowMoney.setText(String.format("%s元", info.getTotalMoney()));
            mTvBorrowDate.setText(String.format("%s期", info.getTotalPeriod()));
            // Unlike showLoanInfo, the per-period money is always written here, even when it is
            // empty.
            mTvMoneyPeriod.setText(String.format(Locale.CHINA, "%s元", info.getPayMoney()));
            mTvDriveName.setText(info.getDriveName());
        }
    }
}
