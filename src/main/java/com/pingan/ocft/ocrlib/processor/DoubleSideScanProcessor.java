/*
 * Drives a two-stage automatic scan of an ID card: frames are recognized as the front until one
 * succeeds, then as the back. After the front succeeds, the view shows it. Two seconds later the
 * retry counter resets, the tip switches to the back and a new picture is taken. When the back
 * succeeds, both sides and their frames are stored in result and the view closes two seconds
 * later. Failed recognitions retake a picture up to five times per side, then record the error and
 * schedule the delayed close.
 */
package com.pingan.ocft.ocrlib.processor;

import android.app.Activity;
import android.widget.FrameLayout;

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
 * process logic for double-side scan mode
 */

public class DoubleSideScanProcessor extends BaseProcessor {

    /**
     * Retakes made so far for the side being scanned.
     */
    private int retryCount = 0;
    private IDCardPositiveResult positiveResult;
    private byte[] positiveImage;

    private void onRecognizeError(int errorCode, String msg) {
        if (finished)return;

        // retryCount starts at 0, so five failures cause five retakes and the sixth failure
        // records the error. Unlike the single-side scan, no error message is shown here.
        if (retryCount < 5) {
            view.takePicture();
            retryCount++;
        } else {
            error = new OcftOCRError(errorCode, msg);
            scheduleTimeout();
        }
    }

    @Override
    public void start(Activity activity, FrameLayout cameraContainer) {
        super.start(activity, cameraContainer);
        view.showTips("请将身份证人像面放置在框内");
    }

    @Override
    public void process(final byte[][] data) {
        if (data.length > 0) {
            final byte[] image = data[0];
            if (image==null)return;

            // The stage comes from stored state. With no front yet, the frame is read as the
            // front. With a front but no back in result, it is read as the back. Once both are
            // stored, further frames are ignored.
            if (positiveResult == null) {
                //firstly we do positive recognize
                recognizer.recognizeIdCardFront(image, new RecognizeCallback<IDCardPositiveResult>() {
                    @Override
                    public void onError(int code, String msg) {
                        onRecognizeError(code, msg);
                    }

                    @Override
                    public void onResult(IDCardPositiveResult result) {
                        if (finished)return;
                        ((ScanView) view).showIdCardPositiveResult(result);
                        ((ScanView) view).stopScanAnimation();
                        positiveResult = result;
                        positiveImage = image;
                        resetRetryAfterDelay();
                    }
                });
            } else if (result==null||result.idCardOppositeResult==null) {
                //we need do recognize opposite image
                recognizer.recognizeIdCardBack(image, new RecognizeCallback<IDCardOppositeResult>() {
                    @Override
                    public void onError(int code, String msg) {
                        onRecognizeError(code, msg);
                    }

                    @Override
                    public void onResult(IDCardOppositeResult result) {
                        if (finished)return;
                        ((ScanView) view).showIdCardOppositeResult(result);
                        ((ScanView) view).stopScanAnimation();

                        //both image are recognized, close view after a delay, so view can show some animation
                        if (DoubleSideScanProcessor.this.result == null) {
                            DoubleSideScanProcessor.this.result = new OcftOCRResult();
                        }
                        // The front is copied in from the stored fields, so result holds both
                        // sides only after the back succeeds.
                        DoubleSideScanProcessor.this.result.idCardPositiveResult = positiveResult;
                        DoubleSideScanProcessor.this.result.image1 = positiveImage;
                        DoubleSideScanProcessor.this.result.idCardOppositeResult = result;
                        DoubleSideScanProcessor.this.result.image2 = image;
                        scheduleTimeout();
                    }
                });
            }
        }
    }

    private void resetRetryAfterDelay() {
        //we reset take-picture count and change tips to oppositeSide
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // This task runs on the shared handler, and deliverResult does not remove it, so
                // it checks finished itself.
                if (finished)return;
                //change tips
                retryCount = 0;
                view.showTips("请将身份证国徽面放置在框内");
                ((ScanView) view).release();
                ((ScanView) view).startScanAnimation();
                view.takePicture();
            }
        }, 2000L);
    }

    @Override
    public void scheduleCapture() {
        //we auto take picture after a delay
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The timer is cancelled first, so its thread ends after this single run.
                timer.cancel();
                if (!finished) {
                    view.takePicture();
                    Logger.log("OneSideScan", "take pic");
                }
            }
        }, 2000L);
    }
}
