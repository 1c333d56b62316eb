/*
 * Connects MaintenanceApplyInfoActivity's annotated fields to the views found under a source view,
 * and routes clicks on steps 2 to 6 to its OnClick method. The constructor looks up each id and
 * stores the view in the matching field, keeping the clickable ones aside. unbind reverses both:
 * it clears the fields and removes the click listeners, and it may run only once.
 */
package com.telsarix.eloan.careloan.ui.certification.maintenance;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.careloan.widget.ApplyInfoItem;

public class MaintenanceApplyInfoActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which makes a second unbind call throw.
     */
    private MaintenanceApplyInfoActivity target;

    /**
     * The five clickable step views are kept here so that unbind can remove their listeners even
     * after the target's fields have been cleared.
     */
    private View step2View;

    private View step3View;

    private View step4View;

    private View step5View;

    private View step6View;

    @UiThread
    public MaintenanceApplyInfoActivity_ViewBinding(MaintenanceApplyInfoActivity target, View source) {
        this.target = target;

        View view;
        // The lookup throws when the id is missing from the source or the view has another type.
        // The description string names the field in that error.
        target.tvApplyInfoTitle = Utils.findRequiredViewAsType(source, R.id.tv_apply_info_title, "field 'tvApplyInfoTitle'", TextView.class);
        target.applyMaintenanceStep1 = Utils.findRequiredViewAsType(source, R.id.apply_maintenance_step1, "field 'applyMaintenanceStep1'", ApplyInfoItem.class);
        // The description names both the field and the OnClick method, because this view serves
        // both.
        view = Utils.findRequiredView(source, R.id.apply_maintenance_step2, "field 'applyMaintenanceStep2' and method 'OnClick'");
        target.applyMaintenanceStep2 = Utils.castView(view, R.id.apply_maintenance_step2, "field 'applyMaintenanceStep2'", ApplyInfoItem.class);
        step2View = view;
        // The debouncing listener drops repeated clicks that arrive before the main thread runs
        // again, so a double tap opens one screen.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.apply_maintenance_step3, "field 'applyMaintenanceStep3' and method 'OnClick'");
        target.applyMaintenanceStep3 = Utils.castView(view, R.id.apply_maintenance_step3, "field 'applyMaintenanceStep3'", ApplyInfoItem.class);
        step3View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.apply_maintenance_step4, "field 'applyMaintenanceStep4' and method 'OnClick'");
        target.applyMaintenanceStep4 = Utils.castView(view, R.id.apply_maintenance_step4, "field 'applyMaintenanceStep4'", ApplyInfoItem.class);
        step4View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.apply_maintenance_step5, "field 'applyMaintenanceStep5' and method 'OnClick'");
        target.applyMaintenanceStep5 = Utils.castView(view, R.id.apply_maintenance_step5, "field 'applyMaintenanceStep5'", ApplyInfoItem.class);
        step5View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.apply_maintenance_step6, "field 'applyMaintenanceStep6' and method 'OnClick'");
        target.applyMaintenanceStep6 = Utils.castView(view, R.id.apply_maintenance_step6, "field 'applyMaintenanceStep6'", ApplyInfoItem.class);
        step6View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        // The dividers are kept as plain Views, so no cast is needed.
        target.divMaintenanceStep1 = Utils.findRequiredView(source, R.id.div_maintenance_step1, "field 'divMaintenanceStep1'");
        target.divMaintenanceStep2 = Utils.findRequiredView(source, R.id.div_maintenance_step2, "field 'divMaintenanceStep2'");
        target.divMaintenanceStep3 = Utils.findRequiredView(source, R.id.div_maintenance_step3, "field 'divMaintenanceStep3'");
        target.divMaintenanceStep4 = Utils.findRequiredView(source, R.id.div_maintenance_step4, "field 'divMaintenanceStep4'");
        target.divMaintenanceStep5 = Utils.findRequiredView(source, R.id.div_maintenance_step5, "field 'divMaintenanceStep5'");
        target.swfFresh = Utils.findRequiredViewAsType(source, R.id.swf_fresh, "field 'swfFresh'", SwipeRefreshLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        MaintenanceApplyInfoActivity target = this.target;
        // Clearing target first makes any later unbind fail fast instead of nulling the fields
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvApplyInfoTitle = null;
        target.applyMaintenanceStep1 = null;
        target.applyMaintenanceStep2 = null;
        target.applyMaintenanceStep3 = null;
        target.applyMaintenanceStep4 = null;
        target.applyMaintenanceStep5 = null;
        target.applyMaintenanceStep6 = null;
        target.divMaintenanceStep1 = null;
        target.divMaintenanceStep2 = null;
        target.divMaintenanceStep3 = null;
        target.divMaintenanceStep4 = null;
        target.divMaintenanceStep5 = null;
        target.swfFresh = null;

        // Removing the listeners stops the views from calling OnClick on an activity that has
        // already been unbound.
        step2View.setOnClickListener(null);
        step2View = null;
        step3View.setOnClickListener(null);
        step3View = null;
        step4View.setOnClickListener(null);
        step4View = null;
        step5View.setOnClickListener(null);
        step5View = null;
        step6View.setOnClickListener(null);
        step6View = null;
    }
}
