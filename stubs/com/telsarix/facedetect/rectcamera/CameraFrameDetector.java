/*
 * Stand-in for the bundled face library's preview-frame detector (a native engine that is not
 * available here). It detects nothing: it holds the camera until it is stopped, and CameraHelper
 * reads nothing from it.
 */
package com.telsarix.facedetect.rectcamera;

import android.hardware.Camera;

public class CameraFrameDetector {
    private Camera camera;

    public CameraFrameDetector(Camera camera) {
        this.camera = camera;
    }

    public void stop() {
        camera = null;
    }
}
