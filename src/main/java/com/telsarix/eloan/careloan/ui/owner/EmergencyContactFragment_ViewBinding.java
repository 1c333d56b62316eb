/*
 * ButterKnife binder that finds the fragment's three views and two arrow drawables in the inflated
 * layout, sends clicks on ll_contact and btn_add to the fragment's onClick, and undoes the view
 * and listener bindings in unbind. The find helpers throw when a required id is missing or its
 * view has the wrong type, so layout changes must keep these ids and types.
 */
package com.telsarix.eloan.careloan.ui.owner;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsarix.eloan.careloan.R;

public class EmergencyContactFragment_ViewBinding implements Unbinder {
  private EmergencyContactFragment target;

  private View btnAddView;

  private View llContactView;

  @UiThread
  public EmergencyContactFragment_ViewBinding(final EmergencyContactFragment target, View source) {
    this.target = target;

    View view;
    target.mLContactInfo = Utils.findRequiredViewAsType(source, R.id.ll_contact_info, "field 'mLContactInfo'", LinearLayoutCompat.class);
    view = Utils.findRequiredView(source, R.id.ll_contact, "field 'mLContact' and method 'onClick'");
    target.mLContact = Utils.castView(view, R.id.ll_contact, "field 'mLContact'", LinearLayoutCompat.class);
    llContactView = view;
    // DebouncingOnClickListener drops further clicks that arrive before the current one has been
    // handled, so a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mTvContactRight = Utils.findRequiredViewAsType(source, R.id.tv_contact_right, "field 'mTvContactRight'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_add, "method 'onClick'");
    btnAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });

    Context context = source.getContext();
    target.downArrow = ContextCompat.getDrawable(context, R.drawable.down_up);
    target.rightArrow = ContextCompat.getDrawable(context, R.drawable.right_arrow);
  }

  @Override
  @CallSuper
  public void unbind() {
    EmergencyContactFragment target = this.target;
    // A second call throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Views and click listeners are released, but the drawables stay on the fragment.
    target.mLContactInfo = null;
    target.mLContact = null;
    target.mTvContactRight = null;

    llContactView.setOnClickListener(null);
    llContactView = null;
    btnAddView.setOnClickListener(null);
    btnAddView = null;
  }
}
