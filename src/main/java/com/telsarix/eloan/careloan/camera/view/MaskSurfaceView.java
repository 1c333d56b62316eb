package com.telsarix.eloan.careloan.camera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.telsarix.eloan.careloan.camera.CameraHelper;

/**
 * Camera preview surface of the ID-card screen. It holds the size of the card mask and starts the
 * camera through CameraHelper once its surface is ready, releasing it when the surface goes.
 */
public class MaskSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    private int maskWidth;
    private int maskHeight;

    public MaskSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void setMaskSize(int width, int height) {
        maskWidth = width;
        maskHeight = height;
    }

    public int[] getMaskSize() {
        return new int[]{maskWidth, maskHeight};
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    /**
     * The camera's frames are landscape, so the preview's width runs along the view's height: a
     * 1080x1920 portrait view asks for a preview of 1920x1080.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        CameraHelper.getInstance().setMaskView(this).setup(holder, height, width, height, width, height);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        CameraHelper.getInstance().release();
    }
}
