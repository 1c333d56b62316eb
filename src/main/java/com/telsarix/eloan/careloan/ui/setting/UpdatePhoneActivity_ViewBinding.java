/*
 * Binds the new-phone screen's views into the fields of UpdatePhoneActivity and sends clicks on
 * the confirm view to target.onClick(). unbind() reverses the constructor by nulling the three
 * fields and detaching the listener, and it may run only once per instance.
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
import com.telsarix.eloan.careloan.widget.CountDownView;
import com.telsarix.eloan.careloan.widget.ValidateEditText;

public class UpdatePhoneActivity_ViewBinding implements Unbinder {
  private UpdatePhoneActivity target;

  /**
   * Kept apart from target.mBtnEnsure so the listener can still be detached after the activity
   * field is cleared.
   */
  private View ensureView;

  @UiThread
  public UpdatePhoneActivity_ViewBinding(final UpdatePhoneActivity target, View source) {
    this.target = target;

    View view;
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mEtPhone'", ValidateEditText.class);
    target.mEtIdentityCode = Utils.findRequiredViewAsType(source, R.id.et_identity_code, "field 'mEtIdentityCode'", CountDownView.class);
    // The view is looked up once and used for both the typed field and the click handler.
    view = Utils.findRequiredView(source, R.id.btn_ensure, "field 'mBtnEnsure' and method 'onClick'");
    target.mBtnEnsure = Utils.castView(view, R.id.btn_ensure, "field 'mBtnEnsure'", AppCompatTextView.class);
    ensureView = view;
    // The debouncing listener ignores a click that follows too closely on another, which keeps a
    // double tap from sending two update requests.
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
    UpdatePhoneActivity target = this.target;
    // A repeated unbind() fails here rather than running on fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtPhone = null;
    target.mEtIdentityCode = null;
    target.mBtnEnsure = null;

    ensureView.setOnClickListener(null);
    ensureView = null;
  }
}
