/*
 * Shows a loan order's summary (total amount, number of periods, per-period payment and driving
 * school name) and opens two agreement pages in a web view. The generated binding injects the four
 * text views and routes clicks to onClick. The hosting activity calls showDriveInfo once the loan
 * info arrives.
 */
package com.telsarix.eloan.careloan.ui.certification.maintenance;

import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.careloan.base.BindingBaseFragment;
import com.telsarix.eloan.careloan.bean.DriveInfo;
import com.telsarix.eloan.careloan.config.AppConstants;
import com.telsarix.eloan.careloan.ui.WebActivity;
import com.telsarix.eloan.careloan.util.AppPrefs;
import com.telsarix.eloan.careloan.util.Navigator;

import java.util.Locale;

public class MaintenanceDetailsFragment extends BindingBaseFragment {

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
        return R.layout.fragment_maintenance;
    }

    @Override
    protected void initViews() {

    }

    /**
     * Both ids reach this handler through the binding's debouncing listeners. Each case opens
     * WebActivity with a URL read from AppPrefs under its own key, passed as the webUrlKey extra.
     */
    @OnClick({R.id.tv_borrow_licence, R.id.tv_service_explain})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_borrow_licence:
                Navigator.startActivityWithExtra(getActivity(), WebActivity.class, AppConstants.webUrlKey,
                        AppPrefs.getString(AppPrefs.dkKey));
                break;
            case R.id.tv_service_explain://平台服务协议
                Navigator.startActivityWithExtra(getActivity(), WebActivity.class, AppConstants.webUrlKey,
                        AppPrefs.getString(AppPrefs.ptfwKey));
                break;
        }
    }

    /**
     * A null info leaves the views showing whatever they held before. The views must already be
     * bound, because the binding constructor sets these fields. For example, totalMoney 5000 and
     * totalPeriod 12 display as "5000元" and "12期".
     */
    public void showDriveInfo(DriveInfo info) {
        if (info != null) {
            mTvBorrowMoney.setText(String.format("%s元", info.getTotalMoney()));
            mTvBorrowDate.setText(String.format("%s期", info.getTotalPeriod()));
            mTvMoneyPeriod.setText(String.format(Locale.CHINA, "%s元", info.getPayMoney()));
            mTvDriveName.setText(info.getDriveName());
        }
    }
}
