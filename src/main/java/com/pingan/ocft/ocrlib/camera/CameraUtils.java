/*
 * Camera helpers that work out how far to rotate a camera's preview for the current screen
 * rotation, and that pick a size from a camera's supported list. One size picker matches aspect
 * ratio alone; the other matches ratio only among sizes inside a pixel-area band. All methods are
 * static and independent of each other, and the only shared state is a single comparator instance.
 */
package com.pingan.ocft.ocrlib.camera;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.hardware.Camera.Size;
import android.view.Surface;

import java.util.Comparator;
import java.util.List;

public class CameraUtils {

    private static final String logTag = CameraUtils.class.getSimpleName();

    private static SizeComparator sizeComparator = new SizeComparator();

    /**
     * 获取拍摄图片在屏幕中的正确显示角度(正常竖直竖直方向角度为0，逆时针旋转递增)
     *
     * @param context
     *            上下文
     * @param cameraId
     *            摄像头ID
     * @return 返回图片正确显示角度
     */
    public static int getDisplayOrientation(Context context, int cameraId) {
        // A null context yields 0. A non-null context must be an Activity, because it is cast to
        // reach the window manager.
        if (context != null) {
            android.hardware.Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
            android.hardware.Camera.getCameraInfo(cameraId, info);
            int rotation = ((Activity) context).getWindowManager()
                .getDefaultDisplay().getRotation();
            int degrees = 0;
            switch (rotation) {
                case Surface.ROTATION_0:
                    degrees = 0;
                    break;
                case Surface.ROTATION_90:
                    degrees = 90;
                    break;
                case Surface.ROTATION_180:
                    degrees = 180;
                    break;
                case Surface.ROTATION_270:
                    degrees = 270;
                    break;
                default:
                    break;
            }

            // For a front camera, the sensor angle and screen angle are added and then negated to
            // undo mirroring: orientation 270 at ROTATION_0 gives 270, then (360-270)%360 = 90.
            // For a back camera, the screen angle is subtracted and 360 is added to stay
            // non-negative: orientation 90 at ROTATION_90 gives 0.
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                degrees = (info.orientation + degrees) % 360;
                degrees = (360 - degrees) % 360; // compensate the mirror
            } else { // back-facing
                degrees = (info.orientation - degrees + 360) % 360;
            }
            return degrees;
        } else {
            return 0;
        }
    }

    /**
     * 查找与目标大小最近似的大小
     */
    public static Size findClosestAspectSize(List<Size> sizes,
                                             Size size) {
        Size resultSize = null;
        float theRate = (float) size.width / size.height;
        float minGap = Float.MAX_VALUE;
        // An exact width-and-height match is returned before any ratio comparison.
        for(Size s : sizes) {
            if (s.equals(size)) {
                return s;
            }
        }
        // Otherwise the size with the smallest ratio gap is kept. Strict less-than keeps the
        // earliest size on ties, and an empty list returns null.
        for (Size s : sizes) {
            float rate = (float) s.width / s.height;
            float gap = Math.abs(theRate - rate);
            if (gap < minGap) {
                resultSize = s;
                minGap = gap;
            }
        }
        return resultSize;
    }

    /**
     * 查找最佳大小
     */
    public static Size findOptimalSize(List<Size> sizes,
                                       boolean isRotate, int targetWidth, int targetHeight) {
        // When isRotate is false the two target sides are swapped, so the ratio below becomes the
        // given width over the given height instead of height over width.
        if (!isRotate) {
            int temp = targetHeight;
            targetHeight = targetWidth;
            targetWidth = temp;
        }

        float targetRatio = (float) targetHeight / targetWidth;
        float minDiff = Float.MAX_VALUE;
        Size optimalSize = null;

        // Only sizes whose pixel area lies strictly between 345600 and 4262400 qualify. With
        // isRotate true and a 1080x1920 target the ratio is about 1.78, so 1920x1080 (area
        // 2073600) can win, while 640x480 (area 307200) is skipped.
        int minTarget = 720 * 480;
        int maxTarget = 2400 * 1776;
        for (Size size : sizes) {
            float gap = Math.abs(targetRatio - (float) size.width / size.height);
            int sizeTarget = size.width * size.height;
            if (gap < minDiff && sizeTarget > minTarget && sizeTarget < maxTarget) {
                minDiff = gap;
                optimalSize = size;
            }
        }
        // 没有合适尺寸时取第一个
        return optimalSize == null && sizes.size() > 0 ? sizes.get(0) : optimalSize;
    }

    private static class SizeComparator implements Comparator {

        public int compareWidth(Size size1, Size size2) {
            if (size1.width == size2.width) {
                return 0;
            } else if (size1.width > size2.width) {
                return 1;
            } else {
                return -1;
            }
        }
        @Override
        public int compare(Object first,
                           Object second) {
            return compareWidth((Camera.Size) first, (Camera.Size) second);
        }
    }
}
