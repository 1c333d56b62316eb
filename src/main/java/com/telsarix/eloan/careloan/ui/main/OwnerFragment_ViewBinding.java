/*
 * Wires OwnerFragment's views. The constructor looks up each required view in source and stores
 * the typed ones in the fragment's fields. It gives nine views a debounced listener that forwards
 * to OwnerFragment.onClick, then loads three drawables. unbind undoes this once, nulling the
 * fragment's view fields and detaching every listener. The view fields here let unbind reach the
 * views that have no fragment field.
 */
package com.telsarix.eloan.careloan.ui.main;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsarix.eloan.careloan.R;

public class OwnerFragment_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind. unbind uses the null to detect a second call.
   */
  private OwnerFragment target;

  private View ivPhotoView;

  private View tvIsLoginView;

  private View tvAuthView;

  private View tvSettingView;

  private View tvWeixinView;

  private View tvAboutUsView;

  private View tvUsShareView;

  private View tvHelpView;

  private View tvOwnerUserCenterView;

  @UiThread
  public OwnerFragment_ViewBinding(final OwnerFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if the id is absent from the layout or the view has another
    // type. The message string names the field in that error.
    target.mLlHead = Utils.findRequiredViewAsType(source, R.id.ll_head, "field 'mLlHead'", ViewGroup.class);
    // A view bound to both a field and onClick is looked up once and then cast, so that same View
    // gets the listener.
    view = Utils.findRequiredView(source, R.id.iv_photo, "field 'mIvPhoto' and method 'onClick'");
    target.mIvPhoto = Utils.castView(view, R.id.iv_photo, "field 'mIvPhoto'", ImageView.class);
    ivPhotoView = view;
    // DebouncingOnClickListener ignores further clicks on any debounced view until the next
    // main-thread loop pass, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_is_login, "field 'mTvIsLogin' and method 'onClick'");
    target.mTvIsLogin = Utils.castView(view, R.id.tv_is_login, "field 'mTvIsLogin'", TextView.class);
    tvIsLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_auth, "field 'mTvAuth' and method 'onClick'");
    target.mTvAuth = Utils.castView(view, R.id.tv_auth, "field 'mTvAuth'", TextView.class);
    tvAuthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These six ids have only a click binding, so the view is kept here and no fragment field is
    // set.
    view = Utils.findRequiredView(source, R.id.tv_setting, "method 'onClick'");
    tvSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_weixin, "method 'onClick'");
    tvWeixinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_about_us, "method 'onClick'");
    tvAboutUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_us_share, "method 'onClick'");
    tvUsShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_help, "method 'onClick'");
    tvHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_owner_user_center, "method 'onClick'");
    tvOwnerUserCenterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The drawables are resolved against the layout's context, so they follow its resources and
    // theme.
    Context context = source.getContext();
    target.authedDrawable = ContextCompat.getDrawable(context, R.drawable.authed);
    target.unauthDrawable = ContextCompat.getDrawable(context, R.drawable.unauth);
    target.arrowDrawable = ContextCompat.getDrawable(context, R.drawable.auth_arrow);
  }

  /**
   * Throws IllegalStateException when called a second time.
   */
  @Override
  @CallSuper
  public void unbind() {
    OwnerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the four view fields are nulled. The drawable fields stay set on the fragment.
    target.mLlHead = null;
    target.mIvPhoto = null;
    target.mTvIsLogin = null;
    target.mTvAuth = null;

    // Each stored view loses its listener, so no click callback reaches the fragment after unbind.
    ivPhotoView.setOnClickListener(null);
    ivPhotoView = null;
    tvIsLoginView.setOnClickListener(null);
    tvIsLoginView = null;
    tvAuthView.setOnClickListener(null);
    tvAuthView = null;
    tvSettingView.setOnClickListener(null);
    tvSettingView = null;
    tvWeixinView.setOnClickListener(null);
    tvWeixinView = null;
    tvAboutUsView.setOnClickListener(null);
    tvAboutUsView = null;
    tvUsShareView.setOnClickListener(null);
    tvUsShareView = null;
    tvHelpView.setOnClickListener(null);
    tvHelpView = null;
    tvOwnerUserCenterView.setOnClickListener(null);
    tvOwnerUserCenterView = null;
  }
}
