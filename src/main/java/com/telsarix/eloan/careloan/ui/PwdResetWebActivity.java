/*
 * Runs the forgot-password flow inside a web view. initWebPage loads HTML markup passed in the
 * launching intent, shouldOverrideUrl checks each navigation for result parameters, and
 * onHtmlLoaded rewrites a page before it is shown. For the account-opening and password-reset form
 * pages, it prefills the card, ID, name and phone fields from the static appKey, the stored user
 * info and the PHONE_NUM extra. For other pages, it replaces the error code text with a local
 * message. A result code that matches one of the two accepted values posts a resultCodeB event and
 * closes the screen; any other code shows its message and closes after four seconds.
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
 * 忘记密码
 */

public class PwdResetWebActivity extends BaseWebLoadActivity {

    private String url;
    Document document;
    /**
     * Holds the activity through a weak reference, so a pending message does not keep a closed
     * screen in memory.
     */
    PwdResetHandler handler = new PwdResetHandler(this);

    /**
     * The checks run in order and do not exclude each other: a URL is tested for "code", then
     * "p2pSetTradePwdPageRet", then "retCode", and it still reaches the scheme test at the end
     * even after finish has been called. The "code" test is case-sensitive, so a URL that carries
     * only retCode is handled by the third block, not the first.
     */
    @Override
    protected boolean shouldOverrideUrl(WebView view, String url) {
        Logger.withTag("web").debug(url);
        this.url = url;
        if (url.contains("code")) {
            // Stops the current load as soon as a result URL appears, before the result is acted
            // on.
            view.stopLoading();
            String code = CommonUtils.getCodeParam(url);
            // On success, an event tagged resultCodeB with an empty string payload goes out on the
            // default EventBus, and the screen closes straight away.
            if (code.equals("00000") || code.equals("00000000")) {

                Event<String> event = new Event<>(AppConstants.resultCodeB, new String());
                EventBus.getDefault().post(event);
                activity.finish();
            } else {
                String msg = CommonUtils.getMsgParam(url);
                showToast(msg);
                // On failure, the message is shown first and finish is delayed by 4000 ms, so the
                // toast is visible before the screen closes.
                getWebView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 4000);
            }
        }

        // A URL with this marker closes the screen with no event and no toast.
        if (url.contains("p2pSetTradePwdPageRet")) {
            finish();
        }

        // The same success and failure handling, for pages that report through retCode and retMsg
        // parameters instead of code and msg.
        if (url.contains("retCode")) {
            String code = CommonUtils.getRetCodeParam(url);
            if (code.equals("00000") || code.equals("00000000")) {

                Event<String> event = new Event<>(AppConstants.resultCodeB, new String());
                EventBus.getDefault().post(event);
                activity.finish();
            } else {
                String msg = CommonUtils.getRetMsgParam(url);
                showToast(msg);
                getWebView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 4000);
            }
        }


        // An http or https URL is loaded into the same view and false is returned. Any other
        // scheme goes to the system as an ACTION_VIEW intent, and true is returned so the web view
        // does not try to load it.
        if (url.startsWith("http:") || url.startsWith("https:")) {
            view.loadUrl(url);
            return false;
        } else {
            try {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                i.addCategory(Intent.CATEGORY_BROWSABLE);
                // Clears any explicit component and selector, so the system picks the target only
                // by action, BROWSABLE category and data. If no app can take it, the exception is
                // caught and only printed.
                i.setComponent(null);
                i.setSelector(null);
                startActivity(i);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
    }

    @Override
    protected void onHtmlLoaded(String url, String html) {
        super.onHtmlLoaded(url, html);
        // Posted to the web view, so the parse and the reload run on the thread that owns the
        // view.
        getWebView().post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Account-opening and password-reset form pages have their inputs prefilled
                    // and restyled by element id. An id that is missing from the page is simply
                    // skipped.
                    if (url.contains("openAccountAppJson") || url.contains("openaccount-encrypt-AppJson")|| url.contains("passwordResetAppJson")) {
                        Document document = Jsoup.parse(html);
                        //修改银行卡号
                        Element cardnoinput = document.getElementById("BIND_CARD_NO");
                        if (cardnoinput != null) {
                            // The card field takes the static appKey, which
                            // PwdTrustPaySetWebActivity fills with the bank card number. A null or
                            // empty value becomes "".
                            cardnoinput.attr("value", (TextUtils.isEmpty(BaseApplication.appKey) ? "" : BaseApplication.appKey));
                            cardnoinput.attr("style", "margin-top:15px;");
                        }
                        //修改身份证号
                        Element idnoinput = document.getElementById("IDNO");
                        if (idnoinput != null) {
                            UserInfo userInfo = AppPrefs.getUserInfo();
                            // The identity number is kept encrypted in the stored user info and is
                            // decrypted here before being put into the field.
                            idnoinput.attr("value", CryptoHelper.getInstance().decrypt(userInfo.getIdentityNum()));
                            // Turning -webkit-text-security off shows the field's characters as
                            // plain text instead of masked.
                            idnoinput.attr("style", "-webkit-text-security: none; margin-top:15px;");
                        }
                        //修改用户姓名
                        Element nameinput = document.getElementById("NAME");
                        if (nameinput != null) {
                            UserInfo userInfo = AppPrefs.getUserInfo();
                            nameinput.attr("value", userInfo.getName());
                            nameinput.attr("style", "-webkit-text-security: none;margin-top:15px;");
                        }
                        //电话号码
                        Element phoneinput = document.getElementById("PHONE");
                        if (phoneinput != null) {
                            // The phone comes from the PHONE_NUM extra, which
                            // PwdTrustPaySetWebActivity sets from UserStore.getUserName().
                            String phoneNum = getIntent().getStringExtra("PHONE_NUM");
                            phoneinput.attr("value", phoneNum);
                            phoneinput.attr("style", "-webkit-text-security: none;margin-top:15px;");
                        }
                        //验证码
                        Element codeinput = document.getElementById("SMS_CODE");
                        if (codeinput != null) {
                            codeinput.attr("style", "-webkit-text-security: none;margin-top:15px;");
                        }
                        //支付密码
                        Element pwdinput1 = document.getElementById("encPin1");
                        if (pwdinput1 != null) {
                            pwdinput1.attr("style", "margin-top:15px;");
                        }
                        //重复支付密码
                        Element pwdinput2 = document.getElementById("encPin2");
                        if (pwdinput2 != null) {
                            pwdinput2.attr("style", "margin-top:15px;");
                        }
                        String content = document.toString();
                        // Reloading with the page URL as the base keeps relative links and form
                        // actions resolving against the original server. about:blank is recorded
                        // as the history URL.
                        getWebView().loadDataWithBaseURL(url, content, "text/html", "utf-8", "about:blank");
                    } else {
                        //将错误代码替换为本地错误信息
                        Document document = Jsoup.parse(html);
                        Elements p = document.select("div");
                        String text = null;
                        String errorMsg = null;
                        String errorCode = null;
                        // The error text is taken from the fifth div (index 4). Its text is split
                        // on spaces: the first token is the code and the second is the message.
                        Element errorCodeElement = p.get(4);
                        if (errorCodeElement != null) {
                            text = errorCodeElement.text();
                            String[] arr = text.split(" ");
                            errorCode = arr[0];
                            errorMsg = arr[1];
                            if (errorCode != null && errorCode.contains("错误代码:")) {
                                // The prefix "错误代码:" is five characters long, so substring(5)
                                // keeps only the code: "错误代码:E01" becomes "E01".
                                errorCode = errorCode.substring(5, errorCode.length());
                            }
                            String[] errorCodeArrays = getResources().getStringArray(R.array.bink_error_code);
                            // An entry matches when it contains the code. Every match with an
                            // index inside the message array overwrites errorMsg, so the last
                            // match wins. For example, if entry 3 contains "E01", the message
                            // becomes bink_error_msg[3].
                            for (int i = 0; i < errorCodeArrays.length; i++) {
                                if (errorCodeArrays[i].contains(errorCode)) {
                                    String[] errorMsgArrays = getResources().getStringArray(R.array.bink_error_msg);
                                    if (i < errorMsgArrays.length) {
                                        errorMsg = errorMsgArrays[i];
                                    }
                                }
                            }
                        }
                        if (text != null && text.contains("错误代码:")) {
                            // The div's content is replaced only when the prefix was present. Both
                            // parts are HTML-encoded, and String.valueOf turns null into "null".
                            errorCodeElement.html("<span class=\"retinfo_part_grey\" id=\"retinfo_part12\">" + TextUtils.htmlEncode(String.valueOf(errorCode)) + " " + TextUtils.htmlEncode(String.valueOf(errorMsg)) + "</span> ");
                        }
                        String content = document.toString();
                        getWebView().loadDataWithBaseURL(url, content, "text/html", "utf-8", "about:blank");

                    }
                } catch (Exception e) {
                    // If any step throws, for example when the page has fewer than five div
                    // elements or the text has no space, the original HTML is shown unchanged.
                    getWebView().loadDataWithBaseURL(url, html, "text/html", "utf-8", "about:blank");
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // 重写按钮监听，实现网页可以返回
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            result = true;
        } else {
            onBackPressed();
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }

    /**
     * Left empty, so the default back handling of this activity does nothing. The screen is left
     * through the toolbar close button or through the result handling in shouldOverrideUrl.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Left empty; this screen sets up its own title and close button in initWebPage.
     */
    @Override
    public void setTitleWithBack(String title) {

    }

    @Override
    protected void initWebPage() {
        mToolbar.setVisibility(View.VISIBLE);
        TextView tv_left = (TextView) mToolbar.findViewById(R.id.tv_title_left);
        tv_left.setVisibility(View.VISIBLE);
        tv_left.setText("关闭");

        TextView title = (TextView) mToolbar.findViewById(R.id.title_content);
        title.setText("忘记密码");
        tv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The extra under webUrlKey holds HTML markup, not a URL. It is rendered directly with
        // loadData.
        String data = getIntent().getStringExtra(AppConstants.webUrlKey);
        getWebView().loadData(data, "text/html", "utf-8");
    }

    /**
     * handleMessage reloads the web view from the serialised document field, as data with no base
     * URL. It does this only while the activity is still alive.
     */
    class PwdResetHandler extends Handler {

        PwdResetHandler(Activity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        WeakReference<Activity> activityRef;

        @Override
        public void handleMessage(Message msg) {
            Activity activity = activityRef.get();
            if (activity != null) {
                String content = document.toString();
                getWebView().loadData(content, "text/html", "utf-8");
            }
        }
    }

}
