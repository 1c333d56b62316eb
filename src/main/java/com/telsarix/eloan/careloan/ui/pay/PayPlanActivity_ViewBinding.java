/*
 * Connects the layout views to PayPlanActivity's fields by id and sends btn_apply clicks to
 * onViewClicked. unbind clears every field and the click listener, and may be called only once.
 */
package com.telsarix.eloan.careloan.ui.pay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsarix.eloan.careloan.R;

public class PayPlanActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null target marks the bindings as already cleared.
   */
  private PayPlanActivity target;

  /**
   * Kept so that unbind can remove the click listener from the same view.
   */
  private View viewBtnApply;

  @UiThread
  public PayPlanActivity_ViewBinding(final PayPlanActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type, so a layout change fails here instead of later.
    target.tabHeadBase = Utils.findRequiredViewAsType(source, R.id.tab_head_base, "field 'tabHeadBase'", TabLayout.class);
    target.vpBase = Utils.findRequiredViewAsType(source, R.id.vp_base, "field 'vpBase'", ViewPager.class);
    // The button is looked up once and serves both the field and the click handler, which is why
    // the description names both.
    view = Utils.findRequiredView(source, R.id.btn_apply, "field 'btnApply' and method 'onViewClicked'");
    target.btnApply = Utils.castView(view, R.id.btn_apply, "field 'btnApply'", AppCompatTextView.class);
    viewBtnApply = view;
    // Butter Knife's debouncing listener drops clicks that arrive in quick succession, so a double
    // tap does not start two payment checks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvPayMoney = Utils.findRequiredViewAsType(source, R.id.tv_pay_money, "field 'tvPayMoney'", AppCompatTextView.class);
    target.tvWaittingStage = Utils.findRequiredViewAsType(source, R.id.tv_waitting_stage, "field 'tvWaittingStage'", TextView.class);
    target.tvOverStage = Utils.findRequiredViewAsType(source, R.id.tv_over_stage, "field 'tvOverStage'", TextView.class);
    target.tvYetStage = Utils.findRequiredViewAsType(source, R.id.tv_yet_stage, "field 'tvYetStage'", TextView.class);
    target.liStage = Utils.findRequiredViewAsType(source, R.id.li_stage, "field 'liStage'", LinearLayout.class);
    target.tvProductName = Utils.findRequiredViewAsType(source, R.id.tv_product_name, "field 'tvProductName'", TextView.class);
    target.homeAppbar = Utils.findRequiredViewAsType(source, R.id.home_appbar, "field 'homeAppbar'", AppBarLayout.class);
    target.tvPayHetongMoney = Utils.findRequiredViewAsType(source, R.id.tv_pay_hetong_money, "field 'tvPayHetongMoney'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PayPlanActivity target = this.target;
    // A second unbind fails loudly instead of silently nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabHeadBase = null;
    target.vpBase = null;
    target.btnApply = null;
    target.tvPayMoney = null;
    target.tvWaittingStage = null;
    target.tvOverStage = null;
    target.tvYetStage = null;
    target.liStage = null;
    target.tvProductName = null;
    target.homeAppbar = null;
    target.tvPayHetongMoney = null;

    // Removing the listener drops the button's reference back to the activity.
    viewBtnApply.setOnClickListener(null);
    viewBtnApply = null;
  }
}
