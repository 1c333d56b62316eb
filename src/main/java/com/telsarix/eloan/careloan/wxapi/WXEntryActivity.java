/*
 * Receives callbacks from the messaging SDK for this app and closes itself once a handled event is
 * done. initView builds the API object from the app id string and passes it the launching intent,
 * and onNewIntent passes on any later intent. The SDK then calls back into onReq for incoming
 * requests, which are dispatched by type, or into onResp for results, which are dispatched by
 * error code.
 */
package com.telsarix.eloan.careloan.wxapi;

import android.content.Intent;

import com.tencent.mm.sdk.model.IntentHandler;
import com.tencent.mm.sdk.model.EventHandler;
import com.tencent.mm.sdk.model.AuthResponses;
import com.tencent.mm.sdk.model.MediaMessageRequests;
import com.tencent.mm.sdk.model.WXApiFactory;
import com.tencent.mm.sdk.model.AppExtendObject;
import com.tencent.mm.sdk.model.MediaMessageHolder;
import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.careloan.base.BaseActivity;

public class WXEntryActivity extends BaseActivity implements EventHandler {

    /**
     * Created in initView and reused by onNewIntent, so both the first and later intents go
     * through the same API object.
     */
    private IntentHandler api;

    @Override
    protected void initView() {
        // 获取微信接口实例，并处理启动本页面的回调
        api = WXApiFactory.createApi(this, getString(R.string.wx_app_id));
        // Passing this as the EventHandler means the outcome of the intent arrives through onReq
        // or onResp, not as a return value.
        api.handleIntent(this.getIntent(), this);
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
        // Replacing the stored intent makes any later getIntent call see this newest intent rather
        // than the one that first started the page.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(com.tencent.mm.sdk.model.BaseRequest baseRequest) {
        // 按请求类型分发
        switch (baseRequest.getType()) {
            case 3:
                handleMessageRequest();
                break;
            case 4:
                // The cast assumes that every type 4 request is an AppMessageRequest; any other
                // class here throws ClassCastException.
                handleAppMessage((MediaMessageRequests.AppMessageRequest) baseRequest);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResp(com.tencent.mm.sdk.model.BaseResponse baseResp) {
        // 按错误码处理响应
        switch (baseResp.errCode) {
            case 0:
                String msg = "发送成功" + baseResp.errStr;
                // When the code is 0, only a getType() value of 2 shows a toast and closes the page.
                // Other values leave the page open.
                if (baseResp.getType() == 1) {
                    // A type 1 response is cast to AuthResponse so its appPkg can be read.
                    String appPkg = ((AuthResponses.AuthResponse) baseResp).appPkg;
                } else if (baseResp.getType() == 2) {
                    showToast("分享成功");
                    finish();
                }
                break;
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

    private void handleMessageRequest() {
    }

    /**
     * Gathers the message description and the extension object's extInfo and filePath into a text
     * buffer, then closes the page.
     */
    private void handleAppMessage(MediaMessageRequests.AppMessageRequest req) {
        StringBuffer msg = new StringBuffer();
        MediaMessageHolder mediaMsg = req.mediaMessage;
        // mediaMsg.mediaObject must hold an AppExtendObject, or this cast throws ClassCastException.
        AppExtendObject appExt = (AppExtendObject) mediaMsg.mediaObject;
        msg.append("description: ");
        msg.append(mediaMsg.description);
        msg.append("\n");
        msg.append("extInfo: ");
        msg.append(appExt.extInfo);
        msg.append("\n");
        msg.append("filePath: ");
        msg.append(appExt.filePath);
        finish();
    }
}
