/*
 * Connects PeriodInfoFragment's fields to the views in its layout and routes clicks on the
 * selection field, the period field and the next button to the fragment's onClick. The constructor
 * looks up each required view by id and assigns it to the target's field. For the three clickable
 * views it also keeps a reference, so that unbind can remove their listeners later. unbind clears
 * the fields and listeners once and refuses a second call.
 */
package com.telsarix.eloan.careloan.ui.certification;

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

public class PeriodInfoFragment_ViewBinding implements Unbinder {
  private PeriodInfoFragment target;

  private View viewDriveName;

  private View viewPeriod;

  private View viewNext;

  @UiThread
  public PeriodInfoFragment_ViewBinding(final PeriodInfoFragment target, View source) {
    this.target = target;

    View view;
    // If a required view is missing from the layout, the lookup fails with a message naming the
    // field and the method.
    view = Utils.findRequiredView(source, R.id.tv_drive_name, "field 'mTvDriveName' and method 'onClick'");
    target.mTvDriveName = Utils.castView(view, R.id.tv_drive_name, "field 'mTvDriveName'", ValidateEditText.class);
    viewDriveName = view;
    // The debouncing listener forwards only to target.onClick, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_period, "field 'mTvPeriod' and method 'onClick'");
    target.mTvPeriod = Utils.castView(view, R.id.tv_period, "field 'mTvPeriod'", ValidateEditText.class);
    viewPeriod = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mEtPeriodPrice = Utils.findRequiredViewAsType(source, R.id.et_period_price, "field 'mEtPeriodPrice'", ValidateEditText.class);
    target.mTvMonthPay = Utils.findRequiredViewAsType(source, R.id.tv_month_pay, "field 'mTvMonthPay'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'mBtnNext' and method 'onClick'");
    target.mBtnNext = Utils.castView(view, R.id.btn_next, "field 'mBtnNext'", AppCompatTextView.class);
    viewNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PeriodInfoFragment target = this.target;
    // A second unbind call throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvDriveName = null;
    target.mTvPeriod = null;
    target.mEtPeriodPrice = null;
    target.mTvMonthPay = null;
    target.mBtnNext = null;

    // Removing the listeners releases the anonymous classes that hold the target.
    viewDriveName.setOnClickListener(null);
    viewDriveName = null;
    viewPeriod.setOnClickListener(null);
    viewPeriod = null;
    viewNext.setOnClickListener(null);
    viewNext = null;
  }
}
