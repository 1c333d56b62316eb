/*
 * Wires TipFailActivity's countdown label and home-button fields to the inflated layout and sends
 * home-button clicks to its onClick; unbind clears all of it.
 */
package com.telsarix.eloan.careloan.ui.tip;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsarix.eloan.careloan.R;

public class TipFailActivity_ViewBinding implements Unbinder {
  private TipFailActivity target;

  /**
   * Kept so unbind can remove the listener from the exact view it was set on.
   */
  private View btnToHomeView;

  @UiThread
  public TipFailActivity_ViewBinding(final TipFailActivity target, View source) {
    this.target = target;

    View view;
    target.mTvReturnLogin = Utils.findRequiredViewAsType(source, R.id.tv_return_login, "field 'mTvReturnLogin'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_to_home, "field 'mBtnToHome' and method 'onClick'");
    target.mBtnToHome = Utils.castView(view, R.id.btn_to_home, "field 'mBtnToHome'", TextView.class);
    btnToHomeView = view;
    // The debouncing listener ignores a second click arriving before the first is dispatched, so
    // onClick cannot start MainActivity twice from one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TipFailActivity target = this.target;
    // Unbinding twice throws, since target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvReturnLogin = null;
    target.mBtnToHome = null;

    // Detaching the listener stops a late click from reaching an activity whose fields are now
    // null.
    btnToHomeView.setOnClickListener(null);
    btnToHomeView = null;
  }
}
