/*
 * Recognizes both sides of an ID card from two captured frames in one call. process starts the
 * front and back recognitions together and merges their answers into idResult. Whichever callback
 * arrives second finds both halves present, publishes the merged result and closes the view. Any
 * error closes the view at once with that error, and callbacks that arrive after stop are ignored.
 */
package com.pingan.ocft.ocrlib.processor;

import android.app.Activity;
import android.widget.FrameLayout;

import com.pingan.ocft.ocrlib.bean.IDCardOppositeResult;
import com.pingan.ocft.ocrlib.bean.IDCardPositiveResult;
import com.pingan.ocft.ocrlib.bean.OcftOCRError;
import com.pingan.ocft.ocrlib.bean.OcftOCRResult;
import com.pingan.ocft.ocrlib.recognize.RecognizeCallback;

/**
 * process logic for double-side camera mode
 */

public class DoubleSideCameraProcessor extends BaseProcessor {

    /**
     * Collects the two halves. It is cleared at the start of each process call, so halves from an
     * earlier pair never mix with a new pair.
     */
    private OcftOCRResult idResult;

    @Override
    public void start(Activity activity, FrameLayout cameraContainer) {
        super.start(activity, cameraContainer);
        view.showTipList(new String[] {"请将身份证人像面放置在框内",
            "请将身份证国徽面放置在框内"});
    }

    @Override
    public void process(final byte[][] data) {
        //there are 2 images to process
        if (data.length > 1) {
            final byte[] frontImage = data[0];
            final byte[] backImage = data[1];
            // Both frames are required. With fewer than two frames, or with a null frame, nothing
            // starts.
            if (frontImage==null|| backImage==null)return;

            idResult = null;
            view.showLoading();

            recognizer.recognizeIdCardFront(frontImage, new RecognizeCallback<IDCardPositiveResult>() {
                @Override
                public void onError(int code, String msg) {
                    onRecognizeError(code, msg);
                }

                @Override
                public void onResult(IDCardPositiveResult result) {
                    if (finished)return;
                    ensureResult();
                    idResult.idCardPositiveResult = result;
                    idResult.image1 = frontImage;
                    deliverIfComplete();
                }
            });

            recognizer.recognizeIdCardBack(backImage, new RecognizeCallback<IDCardOppositeResult>() {
                @Override
                public void onError(int code, String msg) {
                    onRecognizeError(code, msg);
                }

                @Override
                public void onResult(IDCardOppositeResult result) {
                    if (finished)return;
                    ensureResult();
                    idResult.idCardOppositeResult = result;
                    idResult.image2 = backImage;
                    deliverIfComplete();
                }
            });
        }
    }

    private void onRecognizeError(int errorCode, String msg) {
        if (finished)return;
        view.hideLoading();
        error = new OcftOCRError(errorCode, msg);
        onTimeout();
    }

    /**
     * Created by whichever side answers first.
     */
    private void ensureResult() {
        if (idResult==null) {
            idResult = new OcftOCRResult();
        }
    }

    /**
     * The result is published only once both sides are filled. For example, if the front answers
     * first, its callback finds the back missing and waits; the back callback then completes the
     * pair and closes the view.
     */
    private void deliverIfComplete() {
        if (idResult != null && idResult.idCardPositiveResult != null
                && idResult.idCardOppositeResult != null) {
            view.hideLoading();
            result = idResult;
            onTimeout();
        }
    }

    @Override
    public void scheduleCapture() {
        //there is no need to auto capture in camera mode
    }

}
