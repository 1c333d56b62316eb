/*
 * Connects BankValidateActivity's phone field and next button from the inflated layout and sends
 * clicks on next and on the support-bank text to its onClick. Every looked-up id is required, so a
 * layout that lacks one fails at bind time. unbind clears both fields and both listeners; calling
 * it a second time throws.
 */
package com.telsarix.eloan.careloan.ui.certification.bank;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.careloan.widget.ValidateEditText;

public class BankValidateActivity_ViewBinding implements Unbinder {
  private BankValidateActivity target;

  private View nextView;
  private View supportBankView;

  @UiThread
  public BankValidateActivity_ViewBinding(final BankValidateActivity target, View source) {
    this.target = target;

    View view;
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mEtPhone'", ValidateEditText.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'mBtnNext' and method 'onClick'");
    target.mBtnNext = Utils.castView(view, R.id.btn_next, "field 'mBtnNext'", TextView.class);
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Only a click listener is attached to this view; no field receives it.
    view = Utils.findRequiredView(source, R.id.tv_support_bank, "method 'onClick'");
    supportBankView = view;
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
    BankValidateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtPhone = null;
    target.mBtnNext = null;

    // The listeners are detached so the views no longer call back into the activity after
    // unbinding.
    nextView.setOnClickListener(null);
    nextView = null;
    supportBankView.setOnClickListener(null);
    supportBankView = null;
  }
}
