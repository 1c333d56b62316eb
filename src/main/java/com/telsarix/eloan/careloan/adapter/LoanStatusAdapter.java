/*
 * Renders LoanInfos rows in five layouts chosen from each item's status code. Each row is labelled
 * with the tab label whose code matches its status. getItemType maps the status to a type from 0
 * to 4, onCreateItemViewHolder maps the type to a layout, and convert switches on the same
 * numbers, so all three must change together. statusTabs, set through setStatusTabs, is read by
 * getStatusLabel for every row and by buildStepInfo for type-0 rows, so it must be set before any
 * row binds.
 */
package com.telsarix.eloan.careloan.adapter;

import android.support.annotation.ColorInt;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.careloan.bean.StepInfo;
import com.telsarix.eloan.careloan.network.response.BorrowAllResponse;
import com.telsarix.eloan.careloan.widget.BorrowLinearLayout;
import com.telsarix.eloan.careloan.widget.VerticalStepView;
import com.telsarix.eloan.frame.recyclerview.BaseRecyclerAdapter;
import com.telsarix.eloan.frame.recyclerview.RecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Description:借款状态
 */

public class LoanStatusAdapter extends BaseRecyclerAdapter<BorrowAllResponse.LoanInfos, RecyclerViewHolder> {
    /**
     * Code/label pairs; their order serves as the step sequence in buildStepInfo.
     */
    List<BorrowAllResponse.StatusTab> statusTabs;
    /**
     * Replaced on every buildStepInfo call; convert works with a local variable of the same name.
     */
    StepInfo stepInfo;


    @Override
    protected int getItemType(int position) {
        String status = getData().get(position).getStatus();
        // Status "030" with an empty current term is type 0. This test comes first, so "030" with
        // a term falls through to type 3.
        if (("030").equals(status) && TextUtils.isEmpty(getData().get(position).getCurrentTerm())) {
            return 0;
        } else if (("030").equals(status)) {
            return 3;
        } else if (("040").equals(status) || "050".equals(status)) {
            return 1;
        } else if (("013").equals(status)) {
            return 2;
        } else if (("060").equals(status)) {
            return 4;
        }
        // Any status not listed here falls back to type 0.
        return 0;
    }


    @Override
    protected RecyclerViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        RecyclerViewHolder viewHolder;
        switch (viewType) {
            case 1:
                viewHolder = new RecyclerViewHolder(getItemView(R.layout.item_drive_already, parent));
                break;
            case 2:
                viewHolder = new RecyclerViewHolder(getItemView(R.layout.item_drive_fail, parent));
                break;
            case 3:
                viewHolder = new RecyclerViewHolder(getItemView(R.layout.item_drive_success, parent));
                break;
            case 4:
                viewHolder = new RecyclerViewHolder(getItemView(R.layout.item_replenish_layout, parent));
                break;
            case 0:
            default:
                viewHolder = new RecyclerViewHolder(getItemView(R.layout.item_dirve_attention, parent));
                break;
        }
        return viewHolder;
    }

    public LoanStatusAdapter(List<BorrowAllResponse.LoanInfos> data) {
        super(R.layout.item_borrow_already, data);
    }

    @Override
    protected void convert(RecyclerViewHolder holder, BorrowAllResponse.LoanInfos item) {
        TextView totalMoneyView = (TextView) holder.getView(R.id.tv_total_price);
        totalMoneyView.setText(item.getAmount());

        holder.setText(R.id.tv_apply_type, String.format(Locale.CHINA, "%s  |", item.getCpName()))
                .setText(R.id.tv_apply_period, String.format(Locale.CHINA, "  %s个月  |", item.getTerm()))
                .setText(R.id.tv_apply_date, String.format(Locale.CHINA, "%s申请", item.getCreateTime()));
        BorrowLinearLayout bll = (BorrowLinearLayout) holder.getView(R.id.bll);
        String status = item.getStatus();
        // The label is empty when no tab code matches the status.
        String statusLabel = getStatusLabel(status);
        bll.setArrowText(statusLabel);
        switch (holder.getItemViewType()) {
            case 0:
                totalMoneyView.setTextColor(mContext.getResources().getColor(R.color.orange));
                VerticalStepView stepView = (VerticalStepView) holder.getView(R.id.step_view);

                // Only cp type "000408" with status "015" shows the sign button. In every other
                // case the button is hidden explicitly, because a recycled holder may still show
                // it from an earlier item.
                if ("000408".equals(item.getCpType()) && "015".equals(item.getStatus())) {
                    //该产品在此状态下需要签约，显示签约按钮
                    holder.getView(R.id.tv_sign).setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_sign, "我要签约");
                    holder.addOnClickListener(R.id.tv_sign);
                } else {
                    holder.getView(R.id.tv_sign).setVisibility(View.GONE);
                }
                holder.addOnClickListener(R.id.tv_add_quality);
                StepInfo stepInfo = buildStepInfo(item.getStatus());
                if (stepInfo != null) {
                    stepView.setVisibility(View.VISIBLE);
                    stepView.setStepsViewIndicatorComplectingPosition(stepInfo.getStep())
                            .reverseDraw(false)
                            .setTextSize(15)
                            .setStepsViewIndicatorCompletedLineColor(ContextCompat.getColor(mContext, R.color.divide_black))
                            .setStepsViewIndicatorUnCompletedLineColor(ContextCompat.getColor(mContext, R.color.divide_black))
                            .setStepViewComplectedTextColor(ContextCompat.getColor(mContext, R.color.orange))
                            .setStepViewUnComplectedTextColor(ContextCompat.getColor(mContext, R.color.tip_black))
                            .setStepViewTexts(stepInfo.getStepList());
                } else {
                    stepView.setVisibility(View.GONE);
                }
                break;
            case 1:

                // Within type 1, "050" hides the term block and shows a fixed rejection text in
                // place of the payment details.
                if ("050".equals(item.getStatus())) {
                    //审核未通过
                    holder.getView(R.id.li_term_center).setVisibility(View.GONE);
                    holder.setText(R.id.tv_paid_date, "综合信用评分不足，不予通过");
                } else {
                    //审核通过
                    holder.getView(R.id.li_term_center).setVisibility(View.VISIBLE);

                    totalMoneyView.setTextColor(mContext.getResources().getColor(R.color.main_black));
                    String period = String.format(Locale.CHINA, mContext.getString(R.string.already_paid_period_money), item.getNextPayDate());
                    holder.setText(R.id.tv_pay_period, item.getPayPeriod())
                            .setText(R.id.tv_pay_money, item.getPayAmount())
                            .setText(R.id.tv_pay_date, item.getNextPayDate())
                            .setText(R.id.tv_paid_date, period);

                }
                break;
            case 2:
                @ColorInt int tipColor = mContext.getResources().getColor(R.color.tip_black);
                totalMoneyView.setTextColor(tipColor);
                holder.setText(R.id.tv_drive_school, item.getDrivingSchoolName());
                holder.setTextColor(R.id.tv_apply_type, tipColor);
                holder.setTextColor(R.id.tv_apply_period, tipColor);
                holder.setTextColor(R.id.tv_apply_date, tipColor);
                break;
            case 3:
                totalMoneyView.setTextColor(mContext.getResources().getColor(R.color.orange));
                holder.setText(R.id.tv_pay_period, item.getPayPeriod());
                holder.setText(R.id.tv_pay_money, item.getPayAmount());
                holder.setText(R.id.tv_pay_date, item.getNextPayDate());
                holder.addOnClickListener(R.id.tv_pay);
                break;
            case 4:
                // Type 4 hides the pay amount and its tip, renames the date tip, and shows the
                // term and the examine time in the period and date fields.
                holder.getView(R.id.tv_pay_money).setVisibility(View.INVISIBLE);
                holder.getView(R.id.tv_payMoney_tip).setVisibility(View.INVISIBLE);
                holder.setText(R.id.tv_pay_date_tip, "退回时间");
                holder.setText(R.id.tv_pay_period, item.getTerm());
                holder.setText(R.id.tv_pay_date, item.getExamineTime());
                holder.addOnClickListener(R.id.tv_replenish);


                break;
        }

    }

    /**
     * 获取借款状态的标签Item
     */
    private String getStatusLabel(String status) {
        // Linear search; the first tab whose code matches wins.
        for (BorrowAllResponse.StatusTab statusTab : statusTabs) {
            if (status.equals(statusTab.getCode())) {
                String lable = statusTab.getLable();
                return lable;
            }
        }
        return "";
    }

    public void setStatusTabs(List<BorrowAllResponse.StatusTab> statusTabs) {
        this.statusTabs = statusTabs;
    }

    /**
     * Builds a list of at most two steps: the label of the current status, then the label of the
     * tab that follows it. Example with tabs [A:"013", B:"015", C:"030"]: status "015" stops at
     * i=1, and ++i gives 2, so the result is [B, C]. Status "030" stops at i=2, and ++i gives 3,
     * so the result is [C]. An unknown status ends the loop at i=3, which is reset to 0; ++i then
     * gives 1, so the result is ["", B].
     */
    private StepInfo buildStepInfo(String status) {
        stepInfo = new StepInfo();
        List<String> stepStrings = new ArrayList<>();
        String temp = "";
        int i = 0;
        for (i = 0; i < statusTabs.size(); i++) {

            if (status.equals(statusTabs.get(i).getCode())) {
                temp = statusTabs.get(i).getLable();
                break;
            }
        }
        if (i >= statusTabs.size()) {
            //未找到当前状态时从第一项往后取
            i = 0;
        }
        stepStrings.add(temp);
        ++i;
        // This is the same test as i < size: a following tab exists.
        if (statusTabs.size() >= i + 1) {
            stepStrings.add(statusTabs.get(i).getLable());
        }
        stepInfo.setStepList(stepStrings);
        // The step is always 0, so the first entry, the current status, is the one marked as
        // reached.
        stepInfo.setStep(0);
        return stepInfo;
    }

}
