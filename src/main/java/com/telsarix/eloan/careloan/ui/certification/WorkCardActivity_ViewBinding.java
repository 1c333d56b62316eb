/*
 * Binds WorkCardActivity's proof-image click on top of the parent binding. The constructor lets
 * the parent bind first, then routes debounced clicks on iv_proof to the activity's onClick.
 * unbind removes that listener before the parent unbinds.
 */
package com.telsarix.eloan.careloan.ui.certification;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsarix.eloan.careloan.R;

public class WorkCardActivity_ViewBinding extends PicWorkProofActivity_ViewBinding {
    private WorkCardActivity target;

    private View proofView;

    @UiThread
    public WorkCardActivity_ViewBinding(final WorkCardActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.iv_proof, "method 'onClick'");
        proofView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind throws, because the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target = null;


        // Detaching the listener drops its reference to the activity before the parent bindings
        // are released.
        proofView.setOnClickListener(null);
        proofView = null;

        super.unbind();
    }
}
