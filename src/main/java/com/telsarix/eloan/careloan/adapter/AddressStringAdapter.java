/*
 * Shows each string of the list in the tv_address text of an item_address row; the layout is
 * always item_address.
 */
package com.telsarix.eloan.careloan.adapter;

import android.support.annotation.Nullable;

import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.frame.recyclerview.BaseRecyclerAdapter;
import com.telsarix.eloan.frame.recyclerview.RecyclerViewHolder;

import java.util.List;

public class AddressStringAdapter extends BaseRecyclerAdapter<String, RecyclerViewHolder> {

    public AddressStringAdapter(int layoutResId, @Nullable List<String> data) {
        super(R.layout.item_address, data);
    }

    @Override
    protected void convert(RecyclerViewHolder holder, String item) {
        holder.setText(R.id.tv_address, item);
    }
}
