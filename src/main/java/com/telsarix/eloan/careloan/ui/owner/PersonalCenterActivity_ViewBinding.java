/*
 * Attaches a PersonalCenterActivity to its layout. It stores the avatar ImageView on the activity
 * and sends taps on the identity, base-info and photo rows to the activity's onClick with the
 * tapped view, which tells them apart by id. unbind clears the image field and all three
 * listeners, and throws if it is called twice.
 */
package com.telsarix.eloan.careloan.ui.owner;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsarix.eloan.careloan.R;

public class PersonalCenterActivity_ViewBinding implements Unbinder {
  private PersonalCenterActivity target;

  /**
   * The three clickable views are kept only so unbind can detach their listeners; the activity has
   * no fields for them.
   */
  private View identityInfoView;

  private View baseInfoView;

  private View photoView;

  @UiThread
  public PersonalCenterActivity_ViewBinding(final PersonalCenterActivity target, View source) {
    this.target = target;

    View view;
    target.mIvPhoto = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'mIvPhoto'", ImageView.class);
    // findRequiredView throws if the id is missing from the layout, so each of these rows must
    // exist in it.
    view = Utils.findRequiredView(source, R.id.tv_identity_info, "method 'onClick'");
    identityInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_base_info, "method 'onClick'");
    baseInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_photo, "method 'onClick'");
    photoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalCenterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvPhoto = null;

    identityInfoView.setOnClickListener(null);
    identityInfoView = null;
    baseInfoView.setOnClickListener(null);
    baseInfoView = null;
    photoView.setOnClickListener(null);
    photoView = null;
  }
}
