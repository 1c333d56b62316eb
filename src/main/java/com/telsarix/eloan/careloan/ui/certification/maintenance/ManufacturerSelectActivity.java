/*
 * Fetches a named list by channel type and shows it in a RecyclerView. The tapped name and its id
 * go back to the caller as the driver_name and id result extras. The response becomes two parallel
 * lists filled in the same loop, names for display and ids for the result, so equal positions
 * match. A SearchView narrows the shown names by substring, while allNames keeps the full list for
 * filtering and for finding the id of a filtered row. Subclasses can change the title and the
 * requested channel type.
 */
package com.telsarix.eloan.careloan.ui.certification.maintenance;

import okhttp3.RequestBody;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SearchView;

import butterknife.BindView;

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
import rx.functions.Func1;
import rx.Observable;

public class ManufacturerSelectActivity extends BaseTitleActivity {
    @BindView(R.id.search_edit_frame)
    SearchView searchEditFrame;
    @BindView(R.id.rv_base)
    RecyclerView rvBase;


    AddressStringAdapter adapter;
    /**
     * Full unfiltered names, set only when a load returns a non-empty list; null until then.
     */
    private List<String> allNames;

    /**
     * Ids in the same order as allNames; for example, names [A, B] with ids [7, 9] return 9 for B.
     */
    List<String> driveIds = new ArrayList<>();

    @Override
    protected void initView() {
        rvBase.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.VERTICAL, false));
        adapter = new AddressStringAdapter(0, null);
        rvBase.addItemDecoration(new DividerItemDecoration(this, OrientationHelper.VERTICAL));
        rvBase.setAdapter(adapter);
        loadManufacturers();
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseRecyclerAdapter baseRecyclerAdapter, View view, int i) {
                // With duplicate names, indexOf finds the first one, so the first matching id is
                // returned.
                String text = baseRecyclerAdapter.getItem(i).toString();
                Intent intent = new Intent();
                intent.putExtra("driver_name", text);
                // the position belongs to the possibly filtered list, so the id is looked up by name
                intent.putExtra("id", driveIds.get(allNames.indexOf(text)));
                // RESULT_OK with these extras is what MaintenancePeriodInfoFragment checks under
                // code 1001.
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
        searchEditFrame.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Returning false leaves the submit to the default handling of SearchView;
                // filtering already happens on every change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Filters on each keystroke; an emptied query matches every name.
                filterNames(s);
                return false;
            }
        });
    }

    @Override
    protected void initData() {
        // The title comes from the overridable getTitleText.
        setTitleWithBack(getTitleText());
    }

    /** The title; CarSchoolSelectActivity is this screen for driving schools. */
    protected String getTitleText() {
        return "选择厂商";
    }

    /**
     * Request parameter sent by loadManufacturers; subclasses override it to load a different
     * list.
     */
    protected String getChannelType() {
        return "02";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_car_school_select;
    }


    /**
     * Requests the list with channelType "02" and fills the adapter.
     */
    private void loadManufacturers() {
        HashMap<String, String> params = new HashMap<>();
        params.put("channelType", getChannelType());
        // Parameters are signed into the request body before the call, and the response arrives in
        // call as a GetDriveSchoolResponse.
        RequestBody requestBody = RequestSigner.sign(params);
        subscribeQuiet(ApiManager.getInstance().getDriveSchool2(requestBody),
                new Action1() {
                    @Override
                    public void call(Object o) {
                        handleResponse((GetDriveSchoolResponse) o);
                    }

                    public void handleResponse(GetDriveSchoolResponse getDriveSchoolResponse) {
                        // Wraps the single response so flatMap can turn it into one list of names.
                        Observable.just(getDriveSchoolResponse)
                                .flatMap(new Func1() {
                                    @Override
                                    public Object call(Object o) {
                                        return buildNameObservable((GetDriveSchoolResponse) o);
                                    }

                                    public Observable<List<String>> buildNameObservable(GetDriveSchoolResponse getDriveSchoolResponse) {
                                        Observable<List<String>> driveSchoolNames = null;
                                        // Each entry adds its name and its id as a string, so the
                                        // two lists grow together.
                                        if (getDriveSchoolResponse.getData() != null) {
                                            List<String> schoolNames = new ArrayList<String>();
                                            for (GetDriveSchoolResponse.DriveSchoolInfo driveSchoolInfo : getDriveSchoolResponse.getData()) {
                                                schoolNames.add(driveSchoolInfo.getStName());
                                                driveIds.add("" + driveSchoolInfo.getId());
                                            }
                                            driveSchoolNames = Observable.just(schoolNames);
                                        }
                                        return driveSchoolNames;
                                    }
                                }).subscribe(
                                new Action1() {
                                    @Override
                                    public void call(Object o) {
                                        handleNames((List<String>) o);
                                    }

                                    public void handleNames(List<String> strings) {
                                        // An empty or missing list leaves the adapter and allNames
                                        // as they were.
                                        if (!ListUtils.isEmpty(strings)) {
                                            allNames = strings;
                                            adapter.setNewData(strings);
                                        }
                                    }
                                },
                                new Action1() {
                                    @Override
                                    public void call(Object o) {
                                        handleError((Throwable) o);
                                    }

                                    public void handleError(Throwable throwable) {
                                    }
                                });
                    }
                });
    }

    /**
     * Before the first load, allNames is null and typing does nothing. Matching is a
     * case-sensitive substring test; an empty query matches every name, so clearing the search
     * shows the full list again.
     */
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
