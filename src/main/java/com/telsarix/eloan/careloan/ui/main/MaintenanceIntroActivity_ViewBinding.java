/*
 * Wires MaintenanceIntroActivity's views in the ButterKnife style. The constructor looks up the
 * required image view and apply button in the source view and sends debounced button clicks to
 * onClick. unbind undoes both.
 */
package com.telsarix.eloan.careloan.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.careloan.widget.BigView;

public class MaintenanceIntroActivity_ViewBinding implements Unbinder {
  private MaintenanceIntroActivity target;

  private View applyView;

  @UiThread
  public MaintenanceIntroActivity_ViewBinding(final MaintenanceIntroActivity target, View source) {
    this.target = target;

    View view;
    target.ivIntroMaintenance = Utils.findRequiredViewAsType(source, R.id.iv_intro_maintenance, "field 'ivIntroMaintenance'", BigView.class);
    view = Utils.findRequiredView(source, R.id.btn_apply, "method 'onClick'");
    applyView = view;
    // DebouncingOnClickListener ignores clicks that come in before the previous one has finished
    // posting, so a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MaintenanceIntroActivity target = this.target;
    // A second unbind throws, because the first call clears target. The click listener is removed
    // so the button no longer holds the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIntroMaintenance = null;

    applyView.setOnClickListener(null);
    applyView = null;
  }
}
