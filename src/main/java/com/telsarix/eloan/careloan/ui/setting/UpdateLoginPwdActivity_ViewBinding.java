/*
 * Binds the update-login-password screen's views into the fields of UpdateLoginPwdActivity and
 * sends clicks on the confirm view to target.onClick(). The constructor looks up each required
 * view in source and casts it to its field type. unbind() later nulls those same fields and
 * detaches the listener, so each binding instance can be unbound only once.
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
import com.telsarix.eloan.careloan.widget.PwdSwitch;

public class UpdateLoginPwdActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind(); a null value afterwards marks the binding as already cleared.
   */
  private UpdateLoginPwdActivity target;

  /**
   * Kept apart from target.mBtnEnsure so unbind() can still detach the listener after that
   * activity field is nulled.
   */
  private View ensureView;

  @UiThread
  public UpdateLoginPwdActivity_ViewBinding(final UpdateLoginPwdActivity target, View source) {
    this.target = target;

    View view;
    target.mEtNewPwd = Utils.findRequiredViewAsType(source, R.id.tv_new_pwd, "field 'mEtNewPwd'", PwdSwitch.class);
    target.mEtEnsurePwd = Utils.findRequiredViewAsType(source, R.id.tv_ensure_pwd, "field 'mEtEnsurePwd'", PwdSwitch.class);
    // Fetched as a plain View first because the same view serves both the field cast and the click
    // listener.
    view = Utils.findRequiredView(source, R.id.tv_ensure, "field 'mBtnEnsure' and method 'onClick'");
    target.mBtnEnsure = Utils.castView(view, R.id.tv_ensure, "field 'mBtnEnsure'", AppCompatTextView.class);
    ensureView = view;
    // DebouncingOnClickListener drops a click that comes too soon after the previous one, so a
    // quick double tap does not call onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    target.mEtCode = Utils.findRequiredViewAsType(source, R.id.et_identity_code, "field 'mEtCode'", CountDownView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdateLoginPwdActivity target = this.target;
    // A second unbind() fails here instead of clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtNewPwd = null;
    target.mEtEnsurePwd = null;
    target.mBtnEnsure = null;
    target.mEtCode = null;

    ensureView.setOnClickListener(null);
    ensureView = null;
  }
}
