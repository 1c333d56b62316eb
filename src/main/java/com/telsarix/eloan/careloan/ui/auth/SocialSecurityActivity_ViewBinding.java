/*
 * Extends the parent binding and adds a debounced click listener on btn_next that calls the
 * activity's onClick. unbind reverses this: it clears the activity reference, detaches the
 * listener, then lets the parent clear its own bindings. A second unbind throws because the
 * reference is already null.
 */
package com.telsarix.eloan.careloan.ui.auth;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsarix.eloan.careloan.R;

public class SocialSecurityActivity_ViewBinding extends QuaylityYesNoActivity_ViewBinding {

    private SocialSecurityActivity       activity;

    private View view2131296332;

    @UiThread
    public SocialSecurityActivity_ViewBinding(final SocialSecurityActivity activity, View source) {
        super(activity, source);
        this.activity = activity;

        View view;
        // findRequiredView fails if btn_next is missing from the layout; the description string
        // names the method in that error.
        view = Utils.findRequiredView(source, R.id.btn_next, "method 'onClick'");
        // Kept so unbind can detach the listener from the same view.
        view2131296332 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onClick();
            }
        });
    }

    @Override
    public void unbind() {
        if (activity == null) throw new IllegalStateException("Bindings already cleared.");
        activity = null;

        view2131296332.setOnClickListener(null);
        view2131296332 = null;

        // The parent unbinds last, after this class has removed its own listener.
        super.unbind();
    }
}
