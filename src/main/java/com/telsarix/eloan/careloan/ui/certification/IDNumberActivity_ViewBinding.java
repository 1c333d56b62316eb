/*
 * Wires IDNumberActivity's three views. The constructor finds each one by id, fails if it is
 * missing, casts it into the activity's field and gives it a DebouncingOnClickListener that
 * forwards to onClick. The views are kept so that unbind can detach the listeners and null the
 * activity's fields; a second unbind throws.
 */
package com.telsarix.eloan.careloan.ui.certification;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsarix.eloan.careloan.R;

public class IDNumberActivity_ViewBinding implements Unbinder {
    private IDNumberActivity target;
    /**
     * These three are held only so that unbind can remove the click listeners it set.
     */
    private View btnNextView;
    private View frontView;
    private View backView;

    @UiThread
    public IDNumberActivity_ViewBinding(IDNumberActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.btn_next, "field 'mBtnNext' and method 'onClick'");
        target.mBtnNext = Utils.castView(view, R.id.btn_next, "field 'mBtnNext'", TextView.class);
        btnNextView = view;
        // ButterKnife's debouncing listener filters rapid repeated clicks before calling doClick,
        // so a double tap does not submit twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_front, "field 'mIvFront' and method 'onClick'");
        target.mIvFront = Utils.castView(view, R.id.iv_front, "field 'mIvFront'", ImageView.class);
        frontView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onClick'");
        target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        IDNumberActivity target = this.target;
        // A null target means unbind already ran, so a second call fails instead of touching
        // cleared views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared first, so even a failure below makes any later unbind call throw.
        this.target = null;

        target.mBtnNext = null;
        target.mIvFront = null;
        target.mIvBack = null;

        btnNextView.setOnClickListener(null);
        btnNextView = null;
        frontView.setOnClickListener(null);
        frontView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
