/*
 * Copies a detection engine FaceInfo into a plain result for the listener; FaceDetector builds one
 * for every live result the engine reports.
 */
package com.telravo.facedetect.library.facedetector.result;

import com.velvotec.face.detect.model.FaceInfo;

/**
 * 人脸检测结果<br/> 包含人脸图片、人脸置信度、人脸角度等
 */

public class FaceResult {
    /**
     * 人脸在图片中的横坐标
     */
    public int x;
    /**
     * 人脸在图片中的纵坐标
     */
    public int y;
    /**
     * 人脸在图片中的宽度
     */
    public int width;
    /**
     * 人脸在图片中的高度
     */
    public int height;
    /**
     * 人脸状态
     */
    public int status;
    /**
     * 人脸左右转角
     */
    public float yaw;
    /**
     * 人脸上下转角
     */
    public float pitch;
    /**
     * 人脸旋转角
     */
    public float roll;
    /**
     * 亮度
     */
    public float brightness;
    /**
     * 清晰度
     */
    public float sharpness;
    /**
     * 人脸裁剪图片
     */
    public byte[] image;
    /**
     * 人脸裁剪图片宽度
     */
    public int imageWidth;
    /**
     * 人脸裁剪图片高度
     */
    public int imageHeight;
    /**
     * 图像旋转角度
     */
    public int rotation;
    /**
     * 人脸置信度
     */
    public float score;
    /**
     * 模糊度
     */
    public float blur;

    /**
     * 返回人脸结果<br/>
     * @param faceInfo 人脸结果
     * @return 人脸结果
     */
    public static FaceResult from(FaceInfo faceInfo) {
        // A null faceInfo throws NullPointerException at the first field read.
        FaceResult result = new FaceResult();

        result.x = faceInfo.x;
        result.y = faceInfo.y;
        result.width = faceInfo.width;
        result.height = faceInfo.height;
        result.status = faceInfo.status;
        result.yaw = faceInfo.yaw;
        result.pitch = faceInfo.pitch;
        result.roll = faceInfo.roll;
        result.brightness = faceInfo.brightness;
        result.sharpness = faceInfo.sharpness;
        // image shares the FaceInfo byte array; the assignment does not copy it.
        result.image = faceInfo.data;
        // imageWidth and imageHeight come from the FaceInfo frame size, and rotation comes from
        // its angle.
        result.imageWidth = faceInfo.frameWidth;
        result.imageHeight = faceInfo.frameHeight;
        result.rotation = faceInfo.angle;
        // score takes liveScore and blur takes blurness; the other fields copy same-named values.
        result.score = faceInfo.liveScore;
        result.blur = faceInfo.blurness;

        return result;
    }
}
