/*
 * Binds the search box and list views into ManufacturerSelectActivity and clears them in unbind,
 * which throws if called twice. No click listeners are set here; row clicks and query changes are
 * wired in the activity's initView.
 */
package com.telsarix.eloan.careloan.ui.certification.maintenance;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SearchView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsarix.eloan.careloan.R;

public class ManufacturerSelectActivity_ViewBinding implements Unbinder {
    private ManufacturerSelectActivity target;

    @UiThread
    public ManufacturerSelectActivity_ViewBinding(ManufacturerSelectActivity target, View source) {
        this.target = target;

        target.searchEditFrame = Utils.findRequiredViewAsType(source, R.id.search_edit_frame, "field 'searchEditFrame'", SearchView.class);
        target.rvBase = Utils.findRequiredViewAsType(source, R.id.rv_base, "field 'rvBase'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ManufacturerSelectActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.searchEditFrame = null;
        target.rvBase = null;
    }
}
