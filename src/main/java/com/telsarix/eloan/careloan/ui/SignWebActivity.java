/*
 * Shows a signing page loaded from a URL and treats navigation to the login-page path as the end
 * of signing. At that point, updateLoanStatus sends the user id and application number to the
 * loan-status action. Whether the request succeeds or fails, the app then goes to MainActivity
 * with to_main_index 1, toasting either "签约成功" (signing succeeded) or the server's error message.
 * Other links open inside the WebView, or in another app for non-HTTP schemes.
 */
package com.telsarix.eloan.careloan.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.tencent.smtt.sdk.WebView;
import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.careloan.base.BaseActivity;
import com.telsarix.eloan.careloan.base.BaseWebLoadActivity;
import com.telsarix.eloan.careloan.bean.User;
import com.telsarix.eloan.careloan.config.AppConstants;
import com.telsarix.eloan.careloan.network.response.MyBaseResponse;
import com.telsarix.eloan.careloan.ui.main.MainActivity;
import com.telsarix.eloan.careloan.util.Navigator;
import com.telsarix.eloan.frame.exception.ApiException;
import com.telsarix.eloan.frame.log.Logger;
import com.telsarix.eloan.frame.toast.ToastUtils;

import java.util.HashMap;

import rx.functions.Action1;

public class SignWebActivity extends BaseWebLoadActivity {
    boolean signed = false;

    /**
     * Here the extra is a URL and goes through loadUrl. The close action does not finish this
     * activity; it starts MainActivity with to_main_index set to 1.
     */
    @Override
    protected void initWebPage() {
        String html = getIntent().getStringExtra(AppConstants.webUrlKey);
        getWebView().loadUrl(html);
        mToolbar.setVisibility(View.VISIBLE);
        TextView tvTitleRight = (TextView) mToolbar.findViewById(R.id.tv_title_right);
        tvTitleRight.setVisibility(View.VISIBLE);
        tvTitleRight.setText("关闭");
        tvTitleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Navigator.startActivityWithInt(activity, MainActivity.class, "to_main_index", 1);
            }
        });
    }

    @Override
    protected boolean shouldOverrideUrl(WebView view, String url) {
        Logger.withTag("web").log(url);
        // Reaching this path stops loading and triggers the status update, but only once mToolbar
        // exists. The method then falls through and returns false.
        if (url.contains("/m/login/loginPage")) {
            view.stopLoading();
            if (mToolbar != null) {
                updateLoanStatus();
            }
        } else if (url.startsWith("http:") || url.startsWith("https:")) {
            view.loadUrl(url);
        } else {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
        return false;
    }

    /**
     * id is sent as an empty string, while userId and appNo come from the static User accessors.
     * Every outcome (success, exception or result error) ends at MainActivity index 1, so the user
     * does not stay on the signing page after the update.
     */
    private void updateLoanStatus() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("action", "erong-cfss-phss/loanInfo/updateLoanStatus");
        map.put("id", "");
        map.put("userId", User.getUserId());
        map.put("appNo", User.getAppNo());
        postRequestWithCallback(map,
                new Action1<MyBaseResponse>() {
                    @Override
                    public void call(MyBaseResponse myBaseResponse) {
                        onSuccess(myBaseResponse);
                    }

                    public void onSuccess(MyBaseResponse item) {
                        Navigator.startActivityWithInt(activity, MainActivity.class, "to_main_index", 1);
                        ToastUtils.show(activity, "签约成功");
                    }
                }, new BaseActivity.ResultCallback() {
                    @Override
                    public void onException(ApiException ex) {
                        ToastUtils.show(activity, ex.getErrorMessage());
                        Navigator.startActivityWithInt(activity, MainActivity.class, "to_main_index", 1);
                    }

                    @Override
                    public void onResultError(ApiException ex) {
                        ToastUtils.show(activity, ex.getErrorMessage());
                        Navigator.startActivityWithInt(activity, MainActivity.class, "to_main_index", 1);
                    }
                });
    }

    @Override
    public void setTitleWithBack(String title) {
    }

    /**
     * Empty, so back does not close this screen; the toolbar action is the exit.
     */
    @Override
    public void onBackPressed() {
    }
}
