/*
 * Binds ApplyInfoActivity's view fields from a layout root and sends clicks on step items two to
 * five to its OnClick. Each clickable view is also kept in a private field so unbind can detach
 * its listener. unbind nulls the activity reference first, so a second call throws. It then clears
 * all eleven bound fields and removes the four listeners.
 */
package com.telsarix.eloan.careloan.ui.certification;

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

public class ApplyInfoActivity_ViewBinding implements Unbinder {

    private ApplyInfoActivity activity;

    /**
     * The four clickable step views, kept only so unbind can remove their listeners.
     */
    private View              stepTwoView, stepThreeView, stepFourView, stepFiveView;

    @UiThread
    public ApplyInfoActivity_ViewBinding(final ApplyInfoActivity activity, View source) {
        this.activity = activity;

        View view = null;

        // Step one gets a field but no listener, so this binding gives it no click handling.
        activity.appyStep1 = Utils.findRequiredViewAsType(
                source,
                R.id.appy_step1,
                "field 'appyStep1'",
                ApplyInfoItem.class
        );

        // findRequiredView throws when the id is missing, and castView throws when the type is
        // wrong; the description names the field and method in those errors.
        view = Utils.findRequiredView(source, R.id.appy_step2, "field 'appyStep2' and method 'OnClick'");
        activity.appyStep2 = Utils.castView(view, R.id.appy_step2, "field 'appyStep2'", ApplyInfoItem.class);
        stepTwoView = view;
        // The debounced listener drops a tap that comes right after another. It passes the tapped
        // view on, so OnClick can switch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.OnClick(v);
            }
        });

        // Same pattern as step two: find, cast, keep for unbind, and send clicks to OnClick.
        view = Utils.findRequiredView(source, R.id.appy_step3, "field 'appyStep3' and method 'OnClick'");
        activity.appyStep3 = Utils.castView(view, R.id.appy_step3, "field 'appyStep3'", ApplyInfoItem.class);
        stepThreeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.OnClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.appy_step4, "field 'appyStep4' and method 'OnClick'");
        activity.appyStep4 = Utils.castView(view, R.id.appy_step4, "field 'appyStep4'", ApplyInfoItem.class);
        stepFourView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.OnClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.appy_step5, "field 'appyStep5' and method 'OnClick'");
        activity.appyStep5 = Utils.castView(view, R.id.appy_step5, "field 'appyStep5'", ApplyInfoItem.class);
        stepFiveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.OnClick(v);
            }
        });

        // The dividers are bound as plain Views; the activity only changes their visibility.
        activity.divStep1 = Utils.findRequiredView(source, R.id.div_step1, "field 'divStep1'");
        activity.divStep2 = Utils.findRequiredView(source, R.id.div_step2, "field 'divStep2'");
        activity.divStep3 = Utils.findRequiredView(source, R.id.div_step3, "field 'divStep3'");
        activity.divStep4 = Utils.findRequiredView(source, R.id.div_step4, "field 'divStep4'");
        activity.swfFresh = Utils
                .findRequiredViewAsType(source, R.id.swf_fresh, "field 'swfFresh'", SwipeRefreshLayout.class);
        activity.tvApplyInfoTitle = Utils.findRequiredViewAsType(source, R.id.tv_apply_info_title, "field 'tvApplyInfoTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is kept in a local variable because the activity field is nulled before the
        // views are cleared.
        ApplyInfoActivity target = activity;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        activity = null;

        target.appyStep1 = null;
        target.appyStep2 = null;
        target.appyStep3 = null;
        target.appyStep4 = null;
        target.appyStep5 = null;

        target.divStep1 = null;
        target.divStep2 = null;
        target.divStep3 = null;
        target.divStep4 = null;

        target.swfFresh = null;
        target.tvApplyInfoTitle = null;

        // Listeners are removed through the views held by this binding, since the activity's
        // fields were nulled above.
        stepTwoView.setOnClickListener(null);
        stepTwoView = null;
        stepThreeView.setOnClickListener(null);
        stepThreeView = null;
        stepFourView.setOnClickListener(null);
        stepFourView = null;
        stepFiveView.setOnClickListener(null);
        stepFiveView = null;

    }

}
