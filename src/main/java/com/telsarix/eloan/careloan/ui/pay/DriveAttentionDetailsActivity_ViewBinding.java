/*
 * Connects the activity's step view, order-number text and order-number row to its fields when
 * built over the root view, and clears them in unbind. Each lookup finds the view by id under
 * source and casts it to the field's type; it fails at once if the layout lacks that id. Build it
 * once per bound activity and unbind once.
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

public class DriveAttentionDetailsActivity_ViewBinding implements Unbinder {
    /**
     * Holds the bound activity until unbind, and is null afterwards, which is how a second unbind
     * is detected.
     */
    private DriveAttentionDetailsActivity target;

    @UiThread
    public DriveAttentionDetailsActivity_ViewBinding(DriveAttentionDetailsActivity target, View source) {
        this.target = target;

        target.mStepView = Utils.findRequiredViewAsType(source, R.id.step_view, "field 'mStepView'", VerticalStepView.class);
        target.mTvOrderNo = Utils.findRequiredViewAsType(source, R.id.tv_order_no, "field 'mTvOrderNo'", TextView.class);
        target.mLlOrderNo = Utils.findRequiredViewAsType(source, R.id.ll_order_no, "field 'mLlOrderNo'", LinearLayoutCompat.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DriveAttentionDetailsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is cleared before the fields, so the binding keeps no link to the activity
        // after unbind.
        this.target = null;

        target.mStepView = null;
        target.mTvOrderNo = null;
        target.mLlOrderNo = null;
    }
}
