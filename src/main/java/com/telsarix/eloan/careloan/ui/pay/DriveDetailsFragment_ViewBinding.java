/*
 * Connects the fragment's four summary text views to its fields and routes clicks on the licence
 * and service-explain links to the fragment's onClick. The constructor looks up every view by id
 * under source and fails if one is missing. It keeps the two clickable views so that unbind can
 * detach their listeners. unbind must run once, after which the fragment holds no views from this
 * binding.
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

public class DriveDetailsFragment_ViewBinding implements Unbinder {
    private DriveDetailsFragment target;

    /**
     * These are kept only so unbind can remove their click listeners; the fragment itself has no
     * fields for them.
     */
    private View licenceView;
    private View serviceExplainView;

    @UiThread
    public DriveDetailsFragment_ViewBinding(final DriveDetailsFragment target, View source) {
        this.target = target;

        target.mTvBorrowMoney = Utils.findRequiredViewAsType(source, R.id.tv_borrow_money, "field 'mTvBorrowMoney'", AppCompatTextView.class);
        target.mTvBorrowDate = Utils.findRequiredViewAsType(source, R.id.tv_borrow_date, "field 'mTvBorrowDate'", AppCompatTextView.class);
        target.mTvMoneyPeriod = Utils.findRequiredViewAsType(source, R.id.tv_money_period, "field 'mTvMoneyPeriod'", AppCompatTextView.class);
        target.mTvDriveName = Utils.findRequiredViewAsType(source, R.id.tv_drive_name, "field 'mTvDriveName'", AppCompatTextView.class);
        licenceView = Utils.findRequiredView(source, R.id.tv_borrow_licence, "method 'onClick'");
        // The debouncing listener drops repeated taps that arrive in quick succession, so a double
        // tap opens the web page once.
        licenceView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        serviceExplainView = Utils.findRequiredView(source, R.id.tv_service_explain, "method 'onClick'");
        serviceExplainView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DriveDetailsFragment target = this.target;
        // A second unbind call throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvBorrowMoney = null;
        target.mTvBorrowDate = null;
        target.mTvMoneyPeriod = null;
        target.mTvDriveName = null;

        // Listeners are removed as well as references dropped, because each anonymous listener
        // holds the fragment and would otherwise keep it reachable from the views.
        licenceView.setOnClickListener(null);
        licenceView = null;
        serviceExplainView.setOnClickListener(null);
        serviceExplainView = null;
    }
}
