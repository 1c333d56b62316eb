/*
 * Connects the activity's annotated fields to views in the given layout and sends clicks on the
 * four selection fields and the update button to the activity's single onClick method. Each
 * clickable view is also kept in a private field so unbind can later remove its listener. unbind
 * clears the activity's view fields and the listeners, and it may run only once.
 */
package com.telsarix.eloan.careloan.ui.owner;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutCompat;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.careloan.widget.ValidateEditText;

public class BaseInfoActivity_ViewBinding implements Unbinder {
  private BaseInfoActivity target;

  private View homeLocView;

  private View marryStateView;

  private View permanentLocView;

  private View workLocView;

  private View updateView;

  @UiThread
  public BaseInfoActivity_ViewBinding(final BaseInfoActivity target, View source) {
    this.target = target;

    View view;
    target.mLlChannel = Utils.findRequiredViewAsType(source, R.id.ll_channel, "field 'mLlChannel'", LinearLayoutCompat.class);
    view = Utils.findRequiredView(source, R.id.tv_marry_state, "field 'mTvMarryState' and method 'onClick'");
    target.mTvMarryState = Utils.castView(view, R.id.tv_marry_state, "field 'mTvMarryState'", ValidateEditText.class);
    marryStateView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks before forwarding, so fast double
    // taps reach onClick once. The view's id then selects the branch in the activity's switch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_permanent_loc, "field 'mTvPermanentLoc' and method 'onClick'");
    target.mTvPermanentLoc = Utils.castView(view, R.id.tv_permanent_loc, "field 'mTvPermanentLoc'", ValidateEditText.class);
    permanentLocView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_work_loc, "field 'mTvWorkLoc' and method 'onClick'");
    target.mTvWorkLoc = Utils.castView(view, R.id.tv_work_loc, "field 'mTvWorkLoc'", ValidateEditText.class);
    workLocView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_home_loc, "field 'mTvHomeLoc' and method 'onClick'");
    target.mTvHomeLoc = Utils.castView(view, R.id.tv_home_loc, "field 'mTvHomeLoc'", ValidateEditText.class);
    homeLocView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These three fields are bound without listeners because onClick does not handle their ids.
    target.mEtDetailsLoc = Utils.findRequiredViewAsType(source, R.id.et_details_loc, "field 'mEtDetailsLoc'", ValidateEditText.class);
    target.mEtChannelFrom = Utils.findRequiredViewAsType(source, R.id.et_channel_from, "field 'mEtChannelFrom'", AppCompatTextView.class);
    target.mEtLiveMail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'mEtLiveMail'", ValidateEditText.class);
    view = Utils.findRequiredView(source, R.id.btn_update, "field 'mBtnUpdate' and method 'onClick'");
    target.mBtnUpdate = Utils.castView(view, R.id.btn_update, "field 'mBtnUpdate'", AppCompatTextView.class);
    updateView = view;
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
    // target is cleared before the views are released, so a second unbind call hits the null check
    // and throws instead of touching released views.
    BaseInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlChannel = null;
    target.mTvMarryState = null;
    target.mTvPermanentLoc = null;
    target.mTvWorkLoc = null;
    target.mTvHomeLoc = null;
    target.mEtDetailsLoc = null;
    target.mEtChannelFrom = null;
    target.mEtLiveMail = null;
    target.mBtnUpdate = null;

    // Removing each listener drops the anonymous listener's reference to the activity, so the
    // views no longer keep it reachable after unbind.
    marryStateView.setOnClickListener(null);
    marryStateView = null;
    permanentLocView.setOnClickListener(null);
    permanentLocView = null;
    workLocView.setOnClickListener(null);
    workLocView = null;
    homeLocView.setOnClickListener(null);
    homeLocView = null;
    updateView.setOnClickListener(null);
    updateView = null;
  }
}
