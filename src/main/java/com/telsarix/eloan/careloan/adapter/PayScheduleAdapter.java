/*
 * Binds repayment schedule entries to expandable rows showing term, amount, date and a status
 * label, plus three further amounts in a section that expands. Tapping a row flips the entry's
 * expand flag and redraws that position, so expand state lives in the data objects rather than the
 * views. The mode field picks between a selectable layout with a checkbox that writes back into
 * the entry's check flag and a read-only layout that hides checkbox and status; setMode does not
 * refresh rows itself, so it should be called before the rows are bound.
 */
package com.telsarix.eloan.careloan.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.careloan.network.response.GetPayListResponse;
import com.telsarix.eloan.frame.recyclerview.BaseRecyclerAdapter;
import com.telsarix.eloan.frame.recyclerview.RecyclerViewHolder;

import java.util.List;

public class PayScheduleAdapter extends BaseRecyclerAdapter<GetPayListResponse.PayScheduleList, RecyclerViewHolder> {
    /**
     * 0 shows checkbox and status, 1 hides both; any other value leaves those views as the
     * recycled row last had them.
     */
    private int mode = 0;
    Context context;
    public PayScheduleAdapter(@Nullable List<GetPayListResponse.PayScheduleList> data,Context context) {
        super(R.layout.item_pay_puhui,data );
        this.context=context;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    protected void convert(final RecyclerViewHolder holder,final GetPayListResponse.PayScheduleList item) {
        // Position captured at bind time and used by the tap handler below to redraw this row.
        final int position = holder.getAdapterPosition();
        holder.setText( R.id.tip_view1, item.getCurrentTerm()+"期" );
        holder.setText( R.id.tip_view2, item.getAmountRepayment() );
        holder.setText( R.id.tip_view3, item.getPayDate() );
        // Status codes "0" to "3" map to four labels; any other code, or null, leaves tip_view4
        // with whatever text the recycled view already held.
        if("0".equals( item.getPayStatus() )){
            holder.setText( R.id.tip_view4, "待还款" );
        }else if("1".equals( item.getPayStatus() )){
            holder.setText( R.id.tip_view4, "已结清" );
        }else if("2".equals( item.getPayStatus() )){
            holder.setText( R.id.tip_view4, "还款中" );
        }else if("3".equals( item.getPayStatus() )){
            holder.setText( R.id.tip_view4, "逾期还款" );
        }
        holder.setText( R.id.tv_pay_capital, item.getCorpRepayment() );
        holder.setText( R.id.tv_pay_interestinst, item.getInteRepayment() );
        holder.setText( R.id.tv_corp, item.getCorpInteRepayment() );
        // The ex_fr section follows only the entry's expand flag, so the open or closed state
        // survives scrolling and view reuse.
        if (item.isExpand()) {
            holder.getView( R.id.ex_fr ).setVisibility( View.VISIBLE );
        } else {
            holder.getView( R.id.ex_fr ).setVisibility( View.GONE );
        }
        holder.getView(R.id.item_li).setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!item.isExpand()) {
                    item.setExpand( true );
                } else {
                    item.setExpand( false );
                }
                notifyItemChanged( position );
            }
        } );

        //mode为1时不显示选择框和还款状态
        if(mode == 0) {
            ((TextView) holder.getView(R.id.tip_view1)).setGravity( Gravity.LEFT);
            holder.getView(R.id.tip_view4).setVisibility(View.VISIBLE);
            ((CompoundButton) holder.getView(R.id.item_CheckBox)).setOnCheckedChangeListener(null);
            // The old listener was removed just above, so setting the checked state here cannot
            // fire a listener still bound to a previously shown entry and overwrite that entry's
            // flag.
            if (item.isCheck()) {
                holder.setChecked(R.id.item_CheckBox, true);
            } else {
                holder.setChecked(R.id.item_CheckBox, false);
            }
            // Only entries whose pay-able flag is "Y" show the checkbox; INVISIBLE, unlike GONE,
            // keeps the box's space in the layout.
            if ("Y".equals(item.getPayAble())) {
                //支付
                holder.getView(R.id.item_CheckBox).setVisibility(View.VISIBLE);
            } else {
                //不支付 隐藏
                holder.getView(R.id.item_CheckBox).setVisibility(View.INVISIBLE);
            }
            // The listener checks the pay-able flag again, so toggling the box on a non-payable
            // entry leaves its check flag unchanged.
            holder.setOnCheckedChangeListener(R.id.item_CheckBox, new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if ("Y".equals(item.getPayAble())) {
                        //选中或者不选中这个条目
                        item.setCheck(b);
                    }
                }
            });
        } else if (mode == 1) {
            ((TextView) holder.getView( R.id.tip_view1 )).setGravity( Gravity.CENTER );
            holder.getView(R.id.item_CheckBox).setVisibility(View.GONE);
            holder.getView(R.id.tip_view4).setVisibility(View.GONE);
        }
    }

}
