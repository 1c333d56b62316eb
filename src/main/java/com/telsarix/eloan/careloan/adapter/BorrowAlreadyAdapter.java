/*
 * Renders BorrowInfo entries in one of four row layouts, picked by each item's getType value. Each
 * row gets the common amount, product, period and date texts, and then the parts specific to its
 * layout. getItemType, onCreateItemViewHolder and convert all use the same type numbers 0 to 3, so
 * the three must change together. Type-0 rows build a step view from the list passed to
 * setStatusList, and that list must be set before those rows bind.
 */
package com.telsarix.eloan.careloan.adapter;

import android.support.annotation.ColorInt;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.careloan.bean.BorrowInfo;
import com.telsarix.eloan.careloan.bean.LoanStatus;
import com.telsarix.eloan.careloan.bean.StepInfo;
import com.telsarix.eloan.careloan.widget.VerticalStepView;
import com.telsarix.eloan.frame.recyclerview.BaseRecyclerAdapter;
import com.telsarix.eloan.frame.recyclerview.RecyclerViewHolder;

import java.util.List;
import java.util.Locale;

/**
 * Description:已购款申请列表
 */

public class BorrowAlreadyAdapter extends BaseRecyclerAdapter<BorrowInfo, RecyclerViewHolder> {
    /**
     * Passed to each type-0 item's saveSteps before that item's step info is read.
     */
    private List<LoanStatus> statusList;

    public BorrowAlreadyAdapter(List<BorrowInfo> data) {
        super(R.layout.item_borrow_already, data);
    }

    public void setStatusList(List<LoanStatus> statusList) {
        this.statusList = statusList;
    }

    @Override
    protected int getItemType(int position) {
        // The type comes straight from the item. Types 1, 2 and 3 have their own layouts; 0 and
        // any other value use the attention layout.
        return getData().get(position).getType();
    }

    @Override
    protected RecyclerViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        RecyclerViewHolder viewHolder;
        switch (viewType) {
            case 1:
                viewHolder = new RecyclerViewHolder(getItemView(R.layout.item_borrow_already, parent));
                break;
            case 2:
                viewHolder = new RecyclerViewHolder(getItemView(R.layout.item_borrow_fail, parent));
                break;
            case 3:
                viewHolder = new RecyclerViewHolder(getItemView(R.layout.item_borrow_success, parent));
                break;
            case 0:
            default:
                // A type outside 0 to 3 gets this layout, but convert's switch has no default, so
                // such a row only receives the common texts.
                viewHolder = new RecyclerViewHolder(getItemView(R.layout.item_borrow_attention, parent));
                break;
        }
        return viewHolder;
    }

    @Override
    protected void convert(RecyclerViewHolder holder, BorrowInfo item) {
        TextView totalMoneyView = (TextView) holder.getView(R.id.tv_total_price);
        // The amount is set for every row; its color is chosen per type below.
        totalMoneyView.setText(item.getTotalMoney());
        // The apply line joins a fixed product label, the period in months and the application
        // date.
        holder.setText(R.id.tv_apply_type, String.format(Locale.CHINA, "%s  |", "车e贷"))
                .setText(R.id.tv_apply_period, String.format(Locale.CHINA, "  %s个月  |", item.getTotalPeriod()))
                .setText(R.id.tv_apply_date, String.format(Locale.CHINA, "  %s  申请", item.getApplyDate()));

        switch (holder.getItemViewType()) {
            case 1:
                totalMoneyView.setTextColor(mContext.getResources().getColor(R.color.main_black));
                // The already_paid_money format string is filled with the pay date.
                String period = String.format(Locale.CHINA, mContext.getString(R.string.already_paid_money), item.getPayDate());
                holder.setText(R.id.tv_pay_period, item.getPayPeriod())
                        .setText(R.id.tv_pay_money, item.getPayMoney())
                        .setText(R.id.tv_pay_date, item.getPayDate())
                        .setText(R.id.tv_paid_date, period);
                break;
            case 3:
                totalMoneyView.setTextColor(mContext.getResources().getColor(R.color.orange));
                holder.setText(R.id.tv_pay_period, item.getPayPeriod())
                        .setText(R.id.tv_pay_money, item.getPayMoney())
                        .setText(R.id.tv_pay_date, item.getPayDate());
                break;
            case 2:
                // A failed row uses the tip color for the amount and for all three apply texts.
                @ColorInt int tipColor = mContext.getResources().getColor(R.color.tip_black);
                totalMoneyView.setTextColor(tipColor);
                holder.setText(R.id.tv_fail_reason, item.getRemarks());
                holder.setTextColor(R.id.tv_apply_type, tipColor);
                holder.setTextColor(R.id.tv_apply_period, tipColor);
                holder.setTextColor(R.id.tv_apply_date, tipColor);
                break;
            case 0:
                totalMoneyView.setTextColor(mContext.getResources().getColor(R.color.orange));
                VerticalStepView stepView = (VerticalStepView) holder.getView(R.id.step_view);
                // saveSteps runs on every bind with the current statusList, so rows bound after
                // setStatusList pick up the new list.
                item.saveSteps(statusList);
                StepInfo stepInfo = item.getAdapterStepInfo();
                // When there is no step info, the step view is hidden.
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
                // Only type-0 rows register clicks on the cancel and add-quality views.
                holder.addOnClickListener(R.id.tv_cancel)
                        .addOnClickListener(R.id.tv_add_quality);
                break;
        }
    }
}
