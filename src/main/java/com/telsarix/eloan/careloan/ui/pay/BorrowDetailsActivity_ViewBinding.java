/*
 * Forwards clicks on btn_commit to BorrowDetailsActivity.onClick and removes that listener on
 * unbind. No fields are bound.
 */
package com.telsarix.eloan.careloan.ui.pay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsarix.eloan.careloan.R;

public class BorrowDetailsActivity_ViewBinding implements Unbinder {
    private BorrowDetailsActivity target;

    private View commitView;

    @UiThread
    public BorrowDetailsActivity_ViewBinding(BorrowDetailsActivity target, View source) {
        this.target = target;

        commitView = Utils.findRequiredView(source, R.id.btn_commit, "method 'onClick'");
        // ButterKnife's debouncing listener ignores clicks that arrive before the previous one has
        // been handled. This keeps a double tap from running submitLoan twice.
        commitView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Unbinding twice throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Clearing the listener drops the anonymous class's reference back to the activity.
        commitView.setOnClickListener(null);
        commitView = null;
    }
}
