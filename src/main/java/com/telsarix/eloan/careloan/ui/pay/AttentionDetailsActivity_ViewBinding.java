/*
 * Binds AttentionDetailsActivity's three @BindView fields to views looked up in the given view
 * tree, and nulls them again on unbind.
 */
package com.telsarix.eloan.careloan.ui.pay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.LinearLayoutCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.careloan.widget.VerticalStepView;

public class AttentionDetailsActivity_ViewBinding implements Unbinder {
    private AttentionDetailsActivity target;

    @UiThread
    public AttentionDetailsActivity_ViewBinding(AttentionDetailsActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent from the layout or the view has a
        // different type, so a layout change fails here at bind time.
        target.mStepView = Utils.findRequiredViewAsType(source, R.id.step_view, "field 'mStepView'", VerticalStepView.class);
        target.mTvOrderNo = Utils.findRequiredViewAsType(source, R.id.tv_order_no, "field 'mTvOrderNo'", TextView.class);
        target.mLlOrderNo = Utils.findRequiredViewAsType(source, R.id.ll_order_no, "field 'mLlOrderNo'", LinearLayoutCompat.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AttentionDetailsActivity target = this.target;
        // A second unbind throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The binding drops its own reference first, then clears the activity's fields through the
        // local copy.
        this.target = null;

        target.mStepView = null;
        target.mTvOrderNo = null;
        target.mLlOrderNo = null;
    }
}
