/*
 * Static screen that only shows the activity_star_wx layout under a back-enabled title; initView
 * has no views to bind.
 */
package com.telsarix.eloan.careloan.ui.setting;

import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.careloan.base.BaseTitleActivity;

/**
 * 关注微信公众号
 */
public class StarWxActivity extends BaseTitleActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_star_wx;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        setTitleWithBack(getString(R.string.title_star_wx));
    }
}
