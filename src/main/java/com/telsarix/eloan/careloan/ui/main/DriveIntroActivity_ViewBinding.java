/*
 * Connects DriveIntroActivity's two view fields and its apply button to the inflated layout, and
 * can undo that link. The constructor fills mIvIntro and mStatusBarFix and wires btn_apply to the
 * activity's onClick. unbind clears the same references and the listener.
 */
package com.telsarix.eloan.careloan.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.careloan.widget.BigView;

public class DriveIntroActivity_ViewBinding implements Unbinder {
    private DriveIntroActivity target;

    private View viewBtnApply;

    @UiThread
    public DriveIntroActivity_ViewBinding(final DriveIntroActivity target, View source) {
        this.target = target;

        View view;
        target.mIvIntro = Utils.findRequiredViewAsType(source, R.id.iv_intro, "field 'mIvIntro'", BigView.class);
        target.mStatusBarFix = Utils.findRequiredView(source, R.id.status_bar_fix, "field 'mStatusBarFix'");
        // findRequiredView throws if btn_apply is absent, so the layout must hold all three ids.
        // The debouncing listener drops taps that come too soon after another.
        view = Utils.findRequiredView(source, R.id.btn_apply, "method 'onClick'");
        viewBtnApply = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DriveIntroActivity target = this.target;
        // A second unbind call fails here, because the first one sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvIntro = null;
        target.mStatusBarFix = null;

        viewBtnApply.setOnClickListener(null);
        viewBtnApply = null;
    }
}
