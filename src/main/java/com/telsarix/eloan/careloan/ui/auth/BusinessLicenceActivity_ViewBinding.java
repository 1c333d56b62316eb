/*
 * Attaches the next button of BusinessLicenceActivity after the parent binding has bound the
 * shared views. Taps pass through a debouncing listener that ignores rapid repeats and calls
 * onClick(). unbind removes that listener before calling the parent's unbind.
 */
package com.telsarix.eloan.careloan.ui.auth;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsarix.eloan.careloan.R;

public class BusinessLicenceActivity_ViewBinding extends QuaylityYesNoActivity_ViewBinding {
  private BusinessLicenceActivity target;

  private View viewBtnNext;

  @UiThread
  public BusinessLicenceActivity_ViewBinding(final BusinessLicenceActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'onClick'");
    viewBtnNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    // Guards against a double unbind: the second call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewBtnNext.setOnClickListener(null);
    viewBtnNext = null;

    super.unbind();
  }
}
