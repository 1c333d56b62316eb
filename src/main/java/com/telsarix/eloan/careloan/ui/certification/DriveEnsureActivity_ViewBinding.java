/*
 * Binds the commit button to DriveEnsureActivity: it finds the required view, stores it in
 * btnCommit and sends debounced clicks to onClick. unbind undoes these links.
 */
package com.telsarix.eloan.careloan.ui.certification;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsarix.eloan.careloan.R;

public class DriveEnsureActivity_ViewBinding implements Unbinder {
  private DriveEnsureActivity target;

  private View btnCommitView;

  @UiThread
  public DriveEnsureActivity_ViewBinding(final DriveEnsureActivity target, View source) {
    this.target = target;

    View view;
    // Fails with the given description if the layout has no btn_commit view.
    view = Utils.findRequiredView(source, R.id.btn_commit, "field 'btnCommit' and method 'onClick'");
    target.btnCommit = Utils.castView(view, R.id.btn_commit, "field 'btnCommit'", AppCompatTextView.class);
    btnCommitView = view;
    // Debouncing drops rapid repeat clicks, so one tap does not start the commit chain twice.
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
    DriveEnsureActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnCommit = null;

    // Removing the listener drops the view's reference to the activity.
    btnCommitView.setOnClickListener(null);
    btnCommitView = null;
  }
}
