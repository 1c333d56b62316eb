/*
 * Manual photo capture screen that collects one cropped, compressed image per page: two pages for
 * the double-sided ID card type, one otherwise. The shutter takes a picture, shows it, crops it to
 * the on-screen frame and keeps the compressed bytes in imageData. The next button files those
 * bytes into imageDataList at pageIndex, then either moves to the next page and its tip or, on the
 * last page, hands the whole list to the processor. Retry clears the current shot without changing
 * the page.
 */
package com.pingan.ocft.ocrlib.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pingan.ocft.ocrlib.OcftOCRType;
import com.pingan.ocft.ocrlib.R;
import com.pingan.ocft.ocrlib.camera.ImageUtils;
import com.pingan.ocft.ocrlib.processor.OcrProcessor;

public class CameraCaptureView extends BaseCaptureView {

    private TextView tipsView;
    private ImageView takePhotoView;
    private TextView cancelView;
    private ImageView previewView;
    private ImageView cropRectView;
    private View actionLayout;
    private Button retryButton;
    private Button nextButton;
    private String[] tips;
    /**
     * Compressed crop of the latest shot, waiting for the next button to file it.
     */
    private byte[] imageData;
    private byte[][] imageDataList;
    private int pageCount = 1;
    /**
     * Zero-based index of the page now being captured; it must stay below pageCount.
     */
    private int pageIndex = 0;

    private Bitmap cropBitmap(Bitmap bmp) {
        Bitmap cropped = null;
        // A null bitmap gives a null result.
        if (bmp != null) {
            // Maps the crop frame from screen pixels to bitmap pixels. scale is surface width over
            // bitmap width, and each offset is the frame's position relative to the preview
            // surface divided by scale. For example, a 1080-wide surface over a 2160-wide bitmap
            // gives scale 0.5, so a frame 100 px right of the surface starts at bitmap x 200.
            float scale = preview.getSurfaceWidth() * 1.0f / bmp.getWidth();
            View cropParent = (View)cropRectView.getParent();
            cropped = Bitmap.createBitmap(bmp, (int)((cropParent.getLeft() + cropRectView.getLeft() -
                                                      preview.getSurfaceLeft()) / scale),
                                          (int)((cropParent.getTop() + cropRectView.getTop() -
                                                 preview.getSurfaceTop()) / scale),
                                          (int)(cropRectView.getWidth() / scale),
                                          (int)(cropRectView.getHeight() / scale));
        }
        return cropped;
    }

    private void retake() {
        resetCaptureUi();
        imageData = null;
    }

    /**
     * Restores the shutter state. Unlike retake, it leaves imageData alone, so the next button can
     * store the shot before resetting.
     */
    private void resetCaptureUi() {
        previewView.setVisibility(View.GONE);
        actionLayout.setVisibility(View.GONE);
        takePhotoView.setVisibility(View.VISIBLE);
        cancelView.setVisibility(View.VISIBLE);
        previewView.setImageBitmap(null);
    }

    @Override
    protected View createView(FrameLayout container) {
        View root = LayoutInflater.from(activity).inflate(R.layout.view_camera_capture, container);
        takePhotoView = (ImageView)root.findViewById(R.id.ocr_cap_take_photo_img);
        takePhotoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                preview.takePicture(new Camera.PictureCallback() {
                    @Override
                    public void onPictureTaken(final byte[] data,
                            android.hardware.Camera camera) {
                        actionLayout.setVisibility(View.VISIBLE);
                        takePhotoView.setVisibility(View.GONE);
                        cancelView.setVisibility(View.INVISIBLE);
                        Bitmap bmp = BitmapFactory
                            .decodeByteArray(data, 0, data.length);
                        Bitmap cropped = cropBitmap(bmp);
                        // The full uncropped bitmap is shown for review, while only the cropped
                        // part is compressed and kept.
                        previewView.setImageBitmap(bmp);
                        previewView.setVisibility(View.VISIBLE);
                        imageData = ImageUtils.compressBitmap(cropped);
                        // The label tells the user whether this shot completes the set or leads to
                        // another page.
                        if (pageIndex == pageCount - 1) {
                            nextButton.setText("完成");
                        } else if (pageIndex >= 0 && pageIndex < pageCount - 1) {
                            nextButton.setText("下一步");
                        }
                    }
                });
            }
        });
        cancelView = (TextView)root.findViewById(R.id.ocr_cap_cancel_tv);
        tipsView = (TextView)root.findViewById(R.id.ocr_cap_tips_tv);
        previewView = (ImageView)root.findViewById(R.id.ocr_cap_preview_img);
        cropRectView = (ImageView)root.findViewById(R.id.ocr_cap_cloat_rect);
        actionLayout = root.findViewById(R.id.ocr_cap_action_view);
        retryButton = (Button)root.findViewById(R.id.ocr_cap_retry_btn);
        nextButton = (Button)root.findViewById(R.id.ocr_cap_next_btn);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retake();
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On a page before the last: store the shot, clear the screen, advance, and show
                // the new page's tip if the tip list has one.
                if (pageIndex >= 0 && pageIndex < pageCount - 1) {
                    imageDataList[pageIndex] = imageData;
                    resetCaptureUi();
                    pageIndex++;
                    if (tips != null && tips.length > pageIndex) {
                        showTips(tips[pageIndex]);
                    }
                } else if (pageIndex == pageCount - 1) {
                    imageDataList[pageIndex] = imageData;
                    callback.process(imageDataList);
                }
            }
        });
        return root;
    }

    @Override
    protected FrameLayout getCameraContainer() {
        return (FrameLayout)view.findViewById(R.id.ocr_cap_camera_container);
    }

    /**
     * Capture on this screen is driven by the shutter view's click handler, so this interface call
     * does nothing.
     */
    @Override
    public void takePicture() {
        //NO-OP
    }

    @Override
    public void init(final Activity activity, final FrameLayout container,
                     OcrProcessor callback, OcftOCRType ocrType) {
        super.init(activity, container, callback, ocrType);
        // pageCount must be settled before imageDataList is sized from it.
        if (ocrType == OcftOCRType.OcftOCRCameraIDCardDoubleSide) {
            // 身份证双面
            pageCount = 2;
        }
        imageDataList = new byte[pageCount][];
    }

    @Override
    public void showTips(String tips) {
        tipsView.setTextColor(activity.getResources().getColor(R.color.ocr_tips_text_color));
        tipsView.setText(tips);
    }

    @Override
    public void showTipList(String[] tipList) {
        // The list is kept so the next button can show tips[pageIndex] for later pages; the first
        // tip is shown at once.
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
}
