/*
 * Binds PinPaiActivity's single BigView from the layout and clears it again on unbind, which may
 * run only once.
 */
package com.telsarix.eloan.careloan.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.careloan.widget.BigView;

public class PinPaiActivity_ViewBinding implements Unbinder {
  private PinPaiActivity target;

  @UiThread
  public PinPaiActivity_ViewBinding(PinPaiActivity target, View source) {
    this.target = target;

    // Fails if iv_brand_big is missing or is not a BigView.
    target.ivBrandBig = Utils.findRequiredViewAsType(source, R.id.iv_brand_big, "field 'ivBrandBig'", BigView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PinPaiActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBrandBig = null;
  }
}
