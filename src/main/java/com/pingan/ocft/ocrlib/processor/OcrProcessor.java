/*
 * Lifecycle of one recognition session: type and callback are set, start builds the view, frames
 * go through process, and deliverResult or stop end it.
 */
package com.pingan.ocft.ocrlib.processor;

import android.app.Activity;
import android.widget.FrameLayout;

import com.pingan.ocft.ocrlib.OcftOCRType;
import com.pingan.ocft.ocrlib.callback.OCRResultCallback;

public interface OcrProcessor {

    void start(Activity activity, FrameLayout cameraContainer);

    void setType(OcftOCRType type);

    void setCallback(OCRResultCallback callback);

    void process(byte[][] data);

    void stop();

    void deliverResult();

    void scheduleCapture();

}
