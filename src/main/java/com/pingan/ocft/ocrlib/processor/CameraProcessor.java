/*
 * Handles the single-shot camera types: ID card front, ID card back and bank card. start shows the
 * tip for the chosen side, and process sends the first captured frame to the matching recognizer
 * call. Each callback hides the loading indicator and records either an error or a new result
 * holding the recognized fields and the frame. It then closes the view at once through onTimeout.
 * No automatic capture is scheduled, so frames arrive only when the view delivers them.
 */
package com.pingan.ocft.ocrlib.processor;

import android.app.Activity;
import android.widget.FrameLayout;

import com.pingan.ocft.ocrlib.OcftOCRType;
import com.pingan.ocft.ocrlib.bean.BankCardResult;
import com.pingan.ocft.ocrlib.bean.IDCardOppositeResult;
import com.pingan.ocft.ocrlib.bean.IDCardPositiveResult;
import com.pingan.ocft.ocrlib.bean.OcftOCRError;
import com.pingan.ocft.ocrlib.bean.OcftOCRResult;
import com.pingan.ocft.ocrlib.recognize.RecognizeCallback;

/**
 * process logic for single-side camera mode
 */

public class CameraProcessor extends BaseProcessor {

    @Override
    public void start(Activity activity, FrameLayout cameraContainer) {
        super.start(activity, cameraContainer);
        // The tip depends on the type given through setType. The double-side camera type gets no
        // tip here.
        if (type == OcftOCRType.OcftOCRCameraIDCardPositive) {
            view.showTips("请将身份证人像面放置在框内");
        } else if (type == OcftOCRType.OcftOCRCameraIDCardOpposite) {
            view.showTips("请将身份证国徽面放置在框内");
        } else if (type == OcftOCRType.OcftOCRCameraBankCard) {
            view.showTips("请将银行卡正面放置在框内");
        }
    }

    @Override
    public void process(final byte[][] data) {
        // Only the first frame is used. An empty array or a null first frame returns before the
        // loading indicator is shown, so nothing is recognized.
        if (data.length > 0) {
            final byte[] image = data[0];
            if (image==null)return;
            view.showLoading();
            //recognize image
            if (type == OcftOCRType.OcftOCRCameraIDCardPositive) {
                recognizer.recognizeIdCardFront(image, new RecognizeCallback<IDCardPositiveResult>() {
                    @Override
                    public void onError(int code, String msg) {
                        view.hideLoading();
                        error = new OcftOCRError(code, msg);
                        // The view closes immediately instead of after a delay. There is no retry,
                        // so one failed capture ends the session with this error.
                        onTimeout();
                    }

                    @Override
                    public void onResult(IDCardPositiveResult result) {
                        view.hideLoading();
                        // A fresh result replaces any earlier one, so only the latest recognition
                        // is delivered.
                        CameraProcessor.this.result = new OcftOCRResult();
                        CameraProcessor.this.result.idCardPositiveResult = result;
                        CameraProcessor.this.result.image1 = image;
                        onTimeout();
                    }
                });
            } else if (type == OcftOCRType.OcftOCRCameraIDCardOpposite) {
                recognizer.recognizeIdCardBack(image, new RecognizeCallback<IDCardOppositeResult>() {
                    @Override
                    public void onError(int code, String msg) {
                        view.hideLoading();
                        error = new OcftOCRError(code, msg);
                        onTimeout();
                    }

                    @Override
                    public void onResult(IDCardOppositeResult result) {
                        view.hideLoading();
                        CameraProcessor.this.result = new OcftOCRResult();
                        CameraProcessor.this.result.idCardOppositeResult = result;
                        CameraProcessor.this.result.image1 = image;
                        onTimeout();
                    }
                });
            } else if (type == OcftOCRType.OcftOCRCameraBankCard) {
                // Same pattern as the ID card branches, with image1 holding the bank card frame.
                recognizer.recognizeBankCard(image, new RecognizeCallback<BankCardResult>() {
                    @Override
                    public void onError(int code, String msg) {
                        view.hideLoading();
                        error = new OcftOCRError(code, msg);
                        onTimeout();
                    }

                    @Override
                    public void onResult(BankCardResult result) {
                        view.hideLoading();
                        CameraProcessor.this.result = new OcftOCRResult();
                        CameraProcessor.this.result.bankCardResult = result;
                        CameraProcessor.this.result.image1 = image;
                        onTimeout();
                    }
                });
            }
        }
    }

    @Override
    public void scheduleCapture() {
        //there is no need to auto capture in camera mode
    }
}
