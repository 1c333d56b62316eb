/*
 * Last step of the address picker. It lists the districts for the province and city ids passed in
 * by CityActivity. On a tap it opens CarInfoActivity with the whole selected AutoAddressInfo,
 * passed as a Serializable under auto_address. Unlike the other two steps, the request parameters
 * are sent in a body built by RequestSigner.sign instead of a plain argument.
 */
package com.telsarix.eloan.careloan.ui.address;

import okhttp3.RequestBody;

import android.view.View;

import com.telsarix.eloan.careloan.adapter.AutoAddressAdapter;
import com.telsarix.eloan.careloan.config.AppConstants;
import com.telsarix.eloan.careloan.network.ApiManager;
import com.telsarix.eloan.careloan.network.response.AutoAddressResponse;
import com.telsarix.eloan.careloan.ui.auth.CarInfoActivity;
import com.telsarix.eloan.careloan.util.Navigator;
import com.telsarix.eloan.careloan.util.RequestSigner;
import com.telsarix.eloan.frame.recyclerview.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import rx.functions.Action1;

public class ZoneActivity extends BaseAddressActivity {
    @Override protected void initView() {
        super.initView();
        // These extra keys must match the ones CityActivity puts: province_id and
        // AppConstants.cityIdKey. A missing extra places null in the map that is signed.
        HashMap<String, Object> map = new HashMap<>();
        map.put("provinceId", getIntent().getStringExtra("province_id"));
        map.put("cityId", getIntent().getStringExtra(AppConstants.cityIdKey));
        RequestBody requestBody = RequestSigner.sign(map);
        subscribeQuiet(ApiManager.getInstance()
                        .getAutoZone2(requestBody),
                new Action1<AutoAddressResponse>() {
                    @Override
                    public void call(AutoAddressResponse autoZoneResponse) {
                        onSuccess(autoZoneResponse);
                    }

                    // Replaces the initially empty list with the returned districts and redraws
                    // it.
                    public void onSuccess(AutoAddressResponse item) {
                        adapter.setNewData(item.getData());
                        adapter.notifyDataSetChanged();
                    }
                }
        );
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseRecyclerAdapter adapter, View view, int position) {
                AutoAddressResponse.AutoAddressInfo autoZoneInfo = ZoneActivity.this.adapter.getData().get(position);
                // The whole entry is passed rather than just an id, so CarInfoActivity receives
                // every field the server returned for the chosen district.
                Navigator.startActivityWithSerializable(activity, CarInfoActivity.class, "auto_address", autoZoneInfo);
            }
        });
    }

    @Override protected AutoAddressAdapter createAdapter() {
        // 3: district list
        return new AutoAddressAdapter(3, new ArrayList<AutoAddressResponse.AutoAddressInfo>());
    }

    @Override protected void initData() {
            setTitleWithBack("选择所在区");
    }

}
