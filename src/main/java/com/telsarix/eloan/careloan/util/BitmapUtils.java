/*
 * Static bitmap and display helpers. They scale a bitmap by a matrix, convert dp to pixels, and
 * shrink a bitmap to at most 600 px a side before encoding it as PNG bytes. They also write those
 * bytes to a new file in the app's files directory and read the screen size from an Activity.
 * saveBitmapToFile takes its bytes from compressBitmapToBytes; the other methods stand alone.
 */
package com.telsarix.eloan.careloan.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.opengl.GLES10;
import android.util.DisplayMetrics;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class BitmapUtils {
    private static int maxBitmapSize = 0;

    static {
        int[] maxTextureSize = new int[1];
        GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxTextureSize, 0);
        // The GL maximum texture size is read into the one-element array, and the stored value is
        // the larger of that and 2048, so it is never below 2048.
        maxBitmapSize = Math.max(maxTextureSize[0], 2048);
    }


    /**
     * Returns a new bitmap scaled by the given factors with filtering on; factors 0.5 and 0.5 turn
     * an 800x600 source into 400x300.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, float scaleX, float scaleY) {
        Matrix matrix = new Matrix();
        // get the matrix
        matrix.postScale(scaleX, scaleY);
        // use the matrix to create a bitmap
        Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        return newBitmap;
    }




    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     *
     * @param inputDp 用户输入的dp值
     */
    public static int dpToPx(Context context, float inputDp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel for positive input: density
        // 1.5 and 15 dp give 22.5 + 0.5 = 23 px.
        return (int) (inputDp * scale + 0.5f);
    }

    public static byte[] compressBitmapToBytes(Bitmap original) {
        // Null in gives null out. saveBitmapToFile then fails at write, removes the file and
        // returns null.
        if (original == null) return null;

        ByteArrayOutputStream stream = new ByteArrayOutputStream();

        // shrink so that neither side exceeds 600 px, never enlarge
        float scale = Math.min(1.0f, Math.min(600.0f / original.getWidth(), 600.0f / original.getHeight()));
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        // Filtering is off for this scale. A 1200x800 source gets scale min(1, 0.5, 0.75) = 0.5
        // and becomes 600x400, while a 300x200 source keeps scale 1.
        Bitmap result = Bitmap.createBitmap(original, 0, 0, original.getWidth(), original.getHeight(), matrix, false);


        // PNG is lossless, so the quality value 100 does not change the output.
        result.compress(Bitmap.CompressFormat.PNG, 100, stream);
        byte[] bytes = stream.toByteArray();

        return bytes;
    }

    public static File saveBitmapToFile(Context context, Bitmap bitmap) {
        OutputStream outputStream = null;
        BufferedOutputStream bufferedOutputStream = null;
        File file = null;
        try {
            // The name is the current time in milliseconds under the app's files directory, so two
            // calls in the same millisecond get the same path.
            file = new File(context.getFilesDir() + "/" + System.currentTimeMillis() + ".jpg");
            outputStream = new FileOutputStream(file);

            bufferedOutputStream = new BufferedOutputStream(outputStream);
            bufferedOutputStream.write(compressBitmapToBytes(bitmap));
            bufferedOutputStream.flush();
        } catch (Exception e) {
            // Any failure, including a null byte array from a null bitmap, deletes the partly
            // written file and makes the method return null.
            e.printStackTrace();
            if (null != file) {
                file.delete();
            }
            file = null;
        } finally {
            // Both streams are closed here whether or not the write succeeded; close errors are
            // only printed.
            if (null != bufferedOutputStream) {
                try {
                    bufferedOutputStream.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            if (null != outputStream) {
                try {
                    outputStream.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        }

        return file;
    }


    public static int getScreenWidth(Context ctx) {
        // ctx must be an Activity, because the cast below needs its window manager; any other
        // Context throws ClassCastException.
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) ctx).getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context ctx) {
        // Same Activity requirement as getScreenWidth.
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) ctx).getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

}
