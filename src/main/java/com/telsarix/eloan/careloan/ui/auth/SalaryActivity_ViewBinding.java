/*
 * Extends the yes/no binding with the salary field and a click listener on the next button that
 * calls SalaryActivity.onClick. The super constructor binds the shared views first. unbind clears
 * this class's field and listener before calling super.unbind, which nulls the shared fields.
 */
package com.telsarix.eloan.careloan.ui.auth;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.careloan.widget.ValidateEditText;

public class SalaryActivity_ViewBinding extends QuaylityYesNoActivity_ViewBinding {
  private SalaryActivity target;

  private View nextView;

  @UiThread
  public SalaryActivity_ViewBinding(final SalaryActivity target, View source) {
    super(target, source);
    this.target = target;

    View view;
    target.mEtSalary = Utils.findRequiredViewAsType(source, R.id.et_salary, "field 'mEtSalary'", ValidateEditText.class);
    // btn_next is looked up again only to attach the click handler, because the field itself is
    // bound by the super constructor.
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'onClick'");
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    SalaryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtSalary = null;

    nextView.setOnClickListener(null);
    nextView = null;

    super.unbind();
  }
}
