/*
 * Connects TipSuccessActivity's message, countdown and button fields to its inflated layout and
 * routes button clicks to onClick; unbind reverses this once. Butter Knife fails with an error
 * naming the field if a required view is missing or of the wrong type.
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

public class TipSuccessActivity_ViewBinding implements Unbinder {
  private TipSuccessActivity target;

  /**
   * Stored so unbind can clear the listener on the same view.
   */
  private View btnToHomeView;

  @UiThread
  public TipSuccessActivity_ViewBinding(final TipSuccessActivity target, View source) {
    this.target = target;

    View view;
    target.mTvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'mTvTip'", TextView.class);
    target.mTvReturnLogin = Utils.findRequiredViewAsType(source, R.id.tv_return_login, "field 'mTvReturnLogin'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_to_home, "field 'mBtnToOwner' and method 'onClick'");
    target.mBtnToOwner = Utils.castView(view, R.id.btn_to_home, "field 'mBtnToOwner'", TextView.class);
    btnToHomeView = view;
    // Debouncing drops a repeat tap that comes before the earlier one is handled, keeping onClick
    // to one call.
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
    TipSuccessActivity target = this.target;
    // Calling unbind again throws because target was nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTip = null;
    target.mTvReturnLogin = null;
    target.mBtnToOwner = null;

    // Clearing the listener keeps later clicks from calling onClick on an activity whose fields
    // are null.
    btnToHomeView.setOnClickListener(null);
    btnToHomeView = null;
  }
}
