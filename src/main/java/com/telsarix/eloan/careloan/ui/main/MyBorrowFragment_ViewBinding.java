/*
 * Assigns MyBorrowFragment's tab layout, pager, toolbar, status bar spacer and divider from the
 * inflated view, each required to exist, and unbind sets all five back to null.
 */
package com.telsarix.eloan.careloan.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsarix.eloan.careloan.R;

public class MyBorrowFragment_ViewBinding implements Unbinder {
  private MyBorrowFragment target;

  @UiThread
  public MyBorrowFragment_ViewBinding(MyBorrowFragment target, View source) {
    this.target = target;

    target.mTabMarket = Utils.findRequiredViewAsType(source, R.id.tab_head_base, "field 'mTabMarket'", TabLayout.class);
    target.mVpMarket = Utils.findRequiredViewAsType(source, R.id.vp_base, "field 'mVpMarket'", ViewPager.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mToolbar'", Toolbar.class);
    // The spacer and divider are looked up as plain View with no type check, unlike the three
    // typed fields above.
    target.mStatusBarFix = Utils.findRequiredView(source, R.id.status_bar_fix, "field 'mStatusBarFix'");
    target.tool_bar_divide = Utils.findRequiredView(source, R.id.tool_bar_divide, "field 'tool_bar_divide'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MyBorrowFragment target = this.target;
    // A repeated unbind throws because target is cleared first. After it, every bound field on the
    // fragment is null, so nothing may touch those views after unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabMarket = null;
    target.mVpMarket = null;
    target.mToolbar = null;
    target.mStatusBarFix = null;
    target.tool_bar_divide = null;
  }
}
