/*
 * Handles the single-side automatic scan types: ID card front, ID card back and bank card.
 * scheduleCapture takes a picture after two seconds, and process recognizes the first frame with
 * the call that matches type. On success the view shows the recognized fields and stops its scan
 * animation. A new result holding those fields and the frame is stored, and the view closes two
 * seconds later. On failure the view retakes a picture up to five times, then shows the error
 * message, records the error and schedules the same delayed close.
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
import com.pingan.ocft.ocrlib.camera.Logger;
import com.pingan.ocft.ocrlib.ui.ScanView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * process logic for single-side scan mode
 */

public class ScanProcessor extends BaseProcessor {

    /**
     * Failures so far in this session. It is never reset, so the five-retake limit covers the
     * whole scan.
     */
    private int retryCount = 0;

    /**
     * Errors that arrive after stop are dropped.
     */
    private void onRecognizeError(int errorCode, String msg) {
        if (finished)return;

        //if failed count less than limit, we continue to take pictures
        if (retryCount < 5) {
            // retryCount runs from 0 through 4 over the first five failures, and each of them
            // causes a retake. The sixth failure ends the scan.
            view.takePicture();
            retryCount++;
        } else {
            error = new OcftOCRError(errorCode, msg);
            view.showError(msg);
            // The delayed close keeps the error message on screen for two seconds.
            scheduleTimeout();
        }
    }

    @Override
    public void start(Activity activity, FrameLayout cameraContainer) {
        super.start(activity, cameraContainer);
        if (type == OcftOCRType.OcftOCRScanIDCardPositive) {
            view.showTips("请将身份证人像面放置在框内");
        } else if (type == OcftOCRType.OcftOCRScanIDCardOpposite) {
            view.showTips("请将身份证国徽面放置在框内");
        } else if (type == OcftOCRType.OcftOCRScanBankCard) {
            view.showTips("请将银行卡正面放置在框内");
        }
    }

    @Override
    public void process(final byte[][] data) {
        if (data.length > 0) {
            final byte[] image = data[0];
            // An empty array or a null first frame is ignored, and no retake is requested.
            if (image==null)return;
            //recognize image
            if (type == OcftOCRType.OcftOCRScanIDCardPositive) {
                recognizer.recognizeIdCardFront(image, new RecognizeCallback<IDCardPositiveResult>() {
                    @Override
                    public void onError(int code, String msg) {
                        onRecognizeError(code, msg);
                    }

                    @Override
                    public void onResult(IDCardPositiveResult result) {
                        // Callbacks after stop change nothing. Otherwise the ScanView cast below
                        // holds, because start builds a ScanView for every scan type.
                        if (finished)return;
                        ((ScanView)view).showIdCardPositiveResult(result);
                        ((ScanView)view).stopScanAnimation();
                        // Each success replaces result, so only this recognition is delivered.
                        ScanProcessor.this.result = new OcftOCRResult();
                        ScanProcessor.this.result.idCardPositiveResult = result;
                        ScanProcessor.this.result.image1 = image;
                        //close view after a delay, so view can show some animation
                        scheduleTimeout();
                    }
                });
            } else if (type == OcftOCRType.OcftOCRScanIDCardOpposite) {
                recognizer.recognizeIdCardBack(image, new RecognizeCallback<IDCardOppositeResult>() {
                    @Override
                    public void onError(int code, String msg) {
                        onRecognizeError(code, msg);
                    }

                    @Override
                    public void onResult(IDCardOppositeResult result) {
                        if (finished)return;
                        ((ScanView)view).showIdCardOppositeResult(result);
                        ((ScanView)view).stopScanAnimation();
                        ScanProcessor.this.result = new OcftOCRResult();
                        ScanProcessor.this.result.idCardOppositeResult = result;
                        ScanProcessor.this.result.image1 = image;
                        //close view after a delay, so view can show some animation
                        scheduleTimeout();
                    }
                });
            } else if (type == OcftOCRType.OcftOCRScanBankCard) {
                recognizer.recognizeBankCard(image, new RecognizeCallback<BankCardResult>() {
                    @Override
                    public void onError(int code, String msg) {
                        onRecognizeError(code, msg);
                    }

                    @Override
                    public void onResult(BankCardResult result) {
                        if (finished)return;
                        ((ScanView)view).showBankCardResult(result);
                        ((ScanView)view).stopScanAnimation();
                        ScanProcessor.this.result = new OcftOCRResult();
                        ScanProcessor.this.result.bankCardResult = result;
                        ScanProcessor.this.result.image1 = image;
                        //close view after a delay, so view can show some animation
                        scheduleTimeout();
                    }
                });
            }
        }
    }

    @Override
    public void scheduleCapture() {
        //we auto take picture after a delay
        final Timer timer = new Timer();
        // Fires once, after two seconds, on the timer's own thread rather than on the handler's
        // looper. Cancelling the timer afterwards ends that thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (!finished) {
                    view.takePicture();
                    Logger.log("OneSideScan", "take pic");
                }
                timer.cancel();
            }
        }, 2000L);
    }

}
