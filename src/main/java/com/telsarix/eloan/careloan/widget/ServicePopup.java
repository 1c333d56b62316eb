/*
 * A bottom popup for the service agreement, built on BasePopupWindow. getPopupView inflates the
 * layout and stores it, and every other hook, plus setAgreeListener, looks up children in that
 * stored view. They therefore need getPopupView to have run first. Show and exit use translate
 * animations of the same duration. Nothing here dismisses on agree, so the caller's listener
 * decides what happens.
 */
package com.telsarix.eloan.careloan.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;

import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.frame.pop.BasePopupWindow;

/**
 * 服务协议弹窗：显示协议内容和“同意”按钮，按钮的处理由调用方通过 setAgreeListener 给出，
 * 弹窗由调用方在处理完成后关闭。
 */
public class ServicePopup extends BasePopupWindow {

    /**
     * Set only by getPopupView. Every later lookup in this class reads it.
     */
    private View popupView;

    public ServicePopup(Activity context) {
        super(context);
    }

    @Override
    public View getPopupView() {
        popupView = LayoutInflater.from(mContext).inflate(R.layout.popup_service, null);
        return popupView;
    }

    @Override
    public View getAnimView() {
        // Only this child is animated. The view returned by getClickToDismissView is the area that
        // closes the popup.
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

    public void setAgreeListener(View.OnClickListener listener) {
        // Replaces any earlier agree listener. It needs popupView, so it must not be called before
        // the base class has inflated the layout.
        popupView.findViewById(R.id.btn_agree).setOnClickListener(listener);
    }
}
