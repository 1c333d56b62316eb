/*
 * Connects the seven views of CarInfoActivity to its fields and click handler, and releases them
 * again. For each id, the constructor finds the view as required, casts it into the matching
 * field, remembers it for unbinding and installs a debouncing listener. That listener passes the
 * tapped view to onClick(View), which switches on its id. unbind reverses all of this: it nulls
 * the activity's fields, detaches every listener and drops the stored views. Calling unbind twice
 * throws.
 */
package com.telsarix.eloan.careloan.ui.auth;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.careloan.widget.ValidateEditText;

public class CarInfoActivity_ViewBinding implements Unbinder {
  private CarInfoActivity target;

  private View viewCarAge;

  private View viewCarPrice;

  private View viewDriveDistance;

  private View viewLoanInfo;

  private View viewLocation;

  private View viewCarLocation;

  private View viewBtnNext;

  @UiThread
  public CarInfoActivity_ViewBinding(final CarInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks the id. castView checks that the view is a
    // ValidateEditText before assigning it to the field. The same view is kept in viewCarAge so
    // that unbind can reach its listener later.
    view = Utils.findRequiredView(source, R.id.tv_car_age, "field 'mTvCarAge' and method 'onClick'");
    target.mTvCarAge = Utils.castView(view, R.id.tv_car_age, "field 'mTvCarAge'", ValidateEditText.class);
    viewCarAge = view;
    // Every listener forwards the tapped view itself, so the one onClick method tells the fields
    // apart by their ids.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_car_price, "field 'mTvCarPrice' and method 'onClick'");
    target.mTvCarPrice = Utils.castView(view, R.id.tv_car_price, "field 'mTvCarPrice'", ValidateEditText.class);
    viewCarPrice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_drive_distance, "field 'mTvDriveDistance' and method 'onClick'");
    target.mTvDriveDistance = Utils.castView(view, R.id.tv_drive_distance, "field 'mTvDriveDistance'", ValidateEditText.class);
    viewDriveDistance = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_loan_info, "field 'mTvLoanInfo' and method 'onClick'");
    target.mTvLoanInfo = Utils.castView(view, R.id.tv_loan_info, "field 'mTvLoanInfo'", ValidateEditText.class);
    viewLoanInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_location, "field 'mTvLocation' and method 'onClick'");
    target.mTvLocation = Utils.castView(view, R.id.tv_location, "field 'mTvLocation'", ValidateEditText.class);
    viewLocation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_car_location, "field 'mTvCarLocation' and method 'onClick'");
    target.mTvCarLocation = Utils.castView(view, R.id.tv_car_location, "field 'mTvCarLocation'", ValidateEditText.class);
    viewCarLocation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The next button gets the same treatment but is cast to AppCompatTextView, the type declared
    // for mBtnNext.
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'mBtnNext' and method 'onClick'");
    target.mBtnNext = Utils.castView(view, R.id.btn_next, "field 'mBtnNext'", AppCompatTextView.class);
    viewBtnNext = view;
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
    // Copies target to a local before clearing the member field, so the activity's fields can
    // still be reached after the double-unbind guard is armed.
    CarInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the activity's references to its views so they are no longer held through those
    // fields.
    target.mTvCarAge = null;
    target.mTvCarPrice = null;
    target.mTvDriveDistance = null;
    target.mTvLoanInfo = null;
    target.mTvLocation = null;
    target.mTvCarLocation = null;
    target.mBtnNext = null;

    // Removes each listener, since every one captured the activity, and then forgets the stored
    // view.
    viewCarAge.setOnClickListener(null);
    viewCarAge = null;
    viewCarPrice.setOnClickListener(null);
    viewCarPrice = null;
    viewDriveDistance.setOnClickListener(null);
    viewDriveDistance = null;
    viewLoanInfo.setOnClickListener(null);
    viewLoanInfo = null;
    viewLocation.setOnClickListener(null);
    viewLocation = null;
    viewCarLocation.setOnClickListener(null);
    viewCarLocation = null;
    viewBtnNext.setOnClickListener(null);
    viewBtnNext = null;
  }
}
