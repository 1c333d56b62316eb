/*
 * Butter Knife view binding for FaceValidateActivity: the constructor looks up the image view and
 * the button, assigning mIvFace and routing button clicks to onClick. unbind reverses both steps
 * and may be called only once.
 */
package com.telsarix.eloan.careloan.ui.certification;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsarix.eloan.careloan.R;

public class FaceValidateActivity_ViewBinding implements Unbinder {
  private FaceValidateActivity target;

  /**
   * Kept so unbind can remove the click listener.
   */
  private View btnValidateView;

  @UiThread
  public FaceValidateActivity_ViewBinding(final FaceValidateActivity target, View source) {
    this.target = target;

    View view;
    target.mIvFace = Utils.findRequiredViewAsType(source, R.id.iv_face, "field 'mIvFace'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_validate, "method 'onClick'");
    btnValidateView = view;
    // Butter Knife's debouncing listener drops rapid repeated clicks, so onClick does not fire
    // twice for a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FaceValidateActivity target = this.target;
    // A second unbind throws, because the target was set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvFace = null;

    btnValidateView.setOnClickListener(null);
    btnValidateView = null;
  }
}
