/*
 * Binds BindPayAuthActivity's annotated fields to views from the layout, and routes clicks on the
 * next button, the card-camera button and the support-bank text to its onClick. The constructor
 * fills each field and attaches the listeners; unbind reverses this by clearing the fields and
 * listeners, and may run only once per binding.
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

public class BindPayAuthActivity_ViewBinding implements Unbinder {
  private BindPayAuthActivity target;

  /**
   * The three clickable views are kept so unbind can detach their listeners after the target's
   * fields are cleared.
   */
  private View viewBtnNext;

  private View viewSupportBank;

  private View viewCardCamera;

  @UiThread
  public BindPayAuthActivity_ViewBinding(final BindPayAuthActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws when the id is missing or the view has the wrong type, naming the quoted
    // field in the message.
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_drive_name, "field 'mTvName'", TextView.class);
    target.mEtCard = Utils.findRequiredViewAsType(source, R.id.tv_card_no2, "field 'mEtCard'", EditText.class);
    target.mTvBankName = Utils.findRequiredViewAsType(source, R.id.tv_bank_name2, "field 'mTvBankName'", TextView.class);
    target.mTvAddDate = Utils.findRequiredViewAsType(source, R.id.tv_add_date, "field 'mTvAddDate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'mBtnNext' and method 'onClick'");
    target.mBtnNext = Utils.castView(view, R.id.btn_next, "field 'mBtnNext'", TextView.class);
    viewBtnNext = view;
    // The debouncing listener ignores clicks that arrive before its reset runs on the main thread,
    // so a quick double tap on next calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvBindTitle = Utils.findRequiredViewAsType(source, R.id.tv_bind_title, "field 'tvBindTitle'", TextView.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", ValidateEditText.class);
    target.etIdentityCode = Utils.findRequiredViewAsType(source, R.id.et_identity_code, "field 'etIdentityCode'", CountDownView2.class);
    view = Utils.findRequiredView(source, R.id.iv_card_camera, "field 'ivCardCamera' and method 'onClick'");
    target.ivCardCamera = Utils.castView(view, R.id.iv_card_camera, "field 'ivCardCamera'", AppCompatImageButton.class);
    viewCardCamera = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_support_bank, "field 'tvSupportBank' and method 'onClick'");
    target.tvSupportBank = Utils.castView(view, R.id.tv_support_bank, "field 'tvSupportBank'", AppCompatTextView.class);
    viewSupportBank = view;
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
    BindPayAuthActivity target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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

    // The listeners are removed so the views stop referring to the target activity.
    viewBtnNext.setOnClickListener(null);
    viewBtnNext = null;
    viewSupportBank.setOnClickListener(null);
    viewSupportBank = null;
    viewCardCamera.setOnClickListener(null);
    viewCardCamera = null;
  }
}
