package com.telsarix.eloan.careloan.ui.owner;

import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.careloan.base.BaseTitleActivity;

/**
 * 我的借款
 */
public class MyBorrowActivity extends BaseTitleActivity {


    /**
     * Nothing to set up; the page content comes from setTitleWithBack in initData.
     */
    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        setTitleWithBack(getString(R.string.title_my_borrow));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_borrow;
    }
}
