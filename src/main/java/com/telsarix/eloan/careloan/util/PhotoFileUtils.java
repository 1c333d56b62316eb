/*
 * Shrinks an image by sampling it while decoding and writes the result as JPEG into the app cache,
 * returning the new path. decodeSampledBitmap first reads only the dimensions, asks
 * calculateInSampleSize for a factor against 480x800, then decodes at that factor. compressImage
 * saves the bitmap as "small_" plus the source name, and on any failure returns the input path
 * unchanged.
 */
package com.telsarix.eloan.careloan.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;

public class PhotoFileUtils {

    public static String compressImage(String images, Context context) {
        if(images!=null){
            try {
                File file = new File(images);
                // 根据路径获得图片并压缩
                Bitmap  bitImg = decodeSampledBitmap(images);
                String data = context.getFilesDir().getPath() ;
                File dfile = context.getCacheDir()  ;
                // The output name repeats the source file name, so two sources with the same name
                // overwrite the same cached copy.
                File imgFile = new File(dfile, "small_" + file.getName());
                FileOutputStream fos = new FileOutputStream(imgFile);
                try {
                    // 把位图输出到指定的文件中
                    bitImg.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.flush();
                } finally {
                    fos.close();
                }
                return  imgFile.getPath();

            } catch (Exception e) {
                return images;
            }

        }else {
            Log.e("aaa", "save: 图片路径为空" );
        }
        return images;
    }

    public static Bitmap  decodeSampledBitmap(String filePath ) {
        final  BitmapFactory.Options options = new BitmapFactory.Options();
        // 第一次解析将inJustDecodeBounds设置为true，来获取图片大小
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels are
        // allocated.
        BitmapFactory.decodeFile(filePath, options);
        // 调用下面定义的方法计算inSampleSize值
        options.inSampleSize = calculateInSampleSize(options,480,800);
        // 使用获取到的inSampleSize值再次解析图片
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
        return bitmap;
    }

    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth,
                                            int reqHeight) {
        // 源图片的高度和宽度  
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        // Example: 1080x1920 against 480x800 gives round(2.4)=2 and round(2.25)=2, so 2. Rounding
        // can undershoot: a width of 1300 gives round(2.71)=3 and about 433 pixels. BitmapFactory
        // rounds a sample size that is not a power of two down to the nearest power of two.
        if (height > reqHeight || width > reqWidth) {
            // 计算出实际宽高和目标宽高的比率  
            int heightRatio = Math.round((float) height / (float) reqHeight);
            int widthRatio = Math.round((float) width / (float) reqWidth);
            //    选择宽和高中最小的比率作为inSampleSize的值，这样可以保证最终图片的宽和高一定都会大于等于目标的宽和高。  
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }
}
