/*
 * First step of the address picker. It requests all provinces with getAutoProvince2, shows them
 * once the response arrives, and on a tap opens CityActivity with the chosen province id under
 * province_id, the key CityActivity reads.
 */
package com.telsarix.eloan.careloan.ui.address;

import android.view.View;

import com.telsarix.eloan.careloan.adapter.AutoAddressAdapter;
import com.telsarix.eloan.careloan.network.ApiManager;
import com.telsarix.eloan.careloan.network.response.AutoAddressResponse;
import com.telsarix.eloan.careloan.util.Navigator;
import com.telsarix.eloan.frame.recyclerview.BaseRecyclerAdapter;

import java.util.ArrayList;

import rx.functions.Action1;

public class ProvinceActivity extends BaseAddressActivity {

    @Override protected void initView() {
        super.initView();
        subscribeQuiet(ApiManager.getInstance().
                        getAutoProvince2(),
                new Action1<AutoAddressResponse>() {
                    @Override
                    public void call(AutoAddressResponse autoProvinceResponse) {
                        onSuccess(autoProvinceResponse);
                    }

                    public void onSuccess(AutoAddressResponse item) {
                        // Replaces the initially empty list wholesale; a later response would
                        // overwrite it rather than append.
                        adapter.setNewData(item.getData());
                        adapter.notifyDataSetChanged();
                    }
                });
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseRecyclerAdapter adapter, View view, int position) {
                // This reads the activity's adapter field, since the callback parameter of the
                // same name shadows it.
                AutoAddressResponse.AutoAddressInfo autoProvinceInfo = ProvinceActivity.this.adapter.getData().get(position);
                Navigator.startActivityWithExtra(activity, CityActivity.class, "province_id", autoProvinceInfo.getProvinceId());
            }
        });
    }

    @Override protected AutoAddressAdapter createAdapter() {
        // 1: province list
        return new AutoAddressAdapter(1, new ArrayList<AutoAddressResponse.AutoAddressInfo>());
    }

    @Override protected void initData() {
        setTitleWithBack("选择所在省");
    }


}
