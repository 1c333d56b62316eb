/*
 * Turns raw image bytes into single-line Base64 text for upload bodies.
 */
package com.telsarix.facedetect.util;

/**
 * 图片上传工具
 */
public class UploadUtils {

    /**
     * 图片数据转成Base64文本
     */
    public static String createImageBody(byte[] image) {
        return EncodingUtils.encode(image);
    }
}
