/*
 * Connects BankInfoActivity's two text views from the inflated layout and sends clicks on both to
 * its OnClick, which switches on the view id. Both views are required, so a layout without either
 * id fails at bind time. unbind clears the fields and listeners; calling it a second time throws.
 */
package com.telsarix.eloan.careloan.ui.certification.bank;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsarix.eloan.careloan.R;

public class BankInfoActivity_ViewBinding implements Unbinder {
  private BankInfoActivity target;

  /**
   * These views are kept only so that unbind can detach their click listeners.
   */
  private View supportBankView;
  private View nextView;

  @UiThread
  public BankInfoActivity_ViewBinding(final BankInfoActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_support_bank, "field 'tvSupportBank' and method 'OnClick'");
    target.tvSupportBank = Utils.castView(view, R.id.tv_support_bank, "field 'tvSupportBank'", AppCompatTextView.class);
    supportBankView = view;
    // ButterKnife's debouncing listener ignores clicks that come in quick succession, so a double
    // tap on either view reaches OnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'OnClick'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", AppCompatTextView.class);
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BankInfoActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSupportBank = null;
    target.btnNext = null;

    supportBankView.setOnClickListener(null);
    supportBankView = null;
    nextView.setOnClickListener(null);
    nextView = null;
  }
}
