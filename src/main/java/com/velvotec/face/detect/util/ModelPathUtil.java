package com.velvotec.face.detect.util;

import android.content.Context;

public class ModelPathUtil {

    /**
     * Folder of the face model files inside the app's private files; empty without a context.
     */
    public static String getModelPath(Context context) {
        if (context == null) {
            return "";
        }
        return context.getFilesDir().getAbsolutePath() + "/facemodel";
    }

    /**
     * Angle the frame is rotated by before detection. The camera side hands the orientation that
     * turns its frame upright for either facing, so it is used as it is.
     */
    public static int getRotation(int orientation, int cameraFacing) {
        return orientation;
    }
}
