/*
 * Shared base for the recognition processors. start picks a scanning view or a capture view from
 * type, binds this processor to it, hooks camera failures and creates the recognizer. Subclasses
 * record a result or an error, then close the view at once through onTimeout or two seconds later
 * through scheduleTimeout. deliverResult cancels any pending close and hands the callback the
 * result, the error, or code 3 when neither was recorded. setType must run before start, because
 * start reads type to choose the view.
 */
package com.pingan.ocft.ocrlib.processor;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.pingan.ocft.ocrlib.OcftOCRType;
import com.pingan.ocft.ocrlib.bean.OcftOCRError;
import com.pingan.ocft.ocrlib.bean.OcftOCRResult;
import com.pingan.ocft.ocrlib.recognize.Recognizer;
import com.pingan.ocft.ocrlib.recognize.RecognizerImpl;
import com.pingan.ocft.ocrlib.callback.OCRResultCallback;
import com.pingan.ocft.ocrlib.ui.CameraCaptureView;
import com.pingan.ocft.ocrlib.ui.OcrView;
import com.pingan.ocft.ocrlib.ui.ScanView;
import com.pingan.ocft.ocrlib.widget.CameraPreview;

public abstract class BaseProcessor implements OcrProcessor {
    /**
     * Static, so one handler serves every processor. removeCallbacks in deliverResult still
     * cancels only this instance's timeoutTask, because each instance owns its own Runnable.
     */
    public static Handler mainHandler;
    static {
        // This handler is bound to the looper of the thread that first loads this class, or to
        // the main looper if that thread has none. The timeout task and the delayed tip switch
        // run on that looper's thread.
        if (Looper.myLooper() == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        } else {
            mainHandler = new Handler();
        }
    }

    protected Recognizer recognizer;
    protected OcrView view;
    protected OCRResultCallback callback;
    protected OcftOCRType type;
    protected OcftOCRResult result;
    protected OcftOCRError error;
    /**
     * Set by stop. The timeout task and the subclass callbacks check it, so work that arrives
     * after stop does nothing.
     */
    protected boolean finished = false;

    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            if (!finished) {
                onTimeout();
            }
        }
    };
    private CameraPreview.CameraStateListener cameraErrorListener = new CameraPreview.CameraStateListener() {
        @Override
        public void onNoCamera() {
            // A camera failure only shows a message and records error code 5. The view stays open,
            // so this code reaches the callback through deliverResult unless a result is set
            // first.
            view.showError("无法使用相机功能");
            error = new OcftOCRError(5, "camera failed");
        }

        @Override
        public void onOpenFailed() {
            view.showError("无法开启摄像头，请确认是否赋予拍照权限");
            error = new OcftOCRError(5, "camera failed");
        }
    };

    protected void onTimeout() {
        view.close();
    }

    @Override
    public void start(Activity activity, FrameLayout cameraContainer) {
        if (type != OcftOCRType.OcftOCRCameraBankCard
                && type != OcftOCRType.OcftOCRCameraIDCardDoubleSide
                && type != OcftOCRType.OcftOCRCameraIDCardPositive
                && type != OcftOCRType.OcftOCRCameraIDCardOpposite) {
            this.view = new ScanView();
        } else {
            this.view = new CameraCaptureView();
        }
        //init ui and bind this processor to view
        view.init(activity, cameraContainer, this, type);
        view.setPreviewCallback(cameraErrorListener);
        recognizer = new RecognizerImpl();
    }

    @Override
    public void setType(OcftOCRType type) {
        this.type = type;
    }

    @Override
    public void setCallback(OCRResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void stop() {
        finished = true;
    }

    @Override
    public void deliverResult() {
        //remove result timeout handler
        mainHandler.removeCallbacks(timeoutTask);
        // A result wins over an error. Each is cleared after delivery, so a second call falls
        // through to the next case.
        if (result != null) {
            callback.onResult(result);
            result = null;
        } else if (error != null) {
            callback.onError(error.errorCode);
            error = null;
        } else {
            callback.onError(3);
        }
    }

    protected void scheduleTimeout() {
        //open a timeout task to close view after duration
        mainHandler.postDelayed(timeoutTask, 2000L);
    }
}
