/*
 * Integer codes passed to OCRResultCallback.onError; OcftOCR sends ERROR_SDK_NOT_INITED (4) when
 * startOCRWithType runs before init.
 */
package com.pingan.ocft.ocrlib;

public class OcftOCRErrorCode {
    //识别错误
    public static final int ERROR_CANNOT_RECOGNITION = 1;
    //网络异常
    public static final int ERROR_NETWORK = 2;
    //用户主动取消拍摄
    public static final int ERROR_USER_CANCEL = 3;
    //没有正确做初始化
    public static final int ERROR_SDK_NOT_INITED = 4;
    //拍摄失败
    public static final int ERROR_CAMERA_FAILED = 5;
}
