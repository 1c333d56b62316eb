/*
 * Shows either the province, the city or the county of each AutoAddressInfo in an item_address
 * row. Which field is shown depends on the level fixed at construction.
 */
package com.telsarix.eloan.careloan.adapter;

import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.careloan.network.response.AutoAddressResponse;
import com.telsarix.eloan.frame.recyclerview.BaseRecyclerAdapter;
import com.telsarix.eloan.frame.recyclerview.RecyclerViewHolder;

import java.util.List;

public class AutoAddressAdapter extends BaseRecyclerAdapter<AutoAddressResponse.AutoAddressInfo, RecyclerViewHolder> {


    /**
     * 1 selects the province, 2 the city and 3 the county; any other value leaves the text empty.
     */
    private int addressLevel;

    public AutoAddressAdapter(int level, List<AutoAddressResponse.AutoAddressInfo> list) {
        super(R.layout.item_address, list);
        this.addressLevel = level;
    }

    @Override
    protected void convert(RecyclerViewHolder holder, AutoAddressResponse.AutoAddressInfo item) {
        // For example, with level 2 each row shows item.getCity().
        String address = "";
        switch (addressLevel) {
            case 1:
                address = item.getProvince();
                break;
            case 2:
                address = item.getCity();
                break;
            case 3:
                address = item.getCounty();
                break;
            default:
                break;
        }
        holder.setText(R.id.tv_address, address);
    }
}
