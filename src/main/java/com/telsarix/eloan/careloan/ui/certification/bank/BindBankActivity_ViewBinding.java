/*
 * Butter Knife binder for BindBankActivity: the constructor finds five views, writes them into the
 * activity's fields and sends taps on next, the camera icon and the support-bank link to the
 * activity's onClick; unbind undoes all of this once.
 */
package com.telsarix.eloan.careloan.ui.certification.bank;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsarix.eloan.careloan.R;

public class BindBankActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null, so a second unbind throws.
   */
  private BindBankActivity target;

  /**
   * The clickable views are kept so unbind can remove their listeners.
   */
  private View btnNextView;

  private View cardCameraView;

  private View supportBankView;

  @UiThread
  public BindBankActivity_ViewBinding(final BindBankActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has another type; the quoted
    // text names the field in that error.
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_drive_name, "field 'mTvName'", TextView.class);
    target.mEtCard = Utils.findRequiredViewAsType(source, R.id.tv_card_no2, "field 'mEtCard'", EditText.class);
    target.mTvBankName = Utils.findRequiredViewAsType(source, R.id.tv_bank_name2, "field 'mTvBankName'", TextView.class);
    target.mTvAddDate = Utils.findRequiredViewAsType(source, R.id.tv_add_date, "field 'mTvAddDate'", TextView.class);
    // One lookup serves both the field and the click handler.
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'mBtnNext' and method 'onClick'");
    target.mBtnNext = Utils.castView(view, R.id.btn_next, "field 'mBtnNext'", TextView.class);
    btnNextView = view;
    // The debouncing listener ignores rapid repeat taps, so one double tap does not run onClick
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The camera icon has no field; only its tap is bound.
    view = Utils.findRequiredView(source, R.id.iv_card_camera, "method 'onClick'");
    cardCameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_support_bank, "method 'onClick'");
    supportBankView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BindBankActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvName = null;
    target.mEtCard = null;
    target.mTvBankName = null;
    target.mTvAddDate = null;
    target.mBtnNext = null;

    // Removing the listeners drops their references to the activity.
    btnNextView.setOnClickListener(null);
    btnNextView = null;
    cardCameraView.setOnClickListener(null);
    cardCameraView = null;
    supportBankView.setOnClickListener(null);
    supportBankView = null;
  }
}
