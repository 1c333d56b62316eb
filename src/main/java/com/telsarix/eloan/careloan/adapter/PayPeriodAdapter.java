/*
 * Binds each PayPeriodInfo to an item_pay_period row, copying its period, date and amount strings
 * into three text views through the holder's chained setText calls; rows have no click handling
 * and a single view type.
 */
package com.telsarix.eloan.careloan.adapter;

import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.careloan.bean.PayPeriodInfo;
import com.telsarix.eloan.frame.recyclerview.BaseRecyclerAdapter;
import com.telsarix.eloan.frame.recyclerview.RecyclerViewHolder;

import java.util.List;

public class PayPeriodAdapter extends BaseRecyclerAdapter<PayPeriodInfo, RecyclerViewHolder> {
    public PayPeriodAdapter(List<PayPeriodInfo> data) {
        super(R.layout.item_pay_period, data);
    }

    @Override
    protected void convert(RecyclerViewHolder holder, PayPeriodInfo item) {
        holder.setText(R.id.tv_pay_period, item.getPayPeriod())
            .setText(R.id.tv_pay_date, item.getPayDate())
            .setText(R.id.tv_pay_money, item.getPayMoney());
    }
}
