/*
 * Connects the fragment's four tip text views and the schedule list to its fields by id, and
 * clears them once in unbind.
 */
package com.telsarix.eloan.careloan.ui.pay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsarix.eloan.careloan.R;

public class PayPlanEloanFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which makes a second unbind throw.
   */
  private PayPlanEloanFragment target;

  @UiThread
  public PayPlanEloanFragment_ViewBinding(PayPlanEloanFragment target, View source) {
    this.target = target;

    // Each lookup throws if the layout lacks the id or the view has another type.
    target.tipView1 = Utils.findRequiredViewAsType(source, R.id.tip_view1, "field 'tipView1'", TextView.class);
    target.tipView2 = Utils.findRequiredViewAsType(source, R.id.tip_view2, "field 'tipView2'", TextView.class);
    target.tipView3 = Utils.findRequiredViewAsType(source, R.id.tip_view3, "field 'tipView3'", TextView.class);
    target.tipView4 = Utils.findRequiredViewAsType(source, R.id.tip_view4, "field 'tipView4'", TextView.class);
    target.payList = Utils.findRequiredViewAsType(source, R.id.pay_list, "field 'payList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PayPlanEloanFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tipView1 = null;
    target.tipView2 = null;
    target.tipView3 = null;
    target.tipView4 = null;
    // After this the fragment's view fields are null, which is why setTabPosition checks tipView4
    // for null before using it.
    target.payList = null;
  }
}
