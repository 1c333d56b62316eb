/*
 * Shared base for the province, city and district pickers. It uses the activity_address layout,
 * sets up a vertical RecyclerView with a divider, and gets the list adapter from the subclass
 * through createAdapter. Subclasses must call super.initView() before using adapter, because the
 * field stays null until this method runs.
 */
package com.telsarix.eloan.careloan.ui.address;

import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.careloan.adapter.AutoAddressAdapter;
import com.telsarix.eloan.careloan.base.BaseTitleActivity;
import com.telsarix.eloan.frame.recyclerview.DividerItemDecoration2;

public abstract class BaseAddressActivity extends BaseTitleActivity {
    @BindView(R.id.rv_address)
    RecyclerView mRvAddress;

    protected AutoAddressAdapter adapter;

    @Override
    protected void initView() {
        ColorDrawable drawable = new ColorDrawable(getResources().getColor(R.color.divide_black));
        DividerItemDecoration2 decoration = new DividerItemDecoration2(
                drawable, LinearLayoutManager.VERTICAL, 2);
        mRvAddress.addItemDecoration(decoration);
        mRvAddress.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        adapter = createAdapter();
        mRvAddress.setAdapter(adapter);
    }

    protected abstract AutoAddressAdapter createAdapter();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_address;
    }
}
