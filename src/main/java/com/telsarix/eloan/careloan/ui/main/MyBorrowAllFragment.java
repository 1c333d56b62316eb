/*
 * Lists all of the user's loans in a pull-to-refresh RecyclerView and routes taps to the payment,
 * supplementary-document, extra-qualification or status-detail screens. loadBorrowData builds
 * identity parameters, signs them into a request body and subscribes through the hosting
 * BaseActivity. A successful response replaces statusTabs and the adapter data; an error only
 * shows a toast and stops the spinner. statusTabs is shared state: the adapter uses it,
 * openLoanDetail reads it to build the step list, and its null value before the first response
 * decides whether onResumeLazy2 shows the spinner. Data is loaded on every lazy resume and on each
 * swipe refresh.
 */
package com.telsarix.eloan.careloan.ui.main;

import okhttp3.RequestBody;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.careloan.adapter.LoanStatusAdapter;
import com.telsarix.eloan.careloan.base.BaseActivity;
import com.telsarix.eloan.careloan.base.LazyLoadFragment;
import com.telsarix.eloan.careloan.bean.StepInfo;
import com.telsarix.eloan.careloan.bean.UserInfo;
import com.telsarix.eloan.careloan.config.AppConstants;
import com.telsarix.eloan.careloan.network.ApiManager;
import com.telsarix.eloan.careloan.network.response.BorrowAllResponse;
import com.telsarix.eloan.careloan.ui.auth.MoreQualityActivity2;
import com.telsarix.eloan.careloan.ui.pay.DriveAttentionDetailsActivity;
import com.telsarix.eloan.careloan.ui.pay.PayPlanActivity;
import com.telsarix.eloan.careloan.ui.pay.ReplenishActivity;
import com.telsarix.eloan.careloan.util.AppPrefs;
import com.telsarix.eloan.careloan.util.CryptoHelper;
import com.telsarix.eloan.careloan.util.Navigator;
import com.telsarix.eloan.careloan.util.RequestSigner;
import com.telsarix.eloan.careloan.util.UserStore;
import com.telsarix.eloan.frame.exception.ApiException;
import com.telsarix.eloan.frame.toast.ToastUtils;
import com.telsarix.eloan.frame.recyclerview.BaseRecyclerAdapter;
import com.telsarix.eloan.frame.recyclerview.DividerItemDecoration2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.functions.Action1;

/**
 * 我的借款——全部。
 */

public class MyBorrowAllFragment extends LazyLoadFragment implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.rv_base)
    RecyclerView rvBase;
    @BindView(R.id.srl_base)
    SwipeRefreshLayout srlBase;
    LoanStatusAdapter adapter;
    /**
     * Ordered status steps from the last successful response, null until one arrives.
     */
    List<BorrowAllResponse.StatusTab> statusTabs;


    public static MyBorrowAllFragment newInstance() {
        return new MyBorrowAllFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_borrow;
    }

    @Override
    protected void initViews() {
        srlBase.setColorSchemeColors(getResources().getColor(R.color.guide_blue));
        srlBase.setOnRefreshListener(this);
        ColorDrawable colorDrawable = new ColorDrawable(getResources().getColor(R.color.bg_gray));
        DividerItemDecoration2 itemDecoration = new DividerItemDecoration2(colorDrawable, LinearLayoutManager.VERTICAL, 10);
        rvBase.addItemDecoration(itemDecoration);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        rvBase.setLayoutManager(layoutManager);
        // The adapter starts with no data; rows appear only after loadBorrowData succeeds.
        adapter = new LoanStatusAdapter(null);
        rvBase.setAdapter(adapter);
        bindListeners();
    }

    private void bindListeners() {
        adapter.setOnItemChildClickListener(new BaseRecyclerAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseRecyclerAdapter adapter, View view, int position) {
                // Child clicks are routed by view id, and ids not listed here are ignored. The
                // position indexes into the adapter's current data list.
                switch (view.getId()) {
                    case R.id.tv_pay:
                        //付款
                        onPayClick(position);
                        break;
                    case R.id.tv_replenish:
                        //补充资料
                        Intent intent = new Intent(getActivity(), ReplenishActivity.class);
                        // The replenish screen gets the row's return reason, plus its appNo under
                        // CONTRACT_NO, the same key the pay screen uses.
                        intent.putExtra("borrow_info", MyBorrowAllFragment.this.adapter.getData().get(position).getReturnReason());
                        intent.putExtra("CONTRACT_NO", MyBorrowAllFragment.this.adapter.getData().get(position).getAppNo());
                        Navigator.startIntent(getActivity(), intent);
                        break;
                    case R.id.tv_add_quality:
                        Navigator.startActivityWithBoolean(getActivity(), MoreQualityActivity2.class, "is_complete_quality", true);
                        break;
                }
            }
        });
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseRecyclerAdapter adapter, View view, int position) {
                // Only view types 0, 1 and 3 open the detail screen, and all of them do the same
                // thing. Rows of any other type ignore taps.
                switch (adapter.getItemViewType(position)) {
                    case 0:
                        BorrowAllResponse.LoanInfos loanInfo0 = MyBorrowAllFragment.this.adapter.getData().get(position);
                        openLoanDetail(loanInfo0);
                        break;
                    case 1:
                    case 3:
                        BorrowAllResponse.LoanInfos loanInfo = MyBorrowAllFragment.this.adapter.getData().get(position);
                        openLoanDetail(loanInfo);
                        break;
                }
            }
        });
    }

    /**
     * 了解状态详情。
     */
    private void openLoanDetail(BorrowAllResponse.LoanInfos loanInfo) {
        // Builds one label per status tab and finds the loan's position among them. Each matching
        // tab overwrites step, so the last match wins, and a status that matches no tab leaves
        // step at 0. Example: tab codes [a, b, c] and loan status b give labels for all three tabs
        // and step 1.
        List<String> stepList = new ArrayList<>();
        int step = 0;
        for (int i = 0; i < statusTabs.size(); i++) {
            if (loanInfo.getStatus().equals(statusTabs.get(i).getCode())) {
                step = i;
            }
            String lable = statusTabs.get(i).getLable();
            stepList.add(lable);
        }
        StepInfo stepInfo = new StepInfo();
        stepInfo.setStepList(stepList);
        stepInfo.setStep(step);
        // The step info is attached to the loan object itself, which then goes whole to the detail
        // activity as a Serializable extra.
        loanInfo.setStepInfo(stepInfo);
        Navigator.startActivityWithSerializable(getActivity(), DriveAttentionDetailsActivity.class, AppConstants.driveInfoKey, loanInfo);
    }

    /**
     * 封装查询参数。
     */
    private void loadBorrowData() {
        HashMap<String, String> params = new HashMap<>();
        UserInfo userInfo = AppPrefs.getUserInfo();
        // A missing stored profile is replaced by an empty UserInfo, so the request is still sent.
        // A null name becomes an empty string.
        if (userInfo == null) {
            userInfo = new UserInfo();
        }
        params.put("certType", "01");
        // The identity number is encrypted before it goes into the map. The other fields are sent
        // as plain text.
        params.put("certNo", CryptoHelper.getInstance().encrypt(userInfo.getIdentityNum()));
        params.put("cusName", userInfo.getName() == null ? "" : userInfo.getName());
        params.put("userId", UserStore.getUserId());
        // RequestSigner turns the finished map into the okhttp body. The fragment's context is
        // then cast to BaseActivity to subscribe, so the fragment must be hosted by a
        // BaseActivity.
        RequestBody body = RequestSigner.sign(params);
        ((BaseActivity) getContext()).subscribeNetworkFull(ApiManager.getInstance().queryLoanListByIdentity2(body), new Action1() {
            @Override
            public void call(Object o) {
                onResult((BorrowAllResponse) o);
            }

            public void onResult(BorrowAllResponse o) {
                List<BorrowAllResponse.LoanInfos> loanInfos = o.getData().getLoanInfos();
                // statusTabs is replaced before the empty check, so a response without tabs resets
                // it to null and the next resume shows the spinner again.
                statusTabs = o.getData().getStatusTab();
                stopRefresh();
                // No loan list, no tabs, or zero loans all lead to the no-data view, and the
                // adapter data is reset with null.
                if (loanInfos == null || statusTabs == null || loanInfos.size() == 0) {
                    View emptyView = LayoutInflater.from(context)
                            .inflate(R.layout.view_list_nodata, ((ViewGroup) rvBase.getParent()), false);
                    adapter.setEmptyView(emptyView);
                    adapter.setNewData(null);
                } else {
                    adapter.setStatusTabs(statusTabs);
                    adapter.setNewData(loanInfos);
                }
            }
        }, new BaseActivity.ResultCallback() {
            // Both failure paths show the API error message and stop the spinner. The list keeps
            // what it showed before.
            @Override
            public void onException(ApiException error) {
                ToastUtils.show(getContext(), error.getErrorMessage());
                stopRefresh();
            }

            @Override
            public void onResultError(ApiException error) {
                ToastUtils.show(getContext(), error.getErrorMessage());
                stopRefresh();
            }
        }, false);
    }

    protected void stopRefresh() {
        srlBase.setRefreshing(false);
    }

    private void onPayClick(int position) {
        BorrowAllResponse.LoanInfos loanInfo = adapter.getData().get(position);
        Intent intent = new Intent(getActivity(), PayPlanActivity.class);
        intent.putExtra("CONTRACT_NO", loanInfo.getAppNo());
        Navigator.startIntent(getActivity(), intent);
    }

    @Override
    public void onRefresh() {
        srlBase.setRefreshing(true);
        loadBorrowData();
    }

    @Override
    protected void onResumeLazy2() {
        super.onResumeLazy2();
        // statusTabs stays null until a response with tabs arrives, so the spinner shows only on
        // the first load or after a response without tabs. Later resumes reload without it.
        if (statusTabs == null) {
            srlBase.setRefreshing(true);
        }
        loadBorrowData();
    }
}
