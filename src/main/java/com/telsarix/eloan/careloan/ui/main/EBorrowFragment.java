/*
 * Lists the user's loans in a vertical RecyclerView, and from it the user can open details, add
 * quality info or cancel a loan. loadData fetches the whole list in one call, gives the status
 * list to BorrowAlreadyAdapter and hands the loans to handleResult; checkItemsChanged sorts
 * incoming items. Row clicks pick the details page from the adapter's view type. Cancelling goes
 * through a confirm dialog, a status update request and a refresh. The list reloads on lazy start
 * and on resume, only while a user is logged in.
 */
package com.telsarix.eloan.careloan.ui.main;

import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.careloan.adapter.BorrowAlreadyAdapter;
import com.telsarix.eloan.careloan.base.BaseActivity;
import com.telsarix.eloan.careloan.base.BaseRecyclerFragment;
import com.telsarix.eloan.careloan.bean.BorrowInfo;
import com.telsarix.eloan.careloan.util.DialogFactory;
import com.telsarix.eloan.careloan.util.Navigator;
import com.telsarix.eloan.careloan.network.ApiManager;
import com.telsarix.eloan.careloan.network.response.GetBorrowListResponse;
import com.telsarix.eloan.careloan.ui.auth.MoreQualityActivity2;
import com.telsarix.eloan.careloan.ui.pay.AttentionDetailsActivity;
import com.telsarix.eloan.careloan.ui.pay.SuccessDetailsActivity;
import com.telsarix.eloan.frame.exception.ApiException;
import com.telsarix.eloan.frame.net.ApiResponse;
import com.telsarix.eloan.frame.http.ApiSubscriber;
import com.telsarix.eloan.frame.recyclerview.BaseRecyclerAdapter;
import com.telsarix.eloan.frame.recyclerview.DividerItemDecoration2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.functions.Action1;

/**
 * 我的借款列表
 */
public class EBorrowFragment extends BaseRecyclerFragment {
    @Override
    protected BaseRecyclerAdapter createAdapter() {
        // initData and the click handlers cast the adapter to BorrowAlreadyAdapter, so an override
        // of newBorrowAdapter must keep returning that type.
        return newBorrowAdapter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_borrow;
    }

    @Override
    protected void initData() {
        ColorDrawable divider = new ColorDrawable(getResources().getColor(R.color.bg_gray));
        // Rows are separated by the bg_gray colour, at the height held in divideHeight.
        DividerItemDecoration2 divideItemDecoration = new DividerItemDecoration2(divider,
                1, divideHeight);
        mRvBase.addItemDecoration(divideItemDecoration);
        mRvBase.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        ((BorrowAlreadyAdapter)adapter).setOnItemChildClickListener(new BaseRecyclerAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseRecyclerAdapter adapter, View view, final int position) {
                switch (view.getId()) {
                    case R.id.tv_add_quality:
                        // Opens the quality page with is_complete_quality set to true; the row
                        // position is not used.
                        Navigator.startActivityWithBoolean(getActivity(), MoreQualityActivity2.class,
                                "is_complete_quality", true);
                        break;
                    case R.id.tv_cancel:
                        // The row is taken when cancel is tapped, so a refresh while the dialog
                        // is open does not change which loan is cancelled.
                        final BorrowInfo info = ((BorrowAlreadyAdapter) EBorrowFragment.this.adapter)
                                .getData().get(position);
                        // The host must be a BaseActivity, because the request goes through its
                        // subscribeQuiet.
                        DialogFactory.createConfirmDialog(context, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // info is null only if the adapter data holds a null row, and then
                                // confirming does nothing.
                                if (info != null) {
                                    ((BaseActivity) context).subscribeQuiet(ApiManager.getInstance()
                                            .updateLoanStatus(info.getId()), new Action1() {
                                        @Override
                                        public void call(Object response) {
                                            handleResponse((ApiResponse) response);
                                        }

                                        public void handleResponse(ApiResponse response)  {
                                            // The reply content is not checked; any delivered
                                            // response just reloads the list.
                                            onRefresh();
                                        }
                                    });
                                }

                            }
                        }).show();
                        break;
                    default:
                        break;
                }
            }
        });

        ((BorrowAlreadyAdapter)adapter).setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseRecyclerAdapter adapter, View view, int position) {
                // View type 0 opens AttentionDetailsActivity, types 1 and 3 open
                // SuccessDetailsActivity, and any other type, such as 2, does nothing. The row is
                // passed under borrow_info as Serializable, so BorrowInfo must implement
                // Serializable or the cast throws.
                switch (adapter.getItemViewType(position)) {
                    case 0:
                        Navigator.startActivityWithSerializable(getActivity(), AttentionDetailsActivity.class,
                                "borrow_info", (Serializable) ((BorrowAlreadyAdapter) EBorrowFragment.this.adapter).getData().get(position));
                        break;
                    case 1:
                    case 3:
                        Navigator.startActivityWithSerializable(getActivity(), SuccessDetailsActivity.class,
                                "borrow_info", (Serializable) ((BorrowAlreadyAdapter) EBorrowFragment.this.adapter).getData().get(position));
                        break;
                }
            }
        });
    }

    /**
     * 创建借款列表适配器
     */
    protected BorrowAlreadyAdapter newBorrowAdapter() {
        return new BorrowAlreadyAdapter(new ArrayList<BorrowInfo>());
    }

    @Override
    protected void loadData(final int page, final int pageSize) {
        ((BaseActivity) getContext()).subscribeNetworkFull(ApiManager.getInstance().getLoanInfoList2(),
                new Action1() {
                    @Override
                    public void call(Object response) {
                        handleResponse((GetBorrowListResponse) response);
                    }

                    public void handleResponse(GetBorrowListResponse response) {
                        GetBorrowListResponse.DataBean data = response.getData();
                        ((BorrowAlreadyAdapter)adapter).setStatusList(data.getLoanStatuss());
                        handleResult(data.getLoanInfos(), 1);
                    }
                },
                new ApiSubscriber() {
                    // Both failure paths end the loading state; only a result error is also passed
                    // to the activity's handleAuthError.
                    @Override
                    protected void onException(ApiException e) {
                        finishLoading();
                    }

                    @Override
                    protected void onResultError(ApiException e) {
                        finishLoading();
                        ((BaseActivity)getActivity()).handleAuthError(e);
                    }
                }, false);
    }



    @Override
    protected boolean checkItemsChanged(List newItems) {
        // Sorts the incoming list in place, which needs its items to be mutually Comparable. It
        // returns true, so the list is always treated as changed.
        Collections.sort(newItems);
        return true;
    }

    @Override
    protected void onStartLazy() {
        super.onStartLazy();
        // When no user is logged in, no request is made and the list keeps its current rows;
        // onResumeLazy2 uses the same check.
        if (isLoggedIn()) {
            onRefresh();
        }
    }

    @Override
    protected void onResumeLazy2() {
        super.onResumeLazy2();
        if (isLoggedIn()) {
            onRefresh();
        }
    }

}
