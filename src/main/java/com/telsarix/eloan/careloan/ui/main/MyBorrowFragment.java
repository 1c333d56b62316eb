/*
 * Hosts the My Borrowing page as a toolbar over a ViewPager that holds one MyBorrowAllFragment.
 * The tab strip is styled and linked to the pager but hidden, so only that single page shows. The
 * fragment registers with AppEventBus in onCreate and unregisters in onDestroy, so the two calls
 * stay paired over its lifetime.
 */
package com.telsarix.eloan.careloan.ui.main;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;

import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.careloan.adapter.TabPagerAdapter;
import com.telsarix.eloan.careloan.base.LazyLoadFragment;
import com.telsarix.eloan.frame.event.AppEventBus;
import com.telsarix.eloan.frame.activity.ActivityStack;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的借款页面。
 */
public class MyBorrowFragment extends LazyLoadFragment {

    @BindView(R.id.status_bar_fix)
    View mStatusBarFix;
    @BindView(R.id.tab_head_base)
    TabLayout mTabMarket;
    @BindView(R.id.vp_base)
    ViewPager mVpMarket;
    @BindView(R.id.tool_bar)
    Toolbar mToolbar;
    @BindView(R.id.tool_bar_divide)
    View tool_bar_divide;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab_viewpager_base;
    }

    public static MyBorrowFragment newInstance() {
        Bundle args = new Bundle();
        MyBorrowFragment fragment = new MyBorrowFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initViews() {
        // Titles come from a string array resource and go to TabPagerAdapter together with a
        // fragment list that holds a single entry.
        String[] titles = this.getResources().getStringArray(R.array.tab_my_borrow);
        // create fragments
        List<LazyLoadFragment> fragments = new ArrayList<>();
        fragments.add(MyBorrowAllFragment.newInstance());
        // set adapter views
        mTabMarket.setVisibility(View.GONE);
        mTabMarket.setSelectedTabIndicatorColor(getResources().getColor(R.color.guide_blue));
        mTabMarket.setTabTextColors(getResources().getColor(R.color.main_black), getResources().getColor(R.color.guide_blue));
        mVpMarket.setAdapter(new TabPagerAdapter<LazyLoadFragment>(getChildFragmentManager(), titles, fragments));
        mTabMarket.setupWithViewPager(mVpMarket);
        setupToolbar();
        mTabMarket.setTabMode(TabLayout.MODE_FIXED);
    }

    protected void setupToolbar() {
        setToolbarTitle(mToolbar, getString(R.string.title_my_borrow));
        // On API 19 and above the spacer view is sized to the status bar height and made
        // transparent, so the content starts below the status bar. On older versions it keeps its
        // layout size.
        if (Build.VERSION.SDK_INT >= 19) {
            mStatusBarFix.setLayoutParams(new LinearLayoutCompat.LayoutParams(
                    LinearLayoutCompat.LayoutParams.MATCH_PARENT,
                    ActivityStack.getStatusBarHeight(getContext())));
            mStatusBarFix.setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.transparent));
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppEventBus.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppEventBus.getInstance().unregister(this);
    }

}
