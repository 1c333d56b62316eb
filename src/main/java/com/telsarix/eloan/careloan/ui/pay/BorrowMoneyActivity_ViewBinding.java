/*
 * Binds BorrowMoneyActivity's four view fields and routes clicks on Previous, Next, Apply and
 * Details to its single onClick. That method chooses the action by view id. unbind nulls the
 * fields, detaches all four listeners, and throws if called a second time.
 */
package com.telsarix.eloan.careloan.ui.pay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.careloan.widget.HorizontalPicker;
import com.telsarix.eloan.careloan.widget.RulerView;

public class BorrowMoneyActivity_ViewBinding implements Unbinder {
    private BorrowMoneyActivity target;

    private View previousView;
    private View nextView;
    private View applyView;
    private View detailsView;

    @UiThread
    public BorrowMoneyActivity_ViewBinding(BorrowMoneyActivity target, View source) {
        this.target = target;

        View view;
        // The layout must hold tv_borrow_money as a TextView, scale_view as a RulerView and
        // hp_period as a HorizontalPicker. Any missing id or wrong type throws during binding.
        target.mTvBorrow = Utils.findRequiredViewAsType(source, R.id.tv_borrow_money, "field 'mTvBorrow'", TextView.class);
        target.mTvAvg = Utils.findRequiredViewAsType(source, R.id.tv_avg, "field 'mTvAvg'", TextView.class);
        target.mRulerView = Utils.findRequiredViewAsType(source, R.id.scale_view, "field 'mRulerView'", RulerView.class);
        target.mHpPeriod = Utils.findRequiredViewAsType(source, R.id.hp_period, "field 'mHpPeriod'", HorizontalPicker.class);
        // Each clickable view is kept in its own field only so unbind can detach its listener
        // later.
        view = Utils.findRequiredView(source, R.id.iv_previous, "method 'onClick'");
        previousView = view;
        // The debouncing listener ignores taps that come before the previous one is handled. This
        // keeps a double tap on Apply from opening PersonalInfoActivity twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_next, "method 'onClick'");
        nextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Apply and Details are looked up after the arrows. All four ids must exist, or binding
        // stops at the first missing one.
        view = Utils.findRequiredView(source, R.id.btn_apply, "method 'onClick'");
        applyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_details, "method 'onClick'");
        detailsView = view;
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
        // The local copy allows the activity's fields to be nulled after this.target is cleared.
        BorrowMoneyActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvBorrow = null;
        target.mTvAvg = null;
        target.mRulerView = null;
        target.mHpPeriod = null;

        // Listeners are removed before the view references are dropped, so the views no longer
        // point back at the activity.
        previousView.setOnClickListener(null);
        previousView = null;
        nextView.setOnClickListener(null);
        nextView = null;
        applyView.setOnClickListener(null);
        applyView = null;
        detailsView.setOnClickListener(null);
        detailsView = null;
    }
}
