/*
 * Butter Knife binder for BindPayAgreeActivity. It binds the same five card views as the
 * bank-binding screen plus a title, a phone input, a CountDownView2 stored as etIdentityCode, and
 * the camera and support-bank views, which here are also kept as fields. Taps on next, camera and
 * support-bank all go to target.onClick through debouncing listeners. unbind may run only once; it
 * nulls all ten fields and detaches the three listeners.
 */
package com.telsarix.eloan.careloan.ui.certification.bank;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.careloan.widget.CountDownView2;
import com.telsarix.eloan.careloan.widget.ValidateEditText;

public class BindPayAgreeActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a second call finds it null and throws.
   */
  private BindPayAgreeActivity target;

  /**
   * Saved so unbind can detach the click listeners from the same view objects.
   */
  private View btnNextView;

  private View cardCameraView;

  private View supportBankView;

  @UiThread
  public BindPayAgreeActivity_ViewBinding(final BindPayAgreeActivity target, View source) {
    this.target = target;

    View view;
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_drive_name, "field 'mTvName'", TextView.class);
    target.mEtCard = Utils.findRequiredViewAsType(source, R.id.tv_card_no2, "field 'mEtCard'", EditText.class);
    target.mTvBankName = Utils.findRequiredViewAsType(source, R.id.tv_bank_name2, "field 'mTvBankName'", TextView.class);
    target.mTvAddDate = Utils.findRequiredViewAsType(source, R.id.tv_add_date, "field 'mTvAddDate'", TextView.class);
    // Views used both as a field and a click target need one findRequiredView result, cast for the
    // field and also given the listener.
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'mBtnNext' and method 'onClick'");
    target.mBtnNext = Utils.castView(view, R.id.btn_next, "field 'mBtnNext'", TextView.class);
    btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These are required as well; binding fails if the layout lacks them or their types differ.
    target.tvBindTitle = Utils.findRequiredViewAsType(source, R.id.tv_bind_title, "field 'tvBindTitle'", TextView.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", ValidateEditText.class);
    // Bound as a CountDownView2, not an EditText, so the layout element must be of that class.
    target.etIdentityCode = Utils.findRequiredViewAsType(source, R.id.et_identity_code, "field 'etIdentityCode'", CountDownView2.class);
    // Unlike the bank-binding screen, the camera view is also stored, typed as
    // AppCompatImageButton.
    view = Utils.findRequiredView(source, R.id.iv_card_camera, "field 'ivCardCamera' and method 'onClick'");
    target.ivCardCamera = Utils.castView(view, R.id.iv_card_camera, "field 'ivCardCamera'", AppCompatImageButton.class);
    cardCameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Also typed as AppCompatTextView, so the layout element must be of that class.
    view = Utils.findRequiredView(source, R.id.tv_support_bank, "field 'tvSupportBank' and method 'onClick'");
    target.tvSupportBank = Utils.castView(view, R.id.tv_support_bank, "field 'tvSupportBank'", AppCompatTextView.class);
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
    BindPayAgreeActivity target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is nulled so the activity no longer holds the views.
    target.mTvName = null;
    target.mEtCard = null;
    target.mTvBankName = null;
    target.mTvAddDate = null;
    target.mBtnNext = null;
    target.tvBindTitle = null;
    target.etPhone = null;
    target.etIdentityCode = null;
    target.ivCardCamera = null;
    target.tvSupportBank = null;

    // Listeners are removed last, using the saved view references.
    btnNextView.setOnClickListener(null);
    btnNextView = null;
    cardCameraView.setOnClickListener(null);
    cardCameraView = null;
    supportBankView.setOnClickListener(null);
    supportBankView = null;
  }
}
