/*
 * Finds the views the activity needs in its inflated layout, assigns them to the activity's
 * fields, and sends submit-button clicks to OnClick. unbind undoes this and can run only once.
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
import com.telsarix.eloan.careloan.widget.NotScrollGridView;

public class ReplenishActivity_ViewBinding implements Unbinder {

  private ReplenishActivity target;

  private View replenishSubView;

  @UiThread
  public ReplenishActivity_ViewBinding(final ReplenishActivity target, View source) {
    this.target = target;

    View      view;
    // findRequiredView fails with an exception naming the field if the id is missing from the
    // layout, and castView fails if the view has another type.
    view = Utils.findRequiredView(source, R.id.grid_img_content, "field 'gridImgContent'");
    target.gridImgContent =
            Utils.castView(view, R.id.grid_img_content, "field 'gridImgContent'",
                    NotScrollGridView.class);
    view = Utils.findRequiredView(source, R.id.tv_replenish_reason, "field 'tvReplenishReason'");
    target.tvReplenishReason = Utils.castView(view, R.id.tv_replenish_reason, "field 'tvReplenishReason'",
            TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_replenish_sub, "method 'OnClick'");
    replenishSubView = view;
    // The debouncing listener drops rapid repeat taps, which keeps one press from starting several
    // uploads.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    ReplenishActivity target = this.target;
    // A second unbind call throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gridImgContent = null;
    target.tvReplenishReason = null;

    // Clearing the listener stops the button from keeping a reference to the activity after
    // unbinding.
    replenishSubView.setOnClickListener(null);
    replenishSubView = null;
  }
}
