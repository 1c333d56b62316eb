/*
 * Launches camera, gallery and crop activities for result on the given Activity and keeps track of
 * the files they write inside the app's private photo directory. takePhoto records photoFile, and
 * cropPhoto crops that last photo into croppedFile. cropPickedImage instead crops the Uri from a
 * gallery result. outputFile follows the latest target chosen by takePhoto or cropPhoto, or the
 * latest file written by saveBitmap. loadScaledBitmap and saveBitmap cover the gallery path
 * without cropping: read the picked image downscaled, then store it as a JPEG.
 */
package com.telsarix.eloan.careloan.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.telsarix.eloan.careloan.config.AppConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 拍照、相册选图和裁剪。结果在 onActivityResult 中按请求码区分：
 * 1 拍照（文件见 getPhotoPath/getPhotoUri），2 裁剪到文件（getCroppedUri），
 * 3 裁剪后以 "data" 返回图片，4 相册选图（data.getData()）。
 * 图片都存放在 getPhotoDir() 下，最近一次写出的文件由 getOutputFile() 给出。
 */
public class PhotoPicker {
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_CROP = 2;
    private static final int REQUEST_CROP_DATA = 3;
    private static final int REQUEST_GALLERY = 4;

    /** 相册图片缩放后的最长边 */
    private static final int MAX_SIDE = 1024;

    /**
     * Used both to start the activities for result and to resolve FileProvider Uris.
     */
    private final Activity activity;
    /**
     * Subfolder of the app's internal files directory, created in the constructor when absent.
     */
    private final File photoDir;
    /**
     * Target of the latest takePhoto; cropPhoto reads its source from here.
     */
    private File photoFile;
    private File croppedFile;
    /**
     * Set before the camera or crop app has written anything, so it may name a file that does not
     * exist yet.
     */
    private File outputFile;

    /**
     * context must be an Activity: the results come back to its onActivityResult
     */
    public PhotoPicker(Context context, int type) {
        // The cast throws ClassCastException if context is not an Activity.
        this.activity = (Activity) context;
        this.photoDir = new File(activity.getFilesDir(), "photo");
        // mkdirs does nothing when the directory already exists.
        photoDir.mkdirs();
    }

    /**
     * 打开相机，照片写入新文件，请求码 1
     */
    public void takePhoto() {
        // The timestamp gives every photo a new name, so earlier shots stay on disk.
        photoFile = new File(photoDir, "camera_" + System.currentTimeMillis() + ".jpg");
        outputFile = photoFile;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes through a FileProvider content Uri, with read and write grants added
        // below, because the private directory cannot be opened by another app directly.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, providerUri(photoFile));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * 打开相册，请求码 4
     */
    public void pickFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_GALLERY);
    }

    /**
     * 裁剪刚拍的照片，结果写入 name.jpg，请求码 2
     */
    public void cropPhoto(String name) {
        // A crop with the same name as an earlier one replaces that file.
        croppedFile = new File(photoDir, name + ".jpg");
        outputFile = croppedFile;
        // The crop source is the file from the latest takePhoto.
        Intent intent = cropIntent(providerUri(photoFile));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, providerUri(croppedFile));
        // The cropped image goes to croppedFile rather than back in the result Intent.
        intent.putExtra("return-data", false);
        activity.startActivityForResult(intent, REQUEST_CROP);
    }

    /**
     * 裁剪相册图片为 width x height，结果以 "data" 返回，请求码 3
     */
    public void cropPickedImage(Intent data, String name, int width, int height) {
        // Source is the Uri in the gallery result; no file is written and outputFile is left
        // unchanged, since the bitmap comes back in the result's "data" extra.
        Intent intent = cropIntent(data.getData());
        intent.putExtra("outputX", width);
        intent.putExtra("outputY", height);
        intent.putExtra("return-data", true);
        activity.startActivityForResult(intent, REQUEST_CROP_DATA);
    }

    private Intent cropIntent(Uri source) {
        // Both crop paths share this intent, so both crop to a 1:1 square.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return intent;
    }

    private Uri providerUri(File file) {
        // getUriForFile throws IllegalArgumentException when the file lies outside the paths
        // configured for this authority.
        return FileProvider.getUriForFile(activity, AppConstants.getFileProviderAuthority(activity), file);
    }

    public String getPhotoPath() {
        return photoFile == null ? null : photoFile.getPath();
    }

    public Uri getPhotoUri() {
        return photoFile == null ? null : Uri.fromFile(photoFile);
    }

    public Uri getCroppedUri() {
        return croppedFile == null ? null : Uri.fromFile(croppedFile);
    }

    /**
     * 读取相册选中的图片，最长边缩到 1024 以内；读取失败返回 null
     */
    public Bitmap loadScaledBitmap(Context context, Intent data, String name) {
        Uri uri = data == null ? null : data.getData();
        if (uri == null) {
            return null;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // First pass reads only the image size without allocating pixels.
            options.inJustDecodeBounds = true;
            InputStream in = context.getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            int sample = 1;
            // Doubles the sample size until the longest side fits 1024; e.g. 4000x3000 gives
            // 4000/2 = 2000, then 4000/4 = 1000, so sample 4 and a bitmap of about 1000x750.
            while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            in = context.getContentResolver().openInputStream(uri);
            // Decodes from a freshly opened stream because the bounds pass has already consumed
            // the first one.
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return bitmap;
        } catch (IOException | SecurityException e) {
            return null;
        }
    }

    /**
     * 保存为照片目录下的 name.jpg，返回文件路径；失败返回 null
     */
    public String saveBitmap(Bitmap bitmap, String name) {
        if (bitmap == null) {
            return null;
        }
        // An existing file of the same name is overwritten.
        File file = new File(photoDir, name + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            // outputFile changes only once the write has gone through without an exception.
            outputFile = file;
            return file.getPath();
        } catch (IOException e) {
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * 保存为照片目录下的 photo.jpg
     */
    public String saveBitmap(Bitmap bitmap) {
        // Every call writes the same photo.jpg, replacing the previous one.
        return saveBitmap(bitmap, "photo");
    }

    public File getPhotoDir() {
        return photoDir;
    }

    public Bitmap loadBitmap(File dir, String name) {
        // Returns null when the file is missing or cannot be decoded; dir does not have to be
        // getPhotoDir().
        return BitmapFactory.decodeFile(new File(dir, name + ".jpg").getPath());
    }

    /**
     * 最近一次拍照、裁剪或保存写出的文件，没有则为 null
     */
    public File getOutputFile() {
        return outputFile;
    }
}
