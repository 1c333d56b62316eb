/*
 * Binds the five views of the fragment from the inflated layout. It also routes clicks on the
 * drive-name, period and next views to the fragment's onClick, and unbind reverses both steps. The
 * three clickable views are kept in fields so their listeners can be removed later.
 */
package com.telsarix.eloan.careloan.ui.certification.maintenance;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.careloan.widget.ValidateEditText;

public class MaintenancePeriodInfoFragment_ViewBinding implements Unbinder {
    private MaintenancePeriodInfoFragment target;

    private View viewDriveName;
    private View viewPeriod;
    private View viewNext;

    @UiThread
    public MaintenancePeriodInfoFragment_ViewBinding(final MaintenancePeriodInfoFragment target, View source) {
        this.target = target;
        View view;
        view = Utils.findRequiredView(source, R.id.tv_drive_name, "field 'mTvDriveName' and method 'onClick'");
        target.mTvDriveName = Utils.castView(view, R.id.tv_drive_name, "field 'mTvDriveName'", ValidateEditText.class);
        viewDriveName = view;
        // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
        // opens one screen or sends one submit.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_period, "field 'mTvPeriod' and method 'onClick'");
        target.mTvPeriod = Utils.castView(view, R.id.tv_period, "field 'mTvPeriod'", ValidateEditText.class);
        viewPeriod = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The price and monthly-pay views are bound without listeners.
        target.mEtPeriodPrice = Utils.findRequiredViewAsType(source, R.id.et_period_price, "field 'mEtPeriodPrice'", ValidateEditText.class);
        target.mTvMonthPay = Utils.findRequiredViewAsType(source, R.id.tv_month_pay, "field 'mTvMonthPay'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_next, "field 'mBtnNext' and method 'onClick'");
        target.mBtnNext = Utils.castView(view, R.id.btn_next, "field 'mBtnNext'", AppCompatTextView.class);
        viewNext = view;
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
        MaintenancePeriodInfoFragment target = this.target;
        // A second unbind throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvDriveName = null;
        target.mTvPeriod = null;
        target.mEtPeriodPrice = null;
        target.mTvMonthPay = null;
        target.mBtnNext = null;

        // Listeners are cleared so the views stop calling into the fragment.
        viewDriveName.setOnClickListener(null);
        viewDriveName = null;
        viewPeriod.setOnClickListener(null);
        viewPeriod = null;
        viewNext.setOnClickListener(null);
        viewNext = null;
    }
}
