/*
 * Binds RegisterActivity's views and click handlers in the ButterKnife style. The constructor
 * looks up each view by id, casts it and assigns it to the activity's fields, wires two clickable
 * views to target.onClick, and loads three drawables. unbind reverses this by clearing the fields
 * and the listeners; a second call throws. Lookups throw if a required view is missing or has the
 * wrong type, so layout changes fail at bind time.
 */
package com.telsarix.eloan.careloan.ui.register;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.careloan.widget.CountDownView2;
import com.telsarix.eloan.careloan.widget.PwdSwitch;
import com.telsarix.eloan.careloan.widget.ValidateEditText;

public class RegisterActivity_ViewBinding implements Unbinder {
    private RegisterActivity target;

    /**
     * Kept so that unbind can detach the listeners set here.
     */
    private View registerView;
    private View serviceView;

    @UiThread
    public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
        this.target = target;

        target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mEtPhone'", ValidateEditText.class);
        target.mEtCode = Utils.findRequiredViewAsType(source, R.id.et_identity_code, "field 'mEtCode'", CountDownView2.class);
        target.mEtPwd = Utils.findRequiredViewAsType(source, R.id.et_register_pwd, "field 'mEtPwd'", PwdSwitch.class);
        // Fetched as a plain View first because it is both a field and a click source; the
        // description names both for error messages.
        View registerButtonView = Utils.findRequiredView(source, R.id.btn_register, "field 'mBtnRegister' and method 'onClick'");
        target.mBtnRegister = Utils.castView(registerButtonView, R.id.btn_register, "field 'mBtnRegister'", TextView.class);
        registerView = registerButtonView;
        // Debouncing listeners drop rapid repeat taps, and both views call the same target.onClick
        // with themselves, so the activity tells them apart by the view it receives.
        registerButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.mCbLicence = Utils.findRequiredViewAsType(source, R.id.cb_register_licence, "field 'mCbLicence'", CheckBox.class);
        target.mIvShowPwd = Utils.findRequiredViewAsType(source, R.id.iv_show_pwd, "field 'mIvShowPwd'", ImageView.class);
        target.mEtChannel = Utils.findRequiredViewAsType(source, R.id.et_channel, "field 'mEtChannel'", EditText.class);
        // tv_service gets no field, only the shared click handler.
        View serviceButtonView = Utils.findRequiredView(source, R.id.tv_service, "method 'onClick'");
        serviceView = serviceButtonView;
        serviceButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        // Drawables are loaded through the source view's context, so they resolve against its
        // theme and resources.
        Context context = source.getContext();
        target.rightArrow = ContextCompat.getDrawable(context, R.drawable.right_arrow);
        target.downArrow = ContextCompat.getDrawable(context, R.drawable.down_arrow);
        target.leftDrawable = ContextCompat.getDrawable(context, R.drawable.verification);
    }

    @Override
    @CallSuper
    public void unbind() {
        RegisterActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling target first makes a repeated unbind hit the check above instead of clearing
        // everything twice.
        this.target = null;

        target.mEtPhone = null;
        target.mEtCode = null;
        target.mEtPwd = null;
        target.mBtnRegister = null;
        target.mCbLicence = null;
        target.mIvShowPwd = null;
        target.mEtChannel = null;

        registerView.setOnClickListener(null);
        registerView = null;
        serviceView.setOnClickListener(null);
        serviceView = null;
    }
}
