/*
 * Hosts a bank-card binding form that arrives as HTML, rewrites that HTML before showing it, and
 * watches each navigation for a result code. initWebPage loads the raw HTML from the intent extra.
 * When the base class reports loaded HTML through onHtmlLoaded, the page is parsed with Jsoup:
 * account-opening pages get fields prefilled and restyled, while other pages get their error block
 * rewritten with local text, and the result is then reloaded. shouldOverrideUrl ends the screen as
 * soon as a URL carries a code or retCode parameter.
 */
package com.telsarix.eloan.careloan.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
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

public class RegisterWebActivity extends BaseWebLoadActivity {
  Document document;
  private String url;
  ActivityHandler handler = new ActivityHandler(this);

  /**
   * Both checks are case-sensitive substring tests on the whole URL, so a URL with "retCode" but
   * no lowercase "code" skips the first branch. Both run before the scheme test, so a URL that
   * matches either one never reaches the in-WebView load or the external intent.
   */
  @Override protected boolean shouldOverrideUrl(WebView view, String s) {
    Logger.withTag("web").log(s);
    url = s;
    if (s.contains("code")) {
      view.stopLoading();
      String code = CommonUtils.getCodeParam(s);
      // Either of these two values posts an event keyed by resultCodeB with an empty string
      // payload and closes at once. Any other value shows the message from the URL and finishes
      // 4000 ms later.
      if (code.equals("00000") || code.equals("00000000")) {
        Event event = new Event<>(AppConstants.resultCodeB, new String());
        EventBus.getDefault().post(event);
        activity.finish();
      } else {
        String msg = CommonUtils.getMsgParam(s);
        showToast(msg);
        getWebView().postDelayed(new Runnable() {
          @Override public void run() {
            finish();
          }
        }, 4000);
      }
      // Returning true keeps the WebView from handling the URL itself; loading was already stopped
      // above.
      return true;
    }
    if (s.contains("retCode")) {
      String retCode = CommonUtils.getRetCodeParam(s);
      if (retCode.equals("00000") || retCode.equals("00000000")) {
        Event event = new Event<>(AppConstants.resultCodeB, new String());
        EventBus.getDefault().post(event);
        activity.finish();
      } else {
        String msg = CommonUtils.getRetMsgParam(s);
        showToast(msg);
        getWebView().postDelayed(new Runnable() {
          @Override public void run() {
            finish();
          }
        }, 4000);
      }
      return true;
    }
    // http and https links load inside this WebView. Any other scheme is handed to the system as a
    // browsable VIEW intent, and a failure to start it is only logged.
    if (s.startsWith("http:") || s.startsWith("https:")) {
      view.loadUrl(s);
    } else {
      try {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(s));
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        startActivity(intent);
      } catch (Exception e) {
        e.printStackTrace();
      }
      return true;
    }
    return false;
  }

  @Override protected void onHtmlLoaded(final String url, final String data) {
    super.onHtmlLoaded(url, data);
    // Posted to the WebView so that parsing and reloading run on its UI thread.
    getWebView().post(new Runnable() {
      @Override public void run() {
        try {
          // These two page types are account-opening forms whose fields get filled or restyled;
          // every other page is handled as a result page in the else branch.
          if (url.contains("openAccountAppJson") || url.contains("openaccount-encrypt-AppJson")) {
            Document document = Jsoup.parse(data);
            Element element = document.getElementById("BIND_CARD_NO");
            if (element != null) {
              // The card-number field is prefilled with BaseApplication.appKey.
              element.attr("value", BaseApplication.appKey);
              element.attr("style", "margin-top:15px;");
            }
            element = document.getElementById("IDNO");
            if (element != null) {
              // The identity number is kept encrypted in the stored UserInfo and is decrypted just
              // before it is placed in the field.
              UserInfo userInfo = AppPrefs.getUserInfo();
              element.attr("value",
                  CryptoHelper.getInstance().decrypt(userInfo.getIdentityNum()));
              element.attr("style", "margin-top:15px;");
            }
            element = document.getElementById("PHONE");
            if (element != null) {
              // Setting -webkit-text-security to none shows the typed characters as plain text
              // instead of masked dots; the same is done for SMS_CODE below.
              element.attr("style", "-webkit-text-security: none;margin-top:15px;");

            }

            element = document.getElementById("SMS_CODE");
            if (element != null) {
              element.attr("style", "-webkit-text-security: none;margin-top:15px;");

            }

            element = document.getElementById("encPin1");
            if (element != null) {
              element.attr("style", "margin-top:15px;");

            }

            element = document.getElementById("encPin2");
            if (element != null) {
              element.attr("style", "margin-top:15px;");

            }

            element = document.select("div.agreementDiv").first();
            if (element != null) {
              // Removing the class from the first matching div drops any page styling that targets
              // agreementDiv.
              element.removeClass("agreementDiv");

            }

            String info = document.toString();
            // The original URL serves as base so that relative links and scripts resolve as on the
            // source page; about:blank becomes the history entry.
            getWebView().loadDataWithBaseURL(url, info, "text/html", "utf-8", "about:blank");
          } else {
        Element retinfo = null;
            String category = null, msg = null;
            Document document = Jsoup.parse(data);
            // The fifth div (index 4) is read as the error block. If there are fewer than five
            // divs, or the text has fewer than two space-separated tokens, the exception is caught
            // below and the page is shown unchanged.
            Elements elements = document.select("div");
            if (elements.get(4) != null) {
              retinfo = elements.get(4);
              String retinfoTxt = retinfo.text();
              String[] errorInfo = retinfoTxt.split(" ");
              category = errorInfo[0];
              msg = errorInfo[1];
              // The first five characters are the length of the "错误代码:" prefix. For example,
              // "错误代码:E01 failed" gives category "E01" and msg "failed".
              if (category!=null && category.contains("错误代码:")){
                category = category.substring(5,category.length());
              }
              String[] errors =
                  RegisterWebActivity.this.getResources().getStringArray(R.array.bink_error_code);
              // Each bink_error_code entry that contains the category selects the message at the
              // same index in bink_error_msg. The loop does not break, so the last match wins, and
              // an index past the end of the message array leaves msg unchanged.
              for (int i = 0; i < errors.length; i++) {
                if (errors[i].contains(category)) {
                  String[] errorMsgs = RegisterWebActivity.this.getResources()
                      .getStringArray(R.array.bink_error_msg);
                  if (i < errorMsgs.length) {
                    msg = errorMsgs[i];
                  }
                }
              }
            }
              // The block is replaced only if it still shows the prefix. Its children are cleared
              // and a single grey span holding "category msg" is added, followed by a space.
              if (retinfo!=null && retinfo.text().contains("错误代码:")){
                retinfo.empty();
                retinfo.appendElement("span")
                    .attr("class", "retinfo_part_grey")
                    .attr("id", "retinfo_part12")
                    .text(category + " " + msg);
                retinfo.appendText(" ");
              }


            String info = document.toString();
            getWebView().loadDataWithBaseURL(url, info, "text/html", "utf-8", "about:blank");
          }
        } catch (Exception e) {
          // Any parse or lookup failure shows the page exactly as it was received.
          getWebView().loadDataWithBaseURL(url, data, "text/html", "utf-8", "about:blank");
        }
      }
    });
  }

  /**
   * The toolbar shows the title "绑定银行卡" (bind bank card) and a right-side "关闭" (close) action that
   * finishes the activity. The webUrlKey extra here holds HTML markup rather than a URL, which is
   * why it goes through loadData.
   */
  @Override protected void initWebPage() {
    mToolbar.setVisibility(View.VISIBLE);
    TextView tvTitleRight = (TextView) mToolbar.findViewById(R.id.tv_title_right);
    tvTitleRight.setVisibility(View.VISIBLE);
    tvTitleRight.setText("关闭");
    TextView titleContent = (TextView) mToolbar.findViewById(R.id.title_content);
    titleContent.setText("绑定银行卡");
    tvTitleRight.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        finish();
      }
    });
    String html = getIntent().getStringExtra(AppConstants.webUrlKey);
    getWebView().loadData(html, "text/html", "utf-8");
  }

  @Override public void setTitleWithBack(String title) {
  }

  /**
   * Empty, so the system back action does not leave this screen by itself.
   */
  @Override public void onBackPressed() {
  }

  /**
   * Back first steps through WebView history. With no history, the empty onBackPressed runs and
   * the event is passed on to the superclass.
   */
  @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
    if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
      mWebView.goBack();
      return true;
    } else {
      onBackPressed();
    }
    return super.onKeyDown(keyCode, event);
  }

  /**
   * Holds the activity weakly so that a pending message does not keep a finished activity in
   * memory. handleMessage reloads the document field only while the activity still exists.
   */
  class ActivityHandler extends Handler {
    WeakReference<Activity> activityRef;

    ActivityHandler(Activity activity) {
      this.activityRef = new WeakReference<Activity>(activity);
    }

    @Override public void handleMessage(Message msg) {
      Activity activity = activityRef.get();
      if (activity != null) {
        String info = RegisterWebActivity.this.document.toString();
        getWebView().loadData(info, "text/html", "utf-8");
      }
    }
  }
}
