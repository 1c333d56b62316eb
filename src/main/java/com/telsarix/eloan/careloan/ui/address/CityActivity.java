/*
 * Second step of the address picker. It lists the cities of the province whose id arrives in the
 * province_id extra, and a tap opens ZoneActivity with the province id and the chosen city id. The
 * list starts empty and is filled when the getAutoCity2 response arrives; until then nothing is
 * shown.
 */
package com.telsarix.eloan.careloan.ui.address;

import android.view.View;

import com.telsarix.eloan.careloan.adapter.AutoAddressAdapter;
import com.telsarix.eloan.careloan.config.AppConstants;
import com.telsarix.eloan.careloan.network.ApiManager;
import com.telsarix.eloan.careloan.network.response.AutoAddressResponse;
import com.telsarix.eloan.careloan.util.Navigator;
import com.telsarix.eloan.frame.recyclerview.BaseRecyclerAdapter;

import java.util.ArrayList;

import rx.functions.Action1;

public class CityActivity extends BaseAddressActivity {
    @Override protected void initView() {
        super.initView();
        subscribeQuiet(ApiManager.getInstance()
                        .getAutoCity2(getIntent().getStringExtra("province_id")),
                new Action1<AutoAddressResponse>() {
                    @Override
                    public void call(AutoAddressResponse autoCityResponse) {
                        onSuccess(autoCityResponse);
                    }

                    public void onSuccess(AutoAddressResponse item) {
                        // setNewData replaces the empty list made in createAdapter with the
                        // server's data, and notifyDataSetChanged redraws the rows.
                        adapter.setNewData(item.getData());
                        adapter.notifyDataSetChanged();
                    }
                });
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseRecyclerAdapter adapter, View view, int position) {
                // This reads the activity's adapter field rather than the callback parameter of
                // the same name, which shadows it. position indexes the list set in onSuccess.
                AutoAddressResponse.AutoAddressInfo autoCityInfo = CityActivity.this.adapter.getData().get(position);
                // Keys and values are paired by index, so both arrays must keep the same order.
                // These are the keys ZoneActivity reads back.
                String[] keys = {"province_id", AppConstants.cityIdKey};
                String[] values = {autoCityInfo.getProvinceId(), autoCityInfo.getCityId()};
                Navigator.startActivityWithExtras(activity, ZoneActivity.class, keys, values);
            }
        });
    }

    @Override protected AutoAddressAdapter createAdapter() {
        // 2: city list
        return new AutoAddressAdapter(2, new ArrayList<AutoAddressResponse.AutoAddressInfo>());
    }

    @Override protected void initData() {
        setTitleWithBack("选择所在市");
    }
}
