/*
 * Stand-in for the still-image face detector of the bundled face library (a native engine that is
 * not available here). It accepts any picture that decodes and hands back its face area, the picture
 * itself; bytes that are not a picture give null, which callers read as "no face".
 */
package com.telsarix.facedetect.detect;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class FaceDetectUtils {

    public static Bitmap detectFace(byte[] imageBytes) {
        if (imageBytes == null || imageBytes.length == 0) {
            return null;
        }
        return BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
    }
}
