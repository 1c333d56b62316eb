/*
 * A bottom popup offering WeChat friend and Moments sharing of the app through ShareHelper. The
 * base class obtains the layout through getPopupView, which also stores it in popupView. The
 * constructor then wires all three buttons to this class. onClick starts the chosen share and
 * dismisses the popup on every click, including cancel.
 */
package com.telsarix.eloan.careloan.widget;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;

import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.careloan.util.ShareHelper;
import com.telsarix.eloan.frame.pop.BasePopupWindow;
import com.telsarix.eloan.frame.util.ServiceUtil;

/**
 * 分享弹窗：微信好友、朋友圈，通过 ShareHelper 分享应用
 */
public class SharePopup extends BasePopupWindow implements View.OnClickListener {

    private View popupView;

    public SharePopup(Activity context) {
        super(context);
        // These lookups read popupView, so they rely on getPopupView having already run inside
        // super(context).
        popupView.findViewById(R.id.btn_share_wechat).setOnClickListener(this);
        popupView.findViewById(R.id.btn_share_circle).setOnClickListener(this);
        popupView.findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    @Override
    public View getPopupView() {
        popupView = LayoutInflater.from(mContext).inflate(R.layout.popup_share, null);
        return popupView;
    }

    @Override
    public View getAnimView() {
        return popupView.findViewById(R.id.popup_anima);
    }

    @Override
    protected Animation getShowAnimation() {
        return getTranslateAnimation(500, 0, 300);
    }

    @Override
    public Animation getExitAnimation() {
        return getTranslateAnimation(0, 500, 300);
    }

    @Override
    protected View getClickToDismissView() {
        return popupView.findViewById(R.id.click_to_dismiss);
    }

    @Override
    public void onClick(View v) {
        // The cancel button matches neither case and only falls through to dismiss.
        switch (v.getId()) {
            case R.id.btn_share_wechat:
                createShareHelper().shareToWeixin();
                break;
            case R.id.btn_share_circle:
                createShareHelper().shareToWeixinCircle();
                break;
        }
        dismiss();
    }

    /**
     * A fresh helper is built on each click. It receives the app name as title, the share_logo
     * bitmap decoded from resources, null as the fourth argument, the share text, and the current
     * base URL from ServiceUtil.
     */
    private ShareHelper createShareHelper() {
        return new ShareHelper(mContext, mContext.getString(R.string.app_name),
                BitmapFactory.decodeResource(mContext.getResources(), R.drawable.share_logo), null,
                mContext.getString(R.string.share_content), ServiceUtil.getBaseUrl());
    }
}
