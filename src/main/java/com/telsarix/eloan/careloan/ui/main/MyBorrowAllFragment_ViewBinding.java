/*
 * Assigns MyBorrowAllFragment's RecyclerView and SwipeRefreshLayout from the inflated view,
 * failing if either id is missing, and clears them on unbind.
 */
package com.telsarix.eloan.careloan.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsarix.eloan.careloan.R;

public class MyBorrowAllFragment_ViewBinding implements Unbinder {
  private MyBorrowAllFragment target;

  @UiThread
  public MyBorrowAllFragment_ViewBinding(MyBorrowAllFragment target, View source) {
    this.target = target;

    target.rvBase = Utils.findRequiredViewAsType(source, R.id.rv_base, "field 'rvBase'", RecyclerView.class);
    target.srlBase = Utils.findRequiredViewAsType(source, R.id.srl_base, "field 'srlBase'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyBorrowAllFragment target = this.target;
    // Unbinding twice throws because the first call nulls target. After unbind both view fields on
    // the fragment are null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvBase = null;
    target.srlBase = null;
  }
}
