/*
 * Contract for an OCR screen: it is set up with an activity, container, processor and OCR type,
 * then the flow drives its tips, errors, loading state, picture capture and closing through it.
 */
package com.pingan.ocft.ocrlib.ui;

import android.app.Activity;
import android.widget.FrameLayout;

import com.pingan.ocft.ocrlib.OcftOCRType;
import com.pingan.ocft.ocrlib.processor.OcrProcessor;
import com.pingan.ocft.ocrlib.widget.CameraPreview;

public interface OcrView {

    void init(Activity activity, FrameLayout cameraContainer, OcrProcessor callback,
              OcftOCRType ocrType);

    void setPreviewCallback(CameraPreview.CameraStateListener listener);

    void showTips(String tpis);

    void showTipList(String[] tipList);

    void showLoading();

    void showError(String message);

    void hideLoading();

    void close();

    void takePicture();
}
