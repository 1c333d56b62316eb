/*
 * Connects an IdentityInfoActivity to its inflated layout. The constructor looks up the update
 * button and three edit fields by id and stores them on the activity. It also sends button clicks
 * to the activity's no-argument onClick and loads a string resource into the activity. unbind
 * reverses this and may run once; a second call throws.
 */
package com.telsarix.eloan.careloan.ui.owner;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsarix.eloan.careloan.R;

public class IdentityInfoActivity_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can reach the activity. Setting it to null after unbind is how a repeated
   * unbind is detected.
   */
  private IdentityInfoActivity target;

  private View btnIdentityUpdateView;

  @UiThread
  public IdentityInfoActivity_ViewBinding(final IdentityInfoActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_identity_update, "field 'btnIdentityUpdate' and method 'onClick'");
    target.btnIdentityUpdate = Utils.castView(view, R.id.btn_identity_update, "field 'btnIdentityUpdate'", AppCompatTextView.class);
    // Kept separately because unbind still has to remove the click listener after the activity's
    // button field has been cleared.
    btnIdentityUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick();
      }
    });
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", AppCompatEditText.class);
    target.tvIdNumber = Utils.findRequiredViewAsType(source, R.id.tv_id_number, "field 'tvIdNumber'", AppCompatEditText.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", AppCompatEditText.class);
    // identityStr is a plain string rather than a view, so unbind leaves it set and releases only
    // views and the listener.
    target.identityStr = source.getContext().getResources().getString(R.string.identity_info);
  }

  @Override
  @CallSuper
  public void unbind() {
    IdentityInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnIdentityUpdate = null;
    target.tvName = null;
    target.tvIdNumber = null;
    target.tvPhone = null;

    btnIdentityUpdateView.setOnClickListener(null);
    btnIdentityUpdateView = null;
  }
}
