/*
 * Lists the repayment periods of one tab in a RecyclerView and checks the user's selection.
 * PayPlanActivity calls setTabPosition to set the adapter mode, then setScheduleList, which only
 * fills an empty adapter. On apply, getCheckedSchedules returns the checked periods in order, or
 * null after a toast when the selection is rejected.
 */
package com.telsarix.eloan.careloan.ui.pay;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.careloan.adapter.PayScheduleAdapter;
import com.telsarix.eloan.careloan.base.LazyLoadFragment;
import com.telsarix.eloan.careloan.network.response.GetPayListResponse;
import com.telsarix.eloan.frame.recyclerview.BaseRecyclerAdapter;
import com.telsarix.eloan.frame.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class PayPlanEloanFragment extends LazyLoadFragment {


    @BindView(R.id.tip_view1)
    TextView tipView1;
    @BindView(R.id.tip_view2)
    TextView tipView2;
    @BindView(R.id.tip_view3)
    TextView tipView3;
    @BindView(R.id.tip_view4)
    TextView tipView4;
    @BindView(R.id.pay_list)
    RecyclerView payList;

    // Created with the fragment: PayPlanActivity may set the mode and the list before the pager has
    // created the fragment (a reply that comes before the first layout).
    PayScheduleAdapter adapter = new PayScheduleAdapter(null, null);
    /**
     * Stored so that initViews can hide tipView4 when the views are bound after setTabPosition has
     * already run.
     */
    private int tabPosition = 0;

    /**
     * A public no-argument constructor lets Android re-create the fragment by reflection.
     */
    public PayPlanEloanFragment(){

    }
    public static PayPlanEloanFragment newInstance(){
        return new PayPlanEloanFragment();
    }
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pay_plan_eloan;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        payList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        payList.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        payList.setAdapter(adapter);
        adapter.setOnItemClickListener((BaseRecyclerAdapter.OnItemClickListener) null);
        // Covers the order where setTabPosition ran before the views existed; its own tipView4
        // null check skipped the hiding then.
        if(tabPosition == 1){
            tipView4.setVisibility(View.GONE);
        }
    }

    /**
     * 仅在列表为空时设置数据
     * @param scheduleList
     */
    protected void setScheduleList(List<GetPayListResponse.PayScheduleList> scheduleList){
        // Later lists are ignored while rows exist, so fresh data needs a new fragment, as
        // setupTabs provides.
        if(adapter.getData().size() == 0){
            adapter.setNewData(scheduleList);
        }
    }

    protected void setTabPosition(int tabPosition){
        this.tabPosition = tabPosition;
        adapter.setMode(tabPosition);
        // tipView4 is null until the views are bound; initViews repeats this hiding for that case.
        if(tipView4 != null && tabPosition == 1){
            tipView4.setVisibility(View.GONE);
        }
    }
    /**
     * Periods must be picked from the front. A checked row whose previous row is unchecked but
     * payable ("Y") rejects the selection: [Y unchecked, Y checked] gives a toast and null. [N
     * unchecked, Y checked] is accepted.
     */
    protected List<GetPayListResponse.PayScheduleList> getCheckedSchedules(){
        List<GetPayListResponse.PayScheduleList> scheduleList = adapter.getData();
        List<GetPayListResponse.PayScheduleList> schedules = new ArrayList<>();
        for(int i=0;i<scheduleList.size();i++){
            if(i!=0){
                if(scheduleList.get(i).isCheck() && !scheduleList.get(i-1).isCheck()){
                    if("Y".equals(scheduleList.get(i-1).getPayAble())){
                        ToastUtils.show(getActivity(),"请按照顺序选择还款期数！");
                        return null;
                    }
                }
            }
            if(scheduleList.get(i).isCheck()){
                schedules.add(scheduleList.get(i));
            }
        }
        // An empty selection also returns null after a toast, so the caller only has to test for
        // null.
        if(schedules.size() == 0){
            ToastUtils.show(getActivity(),"请至少选择一期进行还款");
            return null;
        }
        return schedules;
    }
}
