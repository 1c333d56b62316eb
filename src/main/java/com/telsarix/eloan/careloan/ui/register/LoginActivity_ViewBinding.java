/*
 * Connects LoginActivity's fields, its string resource and one shared click handler to an inflated
 * layout, implementing Butter Knife's Unbinder. Four views route clicks to LoginActivity.onClick:
 * login, config, register and forget-password. That method tells them apart by view id. Only the
 * login and config views are also stored as fields. unbind clears the fields and removes all four
 * listeners, and throws IllegalStateException if called twice.
 */
package com.telsarix.eloan.careloan.ui.register;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.careloan.widget.PwdSwitch;
import com.telsarix.eloan.careloan.widget.ValidateEditText;

public class LoginActivity_ViewBinding implements Unbinder {
    private LoginActivity target;

    /**
     * These views are held only so unbind can detach their listeners; they are separate from the
     * activity's own fields.
     */
    private View loginView;
    private View configView;
    private View registerView;
    private View forgetPwdView;

    @UiThread
    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;

        target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mEtPhone'", ValidateEditText.class);
        target.mEtLoginPwd = Utils.findRequiredViewAsType(source, R.id.et_login_pwd, "field 'mEtLoginPwd'", PwdSwitch.class);
        // A view that is both a field and a click target is looked up once, and castView checks
        // its type against the field's declared TextView.
        View loginButtonView = Utils.findRequiredView(source, R.id.btn_login, "field 'mBtnLogin' and method 'onClick'");
        target.mBtnLogin = Utils.castView(loginButtonView, R.id.btn_login, "field 'mBtnLogin'", TextView.class);
        loginView = loginButtonView;
        // Every listener forwards the clicked view itself, which is what lets the switch in
        // LoginActivity.onClick choose the action.
        loginButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        View configButtonView = Utils.findRequiredView(source, R.id.tv_config, "field 'mTvConfig' and method 'onClick'");
        target.mTvConfig = Utils.castView(configButtonView, R.id.tv_config, "field 'mTvConfig'", TextView.class);
        configView = configButtonView;
        configButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // The register and forget-password views are click targets only, so no activity field is
        // assigned for them.
        View registerButtonView = Utils.findRequiredView(source, R.id.tv_register, "method 'onClick'");
        registerView = registerButtonView;
        registerButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        View forgetPwdButtonView = Utils.findRequiredView(source, R.id.tv_forget_pwd, "method 'onClick'");
        forgetPwdView = forgetPwdButtonView;
        forgetPwdButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        // loginStr is resolved from resources once, during binding, before initData uses it as the
        // title.
        target.loginStr = source.getContext().getResources().getString(R.string.login);
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is nulled before the fields are cleared, so a repeated unbind throws at the null
        // check instead of touching fields a second time.
        this.target = null;

        target.mEtPhone = null;
        target.mEtLoginPwd = null;
        target.mBtnLogin = null;
        target.mTvConfig = null;

        // Each listener is removed before its reference is dropped, so the four views stop calling
        // into the activity after unbind.
        loginView.setOnClickListener(null);
        loginView = null;
        configView.setOnClickListener(null);
        configView = null;
        registerView.setOnClickListener(null);
        registerView = null;
        forgetPwdView.setOnClickListener(null);
        forgetPwdView = null;
    }
}
