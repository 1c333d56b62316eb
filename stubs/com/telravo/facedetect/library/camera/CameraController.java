/*
 * Stand-in for the face SDK's camera controller (not served by any registry): opens the chosen
 * Camera1 device, shows its preview on an OcftFaceDetectorSurfaceView and hands every preview frame
 * (NV21) to a PreviewCallback.
 */
package com.telravo.facedetect.library.camera;

import android.app.Activity;
import android.hardware.Camera;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.telravo.facedetect.library.facedetector.OcftFaceDetectorSurfaceView;

import java.io.IOException;

public class CameraController implements SurfaceHolder.Callback {
    private static final String TAG = "CameraController";

    private final Activity activity;
    private final OcftFaceDetectorSurfaceView surfaceView;
    private Camera camera;
    private int cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
    private int orientation;
    private int previewWidth;
    private int previewHeight;
    private boolean surfaceReady;

    public CameraController(Activity activity) {
        this.activity = activity;
        surfaceView = new OcftFaceDetectorSurfaceView(activity);
        surfaceView.getHolder().addCallback(this);
    }

    public void setCameraId(int cameraId) {
        this.cameraId = cameraId;
    }

    public int getCameraId() {
        return cameraId;
    }

    /**
     * Opens the camera and works out the angle that turns its frames upright on the current display.
     * A camera that cannot be opened leaves the controller without one: no preview, no frames.
     */
    public void openCamera() {
        closeCamera();
        try {
            camera = Camera.open(cameraId);
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, info);
            int degrees = displayDegrees();
            int displayOrientation;
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                orientation = (info.orientation + degrees) % 360;
                displayOrientation = (360 - orientation) % 360;
            } else {
                orientation = (info.orientation - degrees + 360) % 360;
                displayOrientation = orientation;
            }
            camera.setDisplayOrientation(displayOrientation);
            Camera.Size size = camera.getParameters().getPreviewSize();
            previewWidth = size.width;
            previewHeight = size.height;
        } catch (RuntimeException e) {
            Log.e(TAG, "open camera " + cameraId + " failed", e);
            closeCamera();
        }
    }

    private int displayDegrees() {
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }

    /**
     * The preview shows on the surface once it exists; frames flow from the start either way.
     */
    public void startPreview() {
        if (camera != null) {
            if (surfaceReady) {
                setDisplay(surfaceView.getHolder());
            }
            camera.startPreview();
        }
    }

    public void stopPreview() {
        if (camera != null) {
            camera.stopPreview();
        }
    }

    public void setPreviewCallback(final PreviewCallback callback) {
        if (camera != null) {
            if (callback == null) {
                camera.setPreviewCallback(null);
            } else {
                camera.setPreviewCallback(new Camera.PreviewCallback() {
                    @Override
                    public void onPreviewFrame(byte[] data, Camera c) {
                        callback.onPreviewFrame(data);
                    }
                });
            }
        }
    }

    public void closeCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.release();
            camera = null;
        }
    }

    public int getOrientation() {
        return orientation;
    }

    public int getPreviewWidth() {
        return previewWidth;
    }

    public int getPreviewHeight() {
        return previewHeight;
    }

    public OcftFaceDetectorSurfaceView getSurfaceView() {
        return surfaceView;
    }

    private void setDisplay(SurfaceHolder holder) {
        try {
            camera.setPreviewDisplay(holder);
        } catch (IOException e) {
            Log.e(TAG, "preview display", e);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        if (camera != null) {
            setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
    }
}
