/*
 * Fills the eight BankInfoFragment view fields from the inflated layout, each by id and type; a
 * missing id or the wrong view class fails at bind time. Both colours are resolved once from the
 * source view's context through ContextCompat and stored as plain ints. unbind nulls only the view
 * fields and leaves the colour ints set; a second call throws.
 */
package com.telsarix.eloan.careloan.ui.certification.bank;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsarix.eloan.careloan.R;

public class BankInfoFragment_ViewBinding implements Unbinder {
  private BankInfoFragment target;

  @UiThread
  public BankInfoFragment_ViewBinding(BankInfoFragment target, View source) {
    this.target = target;

    target.mTvBankName = Utils.findRequiredViewAsType(source, R.id.tv_bank_name, "field 'mTvBankName'", AppCompatTextView.class);
    target.mTvBankType = Utils.findRequiredViewAsType(source, R.id.tv_bank_type, "field 'mTvBankType'", AppCompatTextView.class);
    target.mTvCardNo = Utils.findRequiredViewAsType(source, R.id.tv_card_no, "field 'mTvCardNo'", AppCompatTextView.class);
    target.mTvAddDate = Utils.findRequiredViewAsType(source, R.id.tv_add_date, "field 'mTvAddDate'", TextView.class);
    target.mLlBg = Utils.findRequiredViewAsType(source, R.id.ll_bg, "field 'mLlBg'", LinearLayoutCompat.class);
    target.mTvTitleCardNo = Utils.findRequiredViewAsType(source, R.id.tv_title_card_no, "field 'mTvTitleCardNo'", AppCompatTextView.class);
    target.mTvTitleAddDate = Utils.findRequiredViewAsType(source, R.id.tv_title_add_date, "field 'mTvTitleAddDate'", TextView.class);
    target.mIvBankIc = Utils.findRequiredViewAsType(source, R.id.iv_bank_icon, "field 'mIvBankIc'", ImageView.class);

    // The colours are resolved once at bind time, so updateBankInfo uses these stored values and
    // reads no resources.
    Context context = source.getContext();
    target.bindColor = ContextCompat.getColor(context, R.color.white);
    target.unBindColor = ContextCompat.getColor(context, R.color.main_black);
  }

  @Override
  @CallSuper
  public void unbind() {
    BankInfoFragment target = this.target;
    // Once target has been cleared, another unbind throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvBankName = null;
    target.mTvBankType = null;
    target.mTvCardNo = null;
    target.mTvAddDate = null;
    target.mLlBg = null;
    target.mTvTitleCardNo = null;
    target.mTvTitleAddDate = null;
    target.mIvBankIc = null;
  }
}
