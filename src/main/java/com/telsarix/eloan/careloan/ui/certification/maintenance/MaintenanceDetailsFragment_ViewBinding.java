/*
 * Connects MaintenanceDetailsFragment's text view fields and click handler to an inflated view,
 * and releases them again in unbind. The constructor looks up each required view by id, and Butter
 * Knife throws if a view is missing or has the wrong type. Both clickable views get debouncing
 * listeners that forward to target.onClick. They are kept in fields so unbind can detach the
 * listeners. unbind may run only once per binding.
 */
package com.telsarix.eloan.careloan.ui.certification.maintenance;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsarix.eloan.careloan.R;

public class MaintenanceDetailsFragment_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared in unbind, where null also marks the bindings as already
     * cleared.
     */
    private MaintenanceDetailsFragment target;

    /**
     * Kept only so unbind can remove the click listener that holds the fragment.
     */
    private View viewBorrowLicence;
    private View viewServiceExplain;

    @UiThread
    public MaintenanceDetailsFragment_ViewBinding(final MaintenanceDetailsFragment target, View source) {
        this.target = target;

        View view;
        target.mTvBorrowMoney = Utils.findRequiredViewAsType(source, R.id.tv_borrow_money, "field 'mTvBorrowMoney'", AppCompatTextView.class);
        target.mTvBorrowDate = Utils.findRequiredViewAsType(source, R.id.tv_borrow_date, "field 'mTvBorrowDate'", AppCompatTextView.class);
        target.mTvMoneyPeriod = Utils.findRequiredViewAsType(source, R.id.tv_money_period, "field 'mTvMoneyPeriod'", AppCompatTextView.class);
        target.mTvDriveName = Utils.findRequiredViewAsType(source, R.id.tv_drive_name, "field 'mTvDriveName'", AppCompatTextView.class);
        // The description string names the member that needs this view and appears in the error if
        // the id is absent from the layout.
        view = Utils.findRequiredView(source, R.id.tv_borrow_licence, "method 'onClick'");
        viewBorrowLicence = view;
        // The debouncing listener drops rapid repeat clicks, so onClick is not fired twice by a
        // double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_service_explain, "method 'onClick'");
        viewServiceExplain = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }


    @CallSuper
    @Override
    public void unbind() {
        MaintenanceDetailsFragment target = this.target;
        // A second unbind call fails here, before any field is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvBorrowMoney = null;
        target.mTvBorrowDate = null;
        target.mTvMoneyPeriod = null;
        target.mTvDriveName = null;

        // Clearing the listeners stops the views from keeping the fragment reachable after
        // unbinding.
        viewBorrowLicence.setOnClickListener(null);
        viewBorrowLicence = null;
        viewServiceExplain.setOnClickListener(null);
        viewServiceExplain = null;
    }
}
