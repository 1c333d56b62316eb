/*
 * Writes detector messages to the Android debug log under one fixed tag.
 */
package com.velvotec.face.detect.util;

import android.util.Log;

public class DetectLogger {

    public static void log(String msg) {
        Log.d("PaFaceDetector", msg);
    }
}
