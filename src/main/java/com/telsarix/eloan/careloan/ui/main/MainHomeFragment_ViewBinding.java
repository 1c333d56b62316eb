/*
 * Fills MainHomeFragment's banner, two rows and title text view from the root view, and attaches a
 * debouncing click listener to five views, each forwarding to target.onClick. title_right and the
 * maintenance row get only a listener, with no field. Each clicked view is kept in a field so
 * unbind can remove its listener. unbind clears the fragment fields and listeners and may run only
 * once.
 */
package com.telsarix.eloan.careloan.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.careloan.widget.banner.Banner;

public class MainHomeFragment_ViewBinding implements Unbinder {
  private MainHomeFragment target;

  private View carLoanView;
  private View drivePeriodView;
  private View titleLeftView;
  private View titleRightView;
  private View maintenanceView;

  @UiThread
  public MainHomeFragment_ViewBinding(final MainHomeFragment target, View source) {
    this.target = target;

    target.mBannerView = Utils.findRequiredViewAsType(source, R.id.home_banner, "field 'mBannerView'", Banner.class);
    View view;
    view = Utils.findRequiredView(source, R.id.rl_car_loan, "field 'mRlCarLoan' and method 'onClick'");
    target.mRlCarLoan = Utils.castView(view, R.id.rl_car_loan, "field 'mRlCarLoan'", RelativeLayout.class);
    carLoanView = view;
    // DebouncingOnClickListener drops taps that follow too quickly after an accepted tap, so a
    // double tap starts only one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_drive_period, "field 'mRlDrivePeriod' and method 'onClick'");
    target.mRlDrivePeriod = Utils.castView(view, R.id.rl_drive_period, "field 'mRlDrivePeriod'", RelativeLayout.class);
    drivePeriodView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_title_left, "field 'tvTitleLeft' and method 'onClick'");
    target.tvTitleLeft = Utils.castView(view, R.id.tv_title_left, "field 'tvTitleLeft'", TextView.class);
    titleLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Bound for its click only, so no field on the fragment is assigned.
    view = Utils.findRequiredView(source, R.id.title_right, "method 'onClick'");
    titleRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_home_maintenance_content, "method 'onClick'");
    maintenanceView = view;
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
    MainHomeFragment target = this.target;
    // Nulling target first makes any second unbind throw instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the fragment's fields so it no longer points at views that are being discarded.
    target.mBannerView = null;
    target.mRlCarLoan = null;
    target.mRlDrivePeriod = null;
    target.tvTitleLeft = null;

    // Each listener captures the fragment, so removing it stops the kept views from holding the
    // fragment after unbind.
    carLoanView.setOnClickListener(null);
    carLoanView = null;
    drivePeriodView.setOnClickListener(null);
    drivePeriodView = null;
    titleLeftView.setOnClickListener(null);
    titleLeftView = null;
    titleRightView.setOnClickListener(null);
    titleRightView = null;
    maintenanceView.setOnClickListener(null);
    maintenanceView = null;
  }
}
