/*
 * Shows a repayment schedule as a vertical list with dividers and a header row. The list does not
 * load pages from anywhere. Its rows are supplied only when a host calls buildPayPeriods, which
 * creates one row per period, hands them to the base list and returns the formatted total. The
 * adapter comes from newAdapter, so a subclass can swap it.
 */
package com.telsarix.eloan.careloan.ui.pay;

import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.careloan.adapter.PayPeriodAdapter;
import com.telsarix.eloan.careloan.base.BaseRecyclerFragment;
import com.telsarix.eloan.careloan.bean.PayPeriodInfo;
import com.telsarix.eloan.careloan.util.CommonUtils;
import com.telsarix.eloan.careloan.util.AmountFormatter;
import com.telsarix.eloan.frame.recyclerview.BaseRecyclerAdapter;
import com.telsarix.eloan.frame.recyclerview.DividerItemDecoration2;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PayPeriodListFragment extends BaseRecyclerFragment {

    @Override
    protected void initData() {
        ColorDrawable dividerDrawable = new ColorDrawable(ContextCompat.getColor(mContext, R.color.divide_black));
        mRvBase.addItemDecoration(new DividerItemDecoration2(dividerDrawable, 1, false, false));
        mRvBase.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        // Routed through newAdapter so that subclasses can supply another adapter while keeping
        // the base hook.
        return newAdapter();
    }

    protected PayPeriodAdapter newAdapter() {
        return new PayPeriodAdapter(new ArrayList<PayPeriodInfo>());
    }

    @Override
    protected void loadData(int page, int count) {
        // Paging requests end at once, because the rows come only from buildPayPeriods.
        finishLoading();
    }

    @Override
    protected void initFilters() {
        PayPeriodAdapter periodAdapter = (PayPeriodAdapter) adapter;
        // The header is inflated against the list's parent only to get layout params; with false
        // it is not attached there, and the adapter adds it above the rows.
        periodAdapter.addHeaderView(LayoutInflater.from(mContext).inflate(R.layout.head_pay_period, (ViewGroup) mRvBase.getParent(), false));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_refresh_load_recycler;
    }

    /**
     * @return 总和
     */
    public String buildPayPeriods(String money, String period, Date startDate) {
        // Each row gets the same money string and a date from formatDateAfterMonths(i, startDate),
        // where i counts from 0; for period "3" the labels are "1/3", "2/3" and "3/3".
        int periodInt = CommonUtils.parseInt(period);
        List<PayPeriodInfo> periodInfos = new ArrayList<>();
        for (int i = 0; i < periodInt; ++i) {
            PayPeriodInfo periodInfo = new PayPeriodInfo();
            periodInfo.setPayMoney(money);// 每期金额
            periodInfo.setPayDate(CommonUtils.formatDateAfterMonths(i, startDate));
            periodInfo.setPayPeriod((i + 1) + "/" + periodInt);
            periodInfos.add(periodInfo);
        }
        // The built rows are passed to the base class as page 1.
        handleResult(periodInfos, 1);
        // The total is the period count times the parsed per-period money, for example 3 × 500.5 =
        // 1501.5 before formatting.
        return AmountFormatter.formatPrice(periodInt * CommonUtils.parseDouble(money));
    }
}
