/*
 * Shows one bank card's name, type, card number and the current date, in one of two colour and
 * background schemes. initViews sets the date once, and each later updateBankInfo call overwrites
 * the three card texts, the icon, the colours and the background. BankInfoActivity and
 * BankValidateActivity both call it right after finding this fragment, each passing true. The two
 * colour ints come from the binding when the view is bound.
 */
package com.telsarix.eloan.careloan.ui.certification.bank;

import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutCompat;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;

import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.careloan.base.BindingBaseFragment;
import com.telsarix.eloan.careloan.config.BankIcons;
import com.telsarix.eloan.careloan.network.response.face.BankResponse;
import com.telsarix.eloan.careloan.util.CommonUtils;

/**
 * Desc: 展示银行卡信息
 */

public class BankInfoFragment  extends BindingBaseFragment {
  @BindView(R.id.tv_bank_name)
  AppCompatTextView mTvBankName;
  @BindView(R.id.tv_bank_type)
  AppCompatTextView mTvBankType;
  @BindView(R.id.tv_card_no)
  AppCompatTextView mTvCardNo;
  @BindView(R.id.tv_add_date)
  TextView mTvAddDate;
  @BindView(R.id.ll_bg)
  LinearLayoutCompat mLlBg;
  @BindView(R.id.tv_title_card_no)
  AppCompatTextView mTvTitleCardNo;
  @BindView(R.id.tv_title_add_date)
  TextView mTvTitleAddDate;
  @BindView(R.id.iv_bank_icon)
  ImageView mIvBankIc;

  /**
   * Text colour for the bound scheme (isBinded true); unBindColor is used otherwise.
   */
  @BindColor(R.color.white)
  int bindColor;
  @BindColor(R.color.main_black)
  int unBindColor;

  @Override
  protected int getLayoutId() {
    return R.layout.layout_unbind_bank;
  }

  @Override
  protected void initViews() {
    mTvAddDate.setText(CommonUtils.formatToday());
  }

  /**
   * A null card empties all three texts. The icon is looked up from the name as it is now
   * displayed, so a null card asks BankIcons for the icon of an empty name. Example: isBinded
   * false gives main_black text on bg_bank_unbind.
   */
  public void updateBankInfo(boolean isBinded, BankResponse.FaceBankInfo faceBankInfo) {
    mTvBankName.setText(faceBankInfo != null ? faceBankInfo.getBankName() : "");
    mTvCardNo
        .setText(faceBankInfo != null ? CommonUtils.groupByFour(faceBankInfo.getCardNo()) : "");
    mTvBankType.setText(faceBankInfo != null ? faceBankInfo.getCardType() : "");
    // LOGO
    mIvBankIc.setImageResource(BankIcons.getBankIcon(mTvBankName.getText().toString()));
    // 更换字体，背景颜色
    mTvBankName.setTextColor(isBinded ? bindColor : unBindColor);
    mTvCardNo.setTextColor(isBinded ? bindColor : unBindColor);
    mTvBankType.setTextColor(isBinded ? bindColor : unBindColor);
    mTvAddDate.setTextColor(isBinded ? bindColor : unBindColor);
    mTvTitleCardNo.setTextColor(isBinded ? bindColor : unBindColor);
    mTvTitleAddDate.setTextColor(isBinded ? bindColor : unBindColor);
    // The background switches together with the text colours, so the two schemes are never mixed.
    mLlBg.setBackgroundResource(isBinded ? R.drawable.bg_bank : R.drawable.bg_bank_unbind);
  }
}
