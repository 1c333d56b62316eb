/*
 * Connects FindPwdActivity's fields and click handler to an inflated layout and detaches them
 * again, implementing Butter Knife's Unbinder. The constructor looks up each required view by id
 * and throws if the layout lacks one. It wires a debounced click on the commit button to onClick
 * and resolves topMargin in pixels. unbind may run only once; a second call throws
 * IllegalStateException.
 */
package com.telsarix.eloan.careloan.ui.register;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.careloan.widget.CountDownView;
import com.telsarix.eloan.careloan.widget.PwdSwitch;
import com.telsarix.eloan.careloan.widget.ValidateEditText;

public class FindPwdActivity_ViewBinding implements Unbinder {
    private FindPwdActivity target;

    /**
     * The commit button is kept here so unbind can remove its click listener.
     */
    private View clickView;

    @UiThread
    public FindPwdActivity_ViewBinding(final FindPwdActivity target, View source) {
        this.target = target;

        target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mEtPhone'", ValidateEditText.class);
        target.mEtCode = Utils.findRequiredViewAsType(source, R.id.et_identity_code, "field 'mEtCode'", CountDownView.class);
        target.mEtPwd = Utils.findRequiredViewAsType(source, R.id.et_register_pwd, "field 'mEtPwd'", PwdSwitch.class);
        // A single lookup serves both the mBtnCommit field and the click wiring; castView checks
        // that the view really is an AppCompatTextView.
        View view = Utils.findRequiredView(source, R.id.btn_commit, "field 'mBtnCommit' and method 'onClick'");
        target.mBtnCommit = Utils.castView(view, R.id.btn_commit, "field 'mBtnCommit'", AppCompatTextView.class);
        clickView = view;
        // DebouncingOnClickListener ignores a second click that arrives before the first has been
        // handled, which keeps a double tap from sending two reset requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick();
            }
        });
        // getDimensionPixelSize converts dp50 for the current screen density and rounds it to
        // whole pixels, which is the unit the margin in initForm expects.
        target.topMargin = source.getContext().getResources().getDimensionPixelSize(R.dimen.dp50);
    }

    @Override
    @CallSuper
    public void unbind() {
        FindPwdActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target before the fields makes any later unbind call fail fast at the null
        // check above.
        this.target = null;

        target.mEtPhone = null;
        target.mEtCode = null;
        target.mEtPwd = null;
        target.mBtnCommit = null;

        clickView.setOnClickListener(null);
        clickView = null;
    }
}
