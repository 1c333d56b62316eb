/*
 * Binds the rv_address view to mRvAddress on construction and clears it again on unbind. A second
 * unbind throws IllegalStateException because target is set to null the first time.
 */
package com.telsarix.eloan.careloan.ui.address;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsarix.eloan.careloan.R;

public class BaseAddressActivity_ViewBinding implements Unbinder {
  private BaseAddressActivity target;

  @UiThread
  public BaseAddressActivity_ViewBinding(BaseAddressActivity target, View source) {
    this.target = target;

    // Construction fails if rv_address is missing from the layout or is not a RecyclerView.
    target.mRvAddress = Utils.findRequiredViewAsType(source, R.id.rv_address, "field 'mRvAddress'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseAddressActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvAddress = null;
  }
}
