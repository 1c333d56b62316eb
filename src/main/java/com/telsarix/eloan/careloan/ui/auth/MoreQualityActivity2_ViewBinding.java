/*
 * Binds the row group and the six summary text views of MoreQualityActivity2 by id, sends
 * next-button clicks through a debouncing listener to onClick, and fills the yes and no strings
 * from the source view's resources. unbind can run only once: it nulls the target so a second call
 * throws, then clears the view fields and detaches the button listener.
 */
package com.telsarix.eloan.careloan.ui.auth;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsarix.eloan.careloan.R;

public class MoreQualityActivity2_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a repeat call is caught.
   */
  private MoreQualityActivity2 target;

  private View nextView;

  @UiThread
  public MoreQualityActivity2_ViewBinding(final MoreQualityActivity2 target, View source) {
    this.target = target;

    View view;
    target.mRbMoreQuality = Utils.findRequiredViewAsType(source, R.id.rb_more_quality, "field 'mRbMoreQuality'", RadioGroup.class);
    target.mTvBl = Utils.findRequiredViewAsType(source, R.id.tv_bl, "field 'mTvBl'", AppCompatTextView.class);
    target.mTvHouse = Utils.findRequiredViewAsType(source, R.id.tv_house, "field 'mTvHouse'", AppCompatTextView.class);
    target.mTvSocial = Utils.findRequiredViewAsType(source, R.id.tv_social, "field 'mTvSocial'", AppCompatTextView.class);
    target.mTvSalary = Utils.findRequiredViewAsType(source, R.id.tv_salary, "field 'mTvSalary'", AppCompatTextView.class);
    target.mTvInsurance = Utils.findRequiredViewAsType(source, R.id.tv_insurance, "field 'mTvInsurance'", AppCompatTextView.class);
    target.mTvFund = Utils.findRequiredViewAsType(source, R.id.tv_fund, "field 'mTvFund'", AppCompatTextView.class);
    // The button has no field, so its view is kept only in nextView for unbind.
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'onClick'");
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The strings come from the context of the root view given to the constructor.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.yes = res.getString(R.string.yes);
    target.no = res.getString(R.string.no);
  }

  @Override
  @CallSuper
  public void unbind() {
    MoreQualityActivity2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the view fields are cleared; yes and no keep their loaded values after unbind.
    target.mRbMoreQuality = null;
    target.mTvBl = null;
    target.mTvHouse = null;
    target.mTvSocial = null;
    target.mTvSalary = null;
    target.mTvInsurance = null;
    target.mTvFund = null;

    nextView.setOnClickListener(null);
    nextView = null;
  }
}
