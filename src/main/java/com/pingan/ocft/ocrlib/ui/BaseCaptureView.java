/*
 * Shared base for the OCR capture screens. init stores the activity and processor, has the
 * subclass inflate its layout, then attaches a camera preview to the container the subclass picks
 * from that layout. The base also owns a lazily built loading dialog and a close that finishes the
 * activity only once.
 */
package com.pingan.ocft.ocrlib.ui;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.pingan.ocft.ocrlib.OcftOCRType;
import com.pingan.ocft.ocrlib.processor.OcrProcessor;
import com.pingan.ocft.ocrlib.widget.CameraPreview;
import com.pingan.ocft.ocrlib.widget.LoadingDialog;

public abstract class BaseCaptureView implements OcrView {

    protected OcrProcessor callback;
    protected View view;
    protected CameraPreview preview;
    protected Activity activity;
    private LoadingDialog loadingDialog;
    private boolean finished = false;

    protected abstract View createView(FrameLayout container);
    protected abstract FrameLayout getCameraContainer();

    @Override
    public void init(Activity activity, FrameLayout container, OcrProcessor callback,
                     OcftOCRType type) {
        this.activity = activity;
        this.callback = callback;
        // createView must run before getCameraContainer, because subclasses look the camera
        // container up inside view.
        view = createView(container);
        preview = new CameraPreview(activity);
        preview.attachTo(getCameraContainer());
    }

    @Override
    public void setPreviewCallback(final CameraPreview.CameraStateListener listener) {
        if (preview != null) {
            preview.setListener(listener);
        }
    }

    @Override
    public void showLoading() {
        // The dialog is built on first use and reused afterwards; show is skipped if the dialog is
        // already visible.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(activity);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void close() {
        // The finished flag makes close act only once. The dialog is hidden before activity is
        // cleared, and preview and activity stay null afterwards.
        if (!finished) {
            activity.finish();
            finished = true;
            hideLoading();
            this.preview = null;
            this.activity = null;
        }
    }
}
