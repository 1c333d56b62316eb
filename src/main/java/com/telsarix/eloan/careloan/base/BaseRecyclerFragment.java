/*
 * Base for list screens built on LazyLoadFragment. initViews finds the RecyclerView and the
 * optional refresh layout, lets the subclass create its adapter and filters, then calls initData.
 * Pull-to-refresh always reloads page one, and each result replaces the whole list through
 * handleResult.
 */
package com.telsarix.eloan.careloan.base;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.frame.recyclerview.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉刷新列表的Fragment基类
 * 布局中需有 R.id.rv_base(RecyclerView)，可有 R.id.srl_base(SwipeRefreshLayout)
 * 初始化顺序：createAdapter -> initFilters -> 设置adapter -> initData
 */
public abstract class BaseRecyclerFragment extends LazyLoadFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * The only size ever requested: onRefresh asks for page 1 with 20 items.
     */
    private static final int PAGE_SIZE = 20;

    protected BaseRecyclerAdapter adapter;
    protected RecyclerView mRvBase;
    protected int divideHeight;
    protected Context mContext;
    private SwipeRefreshLayout mSrlBase;

    protected abstract BaseRecyclerAdapter createAdapter();

    protected abstract void loadData(int page, int pageSize);

    @Override
    protected void initViews() {
        mContext = getContext();
        divideHeight = getResources().getDimensionPixelSize(R.dimen.base_list_divide_height);
        View root = getContentView();
        mRvBase = (RecyclerView) root.findViewById(R.id.rv_base);
        // Null when the layout has no refresh layout; every use below checks for that.
        mSrlBase = (SwipeRefreshLayout) root.findViewById(R.id.srl_base);
        adapter = createAdapter();
        initFilters();
        mRvBase.setAdapter(adapter);
        if (mSrlBase != null) {
            mSrlBase.setOnRefreshListener(this);
        }
        initData();
    }

    protected void initData() {
    }

    protected void initFilters() {
    }

    /**
     * 新数据替换列表前调用，返回false时不替换
     */
    protected boolean checkItemsChanged(List newItems) {
        return true;
    }

    @Override
    public void onRefresh() {
        loadData(1, PAGE_SIZE);
    }

    protected void finishLoading() {
        if (mSrlBase != null) {
            mSrlBase.setRefreshing(false);
        }
    }

    /**
     * 新数据替换列表（列表不分页，调用方传入的 page 都是 1）
     */
    protected void handleResult(List items, int page) {
        // The refresh spinner stops even when the new data is rejected.
        finishLoading();
        // A null list clears the adapter just like an empty one, unless checkItemsChanged returns
        // false.
        List newItems = items == null ? new ArrayList() : items;
        if (checkItemsChanged(newItems)) {
            adapter.setNewData(newItems);
        }
    }
}
