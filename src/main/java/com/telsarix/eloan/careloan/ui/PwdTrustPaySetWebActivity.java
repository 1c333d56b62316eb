/*
 * Shows a web form for entering the trade password and handles its result. initWebPage requests
 * the user's bank card number, which loadBankCardNumber stores in the static
 * BaseApplication.appKey, and loads the form markup passed in the intent. onHtmlLoaded fills the
 * first input of the account-opening page from that static, and on other pages replaces error
 * codes with local messages. shouldOverrideUrl reads result codes from each navigated URL: on
 * success it posts a resultCodeB event and, when a TOTAL_TEM extra exists, calls startSigning,
 * which opens SignWebActivity and closes this screen. The toolbar's right button asks the server
 * for a reset form and opens it in PwdResetWebActivity.
 */
package com.telsarix.eloan.careloan.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.tencent.smtt.sdk.WebView;
import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.careloan.base.BaseActivity;
import com.telsarix.eloan.careloan.base.BaseApplication;
import com.telsarix.eloan.careloan.base.BaseWebLoadActivity;
import com.telsarix.eloan.careloan.bean.Event;
import com.telsarix.eloan.careloan.bean.MyBankInfo;
import com.telsarix.eloan.careloan.bean.User;
import com.telsarix.eloan.careloan.config.AppConstants;
import com.telsarix.eloan.careloan.util.CommonUtils;
import com.telsarix.eloan.careloan.util.Navigator;
import com.telsarix.eloan.careloan.util.RequestSigner;
import com.telsarix.eloan.careloan.util.UserStore;
import com.telsarix.eloan.careloan.network.ApiManager;
import com.telsarix.eloan.careloan.network.response.MyBaseResponse;
import com.telsarix.eloan.careloan.network.response.SingResponse;
import com.telsarix.eloan.frame.log.Logger;
import com.telsarix.eloan.frame.exception.ApiException;
import com.telsarix.eloan.frame.toast.ToastUtils;
import com.telsarix.eloan.frame.util.JsonUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import rx.functions.Action1;

/**
 * 设置交易密码
 */

public class PwdTrustPaySetWebActivity extends BaseWebLoadActivity {

    private String url;
    Document document;
    /**
     * Holds the activity through a weak reference, so a pending message does not keep a closed
     * screen in memory.
     */
    PwdTrustPaySetHandler handler = new PwdTrustPaySetHandler(this);

    /**
     * The "code" and "retCode" checks are tested one after the other, and the URL always goes on
     * to the scheme test at the end. Because "code" is matched case-sensitively, a URL with only
     * retCode reaches the second block alone.
     */
    @Override
    protected boolean shouldOverrideUrl(WebView view, String url) {
        Logger.withTag("web").debug(url);
        this.url = url;
        if (url.contains("code")) {
            // Stops loading the result page before its code is handled.
            view.stopLoading();
            String code = CommonUtils.getCodeParam(url);
            // On success, the screen is closed only by startSigning, and only when TOTAL_TEM was
            // passed in. Without that extra, the screen stays open after the event is posted.
            if (code.equals("00000") || code.equals("00000000")) {

                Event<String> event = new Event<>(AppConstants.resultCodeB, new String());
                EventBus.getDefault().post(event);

                if (getIntent().getStringExtra("TOTAL_TEM") != null) {
                    startSigning(getIntent().getStringExtra("TOTAL_TEM"));
                }
            } else {
                String msg = CommonUtils.getMsgParam(url);
                showToast(msg);
                // On failure, the message is shown and finish is delayed by 4000 ms, so the toast
                // can be read first.
                getWebView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 4000);
            }
        }

        // The same handling as above, for results that arrive as retCode and retMsg parameters.
        if (url.contains("retCode")) {
            String code = CommonUtils.getRetCodeParam(url);
            if (code.equals("00000") || code.equals("00000000")) {

                Event<String> event = new Event<>(AppConstants.resultCodeB, new String());
                EventBus.getDefault().post(event);

                if (getIntent().getStringExtra("TOTAL_TEM") != null) {
                    startSigning(getIntent().getStringExtra("TOTAL_TEM"));
                }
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
        // scheme is handed to the system as a view intent, and true is returned.
        if (url.startsWith("http:") || url.startsWith("https:")) {
            view.loadUrl(url);
            return false;
        } else {
            try {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                i.addCategory(Intent.CATEGORY_BROWSABLE);
                // Clears the explicit component and selector, so the system resolves the intent
                // only by its action, category and data. A failure to start it is caught and
                // printed.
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
                    // On the account-opening page, inputs are picked by position, not id. The
                    // first is filled with the card number from appKey, and both get a top margin.
                    if (url.contains("openAccountAppJson")) {
                        Document document = Jsoup.parse(html);
                        // If the page has fewer than two inputs, get throws, and the catch below
                        // shows the original HTML.
                        Element codeinput = document.select("input").get(0);
                        Element pwdinput = document.select("input").get(1);

                        Element divContract = document.select("div.agreementDiv").first();
                        if (divContract != null) {
                            // Removing the agreementDiv class drops whatever page styles target
                            // that class. Only the first such div is changed.
                            divContract.removeClass("agreementDiv");
                        }

                        if (codeinput != null) {
                            codeinput.attr("value", BaseApplication.appKey);
                            codeinput.attr("style", "margin-top:15px;");
                        }
                        if (pwdinput != null) {
                            pwdinput.attr("style", "margin-top:15px;");
                        }
                        String content = document.toString();
                        getWebView().loadDataWithBaseURL(url, content, "text/html", "utf-8", "about:blank");
                    } else {
                        //将错误代码替换为本地错误信息
                        Document document = Jsoup.parse(html);
                        Elements p = document.select("div");
                        String text = null;
                        String errorMsg = null;
                        String errorCode = null;
                        // The fifth div holds the error text. Splitting it on spaces gives the
                        // code as the first token and the message as the second.
                        Element errorCodeElement = p.get(4);
                        if (errorCodeElement != null) {
                            text = errorCodeElement.text();
                            String[] arr = text.split(" ");
                            errorCode = arr[0];
                            errorMsg = arr[1];
                            if (errorCode != null && errorCode.contains("错误代码:")) {
                                // Drops the five-character prefix "错误代码:", so "错误代码:E01" becomes
                                // "E01".
                                errorCode = errorCode.substring(5, errorCode.length());
                            }
                            String[] errorCodeArrays = getResources().getStringArray(R.array.bink_error_code);
                            // The code is looked up by containment in bink_error_code, and the
                            // message at the same index in bink_error_msg is used. If several
                            // entries match, the last one wins.
                            for (int i = 0; i < errorCodeArrays.length; i++) {
                                if (errorCodeArrays[i].contains(errorCode)) {
                                    String[] errorMsgArrays = getResources().getStringArray(R.array.bink_error_msg);
                                    if (i < errorMsgArrays.length) {
                                        errorMsg = errorMsgArrays[i];
                                    }
                                }
                            }
                        }
                        // The span is rebuilt only when the original text carried the prefix.
                        // Otherwise the div is left as it was.
                        if (text != null && text.contains("错误代码:")) {
                            errorCodeElement.html("<span class=\"retinfo_part_grey\" id=\"retinfo_part12\">" + errorCode + " " + errorMsg + "</span> ");
                        }
                        String content = document.toString();
                        getWebView().loadDataWithBaseURL(url, content, "text/html", "utf-8", "about:blank");

                    }
                } catch (Exception e) {
                    // Any exception during parsing or lookup falls back to showing the page's
                    // original HTML.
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
     * Left empty, so the default back handling does nothing. The close button and the result
     * handling are the ways out of this screen.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Left empty; initWebPage sets up the toolbar itself.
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
        title.setText("输入密码");

        // The right-hand toolbar button, labelled forgot password, starts startTradePwdSet.
        TextView forgetPwd = (TextView) mToolbar.findViewById(R.id.tv_title_right);
        forgetPwd.setVisibility(View.VISIBLE);
        forgetPwd.setText("忘记密码");
        forgetPwd.setTextColor(ContextCompat.getColor(this, R.color.guide_blue));
        forgetPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startTradePwdSet();
            }
        });
        tv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Starts the card number request before the form is loaded. The static is written only
        // when the response callback runs, and onHtmlLoaded reads whatever value it holds at that
        // time.
        loadBankCardNumber();
        // The webUrlKey extra holds HTML markup, which loadData renders directly.
        String data = getIntent().getStringExtra(AppConstants.webUrlKey);
        getWebView().loadData(data, "text/html", "utf-8");
    }

    //签署合同
    private void startSigning(final String totalTem) {
        // Sends the application number, signed by RequestSigner.sign, to sign2. On success, the
        // first SignInfo supplies the link that SignWebActivity opens.
        HashMap<String, Object> params = new HashMap<>();
        params.put("appNo", User.getAppNo());
        subscribeWithCallback(
                ApiManager.getInstance().sign2(RequestSigner.sign(params)),
                new Action1<SingResponse>() {
                    @Override
                    public void call(SingResponse response) {
                        SingResponse.SignInfo data = response.getData().get(0);
                        if (data != null) {
                            // Passes the bus bundle, the sign link, the application number as
                            // CONTRACT_NO and the unchanged totalTem on to SignWebActivity. This
                            // screen then finishes.
                            Intent intent = new Intent(activity, SignWebActivity.class);
                            intent.putExtra("args", getBusBundle());
                            intent.putExtra(AppConstants.webUrlKey, data.getSignLink());
                            intent.putExtra("CONTRACT_NO", User.getAppNo());
                            intent.putExtra("TOTAL_TEM", totalTem);
                            Navigator.startIntent(activity, intent);
                            finish();
                        }
                    }
                }, new BaseActivity.ResultCallback() {
                    @Override
                    public void onResultError(ApiException e) {
                        // Both server errors and request exceptions show only a toast, and the
                        // screen stays open.
                        ToastUtils.show(activity, e.getErrorMessage());
                    }

                    @Override
                    public void onException(ApiException e) {
                        ToastUtils.show(activity, e.getErrorMessage());
                    }
                }
        );
    }

    //获取银行卡号，用于填充开户表单
    private void loadBankCardNumber() {
        // Asks the server for the user's single bank card record. Its bank number is stored in
        // BaseApplication.appKey, which both this screen and PwdResetWebActivity write into the
        // card field.
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", User.getUserId());
        params.put("action", "erong-cfss-phss/bankCard/getUserBankcardOne");
        postRequest(params, new Action1<MyBaseResponse>() {
            @Override
            public void call(MyBaseResponse response) {
                MyBankInfo bankInfo = JsonUtils.fromJson(response.getStringData(), MyBankInfo.class);
                // When the response data does not parse into a MyBankInfo object, the previous
                // appKey value is kept.
                if (bankInfo != null) {
                    BaseApplication.appKey = bankInfo.getBankNumber2();
                }
            }
        });
    }

    //设置交易密码
    private void startTradePwdSet() {
        // Requests a trade password form for the current application and user, with the channel
        // fixed to "Android".
        HashMap<String, Object> params = new HashMap<>();
        params.put("action", "erong-cfss-phss/newRegister/setTradePwd");
        params.put("appNo", User.getAppNo());
        params.put("channelNum", "Android");
        params.put("userId", User.getUserId());
        postRequest(params, new Action1<MyBaseResponse>() {
            @Override
            public void call(MyBaseResponse response) {
                String dataString = response.getStringData();
                // The response data is a JSON object whose "form" member is the HTML markup that
                // PwdResetWebActivity renders.
                String paramPwdResult = new JsonParser().parse(dataString).getAsJsonObject()
                        .get("form").getAsString();
                Intent intent = new Intent(activity, PwdResetWebActivity.class);
                // PHONE_NUM carries the stored user name, which PwdResetWebActivity writes into
                // its PHONE field. This screen stays open underneath.
                intent.putExtra("PHONE_NUM", UserStore.getUserName());
                intent.putExtra(AppConstants.webUrlKey, paramPwdResult);
                Navigator.startIntent(activity, intent);
            }
        });
    }

    /**
     * handleMessage reloads the web view from the serialised document field, as plain data with no
     * base URL. It does this only while the weakly held activity still exists.
     */
    class PwdTrustPaySetHandler extends Handler {

        PwdTrustPaySetHandler(Activity activity) {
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
