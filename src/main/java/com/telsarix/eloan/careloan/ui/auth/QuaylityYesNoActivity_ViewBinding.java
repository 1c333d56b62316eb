/*
 * Binds the yes/no group and the next button of QuaylityYesNoActivity without any click handling,
 * so subclass bindings can extend it and add their own. unbind can run only once, since a second
 * call throws, and it nulls both fields so the activity no longer holds the views.
 */
package com.telsarix.eloan.careloan.ui.auth;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsarix.eloan.careloan.R;

public class QuaylityYesNoActivity_ViewBinding implements Unbinder {
  private QuaylityYesNoActivity target;

  @UiThread
  public QuaylityYesNoActivity_ViewBinding(QuaylityYesNoActivity target, View source) {
    this.target = target;

    target.mRgYesNo = Utils.findRequiredViewAsType(source, R.id.rg_yes_no, "field 'mRgYesNo'", RadioGroup.class);
    target.mBtnNext = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'mBtnNext'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuaylityYesNoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRgYesNo = null;
    target.mBtnNext = null;
  }
}
