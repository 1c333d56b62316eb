/*
 * Links GuideActivity's five view fields and its skip button to the inflated layout, and removes
 * those links on unbind. The constructor looks up each id as required and fails if any is missing.
 * Skip clicks are routed to onClick with the tapped view.
 */
package com.telsarix.eloan.careloan.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsarix.eloan.careloan.R;

public class GuideActivity_ViewBinding implements Unbinder {
  private GuideActivity target;

  private View viewTvSkip;

  @UiThread
  public GuideActivity_ViewBinding(final GuideActivity target, View source) {
    this.target = target;

    View view;
    target.mRlGuide = Utils.findRequiredViewAsType(source, R.id.rl_guide, "field 'mRlGuide'", RelativeLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp, "field 'mViewPager'", ViewPager.class);
    target.mLlDot = Utils.findRequiredViewAsType(source, R.id.ll_dot, "field 'mLlDot'", LinearLayoutCompat.class);
    target.mDotLayout = Utils.findRequiredViewAsType(source, R.id.dot_layout, "field 'mDotLayout'", LinearLayout.class);
    // tv_skip is found once and used twice. castView checks that it is a TextView for the field,
    // and the same view gets the click listener, which ButterKnife debounces so quick repeated
    // taps are dropped.
    view = Utils.findRequiredView(source, R.id.tv_skip, "field 'tvSkip' and method 'onClick'");
    target.tvSkip = Utils.castView(view, R.id.tv_skip, "field 'tvSkip'", TextView.class);
    viewTvSkip = view;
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
    GuideActivity target = this.target;
    // Unbinding twice throws, since the first call leaves target null. Each field is then cleared
    // and the listener removed, so the views no longer call into the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRlGuide = null;
    target.mViewPager = null;
    target.mLlDot = null;
    target.mDotLayout = null;
    target.tvSkip = null;

    viewTvSkip.setOnClickListener(null);
    viewTvSkip = null;
  }
}
