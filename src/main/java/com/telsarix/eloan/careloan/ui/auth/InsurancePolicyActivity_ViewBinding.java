/*
 * Looks up the insurance screen's radio group, three amount fields and next button by id and
 * assigns them to the activity's fields. It wires the button through a debouncing listener to the
 * no-argument onClick. unbind nulls the target first, so a second call throws, and then clears
 * every field and detaches the button listener.
 */
package com.telsarix.eloan.careloan.ui.auth;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsarix.eloan.careloan.R;

public class InsurancePolicyActivity_ViewBinding implements Unbinder {
  private InsurancePolicyActivity target;

  private View nextView;

  @UiThread
  public InsurancePolicyActivity_ViewBinding(final InsurancePolicyActivity target, View source) {
    this.target = target;

    View view;
    target.mRgInsurance = Utils.findRequiredViewAsType(source, R.id.rg_insurance, "field 'mRgInsurance'", RadioGroup.class);
    target.mEtYear = Utils.findRequiredViewAsType(source, R.id.et_year, "field 'mEtYear'", AppCompatEditText.class);
    target.mEtQuarter = Utils.findRequiredViewAsType(source, R.id.et_quarter, "field 'mEtQuarter'", AppCompatEditText.class);
    target.mEtMonth = Utils.findRequiredViewAsType(source, R.id.et_month, "field 'mEtMonth'", AppCompatEditText.class);
    // The button is both a field and a click target, so the raw view is kept in nextView for
    // unbind to detach.
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'mBtnNext' and method 'onClick'");
    target.mBtnNext = Utils.castView(view, R.id.btn_next, "field 'mBtnNext'", TextView.class);
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The view argument is dropped because the activity's onClick takes none.
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InsurancePolicyActivity target = this.target;
    // This guard makes unbind a one-time call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRgInsurance = null;
    target.mEtYear = null;
    target.mEtQuarter = null;
    target.mEtMonth = null;
    target.mBtnNext = null;

    nextView.setOnClickListener(null);
    nextView = null;
  }
}
