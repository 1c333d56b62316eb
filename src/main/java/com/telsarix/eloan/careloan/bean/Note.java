/*
 * Read-only holder for one Bitmap, exposed through a single getter.
 */
package com.telsarix.eloan.careloan.bean;

import android.graphics.Bitmap;

/**
 * 补充材料中的一张图片
 */
public class Note {
    private Bitmap bitmap;

    public Bitmap getBitmap() {
        return bitmap;
    }
}
