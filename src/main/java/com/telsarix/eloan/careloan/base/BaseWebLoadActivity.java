/*
 * Configures a WebView from the com.tencent.smtt SDK for subclasses that supply the page through
 * initWebPage and link handling through shouldOverrideUrl. initView sets up the loading dialog,
 * progress bar and web settings, and registers a JavaScript bridge named local_obj. It also
 * installs a chrome client that mirrors page title and progress into the toolbar and bar, a view
 * client that watches URLs, and a download listener. For certain URLs, onPageStarted shows a
 * dialog for up to ten seconds, and onPageFinished asks the page one second later to send its html
 * back through the bridge. The bridge passes the first such result, with the page URL, to
 * onHtmlLoaded.
 */
package com.telsarix.eloan.careloan.base;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.careloan.config.AppConstants;
import com.pingan.ocft.ocrlib.widget.LoadingDialog;

public abstract class BaseWebLoadActivity extends BaseActivity {

    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;
    @BindView(R.id.webView)
    public WebView mWebView;
    @BindView(R.id.tool_bar)
    protected Toolbar mToolbar;
    protected LoadingDialog progressDialog2;

    @Override
    protected void initView() {

        progressDialog2 = new LoadingDialog(this);
        mProgressBar.setMax(100);
        WebSettings webSettings = mWebView.getSettings();
        // 17 and 19 are API levels: images load automatically from API 19 up and are held back
        // below it.
        if (android.os.Build.VERSION.SDK_INT >= 17) {
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }
        if (android.os.Build.VERSION.SDK_INT >= 19) {
            webSettings.setLoadsImagesAutomatically(true);
        } else {
            webSettings.setLoadsImagesAutomatically(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Software layer type makes the view draw without hardware acceleration on API 11 and
            // above.
            mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setBlockNetworkLoads(false);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);//隐藏
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setSavePassword(false);
        webSettings.setDomStorageEnabled(true);
        // LOAD_NO_CACHE makes each load go to the network rather than the HTTP cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.setSaveEnabled(true);
        mWebView.setKeepScreenOn(true);
        // The name local_obj must match the javascript: URL injected in onPageFinished, which
        // calls window.local_obj.showSource.
        mWebView.addJavascriptInterface(new JsBridge(), "local_obj");
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView webView, String s) {
                // Each received title also reapplies the back arrow and its listener, so the
                // toolbar title follows the page currently shown.
                setTitleWithBack(s);
                super.onReceivedTitle(webView, s);
            }

            @Override
            public void onProgressChanged(WebView webView, int i) {
                if (mProgressBar != null) {
                    mProgressBar.setProgress(i);
                }
                super.onProgressChanged(webView, i);
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView webView, String s) {
                if (mProgressBar != null) {
                    mProgressBar.setVisibility(View.GONE);
                }
                super.onPageFinished(webView, s);
                // Plain substring tests: any URL containing one of these fragments, including
                // query or hash parts, triggers the html read-back.
                if (s.contains("openAccountAppJson-result")
                        || s.contains("openAccountAppJson")
                        || s.contains("openaccount-encrypt-AppJson")
                        || s.contains("passwordResetAppJson")
                        ) {
                    // Remembered for JsBridge, which hands it to onHtmlLoaded together with the
                    // html.
                    pendingUrl = s;
                    // Waits one second after the finish callback, then has the page call
                    // showSource with the inner html of its html element wrapped in head tags. The
                    // null check covers mWebView having been cleared by unbind in the meantime.
                    mWebView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mWebView != null)
                                mWebView.loadUrl("javascript:window.local_obj.showSource('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
                        }
                    }, 1000);
                }
                Log.e("onPageFinished", "234" + s);
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {

                // For matching URLs the loading dialog is shown and dismissed after ten seconds in
                // any case; a repeated showSource call from the bridge can dismiss it earlier.
                if (s.contains("openAccountAppJson-result")
                        || s.contains("openAccountAppJson")
                        || s.contains("accountOpenEncryptPage")
                        || s.contains("passwordResetAppJson-result")
                        ) {
                    if (progressDialog2 != null)
                        progressDialog2.show();
                    mWebView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (progressDialog2 != null)
                                progressDialog2.dismiss();
                        }
                    }, 10000);
                }
                super.onPageStarted(webView, s, bitmap);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                return BaseWebLoadActivity.this.shouldOverrideUrl(webView, s);

            }

            @Override
            public void onReceivedSslError(WebView webView,
                                           SslErrorHandler handler, SslError error) {
                // Cancels the load on any certificate error, so pages whose certificate fails do
                // not load.
                handler.cancel();// 证书错误时不继续加载
            }
        });
        mWebView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Downloads are handed to whichever app handles ACTION_VIEW for the URL; if none
                // exists the exception is only logged.
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Log.e("onDownloadStart", "no activity for " + url);
                }
            }
        });


        initWebPage();

    }

    public void setTitleWithBack(String s) {
        if (mToolbar != null) {
            mToolbar.setNavigationIcon(R.drawable.zero_left_arrow);
            if (mToolbar.getNavigationIcon() != null) {
                mToolbar.getNavigationIcon().setAlpha(0xFF);
            }
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    activity.onBackPressed();
                }
            });
            // The skip menu is added at most once per activity, and only when the intent's URL
            // extra equals one fixed address ignoring case; its item finishes the activity.
            if (!skipMenuInflated && "https://m.lender.example/weixin/index.html#user/personal/register/chedai".equalsIgnoreCase(getIntent().getStringExtra(AppConstants.webUrlKey))) {
                skipMenuInflated = true;
                mToolbar.inflateMenu(R.menu.menu_skip);
                mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        finish();
                        return false;
                    }
                });
            }
            TextView textView = (TextView) mToolbar.findViewById(R.id.title_content);
            textView.setText(s);
        }
    }

    private boolean skipMenuInflated = false;
    private String pendingUrl;
    private boolean sourceLoaded = false;
    private String pendingHtml = "";

    /**
     * Hook called from JsBridge with the URL saved in onPageFinished and the page html; empty by
     * default.
     */
    protected void onHtmlLoaded(String url, String html) {

    }

    /**
     * Only the first showSource call reaches onHtmlLoaded, because sourceLoaded is never reset in
     * this class; later calls only dismiss the loading dialog.
     */
    final class JsBridge {
        @JavascriptInterface
        public void showSource(String html) {
            if (sourceLoaded) {
                if (progressDialog2 != null) {
                    progressDialog2.dismiss();
                }
            } else {
                sourceLoaded = true;
                onHtmlLoaded(pendingUrl, html);
            }

        }
    }

    protected abstract boolean shouldOverrideUrl(WebView webView, String s);

    protected abstract void initWebPage();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    protected void initData() {

    }

    protected WebView getWebView() {
        return mWebView;
    }


}
