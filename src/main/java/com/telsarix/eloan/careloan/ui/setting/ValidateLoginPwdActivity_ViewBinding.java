/*
 * Binds the old-password screen's views into the fields of ValidateLoginPwdActivity and sends
 * clicks on the next view to target.onClick(). unbind() clears both fields and the listener, and
 * it may be called only once per instance.
 */
package com.telsarix.eloan.careloan.ui.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.careloan.widget.PwdSwitch;

public class ValidateLoginPwdActivity_ViewBinding implements Unbinder {
  private ValidateLoginPwdActivity target;

  /**
   * Kept apart from target.mTvNext so the listener can be detached after the activity field is
   * nulled.
   */
  private View nextView;

  @UiThread
  public ValidateLoginPwdActivity_ViewBinding(final ValidateLoginPwdActivity target, View source) {
    this.target = target;

    View view;
    target.mEtOldPwd = Utils.findRequiredViewAsType(source, R.id.et_old_pwd, "field 'mEtOldPwd'", PwdSwitch.class);
    // The single lookup gives the view for both the TextView cast and the click handler.
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'mTvNext' and method 'onClick'");
    target.mTvNext = Utils.castView(view, R.id.btn_next, "field 'mTvNext'", TextView.class);
    nextView = view;
    // The debouncing listener drops a rapid second tap, so the password check is not sent twice.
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
    ValidateLoginPwdActivity target = this.target;
    // A second unbind() fails here rather than clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtOldPwd = null;
    target.mTvNext = null;

    nextView.setOnClickListener(null);
    nextView = null;
  }
}
