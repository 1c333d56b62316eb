/*
 * Binds BorrowDetailsFragment's five amount text views and routes clicks on the two link texts to
 * its single onClick. That method then tells the links apart by view id. unbind clears the fields
 * and both listeners, and may be called only once.
 */
package com.telsarix.eloan.careloan.ui.pay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsarix.eloan.careloan.R;

public class BorrowDetailsFragment_ViewBinding implements Unbinder {
    private BorrowDetailsFragment target;

    private View borrowLicenceView;
    private View serviceExplainView;

    @UiThread
    public BorrowDetailsFragment_ViewBinding(BorrowDetailsFragment target, View source) {
        this.target = target;

        // One local variable is reused for each clickable view, and each view is also stored in
        // its own field so unbind can reach it.
        View view;
        // Each lookup throws if the id is missing or is not an AppCompatTextView, so the fragment
        // layout must contain all five.
        target.mTvBorrowMoney = Utils.findRequiredViewAsType(source, R.id.tv_borrow_money, "field " +
                "'mTvBorrowMoney'", AppCompatTextView.class);
        target.mTvBorrowDate = Utils.findRequiredViewAsType(source, R.id.tv_borrow_date, "field " +
                "'mTvBorrowDate'", AppCompatTextView.class);
        target.mTvMoneyPeriod = Utils.findRequiredViewAsType(source, R.id.tv_money_period, "field " +
                "'mTvMoneyPeriod'", AppCompatTextView.class);
        target.mTvPaidMoney = Utils.findRequiredViewAsType(source, R.id.tv_paid_money, "field " +
                "'mTvPaidMoney'", AppCompatTextView.class);
        target.mTvPayAccount = Utils.findRequiredViewAsType(source, R.id.tv_pay_account, "field " +
                "'mTvPayAccount'", AppCompatTextView.class);
        // tv_borrow_licence and tv_service_explain both call the same target.onClick, which
        // switches on v.getId().
        view = Utils.findRequiredView(source, R.id.tv_borrow_licence, "method 'onClick'");
        borrowLicenceView = view;
        // The debouncing listener drops rapid repeat taps, so one tap opens only one WebActivity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_service_explain, "method 'onClick'");
        serviceExplainView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A local copy lets the fragment's fields be cleared after this.target is nulled. The null
        // check turns a second unbind into an IllegalStateException.
        BorrowDetailsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvBorrowMoney = null;
        target.mTvBorrowDate = null;
        target.mTvMoneyPeriod = null;
        target.mTvPaidMoney = null;
        target.mTvPayAccount = null;

        // No null check is needed here: the constructor either set both views or threw before
        // finishing.
        borrowLicenceView.setOnClickListener(null);
        borrowLicenceView = null;
        serviceExplainView.setOnClickListener(null);
        serviceExplainView = null;
    }
}
