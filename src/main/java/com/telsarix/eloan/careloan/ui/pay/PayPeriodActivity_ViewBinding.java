/*
 * Connects the activity's amount text view to its field when built over the root view, and sets it
 * back to null in unbind. A missing id fails at once; unbind may run only once.
 */
package com.telsarix.eloan.careloan.ui.pay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsarix.eloan.careloan.R;

public class PayPeriodActivity_ViewBinding implements Unbinder {
    private PayPeriodActivity target;

    @UiThread
    public PayPeriodActivity_ViewBinding(PayPeriodActivity target, View source) {
        this.target = target;

        target.mTvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'mTvAmount'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PayPeriodActivity target = this.target;
        // A second unbind throws instead of silently clearing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvAmount = null;
    }
}
