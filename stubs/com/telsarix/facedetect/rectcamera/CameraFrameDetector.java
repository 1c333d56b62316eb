package com.telsarix.facedetect.rectcamera;

import android.hardware.Camera;

/**
 * Stand-in for the bundled face library's preview-frame detector (a native engine that is not
 * available here). It watches the camera's preview frames until it is stopped; it reports nothing,
 * as CameraHelper reads nothing from it.
 */
public class CameraFrameDetector {
    private Camera camera;

    public CameraFrameDetector(Camera camera) {
        this.camera = camera;
    }

    public void stop() {
        camera = null;
    }
}
