/*
 * Shows a centred popup offering take-picture, album and cancel buttons, where the first two can
 * be hidden. The constructor flags decide which buttons setOnClickListener reveals and wires. That
 * method must run after the view is inflated. One listener serves all buttons, so the caller tells
 * them apart by view id.
 */
package com.telsarix.eloan.careloan.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;

import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.frame.pop.BasePopupWindow;

public class PhotoPopup extends BasePopupWindow {

    private View popupView;
    private boolean isShowCamera,isShowAlbum;


    public PhotoPopup(Activity context) {
        super(context);
        isShowCamera = true;
        isShowAlbum = true;
    }
    /**
     * isShowAlbum keeps Java's default of false here, so this form hides the album button.
     */
    public PhotoPopup(Activity context,boolean isShowCamera) {
        super(context);
        this.isShowCamera = isShowCamera;
    }
    public PhotoPopup(Activity context,boolean isShowAlbum,boolean isShowCamera) {
        super(context);
        this.isShowCamera = isShowCamera;
        this.isShowAlbum = isShowAlbum;
    }
    @Override
    public View getPopupView() {
        popupView = LayoutInflater.from(mContext).inflate(R.layout.popup_photo_center, null);
        return popupView;
    }

    @Override
    public View getAnimView() {
        return popupView.findViewById(R.id.popup_anima);
    }

    @Override
    protected Animation getShowAnimation() {
        return getTranslateAnimation(500 ,0, 300);
    }


    @Override
    public Animation getExitAnimation() {
        return getTranslateAnimation(0, 500, 300);
    }

    @Override
    protected View getClickToDismissView() {
        return popupView.findViewById(R.id.click_to_dismiss);
    }


    /**
     * Does nothing if popupView is null. Hidden buttons get no listener, and cancel always gets
     * one.
     */
    public void setOnClickListener(View.OnClickListener onClickListener){
        if(popupView!=null){
            if(!isShowCamera){
                popupView.findViewById(R.id.btn_take_picture).setVisibility(View.GONE);
            }else {
                popupView.findViewById(R.id.btn_take_picture).setVisibility(View.VISIBLE);
                popupView.findViewById(R.id.btn_take_picture).setOnClickListener(onClickListener);
            }
            if(isShowAlbum){
                popupView.findViewById(R.id.btn_album).setVisibility(View.VISIBLE);
                popupView.findViewById(R.id.btn_album).setOnClickListener(onClickListener);
            }else {
                popupView.findViewById(R.id.btn_album).setVisibility(View.GONE);
            }
            popupView.findViewById(R.id.btn_cancel).setOnClickListener(onClickListener);
        }
    }
}
