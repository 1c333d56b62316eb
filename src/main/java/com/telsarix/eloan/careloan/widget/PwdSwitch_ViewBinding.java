/*
 * Fills PwdSwitch's dimension and drawable fields from the target's resources when ButterKnife
 * binds it.
 */
package com.telsarix.eloan.careloan.widget;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.view.View;

import butterknife.Unbinder;

import com.telsarix.eloan.careloan.R;

public class PwdSwitch_ViewBinding implements Unbinder {

  @UiThread
  public PwdSwitch_ViewBinding(PwdSwitch target) {
    this(target, target.getContext());
  }

  @Deprecated
  @UiThread
  public PwdSwitch_ViewBinding(PwdSwitch target, View source) {
    this(target, source.getContext());
  }

  /**
   * The two shorter constructors both pass a context to this one, which does all the work.
   */
  @UiThread
  public PwdSwitch_ViewBinding(PwdSwitch target, Context context) {
    Resources res = context.getResources();
    // getDimensionPixelSize rounds the dimension to whole pixels; the field named dp15 receives
    // the subTextSize dimension.
    target.dp15 = res.getDimensionPixelSize(R.dimen.subTextSize);
    target.dp10 = res.getDimensionPixelSize(R.dimen.dp10);
    target.bg = ContextCompat.getDrawable(context, R.drawable.bg_linear);
    target.leftDrawable = ContextCompat.getDrawable(context, R.drawable.password);
  }

  /**
   * Leaves the injected values in place; nothing is cleared when PwdSwitch unbinds.
   */
  @Override
  @CallSuper
  public void unbind() {
  }
}
