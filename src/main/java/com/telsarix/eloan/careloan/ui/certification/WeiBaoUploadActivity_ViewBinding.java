/*
 * Binds WeiBaoUploadActivity's annotated fields to views under the given root. Clicks on the four
 * slots and the commit button are routed to onViewClicked through DebouncingOnClickListener. Each
 * clickable view is also kept in a field of its own so unbind can detach its listener, while the
 * two grids are only looked up. unbind clears the activity's fields and the listeners, and it can
 * succeed only once.
 */
package com.telsarix.eloan.careloan.ui.certification;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.careloan.widget.DeleteImageView;
import com.telsarix.eloan.careloan.widget.NotScrollGridView;

public class WeiBaoUploadActivity_ViewBinding implements Unbinder {
    private WeiBaoUploadActivity target;

    /**
     * These fields exist only so unbind can reach the views again and remove their click
     * listeners.
     */
    private View view2131296475;
    private View view2131296474;
    private View view2131296473;
    private View view2131296472;
    private View view2131296325;

    @UiThread
    public WeiBaoUploadActivity_ViewBinding(final WeiBaoUploadActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing from the layout, naming the field and
        // method from this description. castView then checks that the view is a DeleteImageView.
        view = Utils.findRequiredView(source, R.id.img_add_drive_front, "field 'imgAddDriveFront' and method 'onViewClicked'");
        target.imgAddDriveFront = Utils.castView(view, R.id.img_add_drive_front, "field 'imgAddDriveFront'", DeleteImageView.class);
        view2131296475 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_add_drive_back, "field 'imgAddDriveBack' and method 'onViewClicked'");
        target.imgAddDriveBack = Utils.castView(view, R.id.img_add_drive_back, "field 'imgAddDriveBack'", DeleteImageView.class);
        view2131296474 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_add_car_front, "field 'imgAddCarFront' and method 'onViewClicked'");
        target.imgAddCarFront = Utils.castView(view, R.id.img_add_car_front, "field 'imgAddCarFront'", DeleteImageView.class);
        view2131296473 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_add_car_back, "field 'imgAddCarBack' and method 'onViewClicked'");
        target.imgAddCarBack = Utils.castView(view, R.id.img_add_car_back, "field 'imgAddCarBack'", DeleteImageView.class);
        view2131296472 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The grids have no click binding here, so only their fields are set. The activity wires
        // their item clicks through its adapters.
        target.gridImgWeibao = Utils.findRequiredViewAsType(source, R.id.grid_img_weibao, "field 'gridImgWeibao'", NotScrollGridView.class);
        target.gridImgRenche = Utils.findRequiredViewAsType(source, R.id.grid_img_renche, "field 'gridImgRenche'", NotScrollGridView.class);
        view = Utils.findRequiredView(source, R.id.btn_commit, "field 'btnCommit' and method 'onViewClicked'");
        target.btnCommit = Utils.castView(view, R.id.btn_commit, "field 'btnCommit'", AppCompatTextView.class);
        view2131296325 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        WeiBaoUploadActivity target = this.target;
        // A second call throws, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgAddDriveFront = null;
        target.imgAddDriveBack = null;
        target.imgAddCarFront = null;
        target.imgAddCarBack = null;
        target.gridImgWeibao = null;
        target.gridImgRenche = null;
        target.btnCommit = null;

        // Removing the listeners drops each view's reference to the handlers that call into the
        // activity.
        view2131296475.setOnClickListener(null);
        view2131296475 = null;
        view2131296474.setOnClickListener(null);
        view2131296474 = null;
        view2131296473.setOnClickListener(null);
        view2131296473 = null;
        view2131296472.setOnClickListener(null);
        view2131296472 = null;
        view2131296325.setOnClickListener(null);
        view2131296325 = null;
    }
}
