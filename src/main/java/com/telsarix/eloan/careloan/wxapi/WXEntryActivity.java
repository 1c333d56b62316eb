package com.telsarix.eloan.careloan.wxapi;

import android.content.Intent;

import com.tencent.mm.sdk.model.d;
import com.tencent.mm.sdk.model.e;
import com.tencent.mm.sdk.model.f;
import com.tencent.mm.sdk.model.h;
import com.tencent.mm.sdk.model.i;
import com.tencent.mm.sdk.model.k;
import com.tencent.mm.sdk.model.l;
import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.careloan.base.BaseActivity;

public class WXEntryActivity extends BaseActivity implements e {

    private d api;

    @Override
    protected void initView() {
        // 获取微信接口实例，并处理启动本页面的回调
        api = i.a(this, getString(R.string.wx_app_id));
        // The intent that opened this page is handed over at once, so the callback can run during
        // initView.
        api.a(this.getIntent(), this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wx_entry;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The page can be reused with a new intent. Storing it keeps getIntent() in step with the
        // intent passed on below.
        setIntent(intent);
        api.a(intent, this);
    }

    @Override
    public void a(com.tencent.mm.sdk.a.a_2 baseRequest) {
        // 按请求类型分发
        switch (baseRequest.a()) {
            case 3:
                registerEventBus();
                break;
            case 4:
                handleAppMessage((h.a_2) baseRequest);
                break;
            default:
                break;
        }
    }

    @Override
    public void a(com.tencent.mm.sdk.a.b_2 baseResp) {
        // 按错误码处理响应
        switch (baseResp.a) {
            case 0:
                String msg = "发送成功" + baseResp.b;
                // When the code is 0, only an a() value of 2 shows a toast and closes the page.
                // Other values leave the page open.
                if (baseResp.a() == 1) {
                    String appPkg = ((f.a_2) baseResp).e;
                } else if (baseResp.a() == 2) {
                    showToast("分享成功");
                    finish();
                }
                break;
            // Codes -2 and -4 close the page without a message. Any other code leaves it open.
            case -2:
                finish();
                break;
            case -4:
                finish();
                break;
            default:
                break;
        }
    }

    private void registerEventBus() {
    }

    private void handleAppMessage(h.a_2 req) {
        StringBuffer msg = new StringBuffer();
        l mediaMsg = req.b;
        // mediaMsg.e must hold a k, or this cast throws ClassCastException.
        k appExt = (k) mediaMsg.e;
        msg.append("description: ");
        msg.append(mediaMsg.c);
        msg.append("\n");
        msg.append("extInfo: ");
        msg.append(appExt.a);
        msg.append("\n");
        msg.append("filePath: ");
        msg.append(appExt.b);
        // The page always closes once the message text is built.
        finish();
    }
}
