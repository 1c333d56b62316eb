package com.telsarix.eloan.careloan.ui.certification;

import okhttp3.RequestBody;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SearchView;

import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.careloan.adapter.AddressStringAdapter;
import com.telsarix.eloan.careloan.base.BaseTitleActivity;
import com.telsarix.eloan.careloan.network.ApiManager;
import com.telsarix.eloan.careloan.network.response.GetDriveSchoolResponse;
import com.telsarix.eloan.careloan.util.ListUtils;
import com.telsarix.eloan.careloan.util.RequestSigner;
import com.telsarix.eloan.frame.recyclerview.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.functions.Action1;

/**
 * Lists the driving schools from the server and returns the picked name and its id as the activity
 * result. ManufacturerSelectActivity is the same screen for manufacturers.
 */
public class CarSchoolSelectActivity extends BaseTitleActivity {
    SearchView searchEditFrame;
    RecyclerView rvBase;

    AddressStringAdapter adapter;
    private List<String> allNames;

    List<String> driveIds = new ArrayList<>();

    @Override
    protected void initView() {
        searchEditFrame = (SearchView) findViewById(R.id.search_edit_frame);
        rvBase = (RecyclerView) findViewById(R.id.rv_base);
        rvBase.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.VERTICAL, false));
        adapter = new AddressStringAdapter(0, null);
        rvBase.addItemDecoration(new DividerItemDecoration(this, OrientationHelper.VERTICAL));
        rvBase.setAdapter(adapter);
        loadSchools();
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseRecyclerAdapter baseRecyclerAdapter, View view, int i) {
                String text = baseRecyclerAdapter.getItem(i).toString();
                Intent intent = new Intent();
                intent.putExtra("driver_name", text);
                // the position belongs to the possibly filtered list, so the id is looked up by name
                intent.putExtra("id", driveIds.get(allNames.indexOf(text)));
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
        searchEditFrame.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                filterNames(s);
                return false;
            }
        });
    }

    @Override
    protected void initData() {
        openUrl("选择驾校");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_car_school_select;
    }

    /**
     * Requests the driving schools (channelType "01"; the manufacturers are "02") and fills the
     * adapter. Names and ids are kept in the same order.
     */
    private void loadSchools() {
        HashMap<String, String> params = new HashMap<>();
        params.put("channelType", "01");
        RequestBody requestBody = RequestSigner.sign(params);
        subscribeQuiet(ApiManager.getInstance().getDriveSchool2(requestBody), new Action1<GetDriveSchoolResponse>() {
            @Override
            public void call(GetDriveSchoolResponse response) {
                if (response.getData() == null) {
                    return;
                }
                List<String> schoolNames = new ArrayList<>();
                for (GetDriveSchoolResponse.DriveSchoolInfo driveSchoolInfo : response.getData()) {
                    schoolNames.add(driveSchoolInfo.getStName());
                    driveIds.add("" + driveSchoolInfo.getId());
                }
                if (!ListUtils.isEmpty(schoolNames)) {
                    allNames = schoolNames;
                    adapter.setNewData(schoolNames);
                }
            }
        });
    }

    private void filterNames(String text) {
        if (allNames == null) {
            return;
        }
        List<String> nameList = new ArrayList<>();
        for (String name : allNames) {
            if (name.contains(text)) {
                nameList.add(name);
            }
        }
        adapter.setNewData(nameList);
    }
}
