package com.pingan.ocft.ocrlib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The crop frame drawn over the camera preview; its position and size mark the part of the picture
 * that is kept.
 */
public class CameraFloatImageView extends ImageView {

    public CameraFloatImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
