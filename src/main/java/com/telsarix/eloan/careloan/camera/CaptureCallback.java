/*
 * Receives one capture result: a success flag and the bitmap, which is null on failure.
 */
package com.telsarix.eloan.careloan.camera;

import android.graphics.Bitmap;

/**
 * id camera
 */
public interface CaptureCallback {
    void onCaptured(boolean result, Bitmap bitmap);
}
