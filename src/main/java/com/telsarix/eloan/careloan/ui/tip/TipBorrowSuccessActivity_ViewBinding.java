/*
 * Wires TipBorrowSuccessActivity's two TextView fields to its inflated layout and routes clicks on
 * the home button to onClick; unbind undoes both.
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

public class TipBorrowSuccessActivity_ViewBinding implements Unbinder {
  private TipBorrowSuccessActivity target;

  /**
   * Kept so unbind can detach the listener from the same view it was attached to.
   */
  private View btnToHomeView;

  @UiThread
  public TipBorrowSuccessActivity_ViewBinding(final TipBorrowSuccessActivity target, View source) {
    this.target = target;

    View view;
    target.mTvReturnLogin = Utils.findRequiredViewAsType(source, R.id.tv_return_login, "field 'mTvReturnLogin'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_to_home, "field 'mBtnToOwner' and method 'onClick'");
    target.mBtnToOwner = Utils.castView(view, R.id.btn_to_home, "field 'mBtnToOwner'", TextView.class);
    btnToHomeView = view;
    // Butter Knife's debouncing listener drops a repeat click that arrives before the previous one
    // is dispatched, so a double tap cannot call onClick twice.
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
    TipBorrowSuccessActivity target = this.target;
    // A second unbind fails here because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvReturnLogin = null;
    target.mBtnToOwner = null;

    btnToHomeView.setOnClickListener(null);
    btnToHomeView = null;
  }
}
