/*
 * Connects a HouseActivity's fields to the views in its layout and sends clicks on the home field
 * and the next button to the activity's onClick. The constructor looks up each required view by
 * id, casts it to the field's type and stores it. It also keeps the two clickable views so that
 * unbind can detach their listeners later. unbind can run only once: it nulls the target first, so
 * a second call throws, and then clears every bound field and both listeners.
 */
package com.telsarix.eloan.careloan.ui.auth;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.careloan.widget.ValidateEditText;

public class HouseActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null afterwards marks the bindings as cleared.
   */
  private HouseActivity target;

  private View homeView;

  private View nextView;

  @UiThread
  public HouseActivity_ViewBinding(final HouseActivity target, View source) {
    this.target = target;

    View view;
    // Both clickable views go through one onClick(View), so the activity receives the clicked view
    // and can branch on it.
    view = Utils.findRequiredView(source, R.id.tv_home, "field 'mTvHome' and method 'onClick'");
    target.mTvHome = Utils.castView(view, R.id.tv_home, "field 'mTvHome'", ValidateEditText.class);
    homeView = view;
    // The debouncing listener filters rapid repeat taps, so a quick double tap reaches onClick
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mEtLocHouse = Utils.findRequiredViewAsType(source, R.id.et_loc_house, "field 'mEtLocHouse'", ValidateEditText.class);
    target.mEtAllHouse = Utils.findRequiredViewAsType(source, R.id.et_all_house, "field 'mEtAllHouse'", ValidateEditText.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'mBtnNext' and method 'onClick'");
    target.mBtnNext = Utils.castView(view, R.id.btn_next, "field 'mBtnNext'", AppCompatTextView.class);
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mRbLocHouse = Utils.findRequiredViewAsType(source, R.id.rb_loc_house, "field 'mRbLocHouse'", RadioButton.class);
    target.mRbAllHouse = Utils.findRequiredViewAsType(source, R.id.rb_all_house, "field 'mRbAllHouse'", RadioButton.class);
    target.mRgHouse = Utils.findRequiredViewAsType(source, R.id.rg_house, "field 'mRgHouse'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HouseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvHome = null;
    target.mEtLocHouse = null;
    target.mEtAllHouse = null;
    target.mBtnNext = null;
    target.mRbLocHouse = null;
    target.mRbAllHouse = null;
    target.mRgHouse = null;

    homeView.setOnClickListener(null);
    homeView = null;
    nextView.setOnClickListener(null);
    nextView = null;
  }
}
