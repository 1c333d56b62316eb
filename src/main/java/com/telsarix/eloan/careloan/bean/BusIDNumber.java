/*
 * Carries two bitmaps fixed at construction, plus an IdCardFrontResponse and a dialog flag that
 * can be set afterwards.
 */
package com.telsarix.eloan.careloan.bean;

import android.graphics.Bitmap;

import com.telsarix.eloan.careloan.network.response.face.IdCardFrontResponse;

public class BusIDNumber {
    /**
     * Stays false until setShowDialog is called.
     */
    private boolean isShowDialog;

    private IdCardFrontResponse IdCardFrontInfo;

    public IdCardFrontResponse getIdCardFrontInfo() {
        return IdCardFrontInfo;
    }

    public void setIdCardFrontInfo(IdCardFrontResponse idCardFrontInfo) {
        IdCardFrontInfo = idCardFrontInfo;
    }

    private Bitmap firstBitmap;
    private Bitmap secBitmap;

    public boolean isShowDialog() {
        return isShowDialog;
    }

    public void setShowDialog(boolean showDialog) {
        isShowDialog = showDialog;
    }

    /**
     * The bitmaps have no setters, so they stay exactly as passed here, null included.
     */
    public BusIDNumber(Bitmap b1, Bitmap b2) {
        this.firstBitmap = b1;
        this.secBitmap = b2;
    }

    public Bitmap getFirstBitmap() {
        return firstBitmap;
    }


    public Bitmap getSecBitmap() {
        return secBitmap;
    }

}
