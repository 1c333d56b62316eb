/*
 * Binds the identity-check screen's views into the fields of ValidateIdentityActivity and sends
 * clicks on the next view to target.onClick(). unbind() nulls both fields and detaches the
 * listener, and it may be called only once.
 */
package com.telsarix.eloan.careloan.ui.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.careloan.widget.ValidateEditText;

public class ValidateIdentityActivity_ViewBinding implements Unbinder {
  private ValidateIdentityActivity target;

  /**
   * Kept apart from target.mBtnNext so unbind() can detach the listener after that field is
   * nulled.
   */
  private View nextView;

  @UiThread
  public ValidateIdentityActivity_ViewBinding(final ValidateIdentityActivity target, View source) {
    this.target = target;

    View view;
    target.mEtIdNumber = Utils.findRequiredViewAsType(source, R.id.et_id_number, "field 'mEtIdNumber'", ValidateEditText.class);
    // The single lookup gives the view for both the mBtnNext cast and the click handler.
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'mBtnNext' and method 'onClick'");
    target.mBtnNext = Utils.castView(view, R.id.btn_next, "field 'mBtnNext'", AppCompatTextView.class);
    nextView = view;
    // Debouncing drops a click that comes too soon after the previous one, so a double tap does
    // not start UpdatePhoneActivity twice.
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
    ValidateIdentityActivity target = this.target;
    // Unbinding twice fails here instead of clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtIdNumber = null;
    target.mBtnNext = null;

    nextView.setOnClickListener(null);
    nextView = null;
  }
}
