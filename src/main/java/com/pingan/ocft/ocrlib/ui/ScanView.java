/*
 * Scanning screen that runs a looping scan-line animation over a crop frame. On takePicture it
 * crops the captured photo to that frame, encodes it as JPEG and passes it to the processor on the
 * main thread as a one-element array. It also forwards recognised bank card and ID card results to
 * a ResultDisplayer placed in its layout. The animator exists only after the first layout, so
 * start and stop calls made before then do nothing.
 */
package com.pingan.ocft.ocrlib.ui;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pingan.ocft.ocrlib.R;
import com.pingan.ocft.ocrlib.bean.BankCardResult;
import com.pingan.ocft.ocrlib.bean.IDCardOppositeResult;
import com.pingan.ocft.ocrlib.bean.IDCardPositiveResult;
import com.pingan.ocft.ocrlib.result.ResultDisplayer;

import java.io.ByteArrayOutputStream;

public class ScanView extends BaseCaptureView {

    private TextView tipsView;
    private TextView cancelView;
    private ImageView scanView;
    private ImageView cropRectView;
    private String[] tips;
    private ObjectAnimator scanAnimator;
    /**
     * Result area built in createView and emptied by release.
     */
    ResultDisplayer resultView;
    /**
     * Bound to the main looper, so results go back on the main thread whatever thread delivers the
     * photo.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private void cropImage(byte[] rawData, final byte[][] outputData) {
        // Work is done only with non-null data and an output array of at least one slot. The crop
        // uses the same screen-to-bitmap mapping as the frame: at scale 0.5, a 600 px wide frame
        // becomes 1200 bitmap pixels.
        if (rawData != null && outputData != null && outputData.length >= 1) {
            Bitmap bmp = BitmapFactory.decodeByteArray(rawData, 0, rawData.length);
            final float scale = preview.getSurfaceWidth() * 1.0f / bmp.getWidth();
            View cropParent = (View)cropRectView.getParent();
            Bitmap cropped = Bitmap.createBitmap(bmp, (int)((cropParent.getLeft() + cropRectView.getLeft() -
                                                             preview.getSurfaceLeft()) / scale),
                                                 (int)((cropParent.getTop() + cropRectView.getTop() -
                                                        preview.getSurfaceTop()) / scale),
                                                 (int)(cropRectView.getWidth() / scale),
                                                 (int)(cropRectView.getHeight() / scale));
            if (cropped != null) {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // The image is encoded as quality-100 JPEG into slot 0, the only slot the
                // one-element buffer has.
                cropped.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                outputData[0] = stream.toByteArray();
                // Posting makes process run on the main looper rather than on the thread that
                // delivered the picture.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.process(outputData);
                    }
                });
            }
        }
    }

    @Override
    protected View createView(FrameLayout container) {
         View root = LayoutInflater.from(activity).inflate(R.layout.view_camera_scan, container);
        cancelView = (TextView)root.findViewById(R.id.ocr_scan_cancel_tv);
        tipsView = (TextView)root.findViewById(R.id.ocr_scan_tips_tv);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        scanView = (ImageView)root.findViewById(R.id.ocr_scan_anim);
        cropRectView = (ImageView)root.findViewById(R.id.ocr_scan_cloat_rect);
        scanView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v,
                                       int left,
                                       int top,
                                       int right,
                                       int bottom,
                                       int oldLeft,
                                       int oldTop,
                                       int oldRight,
                                       int oldBottom) {
                // Heights are zero before layout, so the animator is built here instead. The line
                // slides from fully above the frame (minus its own height) down to the frame's
                // height, one pass per 2000 ms, repeating 10000 times from the start.
                int cloatHeight = cropRectView.getHeight();
                scanAnimator = ObjectAnimator.ofFloat(scanView, View.TRANSLATION_Y, 0 -
                                                      scanView.getHeight(), cloatHeight);
                scanAnimator.setDuration(2000);
                scanAnimator.setRepeatCount(10000);
                scanAnimator.setRepeatMode(ValueAnimator.RESTART);
                scanAnimator.start();
                // Removing the listener stops later layouts from creating and starting more
                // animators.
                scanView.removeOnLayoutChangeListener(this);
            }
        });
        resultView = new ResultDisplayer((FrameLayout)root.findViewById(R.id.ocr_scan_result_frame));
        return root;
    }

    @Override
    protected FrameLayout getCameraContainer() {
        return (FrameLayout)view.findViewById(R.id.ocr_scan_camera_container);
    }

    public void showBankCardResult(final BankCardResult cardResult) {
        resultView.displayBankCard(cardResult);
    }

    public void showIdCardOppositeResult(final IDCardOppositeResult r) {
        resultView.displayIdOpposite(r);
    }

    public void showIdCardPositiveResult(final IDCardPositiveResult r) {
        resultView.displayIdPositive(r);
    }

    @Override
    public void showTips(String tips) {
        tipsView.setTextColor(activity.getResources().getColor(R.color.ocr_tips_text_color));
        tipsView.setText(tips);
    }

    @Override
    public void showTipList(String[] tipList) {
        this.tips = tipList;
        if (tipList != null && tipList.length > 0) {
            showTips(tipList[0]);
        }
    }

    @Override
    public void showError(String error) {
        tipsView.setTextColor(activity.getResources().getColor(R.color.ocr_error_text_color));
        tipsView.setText(error);
    }

    @Override
    public void takePicture() {
        // After close clears preview, this does nothing.
        if (preview != null) {
            preview.takePicture(new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(final byte[] data, android.hardware.Camera camera) {
                    // Each shot gets a fresh single-slot buffer, so every posted callback holds
                    // its own array.
                    final byte[][] buffer = new byte[1][];
                    cropImage(data, buffer);
                }
            });
        }
    }

    public void startScanAnimation() {
        // Skipped until the first layout has built the animator; otherwise it restarts the line
        // from the top and shows cancel again.
        if (scanAnimator != null) {
            scanView.setVisibility(View.VISIBLE);
            scanAnimator.start();
            cancelView.setVisibility(View.VISIBLE);
        }
    }

    public void stopScanAnimation() {
        // Acts only while the animation is running. It hides both the scan line and the cancel
        // control, so cancel stays hidden until startScanAnimation runs.
        if (scanAnimator != null && scanAnimator.isRunning()) {
            scanAnimator.cancel();
            scanView.setVisibility(View.GONE);
            cancelView.setVisibility(View.GONE);
        }
    }

    /**
     * Clears whatever result the ResultDisplayer is showing.
     */
    public void release() {
        resultView.clear();
    }
}
