package com.telravo.facedetect.library.facedetector.result;

/**
 * 人脸检测回调<br/> 用于人脸检测结果、异常回调
 */

public interface DetectorListener {
    /**
     * 异常回调<br/>
     * @param code 异常code
     */
    void onErrorCode(int code);

    /**
     * 人脸检测结果<br/>
     * @param code 返回码
     * @param result 人脸结果
     */
    void onResult(int code, FaceResult result);

    /**
     * 检测状态变化回调<br/>
     * @param status 检测状态
     */
    void onStatusChanged(int status);
}
