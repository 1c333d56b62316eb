/*
 * Binds BaseWebLoadActivity's web view, progress bar and toolbar from a source view by id; the
 * lookups fail when a view is missing or has the wrong type. unbind nulls those fields.
 */
package com.telsarix.eloan.careloan.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.smtt.sdk.WebView;
import com.telsarix.eloan.careloan.R;

public class BaseWebLoadActivity_ViewBinding implements Unbinder {
  private BaseWebLoadActivity target;

  @UiThread
  public BaseWebLoadActivity_ViewBinding(BaseWebLoadActivity target, View source) {
    this.target = target;

    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", WebView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseWebLoadActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call; the fields are nulled
    // so the activity no longer holds its views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
    target.mProgressBar = null;
    target.mToolbar = null;
  }
}
