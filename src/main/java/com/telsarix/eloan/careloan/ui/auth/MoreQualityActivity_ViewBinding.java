/*
 * Binds the row group of MoreQualityActivity by id and sends debounced next-button clicks to
 * onClick with the clicked view. unbind clears the target, the group field and the button
 * listener, and throws if called again.
 */
package com.telsarix.eloan.careloan.ui.auth;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsarix.eloan.careloan.R;

public class MoreQualityActivity_ViewBinding implements Unbinder {
  private MoreQualityActivity target;

  private View nextView;

  @UiThread
  public MoreQualityActivity_ViewBinding(final MoreQualityActivity target, View source) {
    this.target = target;

    View view;
    target.mRbMoreQuality = Utils.findRequiredViewAsType(source, R.id.rb_more_quality, "field 'mRbMoreQuality'", RadioGroup.class);
    // The button has no field; nextView keeps it so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'onClick'");
    nextView = view;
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
    MoreQualityActivity target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRbMoreQuality = null;

    nextView.setOnClickListener(null);
    nextView = null;
  }
}
