/*
 * Stand-in for the face SDK's camera preview surface (not served by any registry): the SurfaceView
 * the camera controller shows its preview on.
 */
package com.telravo.facedetect.library.facedetector;

import android.content.Context;
import android.view.SurfaceView;

public class OcftFaceDetectorSurfaceView extends SurfaceView {

    public OcftFaceDetectorSurfaceView(Context context) {
        super(context);
    }
}
