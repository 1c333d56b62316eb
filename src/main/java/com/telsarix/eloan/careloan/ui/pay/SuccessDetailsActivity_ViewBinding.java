/*
 * Finds the amount text, the order-number text and the order-number row in the inflated layout and
 * assigns them to SuccessDetailsActivity's fields. Construction fails if any id is missing or has
 * the wrong type, and unbind clears the fields and refuses a second call.
 */
package com.telsarix.eloan.careloan.ui.pay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.LinearLayoutCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsarix.eloan.careloan.R;

public class SuccessDetailsActivity_ViewBinding implements Unbinder {

  private SuccessDetailsActivity target;

  @UiThread
  public SuccessDetailsActivity_ViewBinding(SuccessDetailsActivity target, View source) {
    this.target = target;

    View      view;
    // findRequiredView throws an exception naming the field when the id is absent, and castView
    // throws when the view is not of the expected class.
    view = Utils.findRequiredView(source, R.id.tv_amount, "field 'mTvAmount'");
    target.mTvAmount = Utils.castView(view, R.id.tv_amount, "field 'mTvAmount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_order_no, "field 'mTvOrderNo'");
    target.mTvOrderNo = Utils.castView(view, R.id.tv_order_no, "field 'mTvOrderNo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_order_no, "field 'mLlOrderNo'");
    target.mLlOrderNo = Utils.castView(view, R.id.ll_order_no, "field 'mLlOrderNo'",
            LinearLayoutCompat.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    SuccessDetailsActivity target = this.target;
    // Clearing target on the first call makes any later unbind throw instead of nulling the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvAmount = null;
    target.mTvOrderNo = null;
    target.mLlOrderNo = null;
  }
}
