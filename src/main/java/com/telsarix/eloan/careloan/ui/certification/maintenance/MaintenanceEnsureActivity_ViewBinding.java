/*
 * Connects MaintenanceEnsureActivity's commit button to its field and click handler, and releases
 * both in unbind. The constructor finds the view once, casts it for the field and sets a
 * debouncing listener forwarding to target.onClick. unbind may run only once.
 */
package com.telsarix.eloan.careloan.ui.certification.maintenance;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsarix.eloan.careloan.R;

public class MaintenanceEnsureActivity_ViewBinding implements Unbinder {
    private MaintenanceEnsureActivity target;

    private View viewBtnCommit;

    @UiThread
    public MaintenanceEnsureActivity_ViewBinding(final MaintenanceEnsureActivity target, View source) {
        this.target = target;

        View view;
        // One lookup serves both the field and the click method, and the description names both
        // for the error message.
        view = Utils.findRequiredView(source, R.id.btn_commit, "field 'btnCommit' and method 'onClick'");
        // castView throws if the view is not an AppCompatTextView.
        target.btnCommit = Utils.castView(view, R.id.btn_commit, "field 'btnCommit'", AppCompatTextView.class);
        viewBtnCommit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        MaintenanceEnsureActivity target = this.target;
        // A second unbind throws here before any field is changed.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnCommit = null;

        // Removing the listener stops the button from keeping the activity reachable.
        viewBtnCommit.setOnClickListener(null);
        viewBtnCommit = null;
    }
}
