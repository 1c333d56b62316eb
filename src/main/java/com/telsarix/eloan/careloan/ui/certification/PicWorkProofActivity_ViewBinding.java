/*
 * Assigns PicWorkProofActivity's proof image and description views from the layout by id and fails
 * if either one is missing; unbind clears both fields once and throws on a second call.
 */
package com.telsarix.eloan.careloan.ui.certification;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.careloan.widget.DeleteImageView;

public class PicWorkProofActivity_ViewBinding implements Unbinder {
  private PicWorkProofActivity target;

  @UiThread
  public PicWorkProofActivity_ViewBinding(PicWorkProofActivity target, View source) {
    this.target = target;

    // The lookup also checks that the view is a DeleteImageView.
    target.mIvProof = Utils.findRequiredViewAsType(source, R.id.iv_proof, "field 'mIvProof'", DeleteImageView.class);
    target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PicWorkProofActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Because target is cleared first, a repeat call reaches the check above and throws.
    this.target = null;

    target.mIvProof = null;
    target.mTvDesc = null;
  }
}
