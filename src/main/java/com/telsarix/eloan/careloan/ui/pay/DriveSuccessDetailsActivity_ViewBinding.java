/*
 * Connects the activity's amount text, order-number text and order-number row to its fields, and
 * clears them in unbind. Each view is found by id under source and cast to the field's type,
 * failing at once if the layout lacks it. It is built once per bound activity and unbound once.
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

public class DriveSuccessDetailsActivity_ViewBinding implements Unbinder {
    /**
     * Non-null only between construction and unbind.
     */
    private DriveSuccessDetailsActivity target;

    @UiThread
    public DriveSuccessDetailsActivity_ViewBinding(DriveSuccessDetailsActivity target, View source) {
        this.target = target;

        target.mTvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'mTvAmount'", TextView.class);
        target.mTvOrderNo = Utils.findRequiredViewAsType(source, R.id.tv_order_no, "field 'mTvOrderNo'", TextView.class);
        target.mLlOrderNo = Utils.findRequiredViewAsType(source, R.id.ll_order_no, "field 'mLlOrderNo'", LinearLayoutCompat.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DriveSuccessDetailsActivity target = this.target;
        // Unbinding twice throws rather than being ignored.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvAmount = null;
        target.mTvOrderNo = null;
        target.mLlOrderNo = null;
    }
}
