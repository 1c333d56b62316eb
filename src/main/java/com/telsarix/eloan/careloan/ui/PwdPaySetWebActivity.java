/*
 * Runs a password-setting web flow in a WebView. initWebPage loads HTML passed in the intent,
 * shouldOverrideUrl watches each navigation for result parameters, and onHtmlLoaded rewrites
 * loaded pages with Jsoup and reloads them. On recognised form pages it writes the stored name,
 * decrypted ID number, phone and a card number into input fields; on other pages it swaps an error
 * code shown in the page for a message taken from string resources. A success result posts an
 * Event and closes the screen, a failure shows a toast and closes after four seconds, and system
 * back is ignored unless the WebView has history.
 */
package com.telsarix.eloan.careloan.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.tencent.smtt.sdk.WebView;
import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.careloan.base.BaseApplication;
import com.telsarix.eloan.careloan.base.BaseWebLoadActivity;
import com.telsarix.eloan.careloan.bean.Event;
import com.telsarix.eloan.careloan.bean.UserInfo;
import com.telsarix.eloan.careloan.config.AppConstants;
import com.telsarix.eloan.careloan.util.AppPrefs;
import com.telsarix.eloan.careloan.util.CommonUtils;
import com.telsarix.eloan.careloan.util.CryptoHelper;
import com.telsarix.eloan.frame.log.Logger;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * 设置支付密码
 */
public class PwdPaySetWebActivity extends BaseWebLoadActivity {

    /**
     * Left empty so the base class's back-title behaviour is suppressed; initWebPage sets up the
     * toolbar itself.
     */
    @Override
    public void setTitleWithBack(String title) {
        //重写父方法，去掉该功能。
    }

    /**
     * The result flags run in order on the same URL, and the http check below runs even after a
     * result branch has scheduled or called finish.
     */
    @Override
    protected boolean shouldOverrideUrl(WebView view, String url) {
        boolean result = false;
        Logger.withTag("web").debug(url);
        currentUrl = url;
        // The match is case-sensitive, so a URL carrying only retCode does not enter this branch.
        if (url.contains("code")) {//返回入账通码
            view.stopLoading();
            String code = CommonUtils.getCodeParam(url);
            // Any value other than the two accepted success codes counts as failure.
            if (!code.equals("00000") && !code.equals("00000000")) {//查询失败
                showToast(CommonUtils.getMsgParam(url));
                // The delay keeps the screen open for 4000 ms so the toast can be read before
                // finishing.
                getWebView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        PwdPaySetWebActivity.this.finish();
                    }
                }, 4000);
            } else {
                // Notifies EventBus subscribers with AppConstants.resultCodeB and an empty string
                // as payload.
                Event event = new Event(AppConstants.resultCodeB, new String());
                EventBus.getDefault().post(event);
                activity.finish();
            }
        }
        if (url.contains("retCode")) {//返回平台码
            String retCode = CommonUtils.getRetCodeParam(url);
            if (!retCode.equals("00000") && !retCode.equals("00000000")) {//查询失败
                showToast(CommonUtils.getRetMsgParam(url));
                getWebView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        PwdPaySetWebActivity.this.finish();
                    }
                }, 4000);
            } else {
                Event event = new Event(AppConstants.resultCodeB, new String());
                EventBus.getDefault().post(event);
                activity.finish();
            }
        }
        // Web URLs are loaded into this same view and the method returns false. Other schemes are
        // handed to the system as ACTION_VIEW, and the method returns true even if no app can
        // handle them.
        if (url.startsWith("http:") || url.startsWith("https:")) {
            view.loadUrl(url);
        } else {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            result = true;
        }
        return result;
    }

    /**
     * Holds the activity through a weak reference, so a message does nothing once the activity is
     * gone.
     */
    PwdPaySetWebActivity.ActivityHandler handler = new ActivityHandler(this);
    /**
     * This is the document that ActivityHandler.handleMessage renders. The parse steps in
     * onHtmlLoaded use their own local Document variables.
     */
    Document document;

    @Override
    protected void onHtmlLoaded(final String url, final String html) {
        super.onHtmlLoaded(url, html);
        // Posted to the WebView's queue so that parsing and reloading run on the thread that owns
        // the view.
        getWebView().post(new Runnable() {
            @Override
            public void run() {
                try {
                    // These three page types are the forms whose input fields get prefilled. Any
                    // other page is treated as a possible result page.
                    if (url.contains("openAccountAppJson") ||
                            url.contains("openaccount-encrypt-AppJson") ||
                            url.contains("passwordResetAppJson")) {
                        Document document = Jsoup.parse(html);
                        Element element = document.getElementById("BIND_CARD_NO");
                        if (element != null) {
                            // Uses an empty string when appKey is empty or null, so the attribute
                            // is never set to null.
                            element.attr("value", TextUtils.isEmpty(BaseApplication.appKey) ? "" : BaseApplication.appKey);//入账通专属银行卡号
                            element.attr("style", "margin-top:15px;");
                        }
                        Element element1 = document.getElementById("IDNO");
                        if (element1 != null) {
                            UserInfo userInfo = AppPrefs.getUserInfo();
                            element1.attr("value", CryptoHelper.getInstance().decrypt(userInfo.getIdentityNum()));
                            // Setting -webkit-text-security to none shows the prefilled value as
                            // plain text instead of masked dots.
                            element1.attr("style", "-webkit-text-security: none; margin-top:15px;");
                        }
                        Element element2 = document.getElementById("NAME");
                        if (element2 != null) {
                            element2.attr("value", AppPrefs.getUserInfo().getName());
                            element2.attr("style", "-webkit-text-security: none;margin-top:15px;");
                        }
                        Element element3 = document.getElementById("PHONE");
                        if (element3 != null) {
                            // The phone number comes from the PHONE_NUM intent extra; if the extra
                            // is missing, the value is null.
                            element3.attr("value", getIntent().getStringExtra("PHONE_NUM"));
                            element3.attr("style", "-webkit-text-security: none;margin-top:15px;");
                        }
                        Element element4 = document.getElementById("SMS_CODE");
                        if (element4 != null) {
                            element4.attr("style", "-webkit-text-security: none;margin-top:15px;");
                        }
                        Element element6 = document.getElementById("encPin1");
                        if (element6 != null) {
                            element6.attr("style", "margin-top:15px;");
                        }
                        Element element7 = document.getElementById("encPin2");
                        if (element7 != null) {
                            element7.attr("style", "margin-top:15px;");
                        }
                        String content = document.toString();
                        // Reloads the rewritten markup with the original URL as base, so relative
                        // links still resolve; about:blank is given as the history URL.
                        getWebView().loadDataWithBaseURL(url, content, "text/html", "utf-8", "about:blank");
                    } else {
                        Document document = Jsoup.parse(html);
                        Elements divs = document.select("div");
                        // Takes the fifth div. A page with fewer than five divs throws here, and
                        // the catch then shows the page unchanged.
                        Element element = divs.get(4);
                        String text = null;
                        String code = null;
                        String message = null;
                        if (element != null) {
                            text = element.text();
                            // Expects text like "错误代码:1001 message": the first token is the code
                            // and the second is the message. Text with no space throws, which
                            // falls back to the unmodified page.
                            String[] msgs = text.split(" ");
                            code = msgs[0];
                            message = msgs[1];
                            if (code != null) {
                                if (code.contains("错误代码:")) {
                                    // Drops the five-character label, so "错误代码:1001" becomes
                                    // "1001".
                                    code = code.substring(5, code.length());
                                }
                            }
                            // bink_error_code and bink_error_msg are parallel arrays. The loop
                            // does not break, so when several code entries contain the code, the
                            // last one that has a message at the same index wins.
                            String[] arrayCodes = getResources().getStringArray(R.array.bink_error_code);
                            for (int i = 0; i < arrayCodes.length; i++) {//比对错误码，如果有对应则提示错误信息
                                if (arrayCodes[i].contains(code)) {
                                    String[] arrayMsgs = getResources().getStringArray(R.array.bink_error_msg);
                                    if (i < arrayMsgs.length) {
                                        message = arrayMsgs[i];
                                    }
                                }
                            }
                        }
                        // The div is rewritten only when the original text carried the error
                        // label. Otherwise the document is reloaded as parsed.
                        if (text != null && text.contains("错误代码:")) {
                            // Replaces the div's content with a single span, so child(0) below is
                            // that span.
                            element.html("<span class=\"retinfo_part_grey\" id=\"retinfo_part12\"></span> ");
                            element.child(0).text(code + " " + message);
                        }
                        String content = document.toString();
                        getWebView().loadDataWithBaseURL(url, content, "text/html", "utf-8", "about:blank");
                    }
                } catch (Exception e) {
                    // Any failure while parsing or rewriting loads the original HTML as received.
                    getWebView().loadDataWithBaseURL(url, html, "text/html", "utf-8", "about:blank");
                }
            }
        });
    }

    class ActivityHandler extends Handler {
        WeakReference<Activity> activityRef;

        ActivityHandler(Activity activity) {
            activityRef = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            Activity activity = activityRef.get();
            if (activity != null) {
                // Serializes the document field at the time the message is handled and loads it
                // without a base URL.
                String content = document.toString();
                getWebView().loadData(content, "text/html", "utf-8");
            }
        }
    }

    @Override
    protected void initWebPage() {
        mToolbar.setVisibility(View.VISIBLE);
        TextView tv_left = mToolbar.findViewById(R.id.tv_title_left);
        tv_left.setVisibility(View.VISIBLE);
        tv_left.setText("关闭");
        TextView tv_title = mToolbar.findViewById(R.id.title_content);
        tv_title.setText("设置密码");
        tv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        String url = getIntent().getStringExtra(AppConstants.webUrlKey);
        // The extra is passed to loadData as markup, not as a URL to navigate to.
        getWebView().loadData(url, "text/html", "utf-8");
    }

    /**
     * Updated with every URL seen in shouldOverrideUrl.
     */
    private String currentUrl;

    /**
     * Empty, so the system back action never closes this screen on its own.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through WebView history. Only when there is none does the event fall
        // through to the no-op onBackPressed and then to the superclass handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) { //表示按返回键
            mWebView.goBack(); //后退
            return true; //已处理
        }
        onBackPressed();
        return super.onKeyDown(keyCode, event);
    }
}
