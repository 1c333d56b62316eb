/*
 * Binds the personal info layout to PersonalInfoActivity's fields, routes clicks to its onClick
 * method, and undoes both in unbind. The constructor looks up each view by id and casts it to the
 * field's type. The eleven clickable views are also kept in private fields so unbind can detach
 * their listeners later. Every listener passes the clicked view to target.onClick, which switches
 * on its id. unbind may run only once: it clears the target, nulls each bound field, then removes
 * the listeners.
 */
package com.telsarix.eloan.careloan.ui.auth;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.LinearLayoutCompat;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.careloan.widget.ValidateEditText;

public class PersonalInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value means the bindings are already
   * cleared.
   */
  private PersonalInfoActivity target;

  /**
   * Views that get click listeners, kept so unbind can set their listeners back to null.
   */
  private View ageView;
  private View sexView;
  private View marryView;
  private View registerView;
  private View workView;
  private View nextView;
  private View ageLayoutView;
  private View sexLayoutView;
  private View marryLayoutView;
  private View registerLayoutView;
  private View workLayoutView;

  @UiThread
  public PersonalInfoActivity_ViewBinding(final PersonalInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the field, if the id is missing or the view has
    // another type, so a layout change that drops a view fails at bind time.
    target.mEtName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'mEtName'", ValidateEditText.class);
    // For views with both a field and a click handler, the view is found once, cast for the field,
    // stored for unbind and given a listener; the description names both uses for the error
    // message.
    view = Utils.findRequiredView(source, R.id.tv_age, "field 'mTvAge' and method 'onClick'");
    target.mTvAge = Utils.castView(view, R.id.tv_age, "field 'mTvAge'", ValidateEditText.class);
    ageView = view;
    // DebouncingOnClickListener filters clicks that arrive in quick succession and hands the view
    // to doClick, so onClick can tell by its id which view was tapped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sex, "field 'mTvSex' and method 'onClick'");
    target.mTvSex = Utils.castView(view, R.id.tv_sex, "field 'mTvSex'", ValidateEditText.class);
    sexView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_marry, "field 'mTvMarry' and method 'onClick'");
    target.mTvMarry = Utils.castView(view, R.id.tv_marry, "field 'mTvMarry'", ValidateEditText.class);
    marryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_register, "field 'mTvRegister' and method 'onClick'");
    target.mTvRegister = Utils.castView(view, R.id.tv_register, "field 'mTvRegister'", ValidateEditText.class);
    registerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_work, "field 'mTvWork' and method 'onClick'");
    target.mTvWork = Utils.castView(view, R.id.tv_work, "field 'mTvWork'", ValidateEditText.class);
    workView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'mBtnNext' and method 'onClick'");
    target.mBtnNext = Utils.castView(view, R.id.btn_next, "field 'mBtnNext'", TextView.class);
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The quality group and checkboxes are only read, never clicked, so they get no listener.
    target.mRgQualities = Utils.findRequiredViewAsType(source, R.id.rg_qualities, "field 'mRgQualities'", RadioGroup.class);
    target.mCbBusinessLicence = Utils.findRequiredViewAsType(source, R.id.cb_business_licence, "field 'mCbBusinessLicence'", CheckBox.class);
    target.mCbHouse = Utils.findRequiredViewAsType(source, R.id.cb_house, "field 'mCbHouse'", CheckBox.class);
    target.mCbSocialSecurity = Utils.findRequiredViewAsType(source, R.id.cb_social_security, "field 'mCbSocialSecurity'", CheckBox.class);
    target.mCbSalary = Utils.findRequiredViewAsType(source, R.id.cb_salary, "field 'mCbSalary'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.ll_age, "field 'llAge' and method 'onClick'");
    target.llAge = Utils.castView(view, R.id.ll_age, "field 'llAge'", LinearLayoutCompat.class);
    ageLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_sex, "field 'llSex' and method 'onClick'");
    target.llSex = Utils.castView(view, R.id.ll_sex, "field 'llSex'", LinearLayoutCompat.class);
    sexLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_marry, "field 'llMarry' and method 'onClick'");
    target.llMarry = Utils.castView(view, R.id.ll_marry, "field 'llMarry'", LinearLayoutCompat.class);
    marryLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_register_address, "field 'llRegisterAddress' and method 'onClick'");
    target.llRegisterAddress = Utils.castView(view, R.id.ll_register_address, "field 'llRegisterAddress'", LinearLayoutCompat.class);
    registerLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_work_address, "field 'llWorkAddress' and method 'onClick'");
    target.llWorkAddress = Utils.castView(view, R.id.ll_work_address, "field 'llWorkAddress'", LinearLayoutCompat.class);
    workLayoutView = view;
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
    PersonalInfoActivity target = this.target;
    // A second call throws instead of clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields leaves the activity holding no views after unbinding.
    target.mEtName = null;
    target.mTvAge = null;
    target.mTvSex = null;
    target.mTvMarry = null;
    target.mTvRegister = null;
    target.mTvWork = null;
    target.mBtnNext = null;
    target.mRgQualities = null;
    target.mCbBusinessLicence = null;
    target.mCbHouse = null;
    target.mCbSocialSecurity = null;
    target.mCbSalary = null;
    target.llAge = null;
    target.llSex = null;
    target.llMarry = null;
    target.llRegisterAddress = null;
    target.llWorkAddress = null;

    // Each listener captures target, so every kept view gets a null listener before the reference
    // to it is dropped.
    ageView.setOnClickListener(null);
    ageView = null;
    sexView.setOnClickListener(null);
    sexView = null;
    marryView.setOnClickListener(null);
    marryView = null;
    registerView.setOnClickListener(null);
    registerView = null;
    workView.setOnClickListener(null);
    workView = null;
    nextView.setOnClickListener(null);
    nextView = null;
    ageLayoutView.setOnClickListener(null);
    ageLayoutView = null;
    sexLayoutView.setOnClickListener(null);
    sexLayoutView = null;
    marryLayoutView.setOnClickListener(null);
    marryLayoutView = null;
    registerLayoutView.setOnClickListener(null);
    registerLayoutView = null;
    workLayoutView.setOnClickListener(null);
    workLayoutView = null;
  }
}
