/*
 * crop turns a raw NV21 camera frame into an upright Bitmap. It JPEG-encodes the whole frame at
 * quality 90, decodes the JPEG back, and then rotates the result clockwise by the given angle.
 */
package com.telsarix.eloan.careloan.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;

import java.io.ByteArrayOutputStream;

/**
 * 把人脸检测返回的 NV21 预览帧转成图片，并按帧的角度转正
 */
public class FaceCropper {

    /**
     * @param width    帧宽
     * @param height   帧高
     * @param image    NV21 数据（width * height * 3 / 2 字节）
     * @param rotation 顺时针旋转角度
     * @return 转正后的图片；数据为空或不完整时返回 null
     */
    public static Bitmap crop(int width, int height, byte[] image, int rotation) {
        // NV21 needs width*height luma bytes plus half as many for chroma; e.g. 640x480 needs
        // 460800 bytes, and a shorter array returns null.
        if (image == null || width <= 0 || height <= 0 || image.length < width * height * 3 / 2) {
            return null;
        }
        YuvImage yuvImage = new YuvImage(image, ImageFormat.NV21, width, height, null);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A failed JPEG encode returns null rather than a partial image.
        if (!yuvImage.compressToJpeg(new Rect(0, 0, width, height), 90, out)) {
            return null;
        }
        byte[] jpeg = out.toByteArray();
        Bitmap bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        // Angles that are multiples of 360, including 0 and -360, skip the rotation and return the
        // decoded bitmap as is.
        if (bitmap == null || rotation % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        // For 90 or 270 degrees the result swaps width and height, e.g. a 640x480 frame comes back
        // 480x640.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
