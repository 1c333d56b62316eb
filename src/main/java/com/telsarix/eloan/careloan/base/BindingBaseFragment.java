/*
 * Inflates getLayoutId() as the content view, binds the fragment's fields to it with ButterKnife,
 * then calls initViews, releasing the bindings when the view is destroyed.
 */
package com.telsarix.eloan.careloan.base;

import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * 已使用ButterKnife注入的Fragment基类
 */
public abstract class BindingBaseFragment extends BaseFragment {

    private Unbinder unbinder;
    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(getLayoutId());
        unbinder = ButterKnife.bind(this,getContentView());
        initViews();
    }

    protected abstract int getLayoutId();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null){
            unbinder.unbind();
        }
    }
}
