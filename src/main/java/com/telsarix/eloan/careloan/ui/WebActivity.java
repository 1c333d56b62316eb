/*
 * Generic in-app browser. It loads the URL from the webUrlKey extra, sets a back-titled header
 * only when webTitleKey is present, keeps http and https navigation inside the WebView, and hands
 * any other scheme to the system as a browsable VIEW intent.
 */
package com.telsarix.eloan.careloan.ui;

import android.content.Intent;
import android.net.Uri;

import com.tencent.smtt.sdk.WebView;
import com.telsarix.eloan.careloan.base.BaseWebLoadActivity;
import com.telsarix.eloan.careloan.config.AppConstants;

public class WebActivity extends BaseWebLoadActivity {
  @Override protected void initWebPage() {
    String html = getIntent().getStringExtra(AppConstants.webUrlKey);
    getWebView().loadUrl(html);
    if(getIntent().hasExtra(AppConstants.webTitleKey)){
      setTitleWithBack(getIntent().getStringExtra(AppConstants.webTitleKey));
    }

  }

  @Override
  protected boolean shouldOverrideUrl(WebView view, String url) {
    if (url.startsWith("http:") || url.startsWith("https:")) {
      view.loadUrl(url);
    } else {
      try {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        startActivity(intent);
      } catch (Exception e) {
        e.printStackTrace();
      }
      // Returning true stops the WebView from trying a non-HTTP scheme itself; a failure to start
      // the intent is only logged.
      return true;
    }
    return false;
  }
}
